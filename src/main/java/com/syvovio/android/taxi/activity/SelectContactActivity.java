/*
 * Shows the user's corporate contacts as a grouped list and lets the user pick, add, edit or
 * delete one. onCreate reads cached user info and shows a loading fragment. A matching bus
 * refresh, or a returning activity with result code 0, calls loadContacts. That method stores the
 * response on the ContactGrouper and, when it is non-empty, groups it off the main thread in
 * LoadContactsTask before setupAdapter builds the list and removes the loader. Tapping a row
 * returns it with RESULT_SELECTED; the floating button opens the add dialog, and saveContact and
 * deleteContact send AccountApi requests, then patch the adapter's list or reload it.
 */
package com.syvovio.android.taxi.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.DeleteMemberPassengerRequest;
import com.syvovio.android.business.account.DeleteMemberPassengerResponse;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.presenter.ContactGrouper;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.adapter.ContactAdapter;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 通讯录列表页面
 * ----------------------------
 * 功能描述:
 * 通讯录管理界面，
 * 1.可以添加，删除联系人
 * 2.可以修改列表中联系人的数据
 */
public class SelectContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code passed to setResult when a row is tapped; the chosen ContactModel travels in the
     * "data" extra.
     */
    public static final int RESULT_SELECTED = 100;// 选择的结果

    RecyclerView recyclerView;
    /**
     * Raw results of the latest GetContactResponse, used here only to test for emptiness; the list
     * actually shown comes from contactGrouper.contacts.
     */
    ArrayList<ContactModel> contacts;
    /**
     * Receives each response before LoadContactsTask runs groupContacts, and supplies the contacts
     * list that setupAdapter hands to the adapter.
     */
    ContactGrouper contactGrouper;
    /**
     * Its corpID is the argument of every loadContacts call; when it is null, the refresh paths in
     * onBusRefresh, onActivityResult and saveContact do nothing.
     */
    UserInfoResponse userInfo;
    Context context;

    /**
     * Replaced by a new instance on each setupAdapter call and null until the first non-empty load
     * finishes, yet deleteContact and the edit path of saveContact read it directly.
     */
    ContactAdapter adapter;

    /**
     * Assigned by createContactDialog and read by validateInput and saveContact, so these fields
     * always point at the dialog built most recently.
     */
    EditText nameEdit;
    EditText phoneEdit;
    /**
     * Set only by the floating-button path in the code shown; saveContact dismisses whatever
     * dialog is stored here after a success or a RequestErrorThrowable.
     */
    Dialog dialog;

    @Override
    public void onClick(View v) {
        // Passing null opens the dialog in add mode, with empty fields and the add title.
        dialog = createContactDialog(null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        initToolbar();

        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;
        contactGrouper = new ContactGrouper();
        // Read once per creation; a null result turns off every later reload.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.button_floating_action);
        fab.setRippleColor(getResources().getColor(R.color.blue));
        fab.setOnClickListener(this);

        // The loader covers the list until setupAdapter removes it; an empty or failed load shows
        // a message inside it instead.
        showLoading();

        recyclerView = (RecyclerView) this.findViewById(R.id.list);
        MyLayoutManager manager = new MyLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);


        // One "type_color" extra, defaulting to 10, both themes the screen and picks the button
        // tint below; any value other than 10, 11 or 12 keeps the blue ripple set above and
        // changes no tint.
        setTypeColor(getIntent().getIntExtra("type_color", 10));


        switch (getIntent().getIntExtra("type_color", 10)) {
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


    @BusReceiver
    public void onBusRefresh(String id) {
        // Any other posted string is ignored, so only refreshes aimed at this class reload the
        // list.
        if (id.equals(SelectContactActivity.class.getName())) {
            if (userInfo == null) {
                return;
            }
            loadContacts(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is the value of RESULT_CANCELED; whatever the requestCode, it hides the
        // list, shows the loader and reloads.
        if (resultCode == 0 && userInfo != null) {
            recyclerView.setVisibility(View.GONE);
            showLoading();
            loadContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除通讯录
     */
    public void deleteContact(final int position) {
        // The passenger ID is read by position from the adapter's list; the row is removed only
        // after the success dialog is dismissed, so a failed request leaves the list unchanged.
        final LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.setMessage(getString(R.string.send_delete));
        loading.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = adapter.getContacts().get(position).passengerID;
        AccountApi.deleteMemberPassenger(request)
                .b(new Action1<DeleteMemberPassengerResponse>() {
                    @Override
                    public void call(DeleteMemberPassengerResponse response) {
                        loading.showSuccess(getString(R.string.delete_success));
                        loading.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // List.remove(Object) is used here rather than remove(int), so it
                                // drops the first entry equal to the one at position.
                                adapter.getContacts().remove(adapter.getContacts().get(position));
                                adapter.notifyDataSetChanged();
                                showLoading();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable supplies text, with delete_failed used when
                        // it is blank; any other Throwable reaches showFailure as an empty string.
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable exception = (RequestErrorThrowable) throwable;
                            message = exception.getMessage();
                            if (StringUtils.isBlank(message)) {
                                message = getString(R.string.delete_failed);
                            }
                        }
                        loading.showFailure(message);
                    }
                });
    }

    /**
     * 加载联系人列表
     */
    private void loadContacts(int CorpID) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = CorpID;
        contactGrouper.requestContacts(request)
                .b(new Action1<GetContactResponse>() {
                    @Override
                    public void call(final GetContactResponse response) {
                        // Stored on the grouper before LoadContactsTask calls groupContacts.
                        contactGrouper.response = response;
                        contacts = response.results;
                        // An empty result skips grouping and setupAdapter; if the loading fragment
                        // is present it shows the no-contacts tip where the list would be.
                        if (contacts.size() == 0) {
                            Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (fragment != null) {
                                LoadingFragment loadingFragment = (LoadingFragment) fragment;
                                loadingFragment.showMessage(getString(R.string.tip_no_contact), false);
                            }
                        } else {
                            new LoadContactsTask().execute();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors of any other type leave the loader as it is, with no message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable exception = (RequestErrorThrowable) throwable;
                            Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (fragment != null) {
                                LoadingFragment loadingFragment = (LoadingFragment) fragment;
                                loadingFragment.showError(exception.getErrorCode(), exception.getMessage(), false);
                            }
                        }
                    }
                });

    }

    /**
     * 展示loading
     */
    public void showLoading() {
        // The loader's color is fixed to the taxi color, whatever type_color was passed.
        showLoadingFragment(R.id.contact_progress_layout, SelectContactActivity.class.getName(), ContextCompat.getColor(this, R.color.taxi_normal_color));
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // isDestroyed exists only from API 17, so older devices skip that check;
        // commitAllowingStateLoss lets the removal go through even when it comes from an async
        // callback after state has been saved.
        if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
            Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
            if (fragment != null) {
                LoadingFragment loadingFragment = (LoadingFragment) fragment;
                getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 后台对联系人分组，完成后显示列表
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Plain helpers: the AsyncTask overrides below delegate to them, so grouping runs on the
         * worker thread and setupAdapter runs on the main thread.
         */
        protected Void loadInBackground(Void... params) {
            contactGrouper.groupContacts();
            return null;
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            setupAdapter();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createContactDialog(final ContactModel contact) {
        // Inflated without a parent because the dialog holds the view; the cost-center row and its
        // divider are hidden in this dialog.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);

        nameEdit = (EditText) contentView.findViewById(R.id.user_name);
        phoneEdit = (EditText) contentView.findViewById(R.id.user_telephone);
        TextView contToEdit = (TextView) contentView.findViewById(R.id.user_costCenter);
        View line = contentView.findViewById(R.id.cost_line);
        contToEdit.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // A non-null contact pre-fills both fields for editing.
        if (contact != null) {
            nameEdit.setText(contact.userName);
            phoneEdit.setText(contact.mobilephone);
        }


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The string is user_editConact when a contact is given and user_addConact when it is
        // null.
        builder.a(contact != null ? R.string.user_editConact : R.string.user_addConact);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        builder.d(false);
        builder.a(contentView, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                // Invalid input leaves the dialog open with the field error shown. Valid input
                // saves a new contact with passengerID 0, which saveContact's success path answers
                // with a full reload, or saves the existing contact with its own ID so the row is
                // patched in place.
                if (validateInput()) {
                    if (contact == null) {
                        ContactModel con = new ContactModel();
                        con.passengerID = 0;
                        con.userName = nameEdit.getText().toString();
                        con.mobilephone = nameEdit.getText().toString();
                        saveContact(con);
                    } else {
                        saveContact(contact);
                    }
                }

            }

            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }
        });
        return builder.h();
    }

    /**
     * 输入的值是否合法
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure: blank name, name with punctuation,
        // blank phone, then phone format; only the two phone checks move focus to their field.
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError(getString(R.string.tip_input_name));
            return false;
        } else if (!StringUtils.hasNoPunctuation(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.user_error));
            return false;
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_num));
            return false;
        } else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }


    /**
     * 保存联系人
     */
    private void saveContact(final ContactModel contact) {
        // The request carries one passenger whose name and phone are taken from the dialog fields
        // rather than the contact object; only passengerID comes from the contact.
        final LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.setMessage(getString(R.string.send_save));
        loading.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> passengers = new ArrayList<>();
        ArrayList<IDCardModel> id_arr = new ArrayList<>();

        SavePassengerListRequest request = new SavePassengerListRequest();

        SavePassengerList ass = new SavePassengerList();
        ass.IDCardList = id_arr;
        ass.Name = nameEdit.getText().toString();
        ass.MobilePhone = phoneEdit.getText().toString();
        // Every contact saved here is sent as non-employee, with an empty ID card list and Type 1.
        ass.IsEmoloyee = false;
        ass.IsServer = false;
        ass.PassengerID = contact.passengerID;
        ass.Type = 1;

        passengers.add(ass);

        request.Passengers = passengers;
        AccountApi.savePassengerList(request).b(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse list) {
                loading.showSuccess(getString(R.string.save_success));
                dialog.dismiss();
                // A nonzero ID is an edit: the row at contact.index is updated from the fields,
                // which relies on index matching its position in the adapter's list. A zero ID is
                // an add and reloads the whole list.
                if (contact.passengerID != 0) {
                    adapter.getContacts().get(contact.index).userName = nameEdit.getText().toString();
                    adapter.getContacts().get(contact.index).mobilephone = phoneEdit.getText().toString();
                    adapter.notifyDataSetChanged();
                } else {
                    if (userInfo != null) {
                        showLoading();
                        loadContacts(userInfo.corpID);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable closes the dialog and shows its message, or save_failed
                // when blank, in a snackbar as well as the failure dialog; other errors keep the
                // dialog open and show an empty failure message.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable exception = (RequestErrorThrowable) throwable;
                    message = exception.getMessage();
                    dialog.dismiss();
                    if (StringUtils.isBlank(message)) {
                        message = getString(R.string.save_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView()
                            .findViewById(android.R.id.content), message);
                }

                loading.showFailure(message);
            }
        });
    }

    /**
     * 加载数据
     */
    public void setupAdapter() {
        // context holds this activity, so the cast succeeds; each call builds a fresh adapter with
        // new listeners.
        adapter = new ContactAdapter((SelectContactActivity) context);
        adapter.setContacts(contactGrouper.contacts);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        adapter.setContactListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactModel model) {
                // The caller receives the model in "data" with result code RESULT_SELECTED, and
                // this screen closes.
                Intent intent = new Intent();
                intent.putExtra("data", model);
                setResult(RESULT_SELECTED, intent);
                finish();
            }
        });
        adapter.setDeleteListener(new ContactAdapter.OnContactDeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteContact(position);
            }
        });
        // Removing the loader last reveals the list made visible above.
        hideLoading();
    }
}
