/*
 * Shows the contacts for the current user's corpID, lets the user add or edit one, and hands the
 * tapped contact back to the calling screen. onCreate binds the views, builds the adapter and the
 * list, then shows a loading fragment. The list is filled only when a bus event whose tag is this
 * class's name reaches onContactsRefresh, which calls loadContactList. Adding and editing share
 * one dialog from createContactDialog, which rebinds the nameInput and phoneInput fields that
 * validateInput and saveContactPassenger later read. A successful save empties the list and shows
 * the loading state again.
 */
package com.syvovio.android.train.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.adapter.ContactAdapter;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.train.booking.ContactListHelper;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 选择联系人 清单
 */
public class TrainContactorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @Bind(R.id.train_contactorList) ListView mTrainContactList;
    @Bind(R.id.button_floating_action) FloatingActionButton mFloatActionButton;

    /**
     * The adapter is created in onCreate before initListView, which installs it on the list; in
     * the other order the list would get a null adapter.
     */
    ContactAdapter contactAdapter;
    /**
     * Used here only by validateInput, for its name check.
     */
    ContactListHelper contactListHelper;
    /**
     * 新增联系人对话框。
     */
    Dialog submitDialog;
    /**
     * 编辑联系人对话框。
     */
    Dialog editDialog;
    /**
     * Assigned only on a load error, by looking the fragment up with LoadingFragment.TAG.
     */
    LoadingFragment loadingFragment;
    /**
     * These four views belong to the most recent dialog, because each createContactDialog call
     * inflates a new layout and overwrites them.
     */
    EditText nameInput;
    EditText phoneInput;
    TextView costCenterView;
    View costLine;

    /**
     * Read from ResponseCache in onCreate. It supplies the corpID for loading and the data for the
     * user's own entry in the list.
     */
    UserInfoResponse userInfo;

    /**
     * Each click builds a new add dialog (contact is null), which replaces the input fields left
     * by any earlier dialog.
     */
    @OnClick(R.id.button_floating_action)
    public void submit() {
        submitDialog = createContactDialog(null);

        submitDialog.show();
    }

    /**
     * Returns the row's ContactModel to the caller under the key "model" with result code 2, then
     * closes the screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactModel model = contactAdapter.getItem(position);

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();

        mBundle.putSerializable("model", model);
        intent.putExtras(mBundle);
        setResult(2, intent);
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before mFloatActionButton and mTrainContactList are touched below,
        // and userInfo must be loaded before any contact response arrives.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_contact_list);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.select_contacts_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFloatActionButton.setRippleColor(getResources().getColor(R.color.blue));
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        contactListHelper = new ContactListHelper(this, mTrainContactList);
        contactAdapter = new ContactAdapter(this, this);

        initListView();

        initData();
    }

    /**
     * Only shows the loading state; the request itself is sent from onContactsRefresh.
     */
    public void initData(){

        showLoadingFragment();
    }

    /**
     * Sends a contact request for the given corp. On success the current user is appended to the
     * results as a selectable contact, the loading fragment is removed and every result is added
     * to the adapter.
     */
    private void loadContactList(int corpId){
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        AccountApi.getContact(request).b(new Action1() {
            @Override
            public void call(Object o) {
                onContactResponse((GetContactResponse) o);
            }

            // response.results is changed in place. The user's own entry goes last, after the
            // returned contacts.
            void onContactResponse(GetContactResponse response) {
                ContactModel contactModel = new ContactModel();
                contactModel.userName = userInfo.userName;
                contactModel.mobilephone = userInfo.mobile;
                contactModel.email = userInfo.userEmail;
                contactModel.uId = userInfo.uid;
                response.results.add(contactModel);    // 把自己添加进去，供选择
                removeLoadingFragment();
                contactAdapter.addAll(response.results);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onContactError((Throwable) o);
            }

            // Only RequestErrorThrowable is handled: its message is shown, or a fixed "failed to
            // get data" text when the message is blank. Other throwables leave the screen as it
            // is.
            void onContactError(Throwable err) {
                if(err instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) err;
                    String msg = requestErrorThrowable.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "获取数据失败";
                    }
                    loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
                    loadingFragment.showError(requestErrorThrowable.getErrorCode(), msg,false);
                }
            }
        });
    }

    /**
     * The list starts hidden, and showLoadingFragment makes it visible. A long press opens an edit
     * dialog filled from that row. Returning true consumes the press, so the same touch does not
     * also select the row through onItemClick.
     */
    public void initListView(){
        mTrainContactList.setAdapter(contactAdapter);
        mTrainContactList.setVisibility(View.GONE);
        mTrainContactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                ContactModel model  =  contactAdapter.getItem(position);
                editDialog = createContactDialog(model);

                editDialog.show();
                return true;
            }
        });
        mTrainContactList.setOnItemClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, which puts an error on that field and
     * returns false. For example, name "Li" with an empty phone stops at the phone check, so the
     * name rule is never reached. Only the last check, the name rule, also moves focus to its
     * field.
     */
    public boolean validateInput(){

        boolean valid = false;
        if(nameInput.getText().toString().trim().equals("")){
            nameInput.setError(getString(R.string.tip_input_name));
        }
        else if(phoneInput.getText().toString().trim().equals("")){
            phoneInput.setError(getString(R.string.tip_input_phone));
        }else if(!StringUtils.isPhoneNumber(phoneInput.getText().toString())){
            phoneInput.setError(getString(R.string.input_phone_error));
        }else if(!contactListHelper.isValidName(nameInput.getText().toString().trim())){
            nameInput.setError(getString(R.string.flight_name_special));
            nameInput.requestFocus();
        }
        else{
            valid = true;
        }
        return valid;
    }

    /**
     * A null contact gives the add title and empty fields; otherwise the fields are filled from
     * the contact for editing. The cost-center row and its divider are always hidden.
     */
    public Dialog createContactDialog(final ContactModel contact){

        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameInput = (EditText) view.findViewById(R.id.user_name);
        phoneInput = (EditText) view.findViewById(R.id.user_telephone);
        costCenterView = (TextView) view.findViewById(R.id.user_costCenter);
        costLine = view.findViewById(R.id.cost_line);

        costCenterView.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);

        if (contact != null) {
            nameInput.setText(contact.userName);
            phoneInput.setText(contact.mobilephone);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(contact != null ? R.string.user_editConact : R.string.user_addConact);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(view, false);
        builder.d(false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (validateInput()) {
                    if (contact == null) {//新增联系人
                        // This new local shadows the null parameter. Its passengerID is never set
                        // here, so the save sends whatever value the field starts with.
                        ContactModel contact = new ContactModel();
                        contact.userName = nameInput.getText().toString();
                        contact.mobilephone = phoneInput.getText().toString();
                        dialog.dismiss();
                        saveContactPassenger(contact);

                    } else { //修改contact
                        // The existing row object is changed in place and the adapter is told at
                        // once, so the list shows the edit before the save finishes.
                        contact.userName = nameInput.getText().toString();
                        contact.mobilephone = phoneInput.getText().toString();
                            contactAdapter.notifyDataSetChanged();
                        // The dialog is dismissed before the save, but nameInput and phoneInput
                        // still hold its views, and saveContactPassenger reads them.
                        dialog.dismiss();
                        saveContactPassenger(contact);

                    }
                }
            }
        });
        return builder.h();
    }

    @BusReceiver
    public void onContactsRefresh(String tag){
        // Events whose tag is not this class's fully qualified name are ignored. A match reloads
        // the list for userInfo.corpID.
        if (tag.equals(TrainContactorActivity.class.getName())) {
            loadContactList(userInfo.corpID);
        }
    }

    /**
     * Sends a one-passenger save request with an empty ID card list. Name and phone come from the
     * current dialog's fields, while only the passenger ID comes from model.
     */
    private void saveContactPassenger(ContactModel model) {

        ArrayList<SavePassengerList> passengerList = new ArrayList<>();
        ArrayList<IDCardModel> IDCardList = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList selectPassenger = new SavePassengerList();
        selectPassenger.IDCardList = IDCardList;

        selectPassenger.Name = nameInput.getText().toString();
        selectPassenger.MobilePhone = phoneInput.getText().toString();
        selectPassenger.IsEmoloyee = false;
        selectPassenger.IsServer = false;
        selectPassenger.PassengerID = model.passengerID;
        // 1 is sent as is; its meaning is not defined in this class.
        selectPassenger.Type = 1;
        passengerList.add(selectPassenger);
        request.Passengers = passengerList;
        AccountApi.savePassengerList(request).b(new Action1() {
            @Override
            public void call(Object o) {
                onSaveResponse((SavePassengerListResponse)o);
            }

            // After the success snackbar, the list is hidden and emptied, and the loading fragment
            // is shown again, as it was by initData.
            void onSaveResponse(SavePassengerListResponse response) {
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
                mTrainContactList.setVisibility(View.GONE);
                contactAdapter.clear();
                showLoadingFragment();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onSaveError((Throwable)o);
            }

            // Non-RequestErrorThrowable failures show nothing. A blank message is replaced by the
            // save_failed string.
            void onSaveError(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String msg = requestErrorThrowable.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = getString(R.string.save_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), msg);
                }
            }
        });
    }

    /**
     * The fragment goes into train_contact_layout, tagged with this class's name (the same tag
     * onContactsRefresh checks for). The list is then made visible behind it.
     */
    private void showLoadingFragment() {
        addLoadingFragment(R.id.train_contact_layout, TrainContactorActivity.class.getName(), ContextCompat.getColor(this, R.color.train_normal_color));
        mTrainContactList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button, so the screen closes without setting a
        // result.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
