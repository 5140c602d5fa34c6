/*
 * Lets the user pick up to three passenger contacts and add or edit contacts through a dialog,
 * then returns the picks to the caller. onCreate builds the adapter, applies any preselection
 * passed in the intent, and shows a loading layout keyed by this class's name. A bus event
 * carrying that same name triggers loadContacts, whose presenter callback fills the adapter. A
 * successful save clears the list and shows the loading layout again. nameEdit, phoneEdit and
 * dialog always refer to the most recently built dialog, and each request replaces
 * contactPresenter.presenter with its own callback.
 */
package com.quaritia.android.flight.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.adapter.ContactSelectAdapter;
import com.quaritia.android.flight.presenter.PassengerContactPresenter;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class FlightContactorActivity extends BaseActivity {
    @Bind(R.id.flight_contactorList)
    ListView mListViewFlightContactor;
    private ContactSelectAdapter contactAdapter;
    private UserInfoResponse userInfo;

    /**
     * Passing null puts the dialog in add mode: empty fields, the add title, and a new
     * ContactModel on save.
     */
    @OnClick(R.id.button_floating_action)
    public void action() {
        dialog = createContactDialog((ContactModel) null);
        dialog.show();
    }

    /**
     * These are overwritten by every createContactDialog call; validateInput and saveContact read
     * whichever pair was built last.
     */
    private EditText nameEdit;
    private EditText phoneEdit;

    private PassengerContactPresenter contactPresenter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactPresenter = new PassengerContactPresenter();
        setContentView(R.layout.flight_contactor_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.select_contacts_title);
        }
        // Cached user info; its corpID picks the contacts to load, and the whole object is passed
        // along with the request.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());


        mListViewFlightContactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactModel item = (ContactModel) contactAdapter.getItem(position);
                // A tap toggles selection: a selected contact is removed, otherwise it is added,
                // and the refresh redraws the check state.
                if (contactAdapter.isSelected(item)) {
                    contactAdapter.removeContact(item);
                } else
                    contactAdapter.selectedContacts.add(item);


                contactAdapter.notifyDataSetChanged();
            }
        });

        mListViewFlightContactor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the edit dialog for that contact; returning true consumes the
                // gesture so the tap toggle does not also fire.
                ContactModel item = (ContactModel) contactAdapter.getItem(position);
                dialog = createContactDialog(item);
                dialog.show();
                return true;
            }
        });

        contactAdapter = new ContactSelectAdapter(this);
        mListViewFlightContactor.setAdapter(contactAdapter);

        mListViewFlightContactor.setVisibility(View.GONE);
        FloatingActionButton btnAdd = (FloatingActionButton) findViewById(R.id.button_floating_action);

        if(btnAdd!=null)
            btnAdd.setRippleColor(getResources().getColor(R.color.blue));

        setupContactList();

        // The caller's current picks arrive under the "links" key and are cast without a check to
        // an ArrayList of contacts.
        ArrayList<ContactModel> selectedContacts = (ArrayList<ContactModel>) getIntent().getSerializableExtra("links");
        contactAdapter.setSelectedContacts(selectedContacts);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);

        // Done is always shown in the bar; the search item from the same menu resource is hidden.
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.done) {
            // With 0 picks the screen asks the user to select; with 1 to 3 it returns them; with 4
            // or more it shows the flightcontactor message and stays open.
            if (contactAdapter.getSelectedContacts().size() == 0)

                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.select_contacts);
            else if (contactAdapter.getSelectedContacts().size() <= 3)
                returnSelectedContacts();
            else
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.flightcontactor);

            return true;
        } else if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Loads only for events equal to this class's name, the same key setupContactList passes
        // to showLoadingLayout.
        if (event.equals(FlightContactorActivity.class.getName())) {
            loadContacts(userInfo.corpID);
        }
    }


    private void setupContactList() {
        showLoadingLayout(R.id.flight_contactor_layout, FlightContactorActivity.class.getName(),
                ContextCompat.getColor(this, R.color.blue));
        mListViewFlightContactor.setVisibility(View.VISIBLE);


    }

    private void loadContacts(int id) {

        // The request starts before its callback is assigned. On success the loading layout is
        // hidden and the contacts are appended to the adapter. On failure the error view shows the
        // presenter's errorCode and the message, or a fixed text when the message is empty.
        contactPresenter.loadContacts(id, userInfo);
        contactPresenter.presenter = new PassengerContactPresenter.PassengerCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    FlightContactorActivity.this.hideLoadingLayout();
                    contactAdapter.addAll(contactPresenter.passengerList.contacts);


                } else {
                    String tempMsg = msg;
                    if (StringHelper.isEmpty(msg))
                        tempMsg = "获取数据失败";
                    getLoadingLayout().showError(contactPresenter.errorCode, tempMsg, false);
                }
            }
        };

    }

    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createContactDialog(final ContactModel contact) {
        // Used only in add mode; in edit mode the passed contact itself is changed.
        final ContactModel newContact = new ContactModel();

        View view = LayoutInflater.from(FlightContactorActivity.this).inflate(R.layout.user_info_add, null, false);

        nameEdit = (EditText) view.findViewById(R.id.user_name);
        phoneEdit = (EditText) view.findViewById(R.id.user_telephone);
        // 隐藏成本中心信息
        TextView costCenterView = (TextView) view.findViewById(R.id.user_costCenter);
        View costLine = view.findViewById(R.id.cost_line);
        costCenterView.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);

        if (contact != null) {
            nameEdit.setText(contact.userName);
            phoneEdit.setText(contact.mobilephone);

        }

        // The title depends only on whether a contact was passed: edit for an existing one, add
        // for null.
        return DialogHelper.showCustomViewDialog(FlightContactorActivity.this, contact != null ? R.string.user_editConact : R.string.user_addConact,
                view, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        // Nothing is saved or dismissed unless validation passes.
                        if (validateInput()) {

                            if (contact == null) {
                                newContact.userName = nameEdit.getText().toString();
                                newContact.mobilephone = phoneEdit.getText().toString();
                                FlightContactorActivity.this.dialog.dismiss();
                                saveContact(newContact);
                            } else {
                                // Edit mode changes the list item in place, then copies name and
                                // phone into every selected contact with the same non-empty uId.
                                // This keeps the selection in step with the edit, for example when
                                // it is a separate object passed in from the caller's list.
                                contact.userName = nameEdit.getText().toString();
                                contact.mobilephone = phoneEdit.getText().toString();

                                for (ContactModel ct : contactAdapter.getSelectedContacts()) {
                                    if (StringHelper.isEmpty(ct.uId))
                                        continue;
                                    if (ct.uId.equals(contact.uId)) {
                                        ct.userName = contact.userName;
                                        ct.mobilephone = contact.mobilephone;
                                    }
                                }
                                contactAdapter.notifyDataSetChanged();

                                FlightContactorActivity.this.dialog.dismiss();
                                saveContact(contact);
                            }

                        }

                    }

                });
    }

    /**
     * Each character is tested on its own against the class. Example: "Li Lei" passes, but
     * "Li#Lei" fails at '#'. An empty name passes here, although validateInput rejects it earlier.
     */
    public boolean isNameValid(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (containsSpecialChar(String.valueOf(name.charAt(i))))
                return false;
        }
        return true;
    }

    public boolean containsSpecialChar(String str) {
        // The pattern is a single bracketed character class, so matches() is true only for a
        // one-character string in that class; that is why isNameValid tests characters one at a
        // time.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    private boolean validateInput() {
        boolean isValid = false;

        // Checks run in a fixed order: empty name, empty phone, phone format, then name
        // characters. Only the first failure is reported, so an empty name together with a bad
        // phone shows only the name error.
        if (nameEdit.getText().toString().trim().equals(""))
            nameEdit.setError(getString(R.string.tip_input_name));
        else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.tip_input_phone));
        } else if (!StringHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
        } else if (!isNameValid(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.flight_name_special));
            nameEdit.requestFocus();
        } else
            isValid = true;

        return isValid;
    }

    private void saveContact(final ContactModel contact) {
        // Name and phone are read again from the latest dialog fields and sent with the contact.
        String name = nameEdit.getText().toString();
        String mobilephone = phoneEdit.getText().toString();

        contactPresenter.addContact(contact, name, mobilephone);
        contactPresenter.presenter = new PassengerContactPresenter.PassengerCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                // On success the list is emptied and the loading layout comes back under the same
                // key as the first load, so fresh data replaces the old rows instead of being
                // added to them.
                if (success) {
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
                    mListViewFlightContactor.setVisibility(View.GONE);
                    contactAdapter.clear();
                    setupContactList();


                } else {
                    String tipStr = msg;
                    if (StringHelper.isEmpty(msg))
                        tipStr = getString(R.string.save_failed);
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), tipStr);
                }
            }
        };
    }

    private void returnSelectedContacts() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("model", contactAdapter.getSelectedContacts());

        intent.putExtras(data);
        // The result code is the literal 1, not RESULT_OK, so the caller must check for 1; the
        // picks travel under the "model" key.
        setResult(1, intent);
        finish();
    }
}
