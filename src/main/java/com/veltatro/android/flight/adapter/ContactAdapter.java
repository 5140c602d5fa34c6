/*
 * Shows contacts in a checkable list and keeps the user's picks in selectedContacts, which the
 * checkbox listener built in getView adds to and removes from. A row starts checked when a
 * selected contact shares its non-empty uId. Callers read or replace the selection through the
 * getter and setter. Selection is matched by uId, with object equality as the fallback inside the
 * listener, and validateInput checks three text fields in a fixed order.
 */
package com.veltatro.android.flight.adapter;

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

import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class ContactAdapter extends ArrayAdapter<ContactModel> {

    private Activity activity;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private int contentPadding;
    /**
     * Public and also returned by getSelectedContacts, so outside code holds this same list;
     * setSelectedContacts refills it in place instead of replacing it.
     */
    public ArrayList<ContactModel> selectedContacts;

    public ContactAdapter(Activity activity) {
        super(activity.getApplicationContext(), 0);
        this.activity = activity;
        // Left padding applied to the name, phone and email text in every row.
        contentPadding = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.default_margin);
        selectedContacts = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each holder,
        // listener and visibility change belongs to that one row only.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.flight_contact_item, null, false);
        if (view != null) {
            final ContactViewHolder holder = new ContactViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            holder.nameView = (TextView) view.findViewById(R.id.contact_name);
            holder.phoneView = (TextView) view.findViewById(R.id.contact_phone);
            holder.emailView = (TextView) view.findViewById(R.id.contact_email);
            holder.tipsView = view.findViewById(R.id.tips);
            holder.nameView.setTextColor(0xff333333);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.nameView.setPadding(contentPadding, 0, 0, 0);
            holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
            holder.phoneView.setTextColor(0xff333333);
            holder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.phoneView.setPadding(contentPadding, 0, 0, 0);
            holder.phoneView.setGravity(Gravity.CENTER_VERTICAL);
            holder.emailView.setTextColor(0xff333333);
            holder.emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.emailView.setPadding(contentPadding, 0, 0, 0);
            holder.emailView.setGravity(Gravity.CENTER_VERTICAL);

        final ContactModel contact = getItem(position);

        // Only the first row shows the tips view.
        if (position == 0) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }

        // The checked state is set before the listener is attached, so this initial setChecked
        // does not add anything to the selection or remove anything from it.
        if (isInList(contact)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameView.setText(contact.userName);
        holder.phoneView.setText(contact.mobilephone);
        holder.emailView.setText(contact.email);

        // A contact without an email hides that line; since rows are never reused, nothing has to
        // make it visible again.
        if (holder.emailView.getText().toString().equals("")) {
            holder.emailView.setVisibility(View.GONE);
        }

        holder.checkBox.setTag(position);
        // Follows isChecked; a contact with an empty uId is matched as the same object.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the contact once: it is skipped when a selected entry has the same
                // non-empty uId or when the list already contains it by equals. Unchecking removes
                // the first uId match if there is one, else removes by equals.
                if (isChecked) {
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
        return view;
    }

    public ArrayList<ContactModel> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * A null argument leaves the current selection untouched; otherwise the list's contents are
     * replaced while the list object stays the same.
     */
    public void setSelectedContacts(ArrayList<ContactModel> selectedContacts) {
        if (selectedContacts != null) {
            this.selectedContacts.clear();
            this.selectedContacts.addAll(selectedContacts);
        }
    }

    static class ContactViewHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView phoneView;
        TextView emailView;
        View tipsView;
    }

    /**
     * Returns false as soon as any character of the name matches the punctuation class in
     * isSpecialChar; an empty name passes.
     */
    private boolean hasNoSpecialChars(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (isSpecialChar(String.valueOf(name.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * matches needs the whole string to fit the pattern, so this is only true for a one-character
     * string holding one of the listed ASCII or full-width symbols.
     */
    private boolean isSpecialChar(String str) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regex);
    }

    /**
     * Checks in this order and stops at the first failure, setting an error on that field: name
     * empty, phone empty, phone not a mobile number, email filled but not an email, then name with
     * punctuation. The emptiness checks trim the text, but the phone and email format checks get
     * it untrimmed, and only the last check also moves focus.
     */
    public boolean validateInput() {

        if (nameInput.getText().toString().trim().equals("")) {
            nameInput.setError(activity.getApplication().getString(R.string.tip_input_name));
            return false;
        } else if (phoneInput.getText().toString().trim().equals("")) {
            phoneInput.setError(activity.getApplication().getString(R.string.tip_input_phone));
            return false;
        } else if (!StringUtils.isMobilePhone(phoneInput.getText().toString())) {
            phoneInput.setError(activity.getApplication().getString(R.string.input_phone_error));
            return false;
        } else if (!emailInput.getText().toString().equals("") && !StringUtils.isEmail(emailInput.getText().toString())) {
            emailInput.setError(activity.getApplication().getString(R.string.input_email_error));
            return false;
        } else if (!hasNoSpecialChars(nameInput.getText().toString().trim())) {
            nameInput.setError(activity.getApplication().getString(R.string.flight_name_special));
            nameInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * A contact with an empty uId never matches here; the checkbox listener matches it by object.
     */
    public boolean isSelected(ContactModel contact) {
        for (ContactModel chosen : selectedContacts) {
            if (!StringUtils.isEmpty(chosen.uId) && chosen.uId.equals(contact.uId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first selected entry whose non-empty uId equals the contact's and removes it by
     * index; with no match the list is unchanged.
     */
    public void removeContact(ContactModel contact) {
        int pos = -1;
        for (int i = 0; i < selectedContacts.size(); i++) {
            ContactModel chosen = selectedContacts.get(i);
            if (!StringUtils.isEmpty(chosen.uId) && chosen.uId.equals(contact.uId)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            selectedContacts.remove(pos);
        }
    }

    /**
     * Same uId test as isSelected; getView uses it to set each row's initial checkbox.
     */
    private boolean isInList(ContactModel contact) {
        for (ContactModel chosen : selectedContacts) {
            if (!StringUtils.isEmpty(chosen.uId) && chosen.uId.equals(contact.uId)) {
                return true;
            }
        }
        return false;
    }


}
