/*
 * Lets the user pick contacts from the account's list and add or edit contacts. onCreate sets up
 * the list, shows the loading view and preselects the contacts passed in the "links" extra. When a
 * bus event carries this class's name, the same name given to showLoading, contacts are fetched
 * through PassengerPresenter. The add and edit dialogs check the name and phone, then save through
 * the same presenter; its single result callback field is replaced on every request. Done returns
 * one to three selected contacts under "model" with result code 1.
 */
package com.veltatro.android.flight.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.flight.adapter.ContactAdapter;
import com.veltatro.android.flight.presenter.PassengerPresenter;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightContactorActivity extends BaseActivity {

	@Bind(R.id.flight_contactorList)
	ListView mListViewFlightContactor;
	private ContactAdapter adapter;
	/**
	 * These hold the fields of the most recently created dialog, and validateInput and saveContact
	 * read them.
	 */
	private EditText phoneEdit, nameEdit;
	private UserInfoResponse userInfo;
	/**
	 * Holds the last dialog shown, and the confirm callback dismisses it through this field.
	 */
	private Dialog dialog;

	private PassengerPresenter contactorController;

	@OnClick(R.id.button_floating_action)
	public void showAddContactDialog() {
		dialog = createContactDialog(null);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactorController = new PassengerPresenter();
		setContentView(R.layout.flight_contactor_layout);
		ButterKnife.bind(this);
		initToolbar();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.select_contacts_title);
		}
		// userInfo supplies the corpID that loadContacts uses and is passed to the presenter with
		// each load.
		userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
		mListViewFlightContactor
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ContactModel contactModel = adapter
								.getItem(position);
						// A tap toggles selection. There is no cap here; the limit of three is
						// checked only when Done is pressed.
						if (adapter.isSelected(contactModel)) {
							adapter.removeContact(contactModel);
						} else {
							adapter.selectedContacts.add(contactModel);
						}
						adapter.notifyDataSetChanged();
					}
				});
		mListViewFlightContactor
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						ContactModel contactModel = adapter
								.getItem(position);
						dialog = createContactDialog(contactModel);
						dialog.show();
						return true;
					}
				});
		adapter = new ContactAdapter(this);
		mListViewFlightContactor.setAdapter(adapter);
		mListViewFlightContactor.setVisibility(View.GONE);

		final FloatingActionButton actionButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
		if (actionButton != null) {
			actionButton.setRippleColor(getResources().getColor(R.color.blue));
		}
		// showContactorList shows the loading view tagged with this class's name and makes the
		// list visible again.
		showContactorList();
		@SuppressWarnings("unchecked")
		ArrayList<ContactModel> tempList = (ArrayList<ContactModel>) getIntent()
				.getSerializableExtra("links");
		// Contacts the caller already chose come back selected.
		adapter.setSelectedContacts(tempList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.done, menu);
		menu.findItem(R.id.done).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem item = menu.findItem(R.id.contact_search);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The shared done menu also carries a contact search item, which this screen hides.
		item.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.done) {
			// With zero selected, a prompt is shown. With four or more, say 4, the flightcontactor
			// message is shown and the screen stays open. Only 1 to 3 contacts reach returnResult.
			if (adapter.getSelectedContacts().size() == 0) {
				DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.select_contacts);
			} else if (adapter.getSelectedContacts().size() > 3) {
				DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.flightcontactor);
			} else {
				returnResult();
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@BusReceiver
	public void onPageReturned(String page) {
		// Only events that name this class start the load, and the corpID is passed as the userID
		// parameter.
		if (page.equals(FlightContactorActivity.class.getName())) {
			loadContacts(userInfo.corpID);
		}
	}

	private void showContactorList() {
		showLoading(R.id.flight_contactor_layout,
				FlightContactorActivity.class.getName(),
				ContextCompat.getColor(this, R.color.blue));
		mListViewFlightContactor.setVisibility(View.VISIBLE);
	}

	private void loadContacts(int userID) {
		contactorController.loadContacts(userID, userInfo);
		// The result view is attached after contactorController.loadContacts is called, so this
		// relies on the result arriving asynchronously after this line.
		contactorController.view = new PassengerPresenter.ResultView() {
			@Override
			public void onResult(boolean result, String message) {
				if (result) {
					hideLoading();
					// On success the loading view goes and the fetched contacts are appended. On
					// failure the loading fragment shows the presenter's error code with the
					// message, or a fixed fallback text when the message is empty.
					adapter.addAll(contactorController.userContacts.contacts);
				} else {
					String errorMsg = StringUtils.isEmpty(message) ? "获取数据失败"
							: message;
					getLoadingFragment().showError(contactorController.errorCode, errorMsg, false);
				}
			}
		};

	}

	@SuppressLint("InflateParams")
	@NonNull
	public Dialog createContactDialog(final ContactModel contact) {
		// newContact is used only on the add path, when contact is null.
		final ContactModel newContact = new ContactModel();
		View view = LayoutInflater.from(this).inflate(
				R.layout.user_info_add, null, false);
		nameEdit = (EditText) view.findViewById(R.id.user_name);
		phoneEdit = (EditText) view.findViewById(R.id.user_telephone);
		TextView costCenterView = (TextView) view
				.findViewById(R.id.user_costCenter);
		View costLineView = view.findViewById(R.id.cost_line);
		// This screen hides the cost center row and its divider in the shared user form.
		costCenterView.setVisibility(View.GONE);
		costLineView.setVisibility(View.GONE);

		if (contact != null) {
			nameEdit.setText(contact.userName);
			phoneEdit.setText(contact.mobilephone);
		}
		return DialogHelper.createDialogWithView(FlightContactorActivity.this,
				(contact != null) ? R.string.user_editConact : R.string.user_addConact,
				view,
				new DialogHelper.DialogConfirmListener() {
					@Override
					public void confirm(MaterialDialog materialDialog) {
						if (validateInput()) {

							// Add path: the entered text goes into a fresh model, which is saved.
							if (contact == null) {
								newContact.userName = nameEdit.getText()
										.toString();
								newContact.mobilephone = phoneEdit.getText()
										.toString();
								dialog.dismiss();
								saveContact(newContact);
							} else {
								// Edit path: the passed model is updated in place. Any selected
								// contact with the same non-empty uId also gets the new name and
								// phone, because contacts taken from the intent extra are
								// deserialized copies and are separate objects from the list
								// items.
								contact.userName = nameEdit.getText()
										.toString();
								contact.mobilephone = phoneEdit.getText()
										.toString();

								for (ContactModel c : adapter
										.getSelectedContacts()) {
									if (!StringUtils.isEmpty(c.uId)
											&& c.uId.equals(contact.uId)) {
										c.userName = contact.userName;
										c.mobilephone = contact.mobilephone;
									}
								}
								adapter.notifyDataSetChanged();
								dialog.dismiss();
								saveContact(contact);
							}
						}
					}
				});
	}

	/**
	 * Checks one character at a time and returns false at the first character in the special set.
	 * For example, "Li@Ming" fails at '@'. An empty name passes, but validateInput has already
	 * rejected empty names.
	 */
	public boolean isNameValid(String str) {
		boolean flag = true;

		for (int i = 0; i < str.length(); i++) {
			boolean result = isSpecialChar(String.valueOf(str.charAt(i)));
			if (result == true) {
				return false;
			}
		}

		return flag;
	}

	/**
	 * matches() requires the whole input to be a single character from the set, which is how
	 * isNameValid calls it.
	 */
	public boolean isSpecialChar(String str) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * The checks run in this order: empty name, empty phone, phone format, special characters in
	 * the name. The first failure sets an error on its field and returns false.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (nameEdit.getText().toString().trim().equals("")) {
            
			nameEdit.setError(getString(R.string.tip_input_name));


		} else if (phoneEdit.getText().toString().trim().equals("")) {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.tip_input_phone));

        } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString()
                .trim())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
        } else if (!isNameValid(nameEdit.getText().toString().trim())) {
			nameEdit.setError(getString(R.string.flight_name_special));

			nameEdit.requestFocus();

		} else {
			result = true;
		}
		return result;
	}

	private void saveContact(ContactModel contactModel) {
		// The name and number are read again from the dialog fields and passed to the presenter
		// alongside the model.
		String nameStr = nameEdit.getText().toString();
		String numberStr = phoneEdit.getText().toString();
		contactorController.addPassenger(contactModel, nameStr, numberStr);
		contactorController.view = new PassengerPresenter.ResultView() {
			@Override
			public void onResult(boolean result, String message) {
				if (result) {
					DialogHelper.showSnackbarRes(getWindow().getDecorView()
                            .findViewById(android.R.id.content), R.string.save_success);
					// On success the list is hidden and cleared and the loading view is shown
					// again, so the contacts are fetched again by the same bus-driven path as on
					// create.
					mListViewFlightContactor.setVisibility(View.GONE);
					adapter.clear();

					showContactorList();
				} else {
					String errorMsg = StringUtils.isEmpty(message) ? getString(R.string.save_failed): message;
                    DialogHelper.showSnackbar(getWindow().getDecorView()
                            .findViewById(android.R.id.content), errorMsg);
				}
			}
		};
	}

	private void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("model",
                adapter.getSelectedContacts());
		intent.putExtras(bundle);

		// The caller receives the selected contacts under "model" with result code 1.
		setResult(1, intent);
		finish();
	}
}
