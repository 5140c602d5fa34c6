/*
 * Shows ContactModel entries in a ListView, one row per contact with name, phone and email.
 * getView inflates a fresh row for each position and styles the three text fields alike, using the
 * default margin as left padding. It then fills them from the item, hides an empty email line and
 * shows the tips view on the first row only. The edit view is given its position as a tag and this
 * adapter as its click listener, and is then hidden.
 */
package com.quaritia.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.train.activity.TrainContactorActivity;

public class ContactListAdapter extends ArrayAdapter<ContactModel> implements View.OnClickListener {

    Dialog dialog;            // 弹出框
    Context context;
    private TrainContactorActivity contactActivity;     // 联系人列表界面
    /**
     * Left padding in pixels for each text field, read once from R.dimen.default_margin in either
     * constructor.
     */
    int margin;

    public ContactListAdapter(Context context) {
        super(context, 0);
        this.context = context;
        margin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * Same as the one-argument form, but also keeps the contact list screen.
     */
    public ContactListAdapter(Context context, TrainContactorActivity contactActivity) {
        super(context, 0);
        this.context = context;
        this.contactActivity = contactActivity;
        margin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and the passed convertView is overwritten, so no
        // recycled row is reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null, false);
        if (convertView != null) {

            TextView contactName = (TextView) convertView.findViewById(R.id.contact_name);
            TextView contactPhone = (TextView) convertView.findViewById(R.id.contact_phone);
            TextView contactEmail = (TextView) convertView.findViewById(R.id.contact_email);
            View editView = convertView.findViewById(R.id.edit);
            View tipsView = convertView.findViewById(R.id.tips);

            // Dark grey text at 16sp, padded on the left only and vertically centred; phone and
            // email get the same treatment below.
            contactName.setTextColor(0xff333333);
            contactName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactName.setPadding(margin, 0, 0, 0);

            contactName.setGravity(Gravity.CENTER_VERTICAL);

            contactPhone.setTextColor(0xff333333);
            contactPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactPhone.setPadding(margin, 0, 0, 0);

            contactPhone.setGravity(Gravity.CENTER_VERTICAL);

            contactEmail.setTextColor(0xff333333);
            contactEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactEmail.setPadding(margin, 0, 0, 0);

            contactEmail.setGravity(Gravity.CENTER_VERTICAL);


            ContactModel item = getItem(position);
            contactName.setText(item.userName);
            contactPhone.setText(item.mobilephone);
            contactEmail.setText(item.email);

            // The position tag lets a click handler tell which contact this edit view belongs to.
            editView.setTag(position);
            editView.setOnClickListener(this);

            // Covers both a null and an empty email, since a TextView given null displays empty
            // text.
            if(contactEmail.getText().toString().equals("")){
                contactEmail.setVisibility(View.GONE);
            }

            // Set in both directions, so the tips view's state does not rest on the layout
            // default.
            if (position == 0) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }

            editView.setVisibility(View.GONE);

        }
        return convertView;
    }
}
