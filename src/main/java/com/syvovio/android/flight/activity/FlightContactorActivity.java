/*
 * Lets the user choose up to three contacts from the company's contact list and returns them to
 * the calling screen. It can also add a contact or edit one through a dialog. onCreate restores
 * any earlier selection from the "links" extra. When a bus event carries this class's name, the
 * list is loaded for the cached user's company. A successful save clears the list and shows the
 * loading view again. Each load and save replaces the presenter's single result callback, so only
 * the latest request's handler runs.
 */
package com.syvovio.android.flight.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.flight.adapter.ContactListAdapter;
import com.syvovio.android.flight.presenter.ContactPresenter;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class FlightContactorActivity extends BaseActivity{

    /**
     * Reassigned every time a dialog is built. validateInput and saveContact read them, so they
     * always refer to the most recent dialog.
     */
    private EditText nameEdit, phoneEdit;
    private UserInfoResponse userInfo;
    /**
     * The most recently created dialog. The confirm handler dismisses it through this field.
     */
    private Dialog dialog;
    private ContactListAdapter contactorAdapter;
    private ContactPresenter contactorPresenter;

    @Bind(R.id.flight_contactorList) ListView mListViewFlightContactor;

    @OnClick(R.id.button_floating_action)
    public void action(){
        // Passing null opens the dialog in add mode.
        dialog = createContactDialog(null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactorPresenter = new ContactPresenter();
        setContentView(R.layout.flight_contactor_layout);
        ButterKnife.bind(this);
        initToolbar();

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.select_contacts_title);

        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        mListViewFlightContactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles it. It is removed if already selected and otherwise
                // appended straight to the adapter's selection list.
                ContactModel contact = (ContactModel) contactorAdapter.getItem(position);
                if (contactorAdapter.isSelected(contact))
                    contactorAdapter.removeContact(contact);
                else
                    contactorAdapter.selectedContacts.add(contact);
                contactorAdapter.notifyDataSetChanged();
            }
        });

        mListViewFlightContactor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the same dialog in edit mode for that row's contact.
                ContactModel contact = (ContactModel) contactorAdapter.getItem(position);
                dialog = createContactDialog(contact);
                dialog.show();
                return true;
            }
        });

        contactorAdapter = new ContactListAdapter(this);
        mListViewFlightContactor.setAdapter(contactorAdapter);
        mListViewFlightContactor.setVisibility(View.GONE);

        FloatingActionButton mActionButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        if (mActionButton != null)
            mActionButton.setRippleColor(getResources().getColor(R.color.blue));
        showLayout();
        // Restores the selection passed in by the caller, so rows chosen earlier appear selected.
        contactorAdapter.setSelectedContacts((ArrayList<ContactModel>)getIntent().getSerializableExtra("links"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        // The done action is always in the toolbar and the search action is hidden.
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.done) {
            // Zero selected shows a prompt, 1 to 3 returns the result, and more than 3 shows a
            // different message and stays. Example: with 4 selected the screen does not finish.
            if (contactorAdapter.getSelectedContacts().size() == 0) {
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),R.string.select_contacts);
            } else if (contactorAdapter.getSelectedContacts().size() <= 3) {
                finishWithSelection();
            } else {
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),R.string.flightcontactor);
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @BusReceiver
    public void onContactorEvent(String string){
        // Only events carrying this class's name trigger a load. Other strings are ignored.
        if(string.equals(FlightContactorActivity.class.getName())){
            loadContacts(userInfo.corpID);
        }
    }

    private void showLayout() {
        showLoadingView(R.id.flight_contactor_layout,FlightContactorActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        mListViewFlightContactor.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the request and then installs the callback. On success the loading view is hidden and
     * the results are appended to the adapter. On failure a blank message is replaced with a fixed
     * fallback and shown in the error view together with the presenter's error code.
     */
    private void loadContacts(int corpID) {

        contactorPresenter.loadContacts(corpID, userInfo);
        contactorPresenter.presenter = new ContactPresenter.ContactResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg) {
                if (isSuccess) {
                    hideLoadingView();
                    contactorAdapter.addAll(contactorPresenter.contactResponse.results);
                } else {
                    if (StringUtils.isBlank(errorMsg))
                        errorMsg = "获取数据失败";
                    getErrorView().showError(contactorPresenter.errorCode, errorMsg, false);
                }
            }
        };

    }

    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createContactDialog(final ContactModel contact) {
        // Used only in add mode. Edit mode changes the passed contact in place.
        final ContactModel newContact = new ContactModel();
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameEdit = (EditText) view.findViewById(R.id.user_name);
        phoneEdit = (EditText) view.findViewById(R.id.user_telephone);
        TextView text_cost = (TextView) view.findViewById(R.id.user_costCenter);
        View cost_line = view.findViewById(R.id.cost_line);

        // The cost-centre row of the shared layout is hidden for flight contacts.
        text_cost.setVisibility(View.GONE);
        cost_line.setVisibility(View.GONE);

        if(contact != null){
            nameEdit.setText(contact.userName);
            phoneEdit.setText(contact.mobilephone);
        }

        // The title depends on the mode. Confirming does nothing until validateInput passes, so an
        // invalid dialog stays open with its field errors.
        return DialogHelper.createCustomDialog(this, contact != null ? R.string.user_editConact : R.string.user_addConact, view, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                if (validateInput()) {
                    if(contact == null){
                        newContact.userName = nameEdit.getText().toString();
                        newContact.mobilephone = phoneEdit.getText().toString();
                        FlightContactorActivity.this.dialog.dismiss();
                        saveContact(newContact);
                    }else {
                        contact.userName = nameEdit.getText().toString();
                        contact.mobilephone = phoneEdit.getText().toString();
                        // Copies the edited name and phone to any selected contact with the same
                        // non-blank uId, so the selection that is returned reflects the edit.
                        if (contactorAdapter.getSelectedContacts().size()>0){
                            for(ContactModel model : contactorAdapter.getSelectedContacts()){
                                if(!StringUtils.isBlank(model.uId)){
                                    if(model.uId.equals(contact.uId)){
                                        model.userName = contact.userName;
                                        model.mobilephone = contact.mobilephone;
                                    }

                                }
                            }
                        }
                        contactorAdapter.notifyDataSetChanged();
                        FlightContactorActivity.this.dialog.dismiss();
                        saveContact(contact);
                    }
                }
            }
        });
    }

    /**
     * Checks one character at a time and stops at the first special one. Example: "a!b" fails at
     * '!'. An empty name passes because the loop never runs.
     */
    public boolean isValidName(String name) {
        boolean isOk = true;

        for (int i = 0; i < name.length(); i++) {
            if (hasSpecialChar(String.valueOf(name.charAt(i)))) {
                isOk = false;
                break;
            }
        }

        return isOk;
    }


    public boolean hasSpecialChar(String s) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // String.matches must match the whole input, and the pattern is a single character class,
        // so only one-character strings can match. isValidName relies on this by passing single
        // characters.
        return s.matches(regex);
    }

    /**
     * Checks run in a fixed order on the trimmed text: blank name, blank phone, phone format, then
     * special characters in the name. Only the first failure is marked.
     */
    private boolean validateInput() {
        boolean result = false;
        // Check name
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError(getString(R.string.tip_input_name));
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.tip_input_phone));
        } else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
        }else if(!isValidName(nameEdit.getText().toString().trim())){
            nameEdit.setError(getString(R.string.flight_name_special));
            nameEdit.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    private void saveContact(ContactModel contact) {
        // Reads the dialog fields again and passes them to the presenter along with the contact.
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        contactorPresenter.savePassenger(contact, name, phone);
        contactorPresenter.presenter = new ContactPresenter.ContactResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg) {
                if (isSuccess) {
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),R.string.save_success);
                    // On success the list is hidden and emptied, then showLayout runs again so the
                    // list goes back through the loading path.
                    mListViewFlightContactor.setVisibility(View.GONE);
                    contactorAdapter.clear();
                    showLayout();
                } else {
                    if (StringUtils.isBlank(errorMsg))
                        errorMsg = getString(R.string.save_failed);
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
            }
        };
    }

    private void finishWithSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The selection is stored under "model" and returned with result code 1.
        bundle.putSerializable("model",contactorAdapter.getSelectedContacts());
        intent.putExtras(bundle);
        setResult(1,intent);
        finish();

    }

}
