/*
 * Shows the trip's passengers from the shared PassengerState singleton, lets the user delete them,
 * and offers one policy executor per distinct travel policy among the passengers allowed to book.
 * onViewCreated picks the title and theme color from travelType, drops entries with neither name
 * nor firstName, and writes the filtered list back into PassengerState. It then rebuilds the
 * passenger rows and the executor rows. Deleting a passenger rebuilds both lists, and the
 * passenger rebuild clears the executor choice, so the executor list must always be rebuilt after
 * it. The confirm button runs validate(), which on success stores the passengers and the chosen
 * executor back into PassengerState before submitListener is called.
 */
package com.quaritia.android.common.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.ResultCallback;
import com.quaritia.android.common.adapter.PassengerListAdapter;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.TravelTypeFragment.OnTravelTypeChangeListener;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.HotelPolicyHelper;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.RadioButton;

import java.util.ArrayList;

/**
 * 选择出行人
 */
public class SelectPassengerFragment extends Fragment
        implements View.OnClickListener,   OnTravelTypeChangeListener {
    public final static String TAG = "SelectPassengerFragment";
    /**
     * Travel-type codes; isExecutorAllowed, isPassengerAllowed and getNoPermissionTip switch on
     * the literals 0, 1 and 2, which equal TYPE_FLIGHT, TYPE_HOTEL and TYPE_TRAIN.
     */
    public final static int TYPE_FLIGHT = 0;//机票
    public final static int TYPE_HOTEL = 1;//酒店
    public final static int TYPE_TRAIN = 2;//火车票
    /**
     * No shown code tests TYPE_ALL; onViewCreated and refreshPassengerList send it down their
     * train branch like any value other than 0 or 1.
     */
    public final static int TYPE_ALL = 3;

    TextView titleView;
    LinearLayout passengerContainer;
    LinearLayout executorContainer;
    TextView confirmButton;
    TextView policyTipView;
    TextView policyView;
    TextView hintView;

    /**
     * After onViewCreated this is the same list object as PassengerState.passengers, so removals
     * made in onClick change the shared state directly.
     */
    ArrayList<PersonModel> passengers;
    PassengerListAdapter passengerAdapter;
    /**
     * The executor that isExecutorAllowed checks; only refreshExecutorList sets it, when it draws
     * the row whose person is in selectedExecutors, and it keeps that value until another row is
     * drawn as selected.
     */
    PersonModel selectedExecutor;
    /**
     * Holds at most one person, since every row click clears it before adding;
     * refreshPassengerList empties it.
     */
    ArrayList<PersonModel> selectedExecutors = new ArrayList<>();
    /**
     * Called from onClick only after validate() returns true, so PassengerState has already been
     * updated when it runs.
     */
    ResultCallback submitListener;
    OnConfirmListener passengerListener;

    UserInfoResponse userInfo;
    CorpPolicyResponse policyResponse;

    /**
     * Must be set through setTravelType before onViewCreated runs, because the title, the theme
     * color and every policy branch read it.
     */
    int travelType;
    /**
     * Color resource picked in onViewCreated, e.g. R.color.hotel_normal_color for TYPE_HOTEL;
     * refreshExecutorList paints the confirm button with it when at least one passenger may book.
     */
    int themeColorRes;

    @Override
    public void onTravelTypeChanged(int newTravelType) {
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.select_passenger_layout, container, false);
        titleView = (TextView) root.findViewById(R.id.passenger_title);
        passengerContainer = (LinearLayout) root.findViewById(R.id.passenger_list);
        executorContainer = (LinearLayout) root.findViewById(R.id.executor_list);
        policyView = (TextView) root.findViewById(R.id.policy);
        confirmButton = (TextView) root.findViewById(R.id.btn);
        // Confirm clicks arrive in onClick under the R.id.btn case.
        confirmButton.setOnClickListener(this);
        policyTipView = (TextView) root.findViewById(R.id.policy_tip);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The logged-in user's info is read from the cache; refreshPassengerList copies its policy
        // fields onto non-employee flight passengers.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        // Flight and train share the passenger title, and hotel uses the consumer title; any value
        // other than 0 or 1 gets the train color.
        if (travelType == TYPE_FLIGHT) {
            titleView.setText(R.string.select_passenger);
            themeColorRes = R.color.blue;
        } else if (travelType == TYPE_HOTEL) {
            titleView.setText(R.string.select_consumer);
            themeColorRes = R.color.hotel_normal_color;
        } else {
            titleView.setText(R.string.select_passenger);
            themeColorRes = R.color.train_normal_color;
        }
        PassengerState ps = PassengerState.getInstance();
        // With a null or empty shared list neither container is filled, so the screen starts with
        // no rows.
        if (ps.passengers != null && ps.passengers.size() > 0) {
            ArrayList<PersonModel> passengers2 = new ArrayList<PersonModel>();
            for (PersonModel person : ps.passengers) {
                // Only entries with both name and firstName null are dropped; for example, name
                // null with firstName "MING" is kept.
                if (person.name == null && person.firstName == null) {
                    continue;
                } else {
                    passengers2.add(person);
                }
            }

            // The filtered copy replaces the shared list, so PassengerState and this fragment hold
            // the same object from here on.
            ps.passengers = passengers2;
            passengers = ps.passengers;
            //刷新出行人列表
            refreshPassengerList();
            //刷新差旅政策执行人列表
            refreshExecutorList();
        }

        // Read after the lists are drawn; neither refresh method uses policyResponse.
        policyResponse = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the target fragment before state is saved means no target reference is written
        // into the saved state.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    private void fillSelfPassenger() {
        if (passengers != null) {
            //校验出行人列表已经包含了当前登陆用户
            for (PersonModel model : passengers) {
                if (!StringHelper.isEmpty(model.userId)) {
                    if (model.userId.equals(userInfo.uid)) {
                        break;
                    }
                }
            }

            PersonModel self = new PersonModel();
            self.id = userInfo.uid;
            self.name = userInfo.userName;
            self.deptName = userInfo.deptName;
            self.policyId = userInfo.policyID;
            self.policyName = userInfo.policyName;
            self.orderRange = userInfo.orderRange;
            self.fltPreBookDays = policyResponse.fltPreBookDays;
            self.discountRc = policyResponse.discountRc;
            if (travelType == TYPE_FLIGHT) {
                self.flightPolicy = FlightHelper.describeFlightPolicy(getActivity(), policyResponse);
            } else if (travelType == TYPE_HOTEL) {
                if (StringHelper.isEmpty(self.hotelPolicy)) {
                    self.hotelPolicy = HotelPolicyHelper.getUserPolicyText(getActivity()
                            .getApplicationContext(), userInfo);
                }
            } else {
                if (StringHelper.isEmpty(self.trainPolicy)) {
                    self.trainPolicy = TrainUtils.getUserPolicyText(getActivity()
                            .getApplicationContext(), userInfo);
                }
            }

            ArrayList<PersonModel> currentSelectedPersons = new ArrayList<PersonModel>();
            for (PersonModel person : passengers) {
                if (person.isEmployee) {
                    currentSelectedPersons.add(person);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // The tag is the row index set in refreshPassengerList; both lists are rebuilt
                // after each removal, so the indices stay in step with passengers.
                int position = (int) v.getTag();
                if (passengers.contains(passengers.get(position))) {
                    // remove(Object) drops the first element equal to the one at that index; the
                    // rebuild that follows also clears the executor choice.
                    passengers.remove(passengers.get(position));
                    //刷新出行人列表
                    refreshPassengerList();
                    //刷新差旅政策执行人列表
                    refreshExecutorList();
                }
                break;

            case R.id.btn:
                // validate() shows its own error dialog on failure, so nothing else happens here
                // when it returns false.
                if (validate()) {
                    if (submitListener != null) {
                        submitListener.onComplete();
                    }
                }
                break;
        }
    }

    //出行人删除对话框
    private void showDeletePassengerDialog(final int position) {
        TextView message;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.back_layout, null, false);

        message = (TextView) view.findViewById(R.id.message);
        message.setText("该出行人的差旅政策被选择，是否继续删除?");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b("该出行人的差旅政策被选择，是否继续删除?");
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void b(final MaterialDialog dialog) {
                super.b(dialog);

                PassengerState.getInstance().passengers.remove(PassengerState.getInstance().passengers.get(position));
                //刷新出行人列表
                refreshPassengerList();
                //刷新差旅政策执行人列表
                refreshExecutorList();
                dialog.dismiss();

            }

            @Override
            public void c(final MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }
        });
        builder.i();
    }

    /**
     * Checks run in order and the first failure shows a message and returns false. Examples: a
     * flight with 10 passengers fails the limit of 9, a train with 6 fails the limit of 5, and
     * hotels have no count limit. With a null or empty list, flights get the flight message and
     * every other type gets the hotel message.
     */
    public boolean validate() {
        if (passengers != null && passengers.size() != 0) {
            if (travelType == TYPE_FLIGHT && passengers.size() > 9) {
                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                messageDialog.setMessage(getString(R.string.flight_passenger_count_error));
                messageDialog.show(getFragmentManager(), "");
                return false;
            }
            if (travelType == TYPE_TRAIN && passengers.size() > 5) {
                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                messageDialog.setMessage(getString(R.string.train_passenger_count_error_tip));
                messageDialog.show(getFragmentManager(), "");
                return false;
            }
            // Because refreshPassengerList empties selectedExecutors, the user has to pick an
            // executor again after any deletion.
            if (selectedExecutors.size() == 0) {
                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                messageDialog.setMessage(getString(R.string.select_policy_executor));
                messageDialog.show(getFragmentManager(), "");
                return false;
            }

            // isExecutorAllowed reads selectedExecutor, which refreshExecutorList set when it drew
            // the row held in selectedExecutors.
            if (!isExecutorAllowed()) {
                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                String text = "";
                // For a travelType other than 0, 1 or 2 the product label stays empty in the
                // message.
                switch (travelType) {
                    case TYPE_FLIGHT:
                        text = "国内机票";
                        break;
                    case TYPE_HOTEL:
                        text = "国内酒店";
                        break;
                    case TYPE_TRAIN:
                        text = "火车票";
                        break;
                }
                messageDialog.setMessage(String.format(getString(R.string.tip_executor_no_access), text));
                messageDialog.show(getFragmentManager(), "");

                return false;
            }

            PassengerState state = PassengerState.getInstance();
            state.passengers = passengers;
            // selectedExecutors holds exactly one person here, so get(0) is the row the user
            // picked.
            state.selectedPerson = selectedExecutors.get(0);

            return true;
        }

        if (travelType == TYPE_FLIGHT) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getString(R.string.select_flight_passenger));
            messageDialog.show(getFragmentManager(), null);
            return false;
        }
        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
        messageDialog.setMessage(getString(R.string.select_hotel_passenger));
        messageDialog.show(getFragmentManager(), "");
        return false;
    }


    /**
     * A policyId of 0 always passes; otherwise the executor's orderRange is checked by the helper
     * for the current travel type, and unknown types pass. Example: policyId 0 gives true whatever
     * orderRange holds.
     */
    public boolean isExecutorAllowed() {
        boolean b = true;
        if (selectedExecutor.policyId != 0) {
            switch (travelType) {
                case 0:
                    b = FlightHelper.hasFlag(selectedExecutor.orderRange);
                    break;
                case 1:
                    b = HotelPolicyHelper.isHotelBookingAllowed(selectedExecutor.orderRange);
                    break;
                case 2:
                    b = TrainUtils.isBookable(selectedExecutor.orderRange);
                    break;
            }
        }

        return b;
    }

    /**
     * Applies the same rule as isExecutorAllowed to any person; refreshExecutorList uses it to
     * decide which passengers can become executors.
     */
    public boolean isPassengerAllowed(PersonModel person) {
        boolean b = true;
        if (person.policyId != 0) {
            switch (travelType) {
                case 0:
                    b = FlightHelper.hasFlag(person.orderRange);
                    break;
                case 1:
                    b = HotelPolicyHelper.isHotelBookingAllowed(person.orderRange);
                    break;
                case 2:
                    b = TrainUtils.isBookable(person.orderRange);
                    break;
            }
        }

        return b;
    }

    public String getNoPermissionTip() {
        // For travel types other than 0, 1 and 2 the tip is empty.
        String text = "";
        switch (travelType) {
            case 0:
                return "您选择的出行人都无预定国内机票的权限，请重新选择出行人或联系管理员";
            case 1:
                return "您选择的出行人都无预定国内酒店的权限，请重新选择出行人或联系管理员";
            case 2:
                return "您选择的出行人都无预定火车票的权限，请重新选择出行人或联系管理员";
        }
        return text;
    }

    private void refreshExecutorList() {
        // Rows are cleared first so repeated calls after each click don't stack duplicates.
        executorContainer.removeAllViews();

        if (passengers == null || passengers.size() == 0) {
            return;
        }

        ArrayList<PersonModel> validPassengers = new ArrayList<>();
        for (PersonModel passenger : passengers) {
            boolean b = isPassengerAllowed(passenger);
            if (b) {
                validPassengers.add(passenger);
            }
        }
        // When no passenger may book, the permission tip is shown, the confirm button is grayed
        // and disabled, and no executor rows are drawn.
        if (validPassengers.size() == 0) {
            if (passengers.size() != 0) {
                policyTipView.setText(getNoPermissionTip());
            }
            confirmButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
            confirmButton.setEnabled(false);
            return;
        }

        // The button is re-enabled here because an earlier call may have disabled it.
        confirmButton.setBackground(new ColorDrawable(getResources().getColor(themeColorRes)));
        confirmButton.setEnabled(true);
        //获取需要展示的差旅政策 ，存在一种政策对应多个出行人，只显示一条
        for (int i = 0; i < validPassengers.size() - 1; i++) {
            for (int j = validPassengers.size() - 1; j > i; j--) {
                if (validPassengers.get(j).policyId == validPassengers.get(i).policyId) {
                    validPassengers.remove(j);
                }
            }
        }

        for (final PersonModel allowedPerson : validPassengers) {
            String passenger = " ";
            View root = getActivity().getLayoutInflater().inflate(R.layout.excutor_list_item, null, false);
            TextView policyNameView = (TextView) root.findViewById(R.id.policy_name);
            RadioButton checkView = (RadioButton) root.findViewById(R.id.radion_button);
            TextView policyPerson = (TextView) root.findViewById(R.id.policy_person);
            View viewContent = root.findViewById(R.id.content);
            // policyId 0 marks a passenger without a travel policy and gets a fixed label in place
            // of policyName.
            if (allowedPerson.policyId == 0) {
                policyNameView.setText("无差旅政策");
            } else {
                policyNameView.setText(allowedPerson.policyName);
            }

            // Names come from the whole passenger list, not only the allowed ones. A name is used
            // when it is non-empty, otherwise lastName, then "/" for flights or " " otherwise,
            // then firstName and an optional middleName. Example: flight with lastName LI and
            // firstName MING gives "LI/MING", and two such names read "( LI/MING WANG/FANG )".
            for (PersonModel person : passengers) {
                if (person.policyId == allowedPerson.policyId) {
                    passenger += (person.name != null && !person.name.equals("")) ? person.name
                            : person.lastName + (travelType == TYPE_FLIGHT ? "/" : " ") + person.firstName +
                            (person.middleName != null ? " " + person.middleName : "");
                    passenger += " ";
                }
            }
            policyPerson.setText("(" + passenger + ")");
            // contains() uses equals. Only unselected rows get a click handler on the content
            // area, while the radio button gets one on every row.
            if (selectedExecutors.contains(allowedPerson)) {
                checkView.setChecked(true);
                selectedExecutor = allowedPerson;
            } else {
                checkView.setChecked(false);
                viewContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click replaces the selection and redraws, which checks this row and
                        // sets selectedExecutor.
                        selectedExecutors.clear();
                        selectedExecutors.add(allowedPerson);
                        refreshExecutorList();
                    }
                });
            }

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedExecutors.clear();
                    selectedExecutors.add(allowedPerson);
                    refreshExecutorList();
                }
            });

            executorContainer.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @SuppressLint("InflateParams")
    private void refreshPassengerList() {
        passengerContainer.removeAllViews();
        if (passengers == null || passengers.size() == 0) {
            return;
        }
        for (int i = 0; i < passengers.size(); i++) {
            final PersonModel passenger = passengers.get(i);
            View root = getActivity().getLayoutInflater().inflate(R.layout.passenger_item_edit, null, false);
            TextView nameView = (TextView) root.findViewById(R.id.name);
            TextView chooseDeletePolicyDepartment = (TextView) root.findViewById(R.id.dept_name);
            TextView policyTextView = (TextView) root.findViewById(R.id.policy);
            View deleteButton = root.findViewById(R.id.delete_btn);
            // Index read back by onClick to find the passenger to delete.
            deleteButton.setTag(i);
            deleteButton.setOnClickListener(this);
            if (passenger.name != null && !passenger.name.equals("")) {
                nameView.setText(passenger.name);
            } else {
                nameView.setText(passenger.lastName + (travelType == TYPE_FLIGHT ? "/" : " ") + passenger.firstName
                        + (passenger.middleName != null ? " " + passenger.middleName : ""));
            }
            if (passenger.isEmployee) {
                // An employee shows deptName when it is present, otherwise a line break and the
                // audit text; non-employees get a fixed label.
                chooseDeletePolicyDepartment.setText(passenger.deptName != null ? passenger.deptName : "\n" + getAuditText(passenger.auditType));
            } else {
                chooseDeletePolicyDepartment.setText("非员工");
            }

            String policyWarnStr = "";
            if (travelType == TYPE_FLIGHT) {
                // Policy text is computed only when empty, then cached on the passenger, so later
                // rebuilds reuse it.
                if (StringHelper.isEmpty(passenger.flightPolicy)) {
                    if (!passenger.isEmployee) {
                        // A non-employee with no flight policy text takes the logged-in user's
                        // policy id, name, RC flag, order range and insurance before the warning
                        // is computed.
                        passenger.policyId = userInfo.policyID;
                        passenger.policyName = userInfo.policyName;
                        passenger.fltNeedRC = userInfo.isFltNeedRC;
                        passenger.orderRange = userInfo.orderRange;
                        passenger.insurance = userInfo.insurance;
                    }
                    String policyWarning = FlightHelper.getPolicyUnavailableReason(getActivity()
                            .getApplicationContext(), passenger);
                    passenger.flightPolicy = policyWarning;
                }
                // Either branch keeps the warning only when there is no policy name or booking is
                // refused; otherwise the policy name and audit text are shown.
                if (passenger.policyName == null || passenger.flightPolicy.equals(getString(R.string.can_not_booking_flight))) {
                    policyWarnStr = passenger.flightPolicy;
                } else {
                    // Example: policyName "A" with auditType 1 gives "A差旅标准,出行审批".
                    policyWarnStr = passenger.policyName + "差旅标准" + "," + getAuditText(passenger.auditType);
                }
            } else if (travelType == TYPE_HOTEL) {
                // Hotel text is cached the same way, but non-employees do not take on the user's
                // policy fields.
                if (StringHelper.isEmpty(passenger.hotelPolicy)) {
                    String policyWarning = HotelPolicyHelper.getPersonBookingWarning(getActivity()
                            .getApplicationContext(), passenger);
                    passenger.hotelPolicy = policyWarning;
                }
                if (passenger.policyName == null || passenger.hotelPolicy.equals(getString(R.string.can_not_booking_hotel))) {
                    policyWarnStr = passenger.hotelPolicy;
                } else {
                    policyWarnStr = passenger.policyName + "差旅标准" + "," + getAuditText(passenger.auditType);
                }
            } else {
                if (StringHelper.isEmpty(passenger.trainPolicy)) {
                    String policyWarning = TrainUtils.getPolicyErrorText(getActivity()
                            .getApplicationContext(), passenger);
                    passenger.trainPolicy = policyWarning;
                }
                if (passenger.policyName == null || passenger.trainPolicy.equals(getString(R.string.can_not_booking_train))) {
                    policyWarnStr = passenger.trainPolicy;
                } else {
                    // Train rows show the policy name without the audit text.
                    policyWarnStr = passenger.policyName + "差旅标准";
                }
            }
            policyTextView.setText(policyWarnStr);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values for width and height.
            passengerContainer.addView(root, -1, -2);
        }

        //清空已选的差旅政策执行人
        selectedExecutors.clear();
    }


    public void setSubmitListener(ResultCallback listener) {
        this.submitListener = listener;
    }

    public void setPassengerListener(OnConfirmListener listener) {
        this.passengerListener = listener;
    }


    //获取审核类型
    public String getAuditText(int auditType) {
        // Audit codes 0, 1 and 2 map to fixed labels; any other code gives an empty string.
        String text = "";
        switch (auditType) {
            case 0:
                text = "免审";
                break;
            case 1:
                text = "出行审批";
                break;
            case 2:
                text = "违规审批";
                break;
        }
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
