/*
 * Lets the user pick a contact for a train booking, add a new one or edit an existing one.
 * onCreate binds views, reads the cached user info, builds both adapters, hides the list in
 * setupListView and then shows the loading fragment. The contact list itself is fetched by
 * loadContacts only when the bus delivers this class's name to onContactsRefresh. Loaded contacts,
 * plus the signed-in user, fill dataAdapter; tapping a row returns it to the caller with result
 * code 2, and a long press opens the edit dialog. The add and edit dialogs share the nameInput and
 * phoneInput fields, which validateInput and saveContact read, and after a successful save the
 * list is emptied and the loading fragment is shown again.
 */
package com.quaritia.android.train.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.adapter.ContactListAdapter;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.booking.TrainContactAdapter;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainContactorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreate; the load callback and the refresh receiver both read it, so it must be
     * set before either runs.
     */
    UserInfoResponse userInfo;
    @Bind(R.id.train_contactorList) ListView mTrainContactList;
    @Bind(R.id.button_floating_action) FloatingActionButton mFloatActionButton;
    /**
     * contactAdapter is used here only for its name check in validateInput.
     */
    TrainContactAdapter contactAdapter;
    /**
     * Assigned in onCreate; setupListView hands it to the list and the callbacks call it, so it
     * must exist before onCreate reaches setupListView.
     */
    ContactListAdapter dataAdapter;
    /**
     * Set by the load error handler from a fragment manager lookup just before showError is called
     * on it.
     */
    LoadingFragment loadingFragment;
    /**
     * contactDialog and editDialog hold the most recent add and edit dialogs; each new dialog
     * replaces the earlier reference.
     */
    Dialog contactDialog;
    Dialog editDialog;
    /**
     * These point into the layout of the most recently created dialog, because createContactDialog
     * reassigns them on every call, so validateInput and saveContact read whichever dialog was
     * built last.
     */
    EditText nameInput, phoneInput;
    TextView costCenterText;
    View costLine;

    /**
     * A null model makes createContactDialog build the empty add form.
     */
    @OnClick(R.id.button_floating_action)
    public void submit() {
        contactDialog = createContactDialog(null);
        contactDialog.show();
    }

    /**
     * Returns the tapped contact to the calling activity: the model is serialized under the key
     * "model", the result code is 2, and the activity finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        ContactModel selectedContact = dataAdapter.getItem(position);
        Intent intent = new Intent();
        Bundle bdl = new Bundle();
        bdl.putSerializable("model", selectedContact);
        intent.putExtras(bdl);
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
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        dataAdapter = new ContactListAdapter(this, this);
        contactAdapter = new TrainContactAdapter(this, mTrainContactList);
        setupListView();
        showContactList();
    }

    /**
     * Only shows the loading fragment; no request is sent here, since the fetch goes through
     * onContactsRefresh.
     */
    public void showContactList() {
        showLoadingFragment();
    }

    /**
     * version becomes the request's contactIndex, and onContactsRefresh passes the user's corpID.
     * Success and failure arrive in the two Action1 callbacks below.
     */
    private void loadContacts(int version) {
        ContactRequest request = new ContactRequest();
        request.contactIndex = version;
        AccountApi.getContacts(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse contactModel) {
                onContactsLoaded(contactModel);
            }

            public void onContactsLoaded(ContactResponse contactResponse) {
                // The signed-in user is listed as a contact as well
                ContactModel userModel = new ContactModel();
                userModel.userName = userInfo.userName;
                userModel.mobilephone = userInfo.mobile;
                userModel.email = userInfo.userEmail;
                userModel.uId = userInfo.uid;
                // The user is added after the server's contacts, so it reaches the adapter in the
                // same addAll call.
                contactResponse.result.add(userModel);
                // addAll adds to whatever the adapter already holds; only onSaveSuccess clears it
                // first.
                removeLoadingFragment();
                dataAdapter.addAll(contactResponse.result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            public void onLoadError(Throwable throwable) {
                // Only RequestErrorThrowable is shown to the user; any other throwable leaves the
                // loading fragment as it is.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMessage = requestErrorThrowable.getMessage();
                    if (StringHelper.isEmpty(errorMessage)) {
                        errorMessage = "获取数据失败";
                    }
                    // The error appears inside the loading fragment, found by the tag
                    // "LoadingFragment", together with the request's error code.
                    loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
                    loadingFragment.showError(requestErrorThrowable.getErrorCode(), errorMessage, false);
                }
            }
        });
    }

    public void setupListView() {
        mTrainContactList.setAdapter(dataAdapter);
        // The list starts hidden, and showLoadingFragment makes it visible again.
        mTrainContactList.setVisibility(View.GONE);
        mTrainContactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactModel selectedContact = dataAdapter.getItem(position);
                editDialog = createContactDialog(selectedContact);
                editDialog.show();
                return true;
            }
        });
        mTrainContactList.setOnItemClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which marks an error on that
     * input. Example: a name of "  " with any phone trims to "", so the name gets the input-name
     * tip and false returns before the phone is read. The phone format check uses the untrimmed
     * text.
     */
    public boolean validateInput() {
        if (nameInput.getText().toString().trim().equals("")) {
            nameInput.setError(getString(R.string.tip_input_name));
            return false;
        }
        if (phoneInput.getText().toString().trim().equals("")) {
            phoneInput.setError(getString(R.string.tip_input_phone));
            return false;
        }
        if (!StringHelper.isPhoneNumber(phoneInput.getText().toString())) {
            phoneInput.setError(getString(R.string.input_phone_error));
            return false;
        }
        // The name's character check comes last, and only this failure also moves focus to the
        // name field.
        if (!contactAdapter.isNameValid(nameInput.getText().toString().trim())) {
            nameInput.setError(getString(R.string.flight_name_special));
            nameInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * A null model builds an empty add form, while a non-null one pre-fills name and phone and
     * edits that same object. Each call inflates a fresh layout and repoints nameInput,
     * phoneInput, costCenterText and costLine to it.
     */
    public Dialog createContactDialog(final ContactModel contactModel) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View nameView = inflater.inflate(R.layout.user_info_add, null, false);
        nameInput = (EditText) nameView.findViewById(R.id.user_name);
        phoneInput = (EditText) nameView.findViewById(R.id.user_telephone);
        costCenterText = (TextView) nameView.findViewById(R.id.user_costCenter);
        costLine = nameView.findViewById(R.id.cost_line);
        // The cost-centre row and its divider line in this layout are always hidden here.
        costCenterText.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        if(contactModel != null) {
            nameInput.setText(contactModel.userName);
            phoneInput.setText(contactModel.mobilephone);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(contactModel != null ? R.string.user_editConact : R.string.user_addConact);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(nameView, false);
        builder.d(false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            // b saves only when validateInput passes; otherwise it neither dismisses nor saves,
            // leaving the error marked on the field.
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (validateInput()) {
                    if (contactModel == null) {
                        ContactModel userModel = new ContactModel();
                        userModel.userName = nameInput.getText().toString();
                        userModel.mobilephone = phoneInput.getText().toString();
                        dialog.dismiss();
                        saveContact(userModel);
                    } else {
                        // Editing writes into the model that dataAdapter already holds, and
                        // notifyDataSetChanged redraws the row before the server save finishes.
                        contactModel.userName = nameInput.getText().toString();
                        contactModel.mobilephone = phoneInput.getText().toString();
                        dataAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        saveContact(contactModel);
                    }
                }
            }
        });
        return builder.h();
    }

    /**
     * Only a string equal to this class's name starts a load, the same tag that
     * showLoadingFragment passes to addLoadingFragment, and the user's corpID is sent as the
     * index.
     */
    @BusReceiver
    public void onContactsRefresh(String str) {
        if (str.equals(TrainContactorActivity.class.getName())) {
            loadContacts(userInfo.corpID);
        }
    }

    /**
     * The request carries one passenger built from the dialog's current text, not from userModel's
     * name and phone; userModel supplies only passengerID, stored as passengerType. The ID-card
     * list is empty, and hasIdCard and isDefault are false.
     */
    private void saveContact(final ContactModel userModel) {
        ArrayList arrayList = new ArrayList<PassengerDetail>();
        ArrayList arrayList1 = new ArrayList<IDCardModel>();
        SavePassengersRequest request = new SavePassengersRequest();
        PassengerDetail passengerDetail = new PassengerDetail();
        passengerDetail.idCards = arrayList1;
        passengerDetail.firstName = nameInput.getText().toString();
        passengerDetail.remark = phoneInput.getText().toString();
        passengerDetail.hasIdCard = false;
        passengerDetail.isDefault = false;
        passengerDetail.passengerType = userModel.passengerID;
        // costCenter is fixed at 1 for every contact saved here.
        passengerDetail.costCenter = 1;
        arrayList.add(passengerDetail);
        request.passengers = arrayList;
        AccountApi.savePassengers(request).subscribe(new Action1<PidListResponse>() {
            @Override
            public void call(PidListResponse pidListResponse) {
                onSaveSuccess(pidListResponse);
            }

            // A snackbar confirms the save, the list is hidden and emptied, and the loading
            // fragment is added again, the same state onCreate leaves the screen in.
            public void onSaveSuccess(PidListResponse pidList) {
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
                mTrainContactList.setVisibility(View.GONE);
                dataAdapter.clear();
                showLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSaveError(throwable);
            }

            public void onSaveError(Throwable throwable) {
                // As with loading, only RequestErrorThrowable produces a message; an empty one
                // falls back to the save-failed string, shown in a snackbar.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMessage = requestErrorThrowable.getMessage();
                    if (StringHelper.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.save_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);
                }
            }
        });
    }

    /**
     * Adds the loading fragment into train_contact_layout, tagged with this class's name and
     * tinted with the train colour, then makes the list visible.
     */
    private void showLoadingFragment() {
        addLoadingFragment(R.id.train_contact_layout, TrainContactorActivity.class.getName(), ContextCompat.getColor(this, R.color.train_normal_color));
        mTrainContactList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
