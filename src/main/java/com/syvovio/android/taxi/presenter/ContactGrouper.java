/*
 * Turns a contact response into an alphabetic index. groupContacts reads the contacts from the
 * response field and tags each one with an uppercase initial taken from its pinyin. It marks the
 * first contact seen for each initial as a title, then sorts the contacts and the initials and
 * records where the title contacts ended up. The response must be assigned, for example from the
 * result emitted by requestContacts, before groupContacts runs. letters, contacts and titleIndexes
 * are rebuilt from scratch on each call.
 */
package com.syvovio.android.taxi.presenter;

import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

public class ContactGrouper {

    public interface ResultCallback {

        void onResult(boolean success, String msg);
    }

    public ArrayList<String> letters;
    public ArrayList<ContactModel> contacts;
    public ArrayList<Integer> titleIndexes;
    public GetContactResponse response;

    public Observable<GetContactResponse> requestContacts(GetContactRequest request) {
        return AccountApi.getContact(request);
    }

    public void groupContacts() {
        letters = new ArrayList<String >();
        contacts = new ArrayList<ContactModel>();
        titleIndexes = new ArrayList<Integer>();
        for (ContactModel contact: response.results) {
            // Takes the first character of the pinyin initial and uppercases it, so initials that
            // differ only in case fall into one group.
            String firstLetter = StringUtils.getPinyinInitial(contact.userName).substring(0, 1).toUpperCase();
            // Linear search through the initials seen so far. A contact becomes a title only when
            // its initial is new, so each initial gets exactly one title contact.
            if (letters.size() != 0) {
                boolean headLetterIsExisted = false;
                for (String letter: letters) {
                    if (letter.equals(firstLetter)) {
                        headLetterIsExisted = true;
                        break;
                    }
                }
                if (!headLetterIsExisted) {
                    letters.add(firstLetter);
                    contact.isTitle = true;
                }
            } else {
                letters.add(firstLetter);
                contact.isTitle = true;
            }
            contact.nameFirstLetter = firstLetter;
            contacts.add(contact);
        }

        // sort contacts by nameFirstLetter
        Collections.sort(contacts, new NameComparator());

        // letters sort
        Collections.sort(letters);

        // Both lists are sorted by the same string order, so the i-th entry of titleIndexes is the
        // position of the first contact under letters.get(i).
        for (int i =0 ; i < contacts.size(); i++) {
            if (contacts.get(i).isTitle) {
                titleIndexes.add(i);
            }
        }
    }

    class NameComparator implements Comparator {
        @Override
        public int compare(Object userNameOne, Object userNameTwo) {
            return compareFirstLetter((ContactModel) userNameOne, (ContactModel) userNameTwo);
        }

        public int compareFirstLetter(ContactModel oneName, ContactModel twoName) {
            // Compares only the stored initials. This needs nameFirstLetter set on every contact,
            // which the loop above does before sorting.
            return oneName.nameFirstLetter.compareTo(twoName.nameFirstLetter);
        }
    }
}
