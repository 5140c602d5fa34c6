/*
 * Dialog for adding a guest or changing a guest's name. setupPerson chooses the PersonModel to
 * edit and must run before the dialog is built, because onCreateDialog and submit read person
 * directly. On confirm, a cost center picked in the list is copied to the person first. submit
 * then checks the name and either tells the save listener at once or sends the new name through
 * AccountApi.savePassengerList. A successful reply updates the person, and a failure puts back the
 * old name.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.PersonListFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelConsumerModifyFragment extends DialogFragment implements View.OnClickListener{
	/**
	 * Receives the edit dialog; called when the name is unchanged or after a successful save.
	 */
	public interface HotelOptionListener {
		void onSaved(MaterialDialog dialog);
	}
	public static final String TAG = "HotelConsumerModifyFragment";
	PersonModel person;
	HotelOptionListener saveListener;
	boolean isEmployeeMode;
	boolean isLocked;
	boolean isAddMode;
	EditText nameInput;
	TextView costCenterText;
	View costLine;
	GetCorpCostResponse corpCostResponse;
	CostCenterSelectItem selectedCostCenter;
	/**
	 * The name held before the last save attempt; it is put back on the person if the request
	 * fails.
	 */
	String previousName;
	/**
	 * Set in onCreateDialog from the cached user info (accessLevel 1); it decides how name errors
	 * are shown.
	 */
	boolean isAdmin = false;
	private final static int REQUEST_CODE_PERSON_LIST = 888;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_costCenter:
			showCostCenterPicker();
			break;

		default:
			break;
		}
		
	}
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.user_info_add, null);
		costCenterText = (TextView) view.findViewById(R.id.user_costCenter);
		costCenterText.setOnClickListener(this);
		costLine = view.findViewById(R.id.cost_line);
		// The cost center row, its divider and the telephone field all start hidden, so the dialog
		// opens with only the name field.
		costCenterText.setVisibility(View.GONE);
		costLine.setVisibility(View.GONE);
		nameInput = (EditText) view.findViewById(R.id.user_name);
		EditText telephoneInput = (EditText) view.findViewById(R.id.user_telephone);
		telephoneInput.setVisibility(View.GONE);
	    UserInfoResponse userInfo = ResponseCache.getInstance()
				.loadUserInfo(getActivity().getApplicationContext());
	    isAdmin = (userInfo != null && userInfo.accessLevel == 1);
	    // A person marked as employee still shows the name but cannot edit it; the cursor goes
	    // after the last character.
	    if(person != null && !StringUtils.isBlank(person.userName)) {
	    	if (person.isEmployee) {
	    		nameInput.setEnabled(false);
			}
	    	nameInput.setText(person.userName);
	    	nameInput.setSelection(person.userName.length());
	    }else {
	    	nameInput.setText("");
	    }
	    if(person != null && person.costCenter != null && !StringUtils.isBlank(person.costCenter.itemText))
	    	costCenterText.setText(person.costCenter.itemText);
	    else
	    	costCenterText.setText("");
	    return DialogHelper.createCustomDialog(getActivity(), isAddMode? R.string.add_guest : R.string.modify_guest, view, new DialogHelper.DialogConfirmListener() {
			@Override
			public void onConfirm(MaterialDialog dialog) {
				// The picked cost center is applied only here, so cancelling leaves
				// person.costCenter as it was.
				if (selectedCostCenter != null)
					person.costCenter = selectedCostCenter;
				submit(dialog);		
			}
		});
	}
	
	public void setupPerson(boolean isEmployeeMode,boolean isLocked,int index,boolean isAddMode) {
		this.isEmployeeMode = isEmployeeMode;
		this.isLocked = isLocked;
		this.isAddMode = isAddMode;
		// In edit mode the index must be a valid position in PassengerState's passengers. That
		// list's object is edited in place, so saved changes show up in the shared list.
		if(!isAddMode)
			person = PassengerState.getInstance().passengers.get(index);
		else {
			person = new PersonModel();
			// savePassenger sends this 0 as the id of a new guest; the real id comes from the
			// response.
			person.passengerId = 0;
		}
	}
	public void setCorpCostResponse(GetCorpCostResponse corpCostResponse) {
		this.corpCostResponse = corpCostResponse;
	}
	private void submit(final MaterialDialog dialog) {
    	hideKeyboard(nameInput);
    	if(validateName()){
    		// Compares the raw input with the stored name; only a different name sends a request,
    		// otherwise the listener is told at once.
    		if(nameInput.getText().toString().equals(person.userName)){
    			if(saveListener != null)
        			saveListener.onSaved(dialog);
    		}else{
    			// The old name is kept before the person changes so that onSaveError can roll it
    			// back.
    			previousName = person.userName;
    			person.userName = nameInput.getText().toString().trim();
    			savePassenger(dialog);
    		}
    	}
    }
	/**
	 * Checks run in order: not blank, then at least 2 characters after trimming, then all Chinese
	 * or English letters with spaces. The first check that fails reports and returns false. An
	 * employee edited by a non-admin gets a message dialog through showTip; anyone else gets an
	 * inline error with focus on the field. For example, "A" passes the blank check but fails the
	 * length check.
	 */
	private boolean validateName() {
		boolean validated = false;
		String name = nameInput.getText().toString().trim();
		String myhrEmptyTip = getString(R.string.tip_input_name);
		if(StringUtils.isBlank(name)){
			if(person != null && person.isEmployee && !isAdmin)
				showTip(myhrEmptyTip);
			else{
				nameInput.setError(myhrEmptyTip);
				nameInput.requestFocus();
			}
			return validated;
		}
		myhrEmptyTip = getString(R.string.tip_name_length_invalid);
		if(name.length() < 2){
			if(person != null && person.isEmployee && !isAdmin)
				showTip(myhrEmptyTip);
			else{
				nameInput.setError(myhrEmptyTip);
				nameInput.requestFocus();
			}
			return validated;
		}
		if(StringUtils.isAllChinese(name) || StringUtils.isEnglishWithSpace(name)){
			validated  = true;
		}else{
			if(person != null && person.isEmployee && !isAdmin)
				showTip(myhrEmptyTip);
			else{
				nameInput.setError(getString(R.string.tip_consumer_name_invalid));
				nameInput.requestFocus();
			}
		}
		return validated;
	}
	/**
	 * Puts the tip into the tip_employee_name_invalid2 format string before showing it.
	 */
	private void showTip(String tip) {
		PassengerValidator.showMessage(
				getActivity(),
				String.format(
						getString(R.string.tip_employee_name_invalid2),
						tip));
	}
	/**
	 * A processing dialog is shown first, and the callbacks switch it to success or error. The
	 * request carries one SavePassengerList built from the person, with Type 0 and both flags
	 * false. The response and the error arrive through raw Action1 callbacks and are cast to their
	 * expected types.
	 */
	private void savePassenger(final MaterialDialog dialog) {
		final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
		processingDialog.setMessage(getString(R.string.send_save));
		processingDialog.show(getFragmentManager(), "");
		ArrayList<SavePassengerList> Passengers = new ArrayList<>();
		SavePassengerListRequest model = new SavePassengerListRequest();
		SavePassengerList temp = new SavePassengerList();
		temp.Name = person.userName;
		temp.IsEmoloyee = false;
		temp.IsServer = false;
		temp.Type = 0;
		temp.PassengerID = person.passengerId;
		Passengers.add(temp);
		model.Passengers = Passengers;
		 AccountApi.savePassengerList(model).subscribe(new Action1() {

			@Override
			public void call(Object response) {
				onSaveSuccess((SavePassengerListResponse) response);
			}

			public void onSaveSuccess(SavePassengerListResponse response) {
				processingDialog.showSuccess(getString(R.string.save_success));
				// In add mode the first id in pIds becomes the person's passengerId; if no id
				// comes back, it stays 0.
				if (isAddMode) {
					if(response.pIds != null && response.pIds.size() > 0)
						person.passengerId = response.pIds.get(0);
					Fragment frag = getFragmentManager().findFragmentByTag("PersonListFragment");
					if (frag != null) {
						((PersonListFragment)getActivity()).checkPassengers(REQUEST_CODE_PERSON_LIST);
					}
				}if(saveListener != null)
					saveListener.onSaved(dialog);
			}
		}, new Action1() {
			@Override
			public void call(Object e) {
				onSaveError((Throwable) e);
			}
			public void onSaveError(Throwable e) {
				// The name is restored before any message is built, so the person keeps its last
				// saved name.
				person.userName = previousName;
				String message = "";
				// Only a RequestErrorThrowable gives a message and a message dialog; any other
				// error passes an empty string to showError.
				if (e instanceof RequestErrorThrowable) {
					RequestErrorThrowable throwable = (RequestErrorThrowable) e;
					message = throwable.getMessage();
					if (StringUtils.isBlank(message))
						message = getString(R.string.save_failed);
					DialogHelper.createMessageDialog(getActivity(),
							message);
				}
				processingDialog.showError(message);
			}

		});
	}
	public void setSaveListener(HotelOptionListener saveListener) {
		this.saveListener = saveListener;
	}
	/**
	 * Only the item texts of the first cost center in corpCostResponse are listed. With no
	 * response or an empty cost center list, a snackbar asks for a cost center to be set and no
	 * list opens.
	 */
	public void showCostCenterPicker() {
		if(corpCostResponse == null || corpCostResponse.costCenters.size() == 0){
			DialogHelper.showSnackbar(getActivity()
					.getWindow().getDecorView()
					.findViewById(android.R.id.content)
					, "请设置成本中心");
			return;
		}
		String [] items = new String[corpCostResponse.costCenters.get(0).selecteItems.size()];
		for(int i = 0; i < corpCostResponse.costCenters.get(0).selecteItems.size();i++){
			items[i] = corpCostResponse.costCenters.get(0).selecteItems.get(i).itemText;
		}
		MaterialDialog result = DialogHelper.createListDialog(getActivity(), R.string.select_costCenter_hint, items, new DialogHelper.ItemSelectListener() {
			
			@Override
			public void onItemSelected(int pos, String selected) {
				// pos indexes the same selecteItems list the labels came from, so the label and
				// the item always match.
				selectedCostCenter = corpCostResponse.costCenters.get(0).selecteItems.get(pos);
				costCenterText.setText(selectedCostCenter.itemText);
			}
		});
		result.show();
	}
	/**
	 * The view must be attached to a window, because its window token picks the window whose
	 * keyboard is closed.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
}
