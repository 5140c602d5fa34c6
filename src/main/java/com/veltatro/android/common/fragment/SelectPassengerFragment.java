/*
 * Shows the passengers stored in the shared PassengerState for a flight, hotel or train booking,
 * lets the user remove them and choose the passenger whose travel policy applies, and checks that
 * choice before confirming. setTravelType has to be called before onViewCreated, which filters the
 * shared list and builds two views from it. refreshPassengerList draws one row per passenger and
 * fills in missing policy texts, then refreshExecutorList draws one row per distinct policyId
 * among the passengers allowed to book. The executors list holds the chosen row and is emptied
 * whenever the passenger rows are rebuilt from a non-empty list. The confirm button runs
 * canConfirm, which on success writes the list and the chosen passenger back to PassengerState
 * before calling the confirm listener.
 */
package com.veltatro.android.common.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.common.ResultCallback;
import com.veltatro.android.common.adapter.ExecutorAdapter;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.TravelTypeFragment.OnTypeChangeListener;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.RadioButton;

import java.util.ArrayList;

public class SelectPassengerFragment extends Fragment implements View.OnClickListener, OnTypeChangeListener {
    /**
     * Travel type codes held in travelType. Any value other than TYPE_FLIGHT and TYPE_HOTEL,
     * TYPE_UNKNOWN included, takes the train button color and the train policy texts. canConfirm
     * applies no count limit to TYPE_UNKNOWN, and isExecutorAllowed grants it every permission.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;
    public static final int TYPE_UNKNOWN = 3;
    public static final String TAG = "SelectPassengerFragment";

    public interface OnPassengerSelectListener {
        void onPassengerSelected();
    }

    /**
     * Defaults to 0, which is TYPE_FLIGHT, so a hotel or train screen needs setTravelType before
     * onViewCreated runs.
     */
    int travelType;

    OnPassengerSelectListener callback;
    TextView titleView;
    LinearLayout passengerListLayout;
    LinearLayout executorListLayout;

    ExecutorAdapter serviceHelper;
    /**
     * After onViewCreated this is the same list object as PassengerState.passengers, so a removal
     * here also changes the shared state.
     */
    ArrayList<PersonModel> passengers;
    /**
     * Set to the passenger of the checked row while the executor rows are drawn. isExecutorAllowed
     * reads it, so it must be non-null by the time canConfirm reaches that check.
     */
    PersonModel selectedExecutor;
    UserInfoResponse userInfo;
    /**
     * Holds at most one passenger, the chosen executor: both click handlers clear it before
     * adding.
     */
    ArrayList<PersonModel> executors = new ArrayList<>();
    TextView confirmButton;
    TextView policyView;
    ResultCallback confirmListener;
    CorpPolicyResponse corpPolicy;
    TextView policyTipView;
    TextView hintView;
    /**
     * A color resource id, not a color value; refreshExecutorList resolves it with
     * getResources().getColor when it enables the confirm button.
     */
    int buttonColor;


    public void setCallback(OnPassengerSelectListener callback) {
        this.callback = callback;
    }

    /**
     * The listener runs only from the confirm button, and only after canConfirm has passed.
     */
    public void setConfirmListener(ResultCallback callback) {
        this.confirmListener = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_passenger_layout, container, false);
        titleView = (TextView) view.findViewById(R.id.passenger_title);
        passengerListLayout = (LinearLayout) view.findViewById(R.id.passenger_list);
        executorListLayout = (LinearLayout) view.findViewById(R.id.executor_list);
        policyView = (TextView) view.findViewById(R.id.policy);
        confirmButton = (TextView) view.findViewById(R.id.btn);
        confirmButton.setOnClickListener(this);
        policyTipView = (TextView) view.findViewById(R.id.policy_tip);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // userInfo supplies the current user's policy fields, which refreshPassengerList copies
        // onto non-employee passengers for flights.
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (travelType == TYPE_FLIGHT) {
            titleView.setText(R.string.select_passenger);
            buttonColor = R.color.blue;
        } else if(travelType == TYPE_HOTEL) {
            titleView.setText(R.string.select_consumer);
            buttonColor = R.color.hotel_normal_color;
        } else {
            titleView.setText(R.string.select_passenger);
            buttonColor = R.color.train_normal_color;
        }

        PassengerState state = PassengerState.getInstance();
        // With no stored passengers, both lists stay empty and passengers stays null, which
        // canConfirm treats as nothing selected. Otherwise, entries whose userName and firstName
        // are both null are dropped and the filtered list replaces the shared one. For example,
        // three entries of which one has neither name leave two rows.
        if(state.passengers != null && state.passengers.size() > 0) {
            ArrayList<PersonModel> temp = new ArrayList<>();
            for(PersonModel p : state.passengers) {
                if(p.userName != null || p.firstName != null) {
                    temp.add(p);//将name和firstName都为空的去掉
                }
            }
            state.passengers = temp;
            passengers = state.passengers;
            // Passenger rows are drawn first because that step fills policyId and orderRange on
            // non-employee flight passengers and clears executors. The executor rows then filter
            // and group by those values.
            refreshPassengerList();
            refreshExecutorList();
        }

        // addSelfPassenger is the only reader of corpPolicy and needs it loaded.
        corpPolicy = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
            setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    public void setTravelType(int type) {
        this.travelType = type;
    }

    /**
     * 根据当前用户信息生成一个出行人，但不加入列表
     */
    private void addSelfPassenger() {
        if(passengers != null) {
            for(PersonModel p : passengers) {
                if(!StringUtils.isEmpty(p.corpUID) && p.corpUID.equals(userInfo.uid)) {//已经选择了自己
                    break;
                }
            }
            // The user's own PersonModel is built from userInfo and corpPolicy, so both must be
            // loaded. Which policy text is filled depends on travelType, and any type that is
            // neither flight nor hotel takes the train text.
            PersonModel self = new PersonModel();
            self.uId = userInfo.uid;
            self.userName = userInfo.userName;
            self.deptName = userInfo.deptName;
            self.policyId = userInfo.policyID;
            self.policyName = userInfo.policyName;
            self.orderRange = userInfo.orderRange;

            self.fltPreBookDays = corpPolicy.fltPreBookDays;
            self.fltDiscountRC = corpPolicy.discountRc;
            if(travelType == TYPE_FLIGHT) {
                self.flightPolicy = FlightHelper.describeCorpPolicy(getActivity(), corpPolicy);
            } else if(travelType == TYPE_HOTEL) {
                if(StringUtils.isEmpty(self.hotelPolicy)) {
                    self.hotelPolicy = HotelPolicyHelper.buildUserPolicySummary(getActivity().getApplicationContext(), userInfo);
                }
            } else {
                if(StringUtils.isEmpty(self.trainPolicyDesc)) {
                    self.trainPolicyDesc = TrainPolicyHelper.getPolicyText(getActivity().getApplicationContext(), userInfo);
                }
            }
            ArrayList<PersonModel> temp = new ArrayList<>();
            for(PersonModel p : passengers) {
                if(p.isEmployee) {
                    temp.add(p);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message dialog and returns false:
     * no passengers, more than 9 for flights, more than 5 for trains, no executor chosen, then the
     * executor's booking permission. For example, 6 train passengers fail at the count check
     * before the executor is looked at. An empty list for any non-flight type shows the hotel
     * message.
     */
    public boolean canConfirm() {
        if(passengers == null || passengers.size() == 0) {
            if(travelType == TYPE_FLIGHT) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.select_flight_passenger));
                messageDialog.show(getFragmentManager(), null);
            } else {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.select_hotel_passenger));
                messageDialog.show(getFragmentManager(), "");
            }
            return false;
        } else if(travelType == TYPE_FLIGHT && passengers.size() > 9) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.flight_passenger_count_error));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else if(travelType == TYPE_TRAIN && passengers.size() > 5) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.train_passenger_count_error_tip));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else if(executors.size() == 0) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.select_policy_executor));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else if(!isExecutorAllowed()) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            // Only flight, hotel and train get here, because isExecutorAllowed returns true for
            // any other type, so typeTag is always set.
            String typeTag = "";
            switch (travelType) {
                case TYPE_FLIGHT:
                    typeTag = "国内机票";
                    break;
                case TYPE_HOTEL:
                    typeTag = "国内酒店";
                    break;
                case TYPE_TRAIN:
                    typeTag = "火车票";
                    break;
            }
            messageDialog.setMessage(String.format(getString(R.string.tip_executor_no_access), typeTag));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else {
            // On success, both the list and the single chosen executor are written to
            // PassengerState.
            PassengerState.getInstance().passengers = passengers;
            PassengerState.getInstance().selectedPassenger = executors.get(0);
            return true;
        }
    }

    /**
     * A policyId of 0 means the executor has no travel policy and may book. Otherwise the helper
     * for the current travelType tests orderRange, and a type outside the three known ones is
     * allowed.
     */
    public boolean isExecutorAllowed() {
        if(selectedExecutor.policyId != 0) {
            switch (travelType) {
                case TYPE_FLIGHT:
                    return FlightHelper.isBitSet(selectedExecutor.orderRange);
                case TYPE_HOTEL:
                    return HotelPolicyHelper.isBookable(selectedExecutor.orderRange);
                case TYPE_TRAIN:
                    return TrainPolicyHelper.isBookable(selectedExecutor.orderRange);
            }
        }
        return true;
    }

    /**
     * The same rule as isExecutorAllowed, applied to any given person; refreshExecutorList uses it
     * to keep only passengers who may be chosen as executor.
     */
    public boolean isPassengerAllowed(PersonModel person) {
        if(person.policyId != 0) {
            switch (travelType) {
                case TYPE_FLIGHT:
                    return FlightHelper.isBitSet(person.orderRange);
                case TYPE_HOTEL:
                    return HotelPolicyHelper.isBookable(person.orderRange);
                case TYPE_TRAIN:
                    return TrainPolicyHelper.isBookable(person.orderRange);
            }
        }
        return true;
    }

    /**
     * Returns an empty string for any type other than the three known ones.
     */
    public String getNoPermissionTip() {
        switch (travelType) {
            case TYPE_FLIGHT:
                return "您选择的出行人都无预定国内机票的权限，请重新选择出行人或联系管理员";
            case TYPE_HOTEL:
                return "您选择的出行人都无预定国内酒店的权限，请重新选择出行人或联系管理员";
            case TYPE_TRAIN:
                return "您选择的出行人都无预定火车票的权限，请重新选择出行人或联系管理员";
        }
        return "";
    }

    /**
     * Rebuilds the executor rows from passengers. Whether any passenger may book decides if the
     * confirm button is enabled in buttonColor or greyed out, and the allowed passengers are then
     * reduced to one row per policyId.
     */
    private void refreshExecutorList() {
        executorListLayout.removeAllViews();
        if(passengers == null || passengers.size() == 0) {
            return;
        }

        ArrayList<PersonModel> temp = new ArrayList<>();
        for(PersonModel p : passengers) {
            if(isPassengerAllowed(p)) {
                temp.add(p);
            }
        }
        // When nobody in the list may book, the tip explains why and the confirm button is greyed
        // and disabled.
        if(temp.size() == 0) {
            if(passengers.size() != 0) {
                policyTipView.setText(getNoPermissionTip());
            }
            confirmButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setBackground(new ColorDrawable(getResources().getColor(buttonColor)));
            confirmButton.setEnabled(true);
        }

        //合并相同的policyID
        for(int i = 0; i < temp.size() - 1; i++) {
            for(int j = temp.size() - 1; j > i; j--) {
                if(temp.get(j).policyId == temp.get(i).policyId) {
                    temp.remove(j);
                }
            }
        }

        for(final PersonModel p : temp) {
            String name = " ";
            View view = getActivity().getLayoutInflater().inflate(R.layout.excutor_list_item, null, false);
            TextView policyName = (TextView) view.findViewById(R.id.policy_name);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radion_button);
            TextView policyPerson = (TextView) view.findViewById(R.id.policy_person);
            View content = view.findViewById(R.id.content);
            // Policy id 0 gets a fixed no-policy label instead of policyName.
            if(p.policyId == 0) {
                policyName.setText("无差旅政策");
            } else {
                policyName.setText(p.policyName);
            }
            // The bracketed names list every passenger with this policyId, including ones filtered
            // out above. Each name is userName if set; otherwise it is lastName, a slash for
            // flights or a space for other types, firstName and any middleName. For example,
            // lastName X and firstName Y give X/Y on a flight.
            for(PersonModel person : passengers) {
                if(person.policyId == p.policyId) {
                    name += ((person.userName != null && !person.userName.equals("")) ? person.userName : person.lastName + (travelType == TYPE_FLIGHT ? "/" : " ") + person.firstName + (person.middleName != null ? " " + person.middleName : "")) + " ";
                }
            }
            policyPerson.setText("(" + name + ")");
            // The row whose passenger is in executors is checked and becomes selectedExecutor.
            // Only unchecked rows get a click handler on the whole row, while the radio button
            // always has one. Either handler replaces the choice with p and redraws, which then
            // checks p's row.
            if(executors.contains(p)) {
                radioButton.setChecked(true);
                selectedExecutor = p;
            } else {
                radioButton.setChecked(false);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executors.clear();
                        executors.add(p);
                        refreshExecutorList();
                    }
                });
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executors.clear();
                    executors.add(p);
                    refreshExecutorList();
                }
            });
            executorListLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The delete button's tag is the row index set in refreshPassengerList. After a removal, the
     * passenger rows are redrawn first, which renumbers the tags and clears executors, and then
     * the executor rows are regrouped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_btn:
                int position = (Integer) view.getTag();
                if(passengers.contains(passengers.get(position))) {
                    passengers.remove(passengers.get(position));
                    refreshPassengerList();
                    refreshExecutorList();
                }
                break;
            case R.id.btn:
                if(canConfirm()) {
                    if (confirmListener != null) {
                        confirmListener.onComplete();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTravelTypeChanged(int type) {
    }

    @SuppressLint("InflateParams")
    private void refreshPassengerList() {
        // Rebuilds one editable row per passenger and may write policy fields and cached policy
        // texts onto the passengers themselves, which are shared through PassengerState.
        passengerListLayout.removeAllViews();
        if(passengers == null || passengers.size() == 0) {
            return;
        }
        for(int i = 0; i < passengers.size(); i++) {
            final PersonModel person = passengers.get(i);
            View v = getActivity().getLayoutInflater().inflate(R.layout.passenger_item_edit, null, false);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView deptName = (TextView) v.findViewById(R.id.dept_name);
            TextView policy = (TextView) v.findViewById(R.id.policy);
            View deleteBtn = v.findViewById(R.id.delete_btn);
            // onClick reads this list position back for deletion, so the rows have to be redrawn
            // after any removal to keep the tags in step.
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);
            if(person.userName != null && !person.userName.equals("")) {
                name.setText(person.userName);
            } else {
                name.setText(person.lastName + (travelType == TYPE_FLIGHT ? "/" : " ") + person.firstName + (person.middleName != null ? " " + person.middleName : ""));
            }
            if(person.isEmployee) {
                // An employee shows deptName, or, when it is null, a line break followed by the
                // approval label; non-employees show a fixed label.
                deptName.setText(person.deptName != null ? person.deptName : "\n" + getApprovalLabel(person.approvalType));
            } else {
                deptName.setText("非员工");
            }
            String policyStr = "";
            if (travelType == TYPE_FLIGHT) {
                // The flight text is computed once and cached on the person. A non-employee
                // without cached text first takes the current user's policy id, name, RC flag,
                // order range and insurance, so it is judged by that user's policy.
                if (StringUtils.isEmpty(person.flightPolicy)) {
                    if (!person.isEmployee) {//非员工，使用当前用户的差旅政策
                        person.policyId = userInfo.policyID;
                        person.policyName = userInfo.policyName;
                        person.isNeedFltRC = userInfo.isFltNeedRC;
                        person.orderRange = userInfo.orderRange;
                        person.insuranceRc = userInfo.insurance;
                    }
                    person.flightPolicy = FlightHelper.getPolicyBlockReason(getActivity().getApplicationContext(), person);
                }
                // A bookable passenger with a policy name shows the policy name and approval label.
                if (person.policyName != null && !person.flightPolicy.equals(getString(R.string.can_not_booking_flight))) {
                    policyStr = person.policyName + "差旅标准," + getApprovalLabel(person.approvalType);
                } else {
                    policyStr = person.flightPolicy;
                }
            } else if (travelType == TYPE_HOTEL) {
                // The hotel hint is likewise computed only when empty and stored on the person, so
                // later redraws reuse it.
                if (StringUtils.isEmpty(person.hotelPolicy)) {
                    person.hotelPolicy = HotelPolicyHelper.getHotelPolicyHint(getActivity().getApplicationContext(), person);
                }
                // Like the flight branch, the hotel and train branches show the summary without
                // storing it back on the passenger.
                if (person.policyName != null && !person.hotelPolicy.equals(getString(R.string.can_not_booking_hotel))) {
                    policyStr = person.policyName + "差旅标准," + getApprovalLabel(person.approvalType);
                } else {
                    policyStr = person.hotelPolicy;
                }
            } else {
                if (StringUtils.isEmpty(person.trainPolicyDesc)) {
                    person.trainPolicyDesc = TrainPolicyHelper.getPolicyHint(getActivity().getApplicationContext(), person);
                }
                // Unlike the flight and hotel branches, the train text shows the policy name
                // without an approval label.
                if (person.policyName != null && !person.trainPolicyDesc.equals(getString(R.string.can_not_booking_train))) {
                    policyStr = person.policyName + "差旅标准";
                } else {
                    policyStr = person.trainPolicyDesc;
                }
            }

            policy.setText(policyStr);
            passengerListLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Any redraw of the passenger rows drops the executor choice, so canConfirm fails until
        // the user picks again.
        executors.clear();
    }

    /**
     * Asks for confirmation before removing the passenger at index. Only the positive button
     * removes it, from PassengerState.passengers, which is the same list as passengers once
     * onViewCreated has run. Both lists are then redrawn in the same order as onClick uses.
     */
    private void showDeleteDialog(final int index) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView messageView = (TextView) contentView.findViewById(R.id.message);
        messageView.setText("该出行人的差旅政策被选择，是否继续删除?");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content("该出行人的差旅政策被选择，是否继续删除?");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                PassengerState.getInstance().passengers.remove(PassengerState.getInstance().passengers.get(index));
                refreshPassengerList();
                refreshExecutorList();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Maps approval codes 0, 1 and 2 to fixed labels. Any other code gives an empty string, which
     * leaves a trailing comma in the flight and hotel policy text.
     */
    public String getApprovalLabel(int approvalType) {
        String label = "";
        switch (approvalType) {
            case 0:
                label = "免审";
                break;
            case 1:
                label = "出行审批";
                break;
            case 2:
                label = "违规审批";
                break;
            default:
                break;
        }
        return label;
    }

    @Override
    public void onDestroy() {
        // The destroyed fragment is handed to the application's reference watcher, which reports
        // it if it stays reachable afterwards.
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

    }
}
