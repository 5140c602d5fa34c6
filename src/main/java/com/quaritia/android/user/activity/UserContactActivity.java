/*
 * Shows the company's contact list grouped under first-letter headings, and opens an editor
 * fragment over the list to add or edit a contact. Loading starts from a bus refresh request
 * tagged with this class's TAG, from a canceled activity result, or from a save that changed data.
 * loadContactList fetches the contacts, LoadContactsTask groups and sorts them off the main
 * thread, and setupAdapter then builds a fresh ContactAdapter on sortedContacts. The flags
 * isEditing and isAddMode are shared between openEditor, closeEditor and onBackPressed, and they
 * decide what back does and which closing animation the editor uses.
 */
package com.quaritia.android.user.activity;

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

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest2;
import com.quaritia.android.business.account.NoopClearDataResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.ContactAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.fragment.EditContactsFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserContactActivity";
    /**
     * contacts holds the raw server list and stays null until a non-empty load; sortedContacts is
     * the grouped, sorted list handed to the adapter, and it is replaced, not mutated, on each
     * load.
     */
    ArrayList<ContactModel> contacts, sortedContacts = new ArrayList<ContactModel>();
    /**
     * The distinct first letters seen in the last grouping, sorted alphabetically.
     */
    ArrayList<String> letters = new ArrayList<>();
    /**
     * Indexes into sortedContacts of the contacts marked as section titles.
     */
    ArrayList<Integer> titlePositions = new ArrayList<Integer>();
    ContactAdapter adapter;
    RecyclerView recyclerView;
    FloatingActionButton fabAdd;
    /**
     * True while the editor fragment is shown; onBackPressed uses it to close the editor instead
     * of leaving the activity.
     */
    boolean isEditing = false;
    /**
     * Chooses how closeEditor animates: a reveal close for add mode, a slide-out for edit mode.
     */
    boolean isAddMode;
    Context context;
    UserInfoResponse userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initViews();
        getSupportActionBar().setTitle(R.string.user_Contact);

        context = this;
        // userInfo supplies the corpID sent with every contact load.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        fabAdd = (FloatingActionButton) findViewById(R.id.button_floating_action);

        fabAdd.setRippleColor(getResources().getColor(R.color.gray));
        fabAdd.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The list is not fetched here; TAG is passed to showLoading, and onRefreshRequest only
        // reloads for that same tag.
        showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
    }

    @BusReceiver
    public void onRefreshRequest(String tag) {
        // Bus events carrying any other tag are ignored, so other screens' refresh requests do not
        // reload this list.
        if (TAG.equals(tag)) {
            loadContactList(userInfo.corpID);
        }
    }

    @Override
    public void onClick(View v) {
        // The only click source registered to this activity is the floating add button, so any
        // click opens an empty editor in add mode.
        isAddMode = true;
        openEditor(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the value of Activity.RESULT_CANCELED; only that result hides the list and reloads
        // it, and every other result leaves the list as it is.
        if (resultCode == 0) {
            recyclerView.setVisibility(View.GONE);
            showLoading(R.id.contact_progress_layout, TAG, ContextCompat.getColor(this, R.color.blue));
            loadContactList(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void deleteContact(final int position) {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_delete));
        dialog.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest2 request = new DeleteMemberPassengerRequest2();
        // position indexes the adapter's current list, which is the sortedContacts passed in
        // setupAdapter, so it has to match what is on screen.
        ContactModel contactModel = (ContactModel) adapter.getContacts().get(position);
        request.memberPassengerId = contactModel.passengerID;
        // The first callback casts its argument to NoopClearDataResponse, and the second casts its
        // argument to Throwable.
        AccountApi.deleteMemberPassenger(request).b(
                new Action1() {
                    @Override
                    public void call(Object response) {
                        onDeleteSuccess((NoopClearDataResponse) response);
                    }

                    void onDeleteSuccess(NoopClearDataResponse response) {
                        dialog.showSuccess(getString(R.string.delete_success));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // After the user dismisses the success dialog, the list is hidden
                                // and the progress view at contact_progress_layout is shown.
                                recyclerView.setVisibility(View.GONE);
                                showLoading(R.id.contact_progress_layout, TAG, ContextCompat.getColor(getApplicationContext(), R.color.blue));
                            }
                        });
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object error) {
                        onDeleteError((Throwable) error);
                    }

                    void onDeleteError(Throwable err) {
                        // Stays empty for errors that are not RequestErrorThrowable, so showError
                        // receives an empty message.
                        String message = "";
                        if (err instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) err;
                            message = errorThrowable.getMessage();
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.delete_failed);
                            }
                        }
                        dialog.showError(message);
                    }
                });
    }

    private void loadContactList(int corpId) {
        // Taken once before the request, so both callbacks report into the same loading fragment.
        final LoadingFragment loadingFragment = getLoadingFragment();
        ContactRequest contactRequest = new ContactRequest();
        contactRequest.contactIndex = corpId;
        AccountApi.getContacts(contactRequest)
                .b(
                        new Action1() {
                            @Override
                            public void call(Object response) {
                                onContactsLoaded((ContactResponse) response);
                            }

                            void onContactsLoaded(ContactResponse response) {
                                recyclerView.setVisibility(View.VISIBLE);
                                // An empty result empties the shown list without rebuilding the
                                // adapter.
                                if (response.result.size() == 0) {
                                    sortedContacts = new ArrayList<ContactModel>();
                                    if (adapter != null) {
                                        adapter.setContacts(sortedContacts);
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadingFragment.showMessage(getString(R.string.tip_no_contact), false);
                                } else {
                                    // Grouping runs in LoadContactsTask on a background thread;
                                    // setupAdapter then runs in onPostExecute on the main thread.
                                    contacts = response.result;
                                    new LoadContactsTask().execute();
                                }
                            }
                        },
                        new Action1() {
                            @Override
                            public void call(Object error) {
                                onLoadError((Throwable) error);
                            }

                            void onLoadError(Throwable err) {
                                // Server errors show their own code and message; any other failure
                                // shows the default error text.
                                if (err instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) err;
                                    loadingFragment.showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                                } else {
                                    loadingFragment.showMessage(getString(R.string.defalut_error_msg), false);
                                }
                            }
                        }
                );
    }

    /**
     * Each call creates a new adapter on the current sortedContacts, so the listeners below are
     * attached again on every load.
     */
    private void setupAdapter() {
        //创建并设置Adapter
        adapter = new ContactAdapter((UserContactActivity) context);
        adapter.setContacts(sortedContacts);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setContactClickListener(new ContactAdapter.ContactClickListener() {
            @Override
            public void onContactClicked(ContactModel contact) {
                // Tapping an existing contact opens the editor in edit mode, so closeEditor will
                // slide it out instead of using the reveal.
                isAddMode = false;
                openEditor(contact);
                getSupportActionBar().setTitle(R.string.user_editConact);

            }
        });
        adapter.setDeleteListener(new ContactAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteContact(position);
            }
        });
        // The loading view is hidden only once the adapter is in place.
        hideLoading();
    }

    /**
     * Marks the first contact of each first letter, in server order, as a title, then sorts by
     * letter. Collections.sort is stable, so each title stays first in its group. Example: Bob(B),
     * Ann(A), Ben(B) marks Bob and Ann as titles; after the sort the order is Ann, Bob, Ben, and
     * titlePositions gains 0 and 1.
     */
    private void groupContactsByLetter() {
        letters.clear();
        sortedContacts = new ArrayList<ContactModel>();
        for (ContactModel contact : contacts) {
            boolean titleExist = false;
            // Needs getPinyinInitial to return at least one character for userName, since
            // substring(0, 1) throws on an empty string.
            String nameFirstletter = StringHelper.getPinyinInitial(contact.userName).substring(0, 1).toUpperCase();
            if (letters.size() == 0) {
                letters.add(nameFirstletter);
                contact.isTitle = true;
            } else {
                // Linear scan of the letters found so far; a match means this contact joins an
                // existing group and is not a title.
                for (String letter : letters) {
                    if (letter.equals(nameFirstletter)) {
                        titleExist = true;
                        break;
                    }
                }
                if (!titleExist) {
                    letters.add(nameFirstletter);
                    contact.isTitle = true;
                }
            }
            contact.nameFirstLetter = nameFirstletter;
            sortedContacts.add(contact);
        }

        Collections.sort(sortedContacts, new NameComparator());
        Collections.sort(letters);

        for (int index = 0; index < sortedContacts.size(); index++) {
            if (sortedContacts.get(index).isTitle) {
                titlePositions.add(index);
            }
        }
    }


    /**
     * Builds a header-only model with no contact data, flagged as a title with the given letter.
     */
    private ContactModel createTitleModel(String letter) {
        ContactModel title = new ContactModel();
        title.isTitle = true;
        title.nameFirstLetter = letter;
        return title;
    }

    /**
     * Does nothing to the fragment if it is not attached, but it always resets isEditing and shows
     * the list.
     */
    private void closeEditor() {
        Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
        if (fragment != null) {
            if (!isAddMode) {
                // commitAllowingStateLoss lets this run even after the activity state has been
                // saved, at the cost of the change being lost if the state is restored.
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
                fabAdd.setVisibility(View.VISIBLE);
            } else {
                EditContactsFragment contactsFragment = (EditContactsFragment) fragment;
                contactsFragment.closeWithReveal();
                // The 200 ms delay lets the reveal close start before the add button reappears.
                fabAdd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fabAdd.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        isEditing = false;
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (isEditing) {
            // If isEditing is set but the editor fragment is gone, back does nothing at all.
            if (getFragmentManager().findFragmentByTag("EditContactsFragment") != null) {
                closeEditor();
                getSupportActionBar().setTitle(R.string.user_Contact);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void openEditor(ContactModel contact) {
        EditContactsFragment editContactsFragment = new EditContactsFragment();
        // The reveal starts from the button's horizontal center and half a height above its top
        // edge; for example X 900, Y 1600 and a 112-pixel button give (956, 1544).
        int x = (int) ViewCompat.getX(fabAdd) + fabAdd.getWidth() / 2;
        int y = (int) ViewCompat.getY(fabAdd) - fabAdd.getHeight() / 2;
        editContactsFragment.setRevealOrigin(x, y);
        editContactsFragment.setContact(contact);

        // Tagged EditContactsFragment so closeEditor and onBackPressed can find this instance
        // again.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.fragment_container, editContactsFragment, "EditContactsFragment")
                .commitAllowingStateLoss();

        // Sets the add title even in edit mode; the contact click listener then replaces it with
        // the edit title after this returns.
        getSupportActionBar().setTitle(R.string.user_addConact);
        recyclerView.setVisibility(View.GONE);
        // Hidden after 200 ms so the opening animation can start from the visible button.
        fabAdd.postDelayed(new Runnable() {
            @Override
            public void run() {
                fabAdd.setVisibility(View.GONE);
            }
        }, 200);
        isEditing = true;
        editContactsFragment.setSaveListener(new EditContactsFragment.OnContactSavedListener() {
            @Override
            public void onContactSaved(boolean dataChanged, boolean isAddMode2) {
                // The fragment reports the mode it ended in, and closeEditor needs that to pick
                // the matching animation.
                isAddMode = isAddMode2;
                getSupportActionBar().setTitle(R.string.user_Contact);
                closeEditor();
                // Only a save that changed data reloads the list behind the progress view; either
                // way isEditing ends false.
                if (dataChanged) {
                    showLoading(R.id.contact_progress_layout, TAG, ContextCompat.getColor(getApplicationContext(), R.color.blue));
                    loadContactList(userInfo.corpID);
                    isEditing = false;
                }
                if (!dataChanged) {
                    isEditing = false;
                }
                recyclerView.setVisibility(View.VISIBLE);
                fabAdd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Compares only nameFirstLetter, so contacts with the same letter keep their earlier relative
     * order under the stable sort; nameFirstLetter must be set on every contact before sorting.
     */
    class NameComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            ContactModel lc = (ContactModel) lhs;
            ContactModel rc = (ContactModel) rhs;
            return compareByFirstLetter(lc, rc);
        }

        public int compareByFirstLetter(ContactModel a, ContactModel b) {
            return a.nameFirstLetter.compareTo(b.nameFirstLetter);
        }
    }

    /**
     * Runs groupContactsByLetter on a background thread and then setupAdapter on the main thread,
     * so the adapter is only built from a finished grouping.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setupAdapter();
        }

        @Override
        protected Void doInBackground(Void... params) {
            groupContactsByLetter();
            return null;
        }
    }
}
