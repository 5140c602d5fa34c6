/*
 * Lets the user pick a contact from a list filled by the account service, and add or delete
 * contacts. A load sends a ContactRequest through ContactPresenter. A non-empty result starts a
 * background task that groups the presenter's contacts, and then setupAdapter binds them and
 * removes the loading overlay. An empty result leaves the overlay up with a no-contact tip. Adding
 * goes through a dialog whose name and phone fields become activity fields that validateInput and
 * saveContact read, and saving a new contact triggers a full reload. Picking a contact returns it
 * to the caller with RESULT_CONTACT and closes the screen.
 */
package com.quaritia.android.taxi.activity;

import android.annotation.SuppressLint;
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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest2;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.NoopClearDataResponse;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.presenter.ContactPresenter;
import com.quaritia.android.user.adapter.ContactAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView recyclerView;
    EditText nameEdit;
    EditText phoneEdit;

    /**
     * Result code sent back with the chosen contact under the data extra; its value is 100.
     */
    public static final int RESULT_CONTACT = 100;

    Context context;
    /**
     * Set by onClick. The save callbacks dismiss this dialog when a request succeeds or fails with
     * a RequestErrorThrowable.
     */
    Dialog contactDialog;
    /**
     * Raw result list from the last load. It only decides between the empty tip and the grouping
     * task; the adapter reads the presenter's contacts list instead.
     */
    ArrayList<ContactModel> contacts;
    ContactPresenter contactRepository;
    /**
     * Read from the response cache at creation. Its corpID is sent as the contact index on each
     * reload, and bus-triggered reloads are skipped while it is null.
     */
    UserInfoResponse userInfo;
    ContactAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;

        contactRepository = new ContactPresenter();
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.button_floating_action);
        fab.setRippleColor(getResources().getColor(R.color.blue));
        fab.setOnClickListener(this);

        // This method sends no contact request itself; reloads come from onContactsChanged and
        // onActivityResult.
        showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.list);
        final MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // type_color picks the floating button's colours. 10, the default when the extra is
        // absent, is blue; 11 is the hotel colour and 12 the train colour. Any other value keeps
        // the blue ripple set above and leaves the tint unchanged.
        int colorStyle = getIntent().getIntExtra("type_color", 10);
        setTypeColor(getIntent().getIntExtra("type_color", 10));
        switch (colorStyle) {
            case 10:
                fab.setRippleColor(getResources().getColor(R.color.blue));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                fab.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                fab.setRippleColor(getResources().getColor(R.color.train_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Passing null builds the add form with empty fields and the add title. The dialog is kept
        // in contactDialog so the save callbacks can dismiss it.
        contactDialog = createContactDialog(null);
        contactDialog.show();
    }

    /**
     * Reloads only when the bus message equals this class's full name, the same name showLoading
     * passes to addLoadingFragment, and only if user info was cached. Any other message is
     * ignored.
     */
    @BusReceiver
    public void onContactsChanged(final String message) {
        if (message.equals(SelectContactActivity.class.getName()) && userInfo != null) {
            loadContacts(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a child activity that ends without setting
        // a result triggers a reload. The list is hidden, the overlay is shown again, and contacts
        // are fetched for the cached corpID.
        if (resultCode == 0) {
            recyclerView.setVisibility(View.GONE);
            showLoading();
            loadContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position indexes adapter.getContacts(), and that entry's passengerID becomes the id to
     * delete. On success the row is removed locally only once the success dialog is dismissed. It
     * is removed by object rather than by index, and notifyDataSetChanged redraws the whole list.
     * On failure the list is untouched.
     */
    public void deleteContact(final int position) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_delete));
        progressDialog.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest2 request = new DeleteMemberPassengerRequest2();
        request.memberPassengerId = adapter.getContacts().get(position).passengerID;
        AccountApi.deletePassenger(request).subscribe(new Action1<NoopClearDataResponse>() {
                                           @Override
                                           public void call(NoopClearDataResponse response) {
                                               onDeleteSuccess(response);
                                           }

                                           public void onDeleteSuccess(NoopClearDataResponse response) {
                                               progressDialog.showSuccess(getString(R.string.delete_success));
                                               progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                                   @Override
                                                   public void onDismiss(DialogInterface dialog) {
                                                       adapter.getContacts().remove(adapter.getContacts().get(position));
                                                       adapter.notifyDataSetChanged();
                                                       showLoading();
                                                   }
                                               });
                                           }
                                       }

                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDeleteError(throwable);
                    }

                    public void onDeleteError(Throwable throwable) {
                        // Stays empty for throwables other than RequestErrorThrowable, so those
                        // show the error state with an empty message. A request error without text
                        // falls back to the delete-failed string.
                        String msg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            msg = errorThrowable.getMessage();
                            if (StringHelper.isEmpty(msg)) {
                                msg = getString(R.string.delete_failed);
                            }
                        }
                        progressDialog.showError(msg);
                    }
                });
    }


    /**
     * corpId is sent as contactIndex. Success and failure both report through the fragment tagged
     * LoadingFragment, and each does nothing if that fragment is gone. Errors that are not
     * RequestErrorThrowable leave the overlay as it is.
     */
    private void loadContacts(int corpId) {
        ContactRequest request = new ContactRequest();
        request.contactIndex = corpId;
        contactRepository.loadContacts(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse contactResponse) {
                onContactsLoaded(contactResponse);
            }

            public void onContactsLoaded(ContactResponse response) {
                // Stored on the presenter before grouping, because LoadContactsTask takes no
                // arguments and calls groupContacts on the presenter.
                contactRepository.contactList = response;
                contacts = response.result;
                // An empty list keeps the overlay on screen with the no-contact tip, and no
                // adapter is built.
                if (contacts.size() == 0) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showMessage(getString(R.string.tip_no_contact), false);
                    }
                } else {
                    // Grouping runs off the main thread; setupAdapter then runs on the main thread
                    // in onPostExecute, so the adapter is built only after grouping ends.
                    LoadContactsTask task = new LoadContactsTask();
                    task.execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            public void onLoadError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(),false);
                    }
                }
            }
        });
    }

    public void showLoading() {
        // The overlay goes into contact_progress_layout, tagged with this class's name and tinted
        // with the taxi colour.
        addLoadingFragment(R.id.contact_progress_layout , SelectContactActivity.class.getName(), ContextCompat.getColor(this, R.color.taxi_normal_color));
    }

    public void hideLoading() {
        // isDestroyed() only exists from API 17 on
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        // commitAllowingStateLoss lets the removal go ahead after the activity's state has been
        // saved, where a plain commit would throw. If no fragment is found, nothing happens.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * A null contact builds an add dialog; otherwise it builds an edit dialog prefilled with the
     * contact's name and mobile number. Each call inflates a new layout and points nameEdit and
     * phoneEdit at its fields, so validation and saving read the most recently built dialog. The
     * cost-centre row is hidden, and the dialog is returned without being shown.
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createContactDialog(final ContactModel contact) {
        View layout = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameEdit = (EditText) layout.findViewById(R.id.user_name);
        phoneEdit = (EditText) layout.findViewById(R.id.user_telephone);
        TextView costCenter = (TextView) layout.findViewById(R.id.user_costCenter);
        View costLine = layout.findViewById(R.id.cost_line);
        costCenter.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        if (contact != null) {
            nameEdit.setText(contact.userName);
            phoneEdit.setText(contact.mobilephone);
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(contact != null ? R.string.user_editConact : R.string.user_addConact);
        builder.v(R.string.ok).D(R.string.cancel).B(R.color.blue).x(R.color.blue).d(false);
        builder.a(layout, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                // Saving happens only when validateInput passes. A failed check leaves an error on
                // the offending field.
                if (validateInput()) {
                    if (contact == null) {
                        ContactModel model = new ContactModel();
                        // passengerID 0 marks the model as new, so onSaveSuccess reloads the list
                        // instead of patching a row.
                        model.passengerID = 0;
                        model.userName = nameEdit.getText().toString();
                        model.mobilephone = nameEdit.getText().toString();
                        saveContact(model);
                    }else{
                        saveContact(contact);
                    }
                }
            }
        });

        return builder.h();

    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error: empty
     * name, name with special characters, empty phone, then phone format. The name is trimmed
     * before its checks. The format check gets the untrimmed phone text, so isPhoneNumber judges
     * any surrounding spaces.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError(getString(R.string.tip_input_name));
        } else if (!StringHelper.hasNoSpecialChars(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.user_error));
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_num));
        } else if (!StringHelper.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Sends one PassengerDetail with no ID cards, built from the dialog's current name and phone
     * text rather than from the model's fields. The model supplies passengerID and, for edits, the
     * row index to patch.
     */
    private void saveContact(final ContactModel contact) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<PassengerDetail> passengers = new ArrayList<>();
        ArrayList<IDCardModel> idCards = new ArrayList<>();
        SavePassengersRequest request = new SavePassengersRequest();
        PassengerDetail passenger = new PassengerDetail();
        passenger.idCards = idCards;
        passenger.firstName = nameEdit.getText().toString();
        passenger.remark = phoneEdit.getText().toString();
        passenger.hasIdCard = false;
        passenger.isDefault = false;
        passenger.passengerType = contact.passengerID;
        passenger.costCenter = 1;
        passengers.add(passenger);
        request.passengers = passengers;
        AccountApi.savePassengers(request).subscribe(new Action1<PidListResponse>() {
            @Override
            public void call(PidListResponse pidListResponse) {
                onSaveSuccess(pidListResponse);
            }

            public void onSaveSuccess(PidListResponse pidListResponse) {
                progressDialog.showSuccess(getString(R.string.save_success));
                contactDialog.dismiss();
                // A non-zero id means an existing contact. contact.index must still point at its
                // row in adapter.getContacts(), and that row is updated in place from the edit
                // fields.
                if (contact.passengerID != 0) {
                    adapter.getContacts().get(contact.index).userName = nameEdit.getText().toString();
                    adapter.getContacts().get(contact.index).mobilephone = phoneEdit.getText().toString();
                    adapter.notifyDataSetChanged();
                } else {
                    showLoading();
                    loadContacts(userInfo.corpID);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSaveError(throwable);
            }

            public void onSaveError(Throwable throwable) {
                // Only a RequestErrorThrowable closes the contact dialog and shows a snackbar. Any
                // other throwable leaves the dialog open and shows the error state with an empty
                // message.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    msg = errorThrowable.getMessage();
                    contactDialog.dismiss();
                    if (StringHelper.isEmpty(msg)) {
                        msg = getString(R.string.save_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), msg);
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * Must run on the main thread after groupContacts, as LoadContactsTask ensures. Each call
     * replaces the adapter and its listeners, then removes the loading overlay. context was set to
     * this activity in onCreate, so the cast holds.
     */
    public void setupAdapter() {
        adapter = new ContactAdapter((SelectContactActivity) context);
        adapter.setContacts(contactRepository.contacts);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setContactClickListener(new ContactAdapter.ContactClickListener() {
            @Override
            public void onContactClicked(ContactModel contact) {
                // The picked contact goes back under the data extra with RESULT_CONTACT, and the
                // activity closes.
                Intent intent = new Intent();
                intent.putExtra("data", contact);
                setResult(RESULT_CONTACT, intent);
                finish();
            }
        });

        adapter.setDeleteListener(new ContactAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteContact(position);
            }
        });

        hideLoading();
    }

    /**
     * Runs groupContacts on a background thread, then setupAdapter on the main thread once done.
     * As an inner class it holds a reference to this activity until it finishes.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            contactRepository.groupContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setupAdapter();
        }
    }

}
