/*
 * Shows the user's contacts as a list grouped by first letter and lets the user add, edit and
 * delete them. loadContacts fetches contacts using corpID from the cached user info. A non-empty
 * result is grouped and sorted off the main thread by LoadContactsTask, and then setupList builds
 * a fresh ContactAdapter. The floating button or a row tap opens EditContactsFragment over the
 * list. Its result listener, the back key and closeEditFragment share the fragmentShown and
 * newContact flags to decide how the fragment leaves and when the list and button reappear.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.DeleteMemberPassengerRequest2;
import com.veltatro.android.business.account.DeleteMemberPassengerResponse2;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.ContactAdapter;
import com.veltatro.android.user.fragment.EditContactsFragment;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * Contact management activity
 */
public class UserContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Names the loading view passed to showLoading and is the bus event string that makes
     * onContactsEvent reload.
     */
    private static final String TAG = "UserContactActivity";

    Context context;
    RecyclerView recyclerView;
    ContactAdapter adapter;
    /**
     * Distinct first letters found by groupContacts, sorted once grouping ends.
     */
    ArrayList<String> titleLetters = new ArrayList<>();
    /**
     * Contacts in letter order, rebuilt by groupContacts on the background thread.
     */
    ArrayList<ContactModel> sortedContacts = new ArrayList<>();
    UserInfoResponse userInfo;

    /**
     * Positions in sortedContacts of each contact marked as the first of its letter group.
     */
    ArrayList<Integer> titleIndexes = new ArrayList<>();

    /**
     * Latest non-empty contact list from the server; groupContacts reads it.
     */
    ArrayList<ContactModel> contacts;
    FloatingActionButton floatingButton;
    /**
     * True while EditContactsFragment is open, so the back key closes the fragment instead of the
     * activity.
     */
    boolean fragmentShown = false;
    /**
     * True when the open edit fragment is adding a contact rather than editing one;
     * closeEditFragment picks its exit path from it.
     */
    boolean newContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);

        context = this;
        // Read once here; each load takes corpID from it.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());

        floatingButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingButton.setRippleColor(getResources().getColor(R.color.gray));
        floatingButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // No contacts are fetched in onCreate; loadContacts first runs when onContactsEvent
        // receives TAG.
        showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
    }

    @BusReceiver
    public void onContactsEvent(String contactsEvent) {
        // Any other string event is ignored.
        if (TAG.equals(contactsEvent)) {
            loadContacts(userInfo.corpID);
        }
    }

    @Override
    public void onClick(View view) {
        // The floating button is the only view this activity registers itself on, so each click
        // here starts a new contact with no entry.
        newContact = true;
        openEditFragment(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED triggers a reload; any other result leaves the list as it is.
        if (resultCode == RESULT_CANCELED) {
            recyclerView.setVisibility(View.GONE);
            showLoading(R.id.contact_progress_layout, TAG, ContextCompat.getColor(this, R.color.blue));
            loadContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void deleteContact(int position) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_delete));
        progressDialog.show(getFragmentManager(), "");

        DeleteMemberPassengerRequest2 request = new DeleteMemberPassengerRequest2();
        // position indexes the adapter's own copy of the list, not sortedContacts.
        ContactModel contact = adapter.getContacts().get(position);
        request.passengerId = contact.passengerID;

        UserApi.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse2>() {
            @Override
            public void call(DeleteMemberPassengerResponse2 response) {
                // After a successful delete, dismissing the dialog hides the list and shows the
                // loading view; no contact request is made in this method.
                progressDialog.showSuccess(getString(R.string.delete_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        recyclerView.setVisibility(View.GONE);
                        showLoading(R.id.contact_progress_layout, TAG,
                                ContextCompat.getColor(UserContactActivity.this
                                        .getApplicationContext(), R.color.blue));
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // For a RequestErrorThrowable this is the server message, or delete_failed when
                // that message is empty; for other throwables tip stays empty.
                String tip = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    tip = error.getMessage();
                    if (StringUtils.isEmpty(tip)) {
                        tip = getString(R.string.delete_failed);
                    }
                }
                progressDialog.showError(tip);
            }
        });
    }

    private void loadContacts(int corpId) {
        // Captured once, so both callbacks report to the same loading fragment.
        final LoadingFragment loadingFragment = getLoadingFragment();

        ContactRequest request = new ContactRequest();
        // The corp id is sent as the request's contactId.
        request.contactId = corpId;

        UserApi.getContact(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse response) {
                recyclerView.setVisibility(View.VISIBLE);
                // An empty list shows the empty state and empties the shown list.
                if (response.contacts.size() == 0) {
                    if (adapter != null) {
                        adapter.setContacts(new ArrayList<ContactModel>());
                        adapter.notifyDataSetChanged();
                    }
                    loadingFragment.showEmpty(getString(R.string.tip_no_contact), false);
                } else {
                    // Grouping runs off the main thread; the adapter is replaced only afterwards,
                    // in onPostExecute.
                    contacts = response.contacts;
                    new LoadContactsTask().execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable exception = ((RequestErrorThrowable) throwable);
                    loadingFragment.showError(exception.getErrorCode(), exception.getMessage(), false);
                } else {
                    loadingFragment.showError(getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // groupContacts fills the activity's lists on the background thread, and setupList
            // reads them on the main thread after this returns.
            groupContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupList();
        }
    }

    private void setupList() {
        // A new adapter is made for each load, so the click and delete listeners are attached
        // again each time; context is this activity, set in onCreate.
        adapter = new ContactAdapter((UserContactActivity) context);
        // A copy: the next load regroups sortedContacts off the main thread while this list shows.
        adapter.setContacts(new ArrayList<>(sortedContacts));

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(new ContactAdapter.ContactItemClickListener() {
            @Override
            public void onItemClick(ContactModel entry) {
                newContact = false;
                openEditFragment(entry);
                getSupportActionBar().setTitle(R.string.user_editConact);
            }
        });
        adapter.setDeleteListener(new ContactAdapter.ContactDeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteContact(position);
            }
        });

        // The loading view is hidden only after the adapter is in place.
        hideLoading();
    }

    /**
     * Gives each contact nameFirstLetter, the uppercased first character of the pinyin initial of
     * its userName, and marks the first contact seen for each letter as isTitle. The list is then
     * sorted by that letter with Collections.sort, which is stable. Contacts with the same letter
     * keep server order, so the marked one stays first in its group. Example: initials W, L, W
     * give titleLetters [W, L] and mark the first two contacts. Sorting gives the order L, W, W
     * and titleLetters [L, W], and adds indexes 0 and 1.
     */
    private void groupContacts() {
        titleLetters.clear();
        sortedContacts.clear();
        for (ContactModel contact : contacts) {
            String firstLetter = StringUtils.getPinyinInitial(contact.userName)
                    .substring(0, 1).toUpperCase();
            boolean isExist = false;
            // Both branches add an unseen letter and mark the contact; for a non-empty list the
            // loop does a linear duplicate check.
            if (titleLetters.size() != 0) {
                for (String letter : titleLetters) {
                    if (letter.equals(firstLetter)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    titleLetters.add(firstLetter);
                    contact.isTitle = true;
                }
            } else {
                titleLetters.add(firstLetter);
                contact.isTitle = true;
            }
            contact.nameFirstLetter = firstLetter;
            sortedContacts.add(contact);
        }

        // Sorting looks only at nameFirstLetter, so order inside a letter group comes from the
        // input.
        Collections.sort(sortedContacts, new ContactComparator());
        Collections.sort(titleLetters);

        // Records the position of each group's first contact in the sorted list.
        for (int i = 0; i < sortedContacts.size(); i++) {
            if (sortedContacts.get(i).isTitle) {
                titleIndexes.add(i);
            }
        }
    }

    /**
     * Orders ContactModel items by nameFirstLetter with String.compareTo, so the uppercased
     * letters sort by character code, A before Z.
     */
    class ContactComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByLetter((ContactModel) lhs, (ContactModel) rhs);
        }

        public int compareByLetter(ContactModel first, ContactModel second) {
            return first.nameFirstLetter.compareTo(second.nameFirstLetter);
        }
    }

    private ContactModel createTitleModel(String name) {
        ContactModel model = new ContactModel();
        model.isTitle = true;
        model.nameFirstLetter = name;
        return model;
    }

    /**
     * Removes the edit fragment found by tag, if there is one. An edit of an existing contact
     * removes it at once with a slide-out animation and shows the button immediately. A new
     * contact instead calls the fragment's own close and shows the button after 200 ms, the same
     * delay openEditFragment uses to hide it. In both cases the list becomes visible and
     * fragmentShown is cleared.
     */
    private void closeEditFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
        if (fragment != null) {
            if (!newContact) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_right)
                        .remove(fragment).commitAllowingStateLoss();
                floatingButton.setVisibility(View.VISIBLE);
            } else {
                ((EditContactsFragment) fragment).close();
                floatingButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatingButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        fragmentShown = false;
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // When the flag is set but no fragment has the tag, back does nothing.
        if (fragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
            if (fragment != null) {
                closeEditFragment();
                getSupportActionBar().setTitle(R.string.user_Contact);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * entry is null for a new contact and the tapped contact for an edit.
     */
    public void openEditFragment(ContactModel entry) {
        EditContactsFragment dialog = new EditContactsFragment();
        // The reveal center's x is the button's left edge plus half its width, and its y is the
        // button's top minus half its height. Example: a 160-pixel button at (900, 1500) gives
        // (980, 1420).
        dialog.setRevealCenter((int) ViewCompat.getX(floatingButton) + floatingButton.getWidth
                ( ) / 2, (int) ViewCompat.getY(floatingButton) - floatingButton.getHeight() / 2);
        dialog.setContact(entry);
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.fragment_container, dialog, "EditContactsFragment")
                .commitAllowingStateLoss();

        // The title is always set to add here; a row tap replaces it with the edit title right
        // after this returns.
        getSupportActionBar().setTitle(R.string.user_addConact);
        recyclerView.setVisibility(View.GONE);
        floatingButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatingButton.setVisibility(View.GONE);
            }
        }, 200);

        fragmentShown = true;
        dialog.setResultListener(new EditContactsFragment.OnResultListener() {
            @Override
            public void onResult(boolean isSaved, boolean isAddContact) {
                // The fragment's report of whether it was adding decides closeEditFragment's exit
                // path.
                newContact = isAddContact;
                getSupportActionBar().setTitle(R.string.user_Contact);

                closeEditFragment();
                // A save shows the progress layout and reloads contacts; both branches clear
                // fragmentShown, which closeEditFragment has already cleared.
                if (isSaved) {
                    showLoading(R.id.contact_progress_layout, TAG,
                            ContextCompat.getColor(UserContactActivity.this
                                    .getApplicationContext(), R.color.blue));
                    loadContacts(userInfo.corpID);
                    fragmentShown = false;
                }
                if (!isSaved) {
                    fragmentShown = false;
                }

                // These run after closeEditFragment, so on the new-contact path the button shows
                // at once rather than after its 200 ms delay.
                recyclerView.setVisibility(View.VISIBLE);
                floatingButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
