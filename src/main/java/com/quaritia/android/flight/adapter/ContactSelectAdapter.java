/*
 * Shows contacts as check-box rows and keeps a separate list of the contacts the user has ticked.
 * getView inflates a fresh row for each call, fills in name, phone and email, and ticks the box
 * when isContactSelected finds the contact. The box's listener then adds the contact to
 * selectedContacts or drops it through removeContact. Selection is matched by uId alone.
 * selectedContacts is the same list object that getSelectedContacts returns and
 * setSelectedContacts refills, so a caller holding it sees every later change.
 */
package com.quaritia.android.flight.adapter;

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

import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class ContactSelectAdapter extends ArrayAdapter<ContactModel> {

    private Activity activity;
    /**
     * Ticked contacts in tick order. In this class the list is assigned only in the constructor;
     * afterwards it is only added to, removed from, or cleared and refilled.
     */
    public ArrayList<ContactModel> selectedContacts;
    private EditText mobilephoneView;
    private EditText nameView;
    private EditText emailView;
    /**
     * Left padding in pixels, read once from R.dimen.default_margin and applied to all three text
     * views of every row.
     */
    private int padding;

    public ContactSelectAdapter(Activity activity) {
        // Passing 0 as the layout resource works because getView is overridden and never asks the
        // superclass to inflate anything.
        super(activity.getApplicationContext(), 0);
        this.activity = activity;
        padding = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.default_margin);
        selectedContacts = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Every row therefore
        // starts from the layout's default visibility, so the email view hidden at the GONE branch
        // below needs no matching VISIBLE branch.
        View itemLayout = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.flight_contact_item, null, false);
        if (itemLayout != null) {
            final ContactViewHolder contactViewHolder = new ContactViewHolder();
            contactViewHolder.checkBox = (CheckBox) itemLayout.findViewById(R.id.check_box);
            contactViewHolder.userNameView = (TextView) itemLayout.findViewById(R.id.contact_name);
            contactViewHolder.phoneView = (TextView) itemLayout.findViewById(R.id.contact_phone);
            contactViewHolder.emailView = (TextView) itemLayout.findViewById(R.id.contact_email);
            contactViewHolder.tipsView = itemLayout.findViewById(R.id.tips);

            contactViewHolder.userNameView.setTextColor(0xff333333);
            contactViewHolder.userNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactViewHolder.userNameView.setPadding(padding, 0, 0, 0);
            contactViewHolder.userNameView.setGravity(Gravity.CENTER_VERTICAL);

            contactViewHolder.phoneView.setTextColor(0xff333333);
            contactViewHolder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactViewHolder.phoneView.setPadding(padding, 0, 0, 0);
            contactViewHolder.phoneView.setGravity(Gravity.CENTER_VERTICAL);

            contactViewHolder.emailView.setTextColor(0xff333333);
            contactViewHolder.emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contactViewHolder.emailView.setPadding(padding, 0, 0, 0);
            contactViewHolder.emailView.setGravity(Gravity.CENTER_VERTICAL);

            final ContactModel contact = getItem(position);
            // Only the first row shows the tips view.
            if (position == 0) {
                contactViewHolder.tipsView.setVisibility(View.VISIBLE);
            } else {
                contactViewHolder.tipsView.setVisibility(View.GONE);
            }
            // The tick comes from the selection list, not from any earlier view, so a recreated
            // row shows whatever selectedContacts currently holds.
            if (isContactSelected(contact))
                contactViewHolder.checkBox.setChecked(true);
            else
                contactViewHolder.checkBox.setChecked(false);
            contactViewHolder.userNameView.setText(contact.userName);
            contactViewHolder.phoneView.setText(contact.mobilephone);
            contactViewHolder.emailView.setText(contact.email);
            // An empty email hides the email line. The test reads back the text view, so a null
            // email, which shows as empty text, is hidden too.
            if (contactViewHolder.emailView.getText().toString().equals("")) {
                contactViewHolder.emailView.setVisibility(View.GONE);
            }
            contactViewHolder.checkBox.setTag(position);
            // The holder and the contact are captured final, so each row's listener acts on its
            // own contact.
            contactViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // toggles the contact in the selection list
                    if (isSelected(contact)) {
                        removeContact(contact);
                        contactViewHolder.checkBox.setChecked(false);
                    } else {
                        selectedContacts.add(contact);
                        contactViewHolder.checkBox.setChecked(true);
                    }
                }
            });
        }
        return itemLayout;
    }

    public ArrayList<ContactModel> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * A null argument leaves the selection unchanged. Otherwise the contents are copied into the
     * existing list, so references obtained from getSelectedContacts stay current.
     */
    public void setSelectedContacts(ArrayList<ContactModel> contacts) {
        if (contacts != null) {
            selectedContacts.clear();
            selectedContacts.addAll(contacts);
        }
    }

    private boolean isValidName(String name) {
        boolean isValid = true;
        for (int i = 0; i < name.length(); i++) {
            String temp = String.valueOf(name.charAt(i));
            boolean isSpecial = isSpecialChar(temp);
            if (isSpecial) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    private boolean isSpecialChar(String str) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regex);
    }

    /**
     * Checks stop at the first failure, which gets the error text: empty name, empty phone, phone
     * rejected by StringHelper.isPhoneNumber, then a non-empty email rejected by
     * StringHelper.isEmail. An empty email passes. The special-character scan of the trimmed name
     * runs last and also moves focus to the name field.
     */
    public boolean validateInput() {
        if (nameView.getText().toString().trim().equals("")) {
            nameView.setError(activity.getApplication().getString(R.string.tip_input_name));
            return false;
        } else if (mobilephoneView.getText().toString().trim().equals("")) {
            mobilephoneView.setError(activity.getApplication().getString(R.string.tip_input_phone));
            return false;
        } else if (!StringHelper.isPhoneNumber(mobilephoneView.getText().toString())) {
            mobilephoneView.setError(activity.getApplication().getString(R.string.input_phone_error));
            return false;
        } else if (!emailView.getText().toString().equals("") && !StringHelper.isEmail(emailView.getText().toString())) {
            emailView.setError(activity.getApplication().getString(R.string.input_email_error));
            return false;
        }
        if (!isValidName(nameView.getText().toString().trim())) {
            nameView.setError(activity.getApplication().getString(R.string.flight_name_special));
            nameView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Entries with an empty uId are skipped. So a contact whose uId is empty never counts as
     * selected, and ticking it again adds another copy.
     */
    public boolean isSelected(ContactModel selectedContact) {
        boolean isSelected = false;
        for (ContactModel contact : selectedContacts) {
            if (!StringHelper.isEmpty(contact.uId) && contact.uId.equals(selectedContact.uId)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Only the first entry with a matching uId is removed. If nothing matches, the list is left as
     * it was.
     */
    public void removeContact(ContactModel contactModel) {
        int returnedIndex = -1;
        for (int index = 0; index < selectedContacts.size(); index++) {
            ContactModel contact = selectedContacts.get(index);
            if (!StringHelper.isEmpty(contact.uId) && contact.uId.equals(contactModel.uId)) {
                returnedIndex = index;
                break;
            }
        }
        if (returnedIndex != -1)
            selectedContacts.remove(returnedIndex);
    }

    /**
     * Same uId test as isSelected, used when a row is bound to set its initial tick.
     */
    private boolean isContactSelected(ContactModel selectedContact) {
        boolean isSelected = false;
        for (ContactModel contact : selectedContacts) {
            if (!StringHelper.isEmpty(contact.uId) && contact.uId.equals(selectedContact.uId)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * A holder is created per row inside getView and kept alive only by the row's check-box
     * listener; it is not stored as a view tag.
     */
    static class ContactViewHolder {
        CheckBox checkBox;
        TextView userNameView;
        TextView phoneView;
        TextView emailView;
        View tipsView;
    }
}
