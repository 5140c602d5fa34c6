/*
 * Lists the cached user's contacts and lets the user pick, add or edit one. onCreate binds views,
 * reads the cached user info and shows the loading fragment with this class's name as its tag. A
 * bus event carrying that same name triggers fetchContacts, which appends the user's own entry to
 * the returned contacts and fills contactAdapter. A tap returns the chosen contact to the caller
 * with result code 2, while the floating button and a long press open a shared add/edit dialog.
 * Saving sends the dialog's text to savePassengerList, then empties the list and shows the loading
 * fragment again, the same path as the first load.
 */
package com.veltatro.android.train.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.adapter.ContactAdapter;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.train.adapter2.TrainContactAdapter;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainContactorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.train_contactorList)
    ListView mTrainContactList;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatActionButton;
    /**
     * Read once in onCreate from ResponseCache; it supplies the user's own row in fetchContacts
     * and the corpID sent as the contact id in onContactsRefresh, so it must be set before either
     * runs.
     */
    UserInfoResponse userInfo;
    LoadingFragment loadingFragment;
    ContactAdapter contactAdapter;
    /**
     * In this class only its isValidName check is called, from validateInput; the list itself is
     * backed by contactAdapter.
     */
    TrainContactAdapter listAdapter;
    /**
     * Reassigned by every createContactDialog call, so validateInput and saveContact always read
     * the fields of the most recently built dialog.
     */
    EditText nameEdit;
    EditText phoneEdit;
    TextView costCenterView;
    View costLineView;
    /**
     * Hold the last dialog opened by a long press and by the floating button; each open builds a
     * new dialog instead of reusing these.
     */
    Dialog actionDialog;
    Dialog editDialog;

    /**
     * Passing null selects add mode: the dialog starts empty, gets the add title, and its OK
     * button builds a new ContactModel.
     */
    @OnClick(R.id.button_floating_action)
    public void showAddContactDialog() {
        editDialog = createContactDialog(null);
        editDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // contactAdapter is the list's adapter, so position indexes it directly; the contact
        // travels as a Serializable extra under the key "model" with result code 2.
        ContactModel model = contactAdapter.getItem(position);
        // Return the chosen contact to the caller
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_contact_list);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.select_contacts_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFloatActionButton.setRippleColor(getResources().getColor(R.color.blue));

        // Must run before setupListView and any bus refresh, since the fetch path and
        // onContactsRefresh both dereference userInfo.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        contactAdapter = new ContactAdapter(this, this);
        listAdapter = new TrainContactAdapter(this, mTrainContactList);
        // setupListView hides the list and showContactList makes it visible again, so after this
        // order the list is shown when onCreate returns.
        setupListView();
        showContactList();
    }

    /**
     * Only shows the loading fragment; contacts are fetched solely in onContactsRefresh.
     */
    public void showContactList() {
        showLoadingFragment();
    }

    /**
     * id is sent as contactId; the only caller passes userInfo.corpID.
     */
    private void fetchContacts(int id) {
        ContactRequest request = new ContactRequest();
        request.contactId = id;
        UserApi.getContact(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse contactResponse) {
                handleContacts(contactResponse);
            }

            public void handleContacts(ContactResponse response) {
                // The current user is listed as a contact as well
                ContactModel model = new ContactModel();
                model.userName = userInfo.userName;
                model.mobilephone = userInfo.mobile;
                model.email = userInfo.userEmail;
                model.uId = userInfo.uid;
                // The user's entry is added to the response's own list after the server's
                // contacts, so it shows last, and an empty server list still yields one row.
                response.contacts.add(model);
                // addAll appends without clearing, so a repeated fetch would duplicate rows unless
                // the adapter was cleared first, as saveContact does.
                hideLoading();
                contactAdapter.addAll(response.contacts);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // Only RequestErrorThrowable is reported; an empty message falls back to a fixed
                // text, and the error is shown through the loading fragment found by its tag.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                    String errorMessage = error.getMessage();

                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = "获取数据失败";
                    }

                    loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
                    loadingFragment.showError(error.getErrorCode(), errorMessage, false);
                }

            }
        });
    }

    public void setupListView() {
        mTrainContactList.setAdapter(contactAdapter);
        // Starts hidden; showLoadingFragment is what makes it visible.
        mTrainContactList.setVisibility(View.GONE);
        mTrainContactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dialog in edit mode for the pressed contact; returning true consumes
                // the press so onItemClick does not also send it back to the caller.
                actionDialog = createContactDialog(contactAdapter.getItem(position));
                actionDialog.show();
                return true;
            }
        });
        mTrainContactList.setOnItemClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error on that field and
     * returns false. For example, name "A" with phone "" fails the second check, so the phone
     * format and name validity are never tested. The mobile check reads the untrimmed phone text
     * while the empty check trims it. Only the name-validity failure also moves focus.
     */
    public boolean validateInput() {
        boolean isValidate = false;
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError(getString(R.string.tip_input_name));
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.setError(getString(R.string.tip_input_phone));
        } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString())) {
            phoneEdit.setError(getString(R.string.input_phone_error));
        } else if (!listAdapter.isValidName(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.flight_name_special));
            nameEdit.requestFocus();
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    public Dialog createContactDialog(final ContactModel model) {
        // Each call inflates a fresh layout and repoints nameEdit, phoneEdit and the cost-center
        // views at it; the cost-center row and its line are hidden in both modes.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameEdit = (EditText) dialogView.findViewById(R.id.user_name);
        phoneEdit = (EditText) dialogView.findViewById(R.id.user_telephone);
        costCenterView = (TextView) dialogView.findViewById(R.id.user_costCenter);
        costLineView = dialogView.findViewById(R.id.cost_line);
        costCenterView.setVisibility(View.GONE);
        costLineView.setVisibility(View.GONE);
        if (model != null) {
            nameEdit.setText(model.userName);
            phoneEdit.setText(model.mobilephone);
        }
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        // A non-null model prefills name and phone and picks the edit title.
        dialogBuilder.title(model != null ? R.string.user_editConact : R.string.user_addConact);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.negativeColorRes(R.color.blue);
        dialogBuilder.positiveColorRes(R.color.blue);
        dialogBuilder.customView(dialogView, false);
        // With auto dismiss off, pressing OK with invalid input leaves the dialog open showing the
        // field error, so each button path must dismiss it explicitly.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                if (validateInput()) {
                    // In add mode the new contact is only saved, not added to contactAdapter. In
                    // edit mode the adapter's own model is changed in place and redrawn before
                    // saving.
                    if (model == null) {
                        ContactModel newContact = new ContactModel();
                        newContact.userName = nameEdit.getText().toString();
                        newContact.mobilephone = phoneEdit.getText().toString();
                        // Dismissing before saveContact is fine because nameEdit and phoneEdit
                        // still reference the dismissed dialog's views.
                        dialog.dismiss();
                        saveContact(newContact);

                    } else {
                        model.userName = nameEdit.getText().toString();
                        model.mobilephone = phoneEdit.getText().toString();
                        contactAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        saveContact(model);
                    }
                }
            }
        });
        return dialogBuilder.build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // Treats the toolbar's up arrow as Back and reports it handled; every other item goes to
        // the superclass, whose result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @BusReceiver
    public void onContactsRefresh(String tag) {
        // Acts only on events tagged with this class's name, the same tag showLoadingFragment
        // hands to showLoading; other tags are ignored.
        if (tag.equals(TrainContactorActivity.class.getName())) {
            fetchContacts(userInfo.corpID);
        }
    }

    /**
     * Builds a one-passenger request from the dialog's current text fields rather than from
     * model's name and phone, so it must run while nameEdit and phoneEdit still belong to the
     * confirmed dialog; model contributes only passengerID.
     */
    private void saveContact(final ContactModel model) {
        ArrayList<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
        ArrayList<IDCardModel> idCards = new ArrayList<IDCardModel>();
        SavePassengerList2 save = new SavePassengerList2();
        PassengerInfo passengerInfo = new PassengerInfo();
        passengerInfo.idCards = idCards;
        passengerInfo.nationality = nameEdit.getText().toString();
        passengerInfo.passengerId = phoneEdit.getText().toString();
        passengerInfo.isChild = false;
        passengerInfo.isDomestic = false;
        passengerInfo.passengerType = model.passengerID;
        passengerInfo.status = 1;
        passengers.add(passengerInfo);
        save.passengers = passengers;
        UserApi.savePassengerList(save).subscribe(new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse pidsResponse) {
                handleSave(pidsResponse);
            }

            public void handleSave(PidsResponse response) {
                DialogHelper.showSnackbarRes(TrainContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
                // The list is hidden and emptied before showLoadingFragment shows the loading view
                // and makes the list visible again, repeating the first-load path without leaving
                // old rows behind.
                mTrainContactList.setVisibility(View.GONE);
                contactAdapter.clear();
                showLoadingFragment();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);

            }

            public void handleError(Throwable throwable) {
                // Only RequestErrorThrowable gives feedback, as a snackbar on the content view,
                // with save_failed as the fallback text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                    String errorMessage = error.getMessage();

                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.save_failed);
                    }

                    DialogHelper.showSnackbar(TrainContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);

                }
            }
        });
    }

    /**
     * Uses this class's name as the loading tag, which onContactsRefresh compares against.
     */
    private void showLoadingFragment() {
        int color = ContextCompat.getColor(this, R.color.train_normal_color);
        showLoading(R.id.train_contact_layout, TrainContactorActivity.class.getName(), color);
        // The list becomes visible at the same moment the loading view is requested.
        mTrainContactList.setVisibility(View.VISIBLE);
    }
}
