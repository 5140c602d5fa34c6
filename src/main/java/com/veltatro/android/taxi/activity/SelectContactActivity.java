/*
 * Lets the user pick a contact from the corporate contact list, and add, edit or delete contacts
 * in that list. A load runs when a bus event names this class, when a started activity returns
 * RESULT_CANCELED, or after a new contact is saved. loadContacts fetches through ContactIndexer,
 * and a non-empty result is grouped on a background task; setupAdapter then builds the list and
 * removes the loading overlay. The floating button opens the edit dialog, and its positive button
 * validates the input before saveContact sends it. The input fields and editDialog are shared
 * fields, so they always belong to the most recently created dialog.
 */
package com.veltatro.android.taxi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.DeleteMemberPassengerRequest2;
import com.veltatro.android.business.account.DeleteMemberPassengerResponse2;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.presenter.ContactIndexer;
import com.veltatro.android.user.adapter.ContactAdapter;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectContactActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Result code passed to setResult when a row is tapped; the chosen ContactModel travels under
     * the "data" extra.
     */
    public static final int RESULT_CONTACT_SELECTED = 100;

    RecyclerView contactList;
    ContactAdapter contactAdapter;
    /**
     * Keeps the last ContactResponse and the grouped contacts list that setupAdapter hands to the
     * adapter.
     */
    ContactIndexer contactManager;
    ArrayList<ContactModel> contacts;
    Context context;
    /**
     * Read once from ResponseCache in onCreate; its corpID is what loadContacts sends, and
     * onContactsRefresh does nothing while it is null.
     */
    UserInfoResponse userInfo;

    /**
     * These fields are reassigned by every createContactDialog call, and validateInput and
     * saveContact read whichever dialog was built last.
     */
    EditText nameInput;
    EditText phoneInput;
    Dialog editDialog;

    @Override
    public void onClick(View v) {
        // A null model gives the "add" title and empty fields.
        editDialog = createContactDialog(null);
        editDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);

        context = this;

        contactManager = new ContactIndexer();
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());

        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingActionButton.setRippleColor(getResources().getColor(R.color.blue));
        floatingActionButton.setOnClickListener(this);

        // The overlay stays over the list until setupAdapter removes it, or until it is turned
        // into an empty or error message.
        showLoadingFragment();

        contactList = (RecyclerView) findViewById(R.id.list);

        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());

        contactList.setLayoutManager(layoutManager);

        // The extra defaults to 10 and is read twice. 10 gives blue, 11 the hotel colour and 12
        // the train colour; any other value keeps the blue ripple set above and the default tint.
        applyTypeColor(getIntent().getIntExtra("type_color", 10));
        switch (getIntent().getIntExtra("type_color", 10)) {
            case 10:
                floatingActionButton.setRippleColor(getResources().getColor(R.color.blue));
                floatingActionButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                floatingActionButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                floatingActionButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                floatingActionButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
                floatingActionButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }

    }

    @BusReceiver
    public void onContactsRefresh(String activityFrom) {
        // Bus events carry a plain string, and only the one equal to this class's name triggers a
        // reload.
        if (activityFrom.equals(SelectContactActivity.class.getName())) {
            if (userInfo == null) {
                return;
            }
            loadContacts(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result reloads; the list is hidden and the overlay shown again while
        // the fetch runs.
        if (resultCode == Activity.RESULT_CANCELED) {
            contactList.setVisibility(View.GONE);
            showLoadingFragment();
            loadContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position indexes the adapter's current list, and the passenger ID to delete is read from
     * that row.
     */
    public void deleteContact(final int position) {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_delete));
        progressDialogFragment.show(getFragmentManager(), "");

        DeleteMemberPassengerRequest2 request2 = new DeleteMemberPassengerRequest2();
        request2.passengerId = contactAdapter.getContacts().get(position).passengerID;

        UserApi.deleteMemberPassenger(request2).subscribe(new Action1<DeleteMemberPassengerResponse2>() {
                                              @Override
                                              public void call(DeleteMemberPassengerResponse2 deleteMemberPassengerResponse2) {
                                                  progressDialogFragment.showSuccess(getString(R.string.delete_success));

                                                  // The row is removed only after the success dialog
                                                  // is dismissed, using the position captured when
                                                  // delete was tapped.
                                                  progressDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                      @Override
                                                      public void onDismiss(DialogInterface dialogInterface) {
                                                          contactAdapter.getContacts().remove(contactAdapter.getContacts().get(position));
                                                          contactAdapter.notifyDataSetChanged();
                                                          // The loading fragment shown again reloads the
                                                          // list, and setupAdapter hides it.
                                                          showLoadingFragment();
                                                      }
                                                  });
                                              }
                                          }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A server error with an empty message falls back to the generic failure
                        // text; any other throwable leaves msg empty.
                        String msg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                            msg = rt.getMessage();
                            if (StringUtils.isEmpty(msg)) {
                                msg = getString(R.string.delete_failed);
                            }
                        }
                        progressDialogFragment.showError(msg);
                    }
                });

    }

    private void loadContacts(int corpId) {

        ContactRequest request = new ContactRequest();
        // The corporate ID from userInfo is sent as the request's contactId.
        request.contactId = corpId;

        contactManager.fetchContacts(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse response) {
                // The response is stored on the indexer before any grouping task is started.
                contactManager.contactsResponse = response;
                contacts = response.contacts;

                // With no contacts, no adapter is built and the overlay switches to the no-contact
                // tip, if the overlay is still attached.
                if (contacts.size() == 0) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showMessage(getString(R.string.tip_no_contact), false);
                    }
                } else {
                    // Grouping runs off the main thread; LoadContactsTask calls setupAdapter once
                    // it finishes.
                    new LoadContactsTask().execute();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Other throwables leave the overlay as it was.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(rt.getErrorCode(), rt.getMessage(), false);
                    }

                }

            }
        });
    }

    public void showLoadingFragment() {
        // Passes the same class name that onContactsRefresh compares against, and places the
        // overlay in contact_progress_layout.
        addLoadingFragment(R.id.contact_progress_layout, SelectContactActivity.class.getName(), ContextCompat.getColor(this,R.color.taxi_normal_color));
    }

    public void hideLoadingFragment() {

        // isDestroyed only exists from API 17, so older devices go straight to the removal.
        if (Build.VERSION.SDK_INT >= 17) {
            if (isDestroyed()) {
                return;
            }
        }

        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
            // activity state has been saved.
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }


    /*
       编辑页面
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createContactDialog(final ContactModel contactModel) {
        // A null parent is passed because the dialog hosts the view; the lint suppression covers
        // this.
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameInput = (EditText) view.findViewById(R.id.user_name);
        phoneInput = (EditText) view.findViewById(R.id.user_telephone);
        TextView departInput = (TextView) view.findViewById(R.id.user_costCenter);
        View line = view.findViewById(R.id.cost_line);
        // The cost-centre row and its divider are hidden, so the dialog collects only name and
        // phone.
        departInput.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        if (contactModel != null) {
            nameInput.setText(contactModel.userName);
            phoneInput.setText(contactModel.mobilephone);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(contactModel != null ? R.string.user_editConact : R.string.user_addConact);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // With auto-dismiss off, the dialog stays open when validation fails. The negative button
        // dismisses it explicitly, and after a save the callbacks in saveContact close editDialog.
        builder.autoDismiss(false);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // When input is invalid, the error shows on the field and the dialog stays open
                // for correction.
                if (!validateInput()) {
                    return;
                }

                // A passengerID of 0 marks a new contact; saveContact uses it to choose a full
                // reload over an in-place row update.
                if (contactModel == null) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.passengerID = 0;
                    contactModel.userName = nameInput.getText().toString();
                    contactModel.mobilephone = nameInput.getText().toString();
                    saveContact(contactModel);
                } else {
                    saveContact(contactModel);
                }

            }
        });

        return builder.build();
    }

    /**
     * Checks run in order and stop at the first failure: blank name, special characters in the
     * trimmed name, blank phone, then phone format on the untrimmed text. A name of "  " fails the
     * first check. Only the phone checks move focus.
     */
    private boolean validateInput() {
        if (nameInput.getText().toString().trim().equals("")) {
            nameInput.setError(getString(R.string.tip_input_name));
            return false;
        } else if (!StringUtils.hasNoSpecialChars(nameInput.getText().toString().trim())) {
            nameInput.setError(getString(R.string.user_error));
            return false;
        } else if (phoneInput.getText().toString().trim().equals("")) {
            phoneInput.requestFocus();
            phoneInput.setError(getString(R.string.input_phone_num));
            return false;
        } else if (!StringUtils.isMobilePhone(phoneInput.getText().toString())) {
            phoneInput.requestFocus();
            phoneInput.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Wraps a single PassengerInfo, with an empty ID-card list and status 1, in the save request,
     * filling it from the current dialog inputs and the given model.
     */
    private void saveContact(final ContactModel contactModel) {

        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_save));
        progressDialogFragment.show(getFragmentManager(), "");

        ArrayList<PassengerInfo> passengerInfoArrayList = new ArrayList<>();
        ArrayList<IDCardModel> idCardModels = new ArrayList<>();
        SavePassengerList2 savePassengerList2 = new SavePassengerList2();
        PassengerInfo model = new PassengerInfo();
        model.idCards = idCardModels;
        model.nationality = nameInput.getText().toString();
        model.passengerId = phoneInput.getText().toString();
        model.isChild = false;
        model.isDomestic = false;
        model.passengerType = contactModel.passengerID;
        model.status = 1;
        passengerInfoArrayList.add(model);

        savePassengerList2.passengers = passengerInfoArrayList;

        UserApi.savePassengerList(savePassengerList2).subscribe(new Action1<PidsResponse>() {
                                                    @Override
                                                    public void call(PidsResponse pidsResponse) {
                                                        progressDialogFragment.showSuccess(getString(R.string.save_success));
                                                        editDialog.dismiss();
                                                        // A non-zero ID means an edit, so the row at
                                                        // contactModel.index is patched with the dialog text
                                                        // without refetching. That index is assumed to match
                                                        // its adapter position. A new contact reloads the
                                                        // whole list instead.
                                                        if (contactModel.passengerID != 0) {
                                                            contactAdapter.getContacts().get(contactModel.index).userName = nameInput.getText().toString();
                                                            contactAdapter.getContacts().get(contactModel.index).mobilephone = phoneInput.getText().toString();
                                                            contactAdapter.notifyDataSetChanged();
                                                        } else {
                                                            showLoadingFragment();
                                                            loadContacts(userInfo.corpID);
                                                        }
                                                    }
                                                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String msg = "";
                        // Only server errors close the edit dialog and show a snackbar. Other
                        // throwables keep the dialog open, and the progress dialog shows an empty
                        // message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                            msg = rt.getMessage();
                            editDialog.dismiss();
                            if (StringUtils.isEmpty(msg)) {
                                msg = getString(R.string.save_failed);
                            }
                            DialogHelper.showSnackbar(getWindow()
                                    .getDecorView()
                                    .findViewById(android.R.id.content), msg);
                        }
                        progressDialogFragment.showError(msg);
                    }
                });
    }

    /**
     * Groups the fetched contacts on a worker thread; onPostExecute runs on the main thread, where
     * touching the RecyclerView is allowed.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            contactManager.groupContacts();
            return null;
        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            setupAdapter();
        }
    }

    public void setupAdapter() {
        // context is this activity, set in onCreate, so the cast always holds.
        contactAdapter = new ContactAdapter((SelectContactActivity) context);
        contactAdapter.setContacts(contactManager.contacts);
        contactList.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();

        contactAdapter.setItemClickListener(new ContactAdapter.ContactItemClickListener() {
            @Override
            public void onItemClick(ContactModel model) {
                Intent intent = new Intent();
                intent.putExtra("data", model);
                // Returns the tapped contact to the caller under "data" and closes the picker.
                setResult(RESULT_CONTACT_SELECTED, intent);
                finish();
            }
        });

        contactAdapter.setDeleteListener(new ContactAdapter.ContactDeleteListener() {
            @Override
            public void onDelete(int poisition) {
                deleteContact(poisition);
            }
        });

        // Removed last, after the adapter is attached, so the overlay covers the list until it is
        // filled.
        hideLoadingFragment();
    }
}
