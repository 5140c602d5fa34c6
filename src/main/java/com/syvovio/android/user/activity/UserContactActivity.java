/*
 * Shows the contacts fetched for the cached user's corpID in a RecyclerView. The list is grouped
 * and sorted by the first pinyin letter of each name on an AsyncTask, then handed to a
 * ContactAdapter on the UI thread. The floating button and taps on contacts open
 * EditContactsFragment over the list, and the isAddMode and isEditing flags decide how that editor
 * closes and what back does. Deletions go through AccountApi behind a loading dialog. The list is
 * fetched again after a bus event equal to TAG, after an activity result of 0, and after a
 * successful save.
 */
package com.syvovio.android.user.activity;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.DeleteMemberPassengerRequest;
import com.syvovio.android.business.account.DeleteMemberPassengerResponse;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.adapter.ContactAdapter;
import com.syvovio.android.user.fragment.EditContactsFragment;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.b.c;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserContactActivity";
    /**
     * Holds this activity itself, and setupAdapter casts it back when it builds the adapter.
     */
    Context context;
    // 联系人
    RecyclerView contactList;
    ContactAdapter contactAdapter;
    /**
     * Holds the distinct upper-case initials, one per letter group, and is rebuilt on every
     * grouping pass.
     */
    ArrayList<String> titleLetters = new ArrayList<>();
    ArrayList<ContactModel> contacts;
    /**
     * The grouped and sorted contacts; this list is handed to the adapter itself.
     */
    ArrayList<ContactModel> sortedContacts = new ArrayList<>();
    /**
     * Holds the indices in sortedContacts of the entries marked as group titles.
     */
    ArrayList<Integer> titlePositions = new ArrayList<>();
    FloatingActionButton addButton;
    /**
     * True when the editor was opened from the add button and false when it was opened by tapping
     * a contact. closeEditFragment picks its closing animation from this flag.
     */
    boolean isAddMode;
    /**
     * True while the editor fragment is showing, and onBackPressed checks it to decide what back
     * does.
     */
    boolean isEditing = false;
    UserInfoResponse userInfo;

    @Override
    public void onClick(View v) {
        // The add button is the only view registered with this listener, and it opens an empty
        // editor by passing a null model.
        isAddMode = true;
        openEditFragment(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initToolbar();

        getSupportActionBar().setTitle(R.string.user_Contact);

        context = this;
        // Loaded once here; every later fetch uses the corpID from it.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        addButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        addButton.setRippleColor(getResources().getColor(R.color.gray));
        addButton.setOnClickListener(this);

        contactList = (RecyclerView) findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        contactList.setLayoutManager(layoutManager);

        // Shows the loading indicator in loading_container. fetchContacts later reports its
        // results through whatever getLoadingFragment returns.
        showLoading(R.id.loading_container,TAG,ContextCompat.getColor(this,R.color.blue));
    }

    @BusReceiver
    public void onReloadRequested(String event) {
        if (TAG.equals(event)) {
            fetchContacts(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        // A result code of 0 has the same value as Activity.RESULT_CANCELED, and that is the only
        // result that hides the list and fetches again.
        if(resultCode == 0){
            contactList.setVisibility(View.GONE);
            showLoading(R.id.contact_progress_layout, TAG, ContextCompat.getColor(this, R.color.blue));
            fetchContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position is an index into the adapter's current list, which is sortedContacts, so it must
     * come from the adapter's delete callback.
     */
    public void deleteContact(int position) {
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.send_delete));
        dialog.show(getFragmentManager(), "");

        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        // contactAdapter exists here, because the delete listener that calls this method is only
        // set in setupAdapter.
        ContactModel contact = contactAdapter.getContacts().get(position);
        request.passengerID = contact.passengerID;

        AccountApi.deleteMemberPassenger(request).b(new c<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse deleteMemberPassengerResponse) {
                dialog.showSuccess(getString(R.string.delete_success));
                // The list is hidden and the loading indicator shown only after the user dismisses
                // the success dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        contactList.setVisibility(View.GONE);
                        showLoading(R.id.contact_progress_layout,TAG,ContextCompat.getColor(getApplicationContext(),R.color.blue));
                    }
                });
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable)throwable).getMessage();

                    if (StringUtils.isBlank(message)) {
                        message = getString(R.string.delete_failed);
                    }
                }

                dialog.showFailure(message);
            }
        });
    }

    /**
     * If the results are empty, the loading fragment shows a no-contact message. Otherwise the
     * results are grouped in the background, and errors become an error state on the same loading
     * fragment.
     */
    private void fetchContacts(int corpID) {
        final LoadingFragment loadingFragment = getLoadingFragment();

        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpID;
        AccountApi.getContact(request).b(new c<GetContactResponse>() {
            @Override
            public void call(GetContactResponse getContactResponse) {
                contactList.setVisibility(View.VISIBLE);
                // With zero results the adapter is not rebuilt, and contacts keeps whatever list
                // it held before.
                if (getContactResponse.results.size() == 0) {
                    loadingFragment.showMessage(getString(R.string.tip_no_contact), false);
                } else {
                    contacts = getContactResponse.results;
                    // The grouping work runs in doInBackground, and the adapter is built in
                    // onPostExecute on the UI thread.
                    new LoadContactsTask().execute();
                }
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RequestErrorThrowable show the default error text.
                if (throwable instanceof RequestErrorThrowable)
                    loadingFragment.showError(((RequestErrorThrowable)throwable).getErrorCode(), ((RequestErrorThrowable)throwable).getMessage(), false);
                else
                    loadingFragment.showError(getString(R.string.defalut_error_msg), false);
            }
        });
    }

    class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            groupContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // A new adapter is built on every load, and both listeners are attached to it again.
        contactAdapter = new ContactAdapter((UserContactActivity)context);
        contactAdapter.setContacts(sortedContacts);
        contactList.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        contactAdapter.setContactListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactModel model) {
                isAddMode = false;
                openEditFragment(model);
                // This title is set after openEditFragment, so it replaces the add-contact title
                // that method sets.
                getSupportActionBar().setTitle(R.string.user_editConact);
            }
        });
        contactAdapter.setDeleteListener(new ContactAdapter.OnContactDeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteContact(position);
            }
        });

        hideLoading();
    }

    /**
     * Marks the first contact seen for each initial as the group title, then sorts by initial.
     * Example: for inputs B1, A1, B2, the letters come out as B and A, B1 and A1 are marked, the
     * sorted list is A1, B1, B2, and titlePositions gains 0 and 1.
     */
    private void groupContacts() {
        titleLetters.clear();
        sortedContacts.clear();

        for (ContactModel model : contacts) {
            boolean isFound = false;
            // getPinyinInitial must return at least one character, because substring(0, 1) throws
            // on an empty string.
            String nameFirstLetter = StringUtils.getPinyinInitial(model.userName).substring(0, 1).toUpperCase();

            // This is a linear scan of the initials collected so far. The first contact with a new
            // letter gets isTitle set, and later contacts with that letter do not.
            if (titleLetters.size() != 0) {
                for (String letter : titleLetters) {
                    if (letter.equals(nameFirstLetter)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    titleLetters.add(nameFirstLetter);
                    model.isTitle = true;
                }
            } else {
                titleLetters.add(nameFirstLetter);
                model.isTitle = true;
            }

            model.nameFirstLetter = nameFirstLetter;
            sortedContacts.add(model);
        }

        // Collections.sort is stable, so contacts sharing a letter keep their fetch order, and the
        // one marked as title stays first in its group.
        Collections.sort(sortedContacts, new ContactNameComparator());
        Collections.sort(titleLetters);

        // Records the index of each title entry after sorting, so the positions match the order
        // the adapter shows.
        for (int i = 0; i < sortedContacts.size(); i++) {
            if (sortedContacts.get(i).isTitle)
                titlePositions.add(i);
        }
    }

    /**
     * Builds a model that carries only the title flag and the letter, with no contact data.
     */
    private ContactModel createTitleModel(String nameFirstLetter) {
        ContactModel contactModel = new ContactModel();
        contactModel.isTitle = true;
        contactModel.nameFirstLetter = nameFirstLetter;
        return contactModel;
    }

    /**
     * Compares only nameFirstLetter, using String.compareTo, which orders by character code.
     * Contacts with equal letters compare as 0, which keeps their existing order.
     */
    class ContactNameComparator implements Comparator {
        public int compareFirstLetter(ContactModel first, ContactModel second) {
            return first.nameFirstLetter.compareTo(second.nameFirstLetter);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareFirstLetter((ContactModel)lhs, (ContactModel)rhs);
        }
    }

    private void closeEditFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
        if (fragment != null) {
            // An editor opened by tapping a contact is removed with a slide-out animation and the
            // button is shown at once. An editor opened by the add button is asked to close
            // itself, and the button reappears after 200 ms.
            if (!isAddMode) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_right)
                        .remove(fragment)
                        .commitAllowingStateLoss();
                addButton.setVisibility(View.VISIBLE);
            } else {
                ((EditContactsFragment) fragment).close();
                addButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        isEditing = false;
        contactList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While editing, back closes the editor and restores the list title instead of leaving the
        // activity.
        if (isEditing) {
            Fragment fragment = this.getFragmentManager().findFragmentByTag("EditContactsFragment");
            if (fragment != null) {
                closeEditFragment();
                getSupportActionBar().setTitle(R.string.user_Contact);
            }
        } else
            super.onBackPressed();
    }

    public void openEditFragment(ContactModel model) {
        EditContactsFragment editContactsFragment = new EditContactsFragment();
        // Reveal origin is the button's horizontal centre and a point half its height above its
        // top. Example: x 900, width 112 and y 1600, height 112 give 956 and 1544.
        editContactsFragment.setRevealOrigin((int) ViewCompat.getX(addButton) + addButton.getWidth() / 2,
                (int) ViewCompat.getY(addButton) - addButton.getHeight() / 2);
        editContactsFragment.setContact(model);

        this.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.fragment_container, editContactsFragment, "EditContactsFragment")
                .commitAllowingStateLoss();

        getSupportActionBar().setTitle(R.string.user_addConact);
        contactList.setVisibility(View.GONE);
        // The add button is hidden after a 200 ms delay rather than at once.
        addButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                addButton.setVisibility(View.GONE);
            }
        }, 200);

        isEditing = true;

        // Copies the fragment's isAddMode back into the activity before closeEditFragment runs, so
        // the right closing path is chosen. A successful save also shows the loader and fetches
        // the list again.
        editContactsFragment.setOnSaveListener(new EditContactsFragment.OnContactSavedListener() {
            @Override
            public void onContactSaved(boolean isSuccess, boolean isAddMode) {
                // fetch the new contact data
                UserContactActivity.this.isAddMode = isAddMode;
                getSupportActionBar().setTitle(R.string.user_Contact);
                closeEditFragment();
                if (isSuccess) {
                    showLoading(R.id.contact_progress_layout,TAG, ContextCompat.getColor(getApplicationContext(),R.color.blue));
                    fetchContacts(userInfo.corpID);
                    isEditing = false;
                }
                if (!isSuccess) {
                    isEditing = false;
                }

                contactList.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
