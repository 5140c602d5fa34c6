/*
 * Shows a dialog that adds a new guest or edits an existing guest's name and cost center. The
 * caller must call setPersonData before the dialog is shown, and can call setCostCenterList and
 * setListener as well. Confirming copies any chosen cost center onto the person, then checks the
 * name. An unchanged name goes straight to the listener. A changed name is sent with
 * UserApi.savePassengerList under a progress dialog, and the listener is called only if that save
 * succeeds. onSaveInstanceState keeps the setPersonData arguments so a recreated dialog can look
 * the person up again.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.veltatro.android.business.account.PassengerInfo;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.fragment.PersonListFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

public class ConsumerModifyFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Passed to checkDuplicates after a new guest is saved.
     */
    private static final int REQUEST_CODE = 888;

    public static final String TAG = "HotelConsumerModifyFragment";

    // 姓名可编辑
    boolean nameEditable;

    // 成本字段可编辑
    boolean costCenterEditable;

    EditText nameInput;

    TextView costCenterText;

    View costLine;

    PersonModel person;

    /**
     * True when adding: person is a fresh PersonModel rather than an entry from PassengerState.
     */
    boolean isNew;

    /**
     * Position of the edited person in PassengerState.getInstance().passengers; it is only read
     * when isNew is false.
     */
    int index;

    ConsumerConfirmListener listener;

    // 成本中心列表
    CorpCostResponse costCenterList;

    // 已经选择的成本中心
    CostCenterSelectItem selectedCostCenter;

    /**
     * Set in onCreateDialog from the cached user info; validation uses it to decide where messages
     * go.
     */
    boolean isAdmin = false;

    public ConsumerModifyFragment() {
    }

    @Override
    public void onClick(final View v) {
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
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // After recreation (e.g. rotation) setPersonData is not called again; it is rerun with the
        // saved arguments.
        if (person == null && savedInstanceState != null && savedInstanceState.containsKey("isNew")) {
            setPersonData(savedInstanceState.getBoolean("nameEditable"), savedInstanceState.getBoolean("costCenterEditable"),
                    savedInstanceState.getInt("index"), savedInstanceState.getBoolean("isNew"));
        }
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.user_info_add, null);

        costCenterText = (TextView) view.findViewById(R.id.user_costCenter);
        costCenterText.setOnClickListener(this);
        costLine = view.findViewById(R.id.cost_line);

        // The cost center row and its divider show only when the caller allowed cost center
        // editing.
        costCenterText.setVisibility(costCenterEditable ? View.VISIBLE : View.GONE);
        costLine.setVisibility(costCenterEditable ? View.VISIBLE : View.GONE);


        nameInput = (EditText) view.findViewById(R.id.user_name);

        EditText telephoneInput = (EditText) view.findViewById(R.id.user_telephone);

        // 电话位隐藏
        telephoneInput.setVisibility(View.GONE);

        UserInfoResponse userInfo = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());

        // accessLevel 1 marks an admin. With no cached user info the user counts as a non-admin.
        isAdmin = userInfo != null && userInfo.accessLevel == 1;

        // An employee's name is shown in a disabled field. Because such a user cannot edit it,
        // validation sends their messages to a tip rather than to the field's error.
        if (person != null && !StringUtils.isEmpty(person.userName)) {
            if (person.isEmployee) {
                // 员工不可编辑
                nameInput.setEnabled(false);
            }
            nameInput.setText(person.userName);
            // Puts the cursor after the last character of the name.
            nameInput.setSelection(person.userName.length());
        } else {
            nameInput.setText("");
        }

        if (person != null && person.costCenter != null && !StringUtils.isEmpty(person.costCenter.itemText)) {
            costCenterText.setText(person.costCenter.itemText);
        } else {
            costCenterText.setText("");
        }

        int titleId = isNew ? R.string.add_guest : R.string.modify_guest;

        return DialogHelper.createDialogWithView(getActivity(), titleId, view, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(final MaterialDialog dialog) {
                // The chosen cost center is copied before validation, so it stays on person even
                // when the name check then fails.
                if (selectedCostCenter != null) {
                    person.costCenter = selectedCostCenter;
                }

                saveGuest(dialog);
            }
        });
    }

    /**
     * Must run before onCreateDialog. When isNew is false, index has to be a valid position in
     * PassengerState's list, because the edited person is that same object and changes to it are
     * seen by other code holding it.
     */
    public void setPersonData(final boolean nameEditable, final boolean costCenterEditable, final int index, boolean isNew) {
        this.nameEditable = nameEditable;
        this.costCenterEditable = costCenterEditable;
        this.isNew = isNew;
        this.index = index;

        if (!isNew) {
            // 修改从外面取
            person = PassengerState.getInstance().passengers.get(index);
        } else {
            person = new PersonModel();
            // A passengerId of 0 marks a guest the server has not stored yet. onSaveSuccess
            // replaces it with the first returned pid.
            person.passengerId = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys are written only once person exists. The "isNew" key is what onCreateDialog
        // checks before restoring.
        if (person != null) {
            outState.putBoolean("nameEditable", nameEditable);
            outState.putBoolean("costCenterEditable", costCenterEditable);
            outState.putInt("index", index);
            outState.putBoolean("isNew", isNew);
        }
    }

    public void setCostCenterList(CorpCostResponse costCenterList) {
        this.costCenterList = costCenterList;
    }

    private void saveGuest(MaterialDialog dialog) {
        hideKeyboard(nameInput);
        if (validateInput()) {
            // The untrimmed text is compared, so a name typed as "Ann " against a stored "Ann"
            // counts as changed. It is then saved as "Ann" after the trim.
            if (nameInput.getText().toString().equals(person.userName)) {
                // 没有修改
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            } else {
                person.userName = nameInput.getText().toString().trim();
                submitGuest(dialog);
            }
        }
    }

    /**
     * Accepts a trimmed name of at least 2 characters that is either all Chinese or only letters
     * and spaces. An empty name, a one-character name and a mixed name each fail with their own
     * message.
     */
    private boolean validateInput() {
        boolean succeed = false;
        String nameValue = nameInput.getText().toString().trim();
        String warningTip = getString(R.string.tip_input_name);

        if (StringUtils.isEmpty(nameValue)) {
            // Non-admin employees get the message as a tip. Everyone else gets it as the field's
            // error, with focus moved to the field.
            if (person != null && person.isEmployee && !isAdmin) {
                showToast(warningTip);
            } else {
                nameInput.setError(warningTip);
                nameInput.requestFocus();
            }
        } else {
            warningTip = getString(R.string.tip_name_length_invalid);

            if (nameValue.length() < 2) {
                if (person != null && person.isEmployee && !isAdmin) {
                    showToast(warningTip);
                } else {
                    nameInput.setError(warningTip);
                    nameInput.requestFocus();
                }
            } else {
                if (StringUtils.isAllChinese(nameValue) || StringUtils.isLetterOrSpace(nameValue)) {
                    succeed = true;
                } else {
                    // The tip reuses the length message here, while the field error uses the
                    // name-invalid message.
                    if (person != null && person.isEmployee && !isAdmin) {
                        showToast(warningTip);
                    } else {
                        nameInput.setError(getString(R.string.tip_consumer_name_invalid));
                        nameInput.requestFocus();
                    }
                }
            }
        }

        return succeed;
    }

    private void showToast(String warningTip) {
        // Wraps the specific warning in the employee tip template.
        String message = String.format(getString(R.string.tip_employee_name_invalid2), warningTip);
        PassengerValidator.showTip(getActivity(), message);
    }

    private void submitGuest(final MaterialDialog dialog) {
        final ProcessingDialogFragment processing = new ProcessingDialogFragment();
        processing.setMessage(getString(R.string.send_save));
        // The progress dialog is reused for the outcome. onSaveSuccess and onSaveError switch it
        // to a success or error state.
        processing.show(getFragmentManager(), "");

        ArrayList<PassengerInfo> passengers = new ArrayList<>();
        SavePassengerList2 passengerList = new SavePassengerList2();

        PassengerInfo passenger = new PassengerInfo();
        // Exactly one PassengerInfo is sent. It carries the name in nationality and the person's
        // passengerId in passengerType, with child, domestic and status fixed at false, false and
        // 0.
        passenger.nationality = person.userName;
        passenger.isChild = false;
        passenger.isDomestic = false;
        passenger.status = 0;

        passenger.passengerType = person.passengerId;

        passengers.add(passenger);
        passengerList.passengers = passengers;

        UserApi.savePassengerList(passengerList).subscribe(new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse pidsResponse) {
                onSaveSuccess(pidsResponse);
            }

            public void onSaveSuccess(PidsResponse result) {
                processing.showSuccess(getString(R.string.save_success));

                // Only a new guest takes the server's id. An empty or null pids list leaves
                // passengerId at 0.
                if (isNew) {
                    if (result.pids != null && result.pids.size() > 0) {
                        person.passengerId = result.pids.get(0);
                    }

                    if (getFragmentManager().findFragmentByTag("PersonListFragment") != null) {
                        ((PersonListFragment) getActivity()).checkDuplicates(REQUEST_CODE);
                    }
                }

                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSaveError(throwable);
            }

            public void onSaveError(Throwable error) {
                String message = "";

                // Only a RequestErrorThrowable gives a message and an alert. A server message that
                // is empty falls back to the generic save failure text. Any other throwable
                // reaches showError with an empty message.
                if (error instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) error).getMessage();

                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.save_failed);
                    }

                    DialogHelper.createAlertDialog(getActivity(), message);
                }

                processing.showError(message);
            }
        });
    }

    public void setListener(final ConsumerConfirmListener listener) {
        this.listener = listener;
    }

    public void showCostCenterPicker() {
        // With no cost center data a snackbar is shown instead of a list.
        if (costCenterList == null || costCenterList.costs.size() == 0) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "请设置成本中心");
        } else {
            // Only the first entry of costs supplies options. The labels are built in the same
            // order as selecteItems, so the index the list dialog returns maps straight back to an
            // item.
            String[] strArray = new String[costCenterList.costs.get(0).selecteItems.size()];

            for (int i = 0; i < costCenterList.costs.get(0).selecteItems.size(); i++) {
                strArray[i] = costCenterList.costs.get(0).selecteItems.get(i).itemText;
            }

            DialogHelper.createListDialog(getActivity(), R.string.select_costCenter_hint, strArray, new DialogHelper.ListItemSelectListener() {
                @Override
                public void onItemSelected(final int index, final String text) {
                    // Kept in selectedCostCenter and shown at once, but copied onto person only
                    // when the dialog is confirmed.
                    selectedCostCenter = costCenterList.costs.get(0).selecteItems.get(index);
                    costCenterText.setText(selectedCostCenter.itemText);
                }
            }).show();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param view 当前焦点编辑框
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface ConsumerConfirmListener {
        void onConfirm(MaterialDialog dialog);
    }
}
