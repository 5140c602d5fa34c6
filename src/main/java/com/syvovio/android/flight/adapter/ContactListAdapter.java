/*
 * Shows contacts as checkable rows and keeps the ticked ones in the public selectedContacts list.
 * getView reads that list to set each checkbox, and each checkbox listener adds to it or removes
 * from it. Membership is decided by uId through isSelected, isChecked and removeContact, all of
 * which skip list entries whose uId is blank; the listener also uses the list's own contains and
 * remove. setSelectedContacts refills the list in place, so the object returned by
 * getSelectedContacts stays the same. validateInput checks three EditText fields in a fixed order
 * and stops at the first failure.
 */
package com.syvovio.android.flight.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter<ContactModel> {
    public ArrayList<ContactModel> selectedContacts;
	private Activity activity;
	private EditText nameEdit;
	private EditText phoneEdit;

	private EditText emailEdit;
	/**
	 * Left padding in pixels for the three text views of every row, read once from the
	 * default_margin dimension.
	 */
	private int itemPadding;

	public ContactListAdapter(Activity activity) {
		// The layout resource argument is 0 because getView below builds every row itself.
		super(activity.getApplicationContext(), 0);
		this.activity = activity;
		itemPadding = activity.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.default_margin);
		selectedContacts = new ArrayList<ContactModel>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = LayoutInflater.from(activity
				.getApplicationContext());
		// A new row is inflated on every call and convertView is never reused, so each listener
		// attached below belongs to a new CheckBox.
		View v = vi.inflate(R.layout.flight_contact_item, null, false);

		if (v != null) {
			final ContactViewHolder holder = new ContactViewHolder();
			holder.checkBox = (CheckBox) v.findViewById(R.id.check_box);
			holder.nameText = (TextView) v.findViewById(R.id.contact_name);
			holder.phoneText = (TextView) v.findViewById(R.id.contact_phone);
			holder.emailText = (TextView) v.findViewById(R.id.contact_email);
			holder.tipsView = v.findViewById(R.id.tips);

			holder.nameText.setTextColor(0xff333333);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.nameText.setPadding(itemPadding, 0, 0, 0);
			holder.nameText.setGravity(Gravity.CENTER_VERTICAL);

			holder.phoneText.setTextColor(0xff333333);
			holder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.phoneText.setPadding(itemPadding, 0, 0, 0);
			holder.phoneText.setGravity(Gravity.CENTER_VERTICAL);

			holder.emailText.setTextColor(0xff333333);
			holder.emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.emailText.setPadding(itemPadding, 0, 0, 0);
			holder.emailText.setGravity(Gravity.CENTER_VERTICAL);

			final ContactModel contact = getItem(position);

			// Only the first row shows the tips view.
			if (position == 0) {
				holder.tipsView.setVisibility(View.VISIBLE);
			} else {
				holder.tipsView.setVisibility(View.GONE);
			}

			// The tick state is set before the listener is attached further down, so restoring it
			// here does not add or remove the contact.
			if (isChecked(contact)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.nameText.setText(contact.userName);

			holder.phoneText.setText(contact.mobilephone);

			holder.emailText.setText(contact.email);
			// Rows without an email hide the email line; since rows are never reused, nothing has
			// to make it visible again.
			if (holder.emailText.getText().toString().equals("")) {
				holder.emailText.setVisibility(View.GONE);
			}

			holder.checkBox.setTag(position);
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Follows isChecked; a contact with a blank uId is matched as the
							// same object.
							if (isChecked) {
								// Both checks prevent duplicates: isSelected matches by non-blank
								// uId, and contains uses the list's own equality.
								if (!isSelected(contact) && !selectedContacts.contains(contact)) {
									selectedContacts.add(contact);
								}
							} else if (isSelected(contact)) {
								removeContact(contact);
							} else {
								selectedContacts.remove(contact);
							}
						}
					});
		}

		return v;
	}

	public ArrayList<ContactModel> getSelectedContacts() {
		return this.selectedContacts;
	}
	/**
	 * A null argument is ignored and keeps the current selection; otherwise the list is cleared
	 * and refilled with the given elements, so later changes to the caller's list do not affect
	 * it.
	 */
	public void setSelectedContacts(ArrayList<ContactModel> contacts){
		if (contacts != null){
			this.selectedContacts.clear();
			this.selectedContacts.addAll(contacts);
		}
	}

	static class ContactViewHolder {
		View tipsView;
		TextView nameText;
		TextView phoneText;
		CheckBox checkBox;
		TextView emailText;
	}
	
	/**
	 * Returns true for an empty string because the loop never runs; otherwise it tests one
	 * character at a time and stops at the first one that isSpecialChar accepts.
	 */
	private boolean hasNoSpecialChars(String text) {
		for (int i = 0; i < text.length(); ++i) {
			if (isSpecialChar(String.valueOf(text.charAt(i))))
				return false;
		}
		return true;
	}

	/**
	 * The pattern is a single bracketed character class with no quantifier, so matches() is true
	 * only for a one-character string from that set and false for any longer input.
	 */
	private boolean isSpecialChar(String text) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return text.matches(regEx);
	}
	
	/**
	 * The order is: empty trimmed name, empty trimmed phone, phone rejected by
	 * StringUtils.isPhoneNumber, non-empty email rejected by StringUtils.isEmail, then special
	 * characters in the trimmed name. Each failure sets an error on its field; only the last one
	 * also requests focus. An empty email skips its check, and the phone format check reads the
	 * untrimmed text.
	 */
	public boolean validateInput() {
		if (nameEdit.getText().toString().trim().equals("")) {
			nameEdit.setError(activity.getApplication().getString(
					R.string.tip_input_name));
			return false;
		} else if (phoneEdit.getText().toString().trim().equals("")) {
			phoneEdit.setError(activity.getApplication().getString(
					R.string.tip_input_phone));
			return false;
		} else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
			phoneEdit.setError(activity.getApplication().getString(
					R.string.input_phone_error));
			return false;
		} else if (!emailEdit.getText().toString().equals("")
				&& !StringUtils.isEmail(emailEdit.getText().toString())) {
			emailEdit.setError(activity.getApplication().getString(
					R.string.input_email_error));
			return false;
		} else if (!hasNoSpecialChars(nameEdit.getText().toString().trim())) {
			nameEdit.setError(activity.getApplication().getString(
					R.string.flight_name_special));
			nameEdit.requestFocus();
			return false;
		}

		return true;
	}
	
	/**
	 * Entries with a blank uId never match here, so a selected contact that has a blank uId can
	 * only be found by the listener's contains check.
	 */
	public boolean isSelected(ContactModel contact) {
		for (ContactModel model : selectedContacts) {
			if (!StringUtils.isBlank(model.uId)) {
				if (model.uId.equals(contact.uId)) {
					return true;
				}
			} 
		}
		return false;
	}
	
	/**
	 * Removes only the first entry with a matching non-blank uId and does nothing when none
	 * matches.
	 */
	public void removeContact(ContactModel contact) {
		int index = -1;
		for (int i = 0; i < selectedContacts.size(); i++) {
			ContactModel model = selectedContacts.get(i);
			if (!StringUtils.isBlank(model.uId)) {
				if (model.uId.equals(contact.uId)) {
					index = i;
					break;
				}
			} 
		}
		if (index != -1) {
			selectedContacts.remove(index);
		}
	}
	
	/**
	 * Uses the same uId rule as isSelected; getView calls it to restore each row's tick.
	 */
	private boolean isChecked(ContactModel contact) {
		for (ContactModel selectedContact : selectedContacts) {
			if (!StringUtils.isBlank(selectedContact.uId)) {
				if (selectedContact.uId.equals(contact.uId)) {
					return true;
				}
			} 
		}
		return false;
	}
}
