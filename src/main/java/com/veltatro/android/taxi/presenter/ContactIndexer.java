/*
 * Fetches contacts and groups them, for a sectioned list, by the upper-case first letter of each
 * user name's pinyin initial. groupContacts reads contactsResponse, which the caller must set
 * first, for instance from the result of fetchContacts. Each call rebuilds nameInitials, contacts
 * and titlePositions from scratch.
 */
package com.veltatro.android.taxi.presenter;

import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

public class ContactIndexer {

    public ArrayList<String> nameInitials;
    public ArrayList<ContactModel> contacts;
    public ArrayList<Integer> titlePositions;
    public ContactResponse contactsResponse;

    /**
     * Only returns the request's Observable; it does not store the response in contactsResponse.
     */
    public Observable<ContactResponse> fetchContacts(ContactRequest options) {

        return UserApi.getContact(options);
    }

    public void groupContacts() {

        nameInitials = new ArrayList<>();
        contacts = new ArrayList<>();
        titlePositions = new ArrayList<>();

        for (ContactModel contact : contactsResponse.contacts) {
            // Takes the first character of the pinyin initial; an empty initial string makes
            // substring throw.
            String nameFirstLetter =
                    StringUtils.getPinyinInitial(contact.userName).substring(0, 1).toUpperCase();

            // the first contact seen with a given initial becomes its section title
            if (nameInitials.size() == 0 || !nameInitials.contains(nameFirstLetter)) {
                nameInitials.add(nameFirstLetter);
                contact.isTitle = true;
            }
            contact.nameFirstLetter = nameFirstLetter;
            contacts.add(contact);
        }

        // Collections.sort is stable, so contacts that share a letter keep their input order. The
        // title contact was the first one seen for its letter, so it stays first in its group.
        Collections.sort(contacts, new ContactNameComparator());
        Collections.sort(nameInitials);

        // Example: names with initials L, W, L give titles to the first and second contacts. After
        // sorting, the order is L title, L, W title, titlePositions is [0, 2] and nameInitials is
        // [L, W].
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isTitle) {
                titlePositions.add(i);
            }
        }
    }

    class ContactNameComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {

            return compareFirstLetter((ContactModel)lhs, (ContactModel)rhs);
        }

        public int compareFirstLetter(ContactModel lhs, ContactModel rhs) {

            // Compares the letters as Strings, so the order follows character code, not locale.
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    public interface ContactCallback {

        void onResult(boolean success, String error);
    }
}
