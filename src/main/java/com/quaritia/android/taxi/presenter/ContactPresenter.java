/*
 * Holds a contact list fetched through AccountApi and regroups it for an alphabetical index.
 * loadContacts only returns the Observable. groupContacts reads contactList, so that field must be
 * assigned before the call, and it then rebuilds letters, contacts and titleIndexes from scratch
 * each time.
 */
package com.quaritia.android.taxi.presenter;

import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

public class ContactPresenter {
    public ContactResponse contactList;
    public ArrayList<String> letters; // 存储联系人组对应字母
    public ArrayList<ContactModel> contacts; // 存储联系人组内容
    public ArrayList<Integer> titleIndexes; // 存储联系人每个字母标记索引

    public Observable<ContactResponse> loadContacts(ContactRequest requestContent) {
        return AccountApi.getContacts(requestContent);
    }

    /**
     * 分组、查找、字母索引功能需要该方法
     */
    public void groupContacts() {

        letters = new ArrayList<>();
        contacts = new ArrayList<>();
        titleIndexes = new ArrayList<>();
        for (ContactModel model : contactList.result) {
            // The group key is the first character of the name's pinyin initials, upper-cased.
            // substring(0, 1) needs that initial string to have at least one character.
            String letter = StringHelper.getPinyinInitial(model.userName).substring(0, 1).toUpperCase();
            // The first contact met for each new letter is marked as its group title. The linear
            // scan over letters is what detects a letter already seen.
            if (letters.size() != 0) {
                boolean flag = false;//控制是否已索引
                for (String s : letters) {
                    if (s.equals(letter)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    letters.add(letter);
                    model.isTitle = true;
                }
            } else {
                letters.add(letter);
                model.isTitle = true;
            }
            model.nameFirstLetter = letter;
            contacts.add(model);
        }

        // Collections.sort is stable, so after sorting by letter each title contact still comes
        // first in its group. For example, initials B, A, B give contacts ordered A, B, B, letters
        // [A, B] and titleIndexes [0, 1].
        Collections.sort(contacts, new ContactNameComparator());
        Collections.sort(letters);

        // titleIndexes records the position of each title within the sorted contacts list, which
        // is what the letter index jumps to.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isTitle) {
                titleIndexes.add(i);
            }
        }

    }

    class ContactNameComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareName((ContactModel) arg0, (ContactModel) arg1);
        }

        public int compareName(ContactModel m1, ContactModel m2) {
            // Only nameFirstLetter is compared, so contacts sharing a letter keep their incoming
            // order.
            return m1.nameFirstLetter.compareTo(m2.nameFirstLetter);
        }
    }

    public interface ContactCallback {
        void onResult(boolean ok, String msg);
    }
}
