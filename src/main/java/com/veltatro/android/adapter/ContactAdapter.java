/*
 * Shows ContactModel entries in a list, one contact_item row per position with name, mobile phone
 * and email. Each getView call builds a fresh row, styles the three texts alike and fills them
 * from the item. It then hides an empty email, shows the tips view on the first row only and hides
 * the edit view.
 */
package com.veltatro.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.train.activity.TrainContactorActivity;

public class ContactAdapter extends ArrayAdapter<ContactModel> implements View.OnClickListener {
	Context context;
	/**
	 * Left padding in pixels for each text, read once in the constructor from the default_margin
	 * dimension.
	 */
	int padding;
	Dialog dialog;
	private TrainContactorActivity activity;

	public ContactAdapter(Context context) {
		super(context, 0);
		this.context = context;
		padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
	}

	public ContactAdapter(Context context, TrainContactorActivity activity) {
		super(context, 0);
		this.context = context;
		this.activity = activity;
		padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View v = LayoutInflater.from(context).inflate(R.layout.contact_item, null, false);
		if (v != null) {
			TextView contactName = (TextView) v.findViewById(R.id.contact_name);
			TextView contactPhone = (TextView) v.findViewById(R.id.contact_phone);
			TextView contactEmail = (TextView) v.findViewById(R.id.contact_email);

			View EditView = v.findViewById(R.id.edit);
			View tipsView = v.findViewById(R.id.tips);

			// Opaque dark gray text at 16sp with left padding and vertical centering, repeated for
			// all three fields.
			contactName.setTextColor(0xff333333);
			contactName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			contactName.setPadding(padding, 0, 0, 0);
			contactName.setGravity(Gravity.CENTER_VERTICAL);

			contactPhone.setTextColor(0xff333333);
			contactPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			contactPhone.setPadding(padding, 0, 0, 0);
			contactPhone.setGravity(Gravity.CENTER_VERTICAL);

			contactEmail.setTextColor(0xff333333);
			contactEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			contactEmail.setPadding(padding, 0, 0, 0);
			contactEmail.setGravity(Gravity.CENTER_VERTICAL);

			ContactModel entity = getItem(position);
			contactName.setText(entity.userName);
			contactPhone.setText(entity.mobilephone);
			contactEmail.setText(entity.email);

			// The row position is stored as the edit view's tag so a click can be mapped back to
			// its item. onClick does nothing in this class, and the view is hidden a few lines
			// below.
			EditView.setTag(position);
			EditView.setOnClickListener(this);

			// A null email also ends up here, because TextView turns null into empty text.
			if (contactEmail.getText().toString().equals("")) {
				contactEmail.setVisibility(View.GONE);
			}

			if (position == 0) {
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}

			EditView.setVisibility(View.GONE);

		}
		return v;
	}

	@Override
	public void onClick(View v) {
	}

}
