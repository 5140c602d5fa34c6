/*
 * Edits or adds one hotel guest. setPassengerData picks the PersonModel, either an entry of the
 * shared PassengerState list or a new one in add mode; onCreateView fills the name, mobile, cost
 * centre and message switch from it; and submit validates the input and writes it back. Employees
 * are updated in memory only and the listener is told at once, while other guests are sent to
 * UserApi.savePassengerList; on success a new guest gets the returned id and is appended to the
 * shared list. A chosen cost centre arrives through the event Bus, which is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.PassengerInfo;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.veltatro.android.fragment.PersonListFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelModifyPassengerFragment extends Fragment {

    public static final String TAG = "HotelModifyPassengerFragment";

    @Bind(R.id.msg_switch)
    SwitchCompat msgSwitch;

    @Bind(R.id.cost_text)
    TextView costText;

    @Bind(R.id.user_customer_name)
    AppCompatEditText editName;

    @Bind(R.id.customer_mobile)
    AppCompatEditText mobileEdit;

    @Bind(R.id.cost_layout)
    RelativeLayout costLayout;

    //开关按钮默认是开启状态
    boolean sendMessage = true;

    /**
     * True when setPassengerData created a new person; on a successful save such a person gets a
     * server id and is appended to the shared list.
     */
    boolean addMode;
    /**
     * Passed to the host's checkDuplicates after a guest is added.
     */
    private static final int REQUEST_CODE = 888;
    //判断自己是否是管理员
    boolean isAdmin = false;

    /**
     * Cost centre picked in this session or taken from the person; it is copied onto the person
     * only when submit passes validation.
     */
    GetCostCenterModel costCenter;

    PersonModel person;

    /**
     * Name before submit changed it, restored by handleError when the save fails.
     */
    String previousName;

    /**
     * Index into PassengerState's list in edit mode, also sent to the selector activity as the
     * "pos" extra.
     */
    int position;

    CorpCostResponse passengerParams;

    boolean costEnabled;

    @OnClick(R.id.cost_layout)
    public void seclectCost() {
        openCostCenterSelector();
    }

    @OnClick(R.id.customer_submit_btn)
    public void submit() {
        //点击"提交"按钮后键盘隐藏
        hideKeyboard(editName);
        // 先检查输入的正确性，检查通过后再保存
        if (validateInput()) {
            // A null costCenter leaves the person's existing cost centre untouched.
            if (costCenter != null) {
                person.costCenterModel = costCenter;
            }
            person.mobile = mobileEdit.getText().toString().trim();

            //设置开关状态
            person.isHotelSendMessage = sendMessage;
            // For employees the typed name is not written back and no request is made; only the
            // mobile, cost centre and message flag change.
            if (person.isEmployee) {
                if (null != listener)
                    listener.onSaved();
            } else {
                // Kept so that a failed request can restore the old name.
                previousName = person.userName;
                person.userName = editName.getText().toString().trim();
                savePassenger();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_passenger_modify, container, false);
        ButterKnife.bind(this, view);
        Bus.getDefault().register(this);
        final UserInfoResponse userInfoResponse = ResponseCache.getInstance().getUserInfo(
                getActivity().getApplicationContext());
        // Only accessLevel 1 counts as admin; with no cached user info the user is not an admin.
        isAdmin = (userInfoResponse != null && userInfoResponse.accessLevel == 1);

        // Prefill happens only for a person with a non-empty name; otherwise the name is cleared
        // and the mobile is left empty.
        if (person != null && !StringUtils.isEmpty(person.userName)) {
            if (person.isEmployee) {
                // Employees' names are locked, which is why validateInput shows a tip instead of a
                // field error for them.
                editName.setEnabled(false);
            }
            editName.setText(person.userName);
            editName.setSelection(person.userName.length());
            mobileEdit.setText(person.mobile);
        } else {
            editName.setText("");
        }


        // The cost row is shown only when setPassengerData was given costEnabled = true.
        if (costEnabled) {
            costLayout.setVisibility(View.VISIBLE);
            if (person != null && person.costCenterModel != null) {
                costCenter = person.costCenterModel;
                costText.setText(person.costCenterModel.CostCenterListName);
            } else {
                costText.setText("");
            }
        } else {
            costLayout.setVisibility(View.GONE);
        }

        // person is read without a null check, so setPassengerData must run before the view is
        // created.
        if (person.isHotelSendMessage) {
            msgSwitch.setChecked(true);
        } else {
            msgSwitch.setChecked(false);
        }

        sendMessage = person.isHotelSendMessage;

        // The listener is attached after setChecked, so the initial state is not reported through
        // it and sendMessage is set directly above.
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendMessage = isChecked;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * In edit mode, position must index an existing entry of PassengerState's list, and that entry
     * is edited in place.
     */
    public void setPassengerData(boolean costEnabled, int position, CorpCostResponse passengerParams, boolean add) {
        this.costEnabled = costEnabled;
        this.position = position;
        this.addMode = add;
        if (!add) {
            person = PassengerState.getInstance().passengers.get(position);
        } else {
            person = new PersonModel();
            // Id 0 marks a guest not yet saved; it is replaced by the first id the server returns.
            person.passengerId = 0;
        }

    }

    private void savePassenger() {
        // Shown before the request and switched to success or failure in the callbacks.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        final ArrayList<PassengerInfo> passengerInfoArrayList = new ArrayList<>();
        final SavePassengerList2 savePassengerList2 = new SavePassengerList2();
        final PassengerInfo passengerInfo = new PassengerInfo();

        // Builds the single-entry request from the person's name, id and mobile plus fixed flags.
        passengerInfo.nationality = person.userName;
        passengerInfo.isChild = false;
        passengerInfo.isDomestic = false;
        passengerInfo.status = 0;

        passengerInfo.passengerType = person.passengerId;
        passengerInfo.passengerId = person.mobile;
        passengerInfoArrayList.add(passengerInfo);


        savePassengerList2.passengers = passengerInfoArrayList;
        // Subscribes with a success action and an error action.
        UserApi.savePassengerList(savePassengerList2).subscribe(new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse pidsResponse) {
                handleSuccess(pidsResponse);
            }

            public void handleSuccess(PidsResponse response) {
                progressDialog.showSuccess(getString(R.string.save_success));
                if (addMode) {
                    if (response.pids != null && response.pids.size() > 0) {
                        // The first returned id becomes the passenger id; an empty or null list
                        // leaves it at 0.
                        person.passengerId = response.pids.get(0);
                    }
                    // Runs the duplicate check only when a fragment tagged "PersonListFragment" is
                    // present, and casts the hosting activity to reach it.
                    if (getFragmentManager().findFragmentByTag("PersonListFragment") != null)
                    {
                        ((PersonListFragment) getActivity()).checkDuplicates(REQUEST_CODE);
                    }
                    // Appended after the duplicate check has been requested.
                    PassengerState.getInstance().passengers.add(person);
                }
                if (null != listener)
                    listener.onSaved();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                // Restores the name; for errors other than RequestErrorThrowable the message stays
                // empty and no alert is shown.
                person.userName = previousName;
                String msg = "";
                if (error instanceof RequestErrorThrowable) {
                    msg = error.getMessage();
                    if (StringUtils.isEmpty(msg))
                        msg = getString(R.string.save_failed);
                    DialogHelper.createAlertDialog(getActivity(), msg);
                }
                // The progress dialog reports failure for every error, with empty text when the
                // error was not a RequestErrorThrowable.
                progressDialog.showFailure(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives a GetCostCenterModel posted on the Bus and updates both the pending value and its
     * label; the person itself changes only on submit.
     */
    @BusReceiver
    public void onCostCenterSelected(GetCostCenterModel costCenter) {
        this.costCenter = costCenter;
        costText.setText(costCenter.CostCenterListName);
    }

    public void openCostCenterSelector() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }

    /**
     * 点击"提交"按钮后键盘隐藏
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//从控件所在的窗口中隐藏
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showInvalidNameTip(String tip) {
        // Inserts the given tip into the tip_employee_name_invalid2 template before showing it.
        String message = String.format(getString(R.string.tip_employee_name_invalid2), tip);
        PassengerValidator.showTip(getActivity(), message);
    }

    /**
     * Checks the name (non-empty, at least 2 characters, all Chinese or only letters and spaces)
     * and then the mobile, stopping at the first failure. Non-admin employees, whose name field is
     * locked, get a tip dialog instead of a field error; for example, "A" fails the length check.
     */
    private boolean validateInput() {
        boolean ret = false;
        String name = editName.getText().toString().trim();
        String message = getString(R.string.tip_input_name);
        if (StringUtils.isEmpty(name)) {
            if (person == null || !person.isEmployee || isAdmin) {
                editName.setError(message);
                editName.requestFocus();
            } else {
                showInvalidNameTip(message);
            }
            // 验证当前字符长度小于2
        } else {
            message = getString(R.string.tip_name_length_invalid);
            if (name.length() < 2) {
                if (person == null || !person.isEmployee || isAdmin) {
                    editName.setError(message);
                    editName.requestFocus();
                } else {
                    showInvalidNameTip(message);
                }
            } else if (!(StringUtils.isAllChinese(name) || StringUtils.isLetterOrSpace(name))) {
                if (person == null || !person.isEmployee || isAdmin) {
                    editName.setError(getString(R.string.tip_consumer_name_invalid));
                    editName.requestFocus();
                } else {
                    showInvalidNameTip(message);
                }
            } else if (sendMessage == true && "".equals(mobileEdit.getText().toString().trim())) {
                mobileEdit.setError("请填写手机号码");
                mobileEdit.requestFocus();
            } else if (!"".equals(mobileEdit.getText().toString().trim()) &&
                    !StringUtils.isMobilePhone(mobileEdit.getText().toString().trim())) {
                mobileEdit.setError("手机号格式不正确");
                mobileEdit.requestFocus();
            } else {
                ret = true;
            }
        }
        return ret;
    }

    //============================================== Listener =============================================

    public interface OnSaveListener {
        /**
         * Called after an employee update, or after a successful server save for other guests.
         */
        void onSaved();
    }

    public void setOnSaveListener(OnSaveListener l) {
        listener = l;
    }

    /**
     * May stay null; each call site checks it first.
     */
    OnSaveListener listener;
}
