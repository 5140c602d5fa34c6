/*
 * Builds a screen that lists the travelers held in the shared PassengerState singleton and, below
 * them, one selectable row per distinct travel policy among those travelers, so the user picks
 * whose policy governs the booking. The caller sets the product type (flight, hotel or train)
 * before the view exists. onViewCreated filters the shared list, then refreshPassengerList and
 * refreshExecutorList rebuild both sections, always in that order because the first clears the
 * executor selection. Deleting a traveler removes it from the shared list and rebuilds both
 * sections. The confirm button runs validateSelection, which on success writes the travelers and
 * the chosen policy holder back to PassengerState before the confirm callback runs.
 */
package com.syvovio.android.common.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.common.ActionCallback;
import com.syvovio.android.common.adapter.ExecutorListAdapter;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.PassengerTypeFragment.OnPassengerTypeChangeListener;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.HotelPolicyHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.RadioButton;

import java.util.ArrayList;

public class SelectPassengerFragment extends Fragment implements View.OnClickListener, OnPassengerTypeChangeListener {
    public static final String TAG = "SelectPassengerFragment";

    /**
     * Product kinds set through setType. Any value other than flight or hotel gets the train title
     * and color, but the train count limit applies only to TYPE_TRAIN.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;
    public static final int TYPE_OTHER = 3;


    TextView titleView;
    LinearLayout passengerListLayout;
    LinearLayout executorListLayout;
    TextView confirmButton;

    /**
     * Once onViewCreated runs, this is the same list object as PassengerState.passengers, so
     * removals here also change the shared session state.
     */
    ArrayList<PersonModel> passengers;

    ExecutorListAdapter executorAdapter;
    /**
     * Holds at most one person, because every click handler clears it before adding and
     * refreshPassengerList empties it.
     */
    ArrayList<PersonModel> selectedExecutors = new ArrayList<>();
    TextView labelView;

    TextView policyView;
    /**
     * Set while the executor rows are drawn, to the row whose person is in selectedExecutors.
     * isExecutorPolicyAllowed reads it, and it is set by the time validation gets past the
     * empty-selection check.
     */
    PersonModel executor;
    int type;
    UserInfoResponse userInfo;
    ActionCallback confirmListener;
    OnPassengerConfirmListener listener;
    CorpPolicyResponse corpPolicy;
    TextView policyTipView;
    /**
     * Color of the enabled confirm button, picked in onViewCreated from the product type and
     * applied by refreshExecutorList.
     */
    int colorRes;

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
        // The type must already be set through setType here. If it was never set it is 0, which
        // selects the flight title and color.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        if (type == TYPE_FLIGHT) {
            titleView.setText(R.string.select_passenger);
            colorRes = R.color.blue;
        } else if (type == TYPE_HOTEL) {
            titleView.setText(R.string.select_consumer);
            colorRes = R.color.hotel_normal_color;
        } else {
            titleView.setText(R.string.select_passenger);
            colorRes = R.color.train_normal_color;
        }
        PassengerState state = PassengerState.getInstance();
        // When the shared list is null or empty nothing is drawn, so both sections stay blank.
        if (state.passengers != null && state.passengers.size() > 0) {
            //去掉信息不全的乘机人
            ArrayList<PersonModel> list = new ArrayList<>();
            for (PersonModel p : state.passengers) {
                // A traveler is dropped only when both userName and firstName are null; either one
                // alone keeps it.
                if (p.userName == null && p.firstName == null) {
                    continue;
                }
                list.add(p);
            }
            // Replaces the shared list with the filtered copy and points passengers at it, so
            // later deletions act on the session list directly.
            state.passengers = (list);
            passengers = state.passengers;
            refreshPassengerList();
            refreshExecutorList();
        }

        // corpPolicy is looked up only after the lists are built; addCurrentUserPassenger
        // dereferences it and so needs this lookup to have returned a value.
        corpPolicy = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the target before the superclass call keeps any target fragment out of the
        // saved state.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Copies the signed-in user's identity and policy fields, plus the corporate flight
     * pre-booking days and discount setting, into a new PersonModel, and fills only the
     * description field that matches the type. It needs both userInfo and corpPolicy to be loaded.
     */
    private void addCurrentUserPassenger() {
        if (passengers != null) {
            for (PersonModel p : passengers) {
                if (!StringUtils.isBlank(p.corpUID) && p.corpUID.equals(userInfo.uid)) {
                    break;
                }
            }
            PersonModel p1 = new PersonModel();
            p1.uId = userInfo.uid;
            p1.userName = userInfo.userName;
            p1.deptName = userInfo.deptName;

            p1.policyId = userInfo.policyID;
            p1.policyName = userInfo.policyName;
            p1.orderRange = userInfo.orderRange;
            p1.fltPreBookDays = corpPolicy.fltPreBookDays;
            p1.fltDiscountRC = corpPolicy.discountRc;
            if (type == TYPE_FLIGHT) {
                p1.flightPolicyDesc = FlightHelper.describeCorpPolicy(getActivity(), corpPolicy);
            } else if (type == TYPE_HOTEL) {
                if (StringUtils.isBlank(p1.hotelPolicyDesc)) {
                    p1.hotelPolicyDesc = HotelPolicyHelper.getUserPolicyHotelSummary(getActivity().getApplicationContext(), userInfo);
                }
            } else {
                if (StringUtils.isBlank(p1.trainPolicyDesc)) {
                    p1.trainPolicyDesc = TrainUtils.getUserPolicyText(getActivity().getApplicationContext(), userInfo);
                }
            }
            ArrayList<PersonModel> all = new ArrayList<>();
            for (PersonModel pp : passengers) {
                if (pp.isEmployee) {
                    all.add(pp);
                }
            }
        }
    }

    /**
     * The checks run in a fixed order, and only the first failure shows a dialog: no travelers,
     * then too many travelers (over 9 for flight, over 5 for train), then no policy holder chosen,
     * then a holder without booking rights. For example, 6 train travelers with a holder picked
     * fail on the count and never reach the rights check. Only when every check passes are the
     * travelers and the first selected person stored in PassengerState.
     */
    public boolean validateSelection() {
        boolean valid = true;
        if (passengers == null || passengers.size() == 0) {
            valid = false;
            if (type == TYPE_FLIGHT) {
                MessageDialogFragment fragment = new MessageDialogFragment();
                fragment.setMessage(getString(R.string.select_flight_passenger));
                fragment.show(getFragmentManager(), null);
            } else {
                MessageDialogFragment fragment = new MessageDialogFragment();
                fragment.setMessage(getString(R.string.select_hotel_passenger));
                fragment.show(getFragmentManager(), "");
            }

        } else if (type == TYPE_FLIGHT && passengers.size() > 9) {
            valid = false;
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setMessage(getString(R.string.flight_passenger_count_error));
            fragment.show(getFragmentManager(), "");
        } else if (type == TYPE_TRAIN && passengers.size() > 5) {
            valid = false;
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setMessage(getString(R.string.train_passenger_count_error_tip));
            fragment.show(getFragmentManager(), "");
        } else if (selectedExecutors.size() == 0) {
            valid = false;
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setMessage(getString(R.string.select_policy_executor));
            fragment.show(getFragmentManager(), "");
        } else if (!isExecutorPolicyAllowed()){
            valid = false;
            MessageDialogFragment fragment = new MessageDialogFragment();
            // Product label inserted into the no-access message; TYPE_OTHER leaves it empty.
            String text = "";
            switch (type) {
                case TYPE_FLIGHT:
                    text =  "国内机票"; break;
                case TYPE_HOTEL:
                    text =  "国内酒店"; break;
                case TYPE_TRAIN:
                    text =  "火车票"; break;
            }
            fragment.setMessage(String.format(getString(R.string.tip_executor_no_access), text));
            fragment.show(getFragmentManager(), "");
        } else {
            PassengerState.getInstance().passengers = passengers;
            PassengerState.getInstance().selectedPerson = selectedExecutors.get(0);
        }
        return valid;
    }


    /**
     * A policyId of 0 means the person has no policy and is always allowed. Otherwise the
     * product-specific helper decides from orderRange, and an unmatched type keeps true.
     */
    public boolean isExecutorPolicyAllowed() {
        boolean allow = true;
        if (executor.policyId != 0) {
            switch (type) {
                case TYPE_FLIGHT:
                    allow = FlightHelper.isBookable(executor.orderRange); break;
                case TYPE_HOTEL:
                    allow = HotelPolicyHelper.isBookable(executor.orderRange); break;
                case TYPE_TRAIN:
                    allow = TrainUtils.isTrainBookable(executor.orderRange); break;
            }
        }
        return allow;
    }

    /**
     * Applies the same rule as isExecutorPolicyAllowed to any traveler. refreshExecutorList uses
     * it to decide which travelers may appear as policy holders.
     */
    public boolean isPassengerPolicyAllowed(PersonModel person) {
        boolean allow = true;
        if (person.policyId != 0) {
            switch (type) {
                case TYPE_FLIGHT:
                    allow = FlightHelper.isBookable(person.orderRange); break;
                case TYPE_HOTEL:
                    allow = HotelPolicyHelper.isBookable(person.orderRange); break;
                case TYPE_TRAIN:
                    allow = TrainUtils.isTrainBookable(person.orderRange); break;
            }
        }
        return allow;
    }

    /**
     * Message shown when no listed traveler may book the current product; TYPE_OTHER yields an
     * empty string.
     */
    public String getNoAccessMessage() {
        String msg = "";
        switch (type) {
            case TYPE_FLIGHT:
                msg = "您选择的出行人都无预定国内机票的权限，请重新选择出行人或联系管理员"; break;
            case TYPE_HOTEL:
                msg = "您选择的出行人都无预定国内酒店的权限，请重新选择出行人或联系管理员"; break;
            case TYPE_TRAIN:
                msg = "您选择的出行人都无预定火车票的权限，请重新选择出行人或联系管理员"; break;
        }
        return msg;
    }

    /**
     * Rebuilds the policy-holder radio list. It keeps only travelers allowed to book, disables the
     * confirm button if none remain, removes repeated policies, then draws one row per remaining
     * policy naming every traveler who shares it. Picking a row replaces the selection and redraws
     * the whole list, and that redraw sets executor to the chosen person.
     */
    private void refreshExecutorList() {
        executorListLayout.removeAllViews();
        if (passengers == null || passengers.size() == 0) {
            return;
        }
        ArrayList<PersonModel> policyList = new ArrayList<>();
        for (PersonModel p : passengers) {
            if (isPassengerPolicyAllowed(p)) {
                policyList.add(p);
            }
        }
        if (policyList.size() == 0) {
            if (passengers.size() != 0) {
                policyTipView.setText(getNoAccessMessage());
            }
            // With no bookable traveler the button is grayed and disabled and no rows are drawn,
            // so validation cannot be started from the button.
            confirmButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
            confirmButton.setEnabled(false);
            return;
        }
        confirmButton.setBackground(new ColorDrawable(getResources().getColor(colorRes)));
        confirmButton.setEnabled(true);


        // keep one entry per policy
        for (int i = 0; i < policyList.size() -1; i++) {
            // Because j scans downward from the end, each removal shifts only elements already
            // checked, and the first traveler of each policyId survives. For ids [5, 0, 5, 7] the
            // result is [5, 0, 7].
            for (int j = policyList.size() -1; j > i; j--) {
                if (policyList.get(j).policyId == policyList.get(i).policyId) {
                    policyList.remove(j);
                }
            }
        }
        for (final PersonModel p : policyList) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.excutor_list_item, null, false);
            TextView policyNameText = (TextView) view.findViewById(R.id.policy_name);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radion_button);
            String name = " ";

            TextView nameText = (TextView) view.findViewById(R.id.policy_person);
            View itemLayout = view.findViewById(R.id.content);
            // policyId 0 is the no-policy group, so it gets a fixed label instead of policyName.
            if (p.policyId == 0) {
                policyNameText.setText("无差旅政策");
            } else {
                policyNameText.setText(p.policyName);
            }
            // Names come from the full passenger list rather than policyList, so travelers whose
            // duplicates were removed are still named. Two travelers Li and Wang on policy 5 give
            // "( Li Wang )", since name starts with a space and each entry adds one.
            for (PersonModel pp : passengers) {
                if (pp.policyId == p.policyId) {
                    name += (pp.userName == null || pp.userName.equals("")) ? (pp.lastName + (type == TYPE_FLIGHT ? "/": " ") + pp.firstName
                            + (pp.middleName == null ? "" : " " + pp.middleName)) : pp.userName;
                name += " ";
                }
            }
            nameText.setText("(" +  name + ")");
            // contains relies on PersonModel equality. The checked row also writes executor, which
            // validation reads.
            if (selectedExecutors.contains(p)) {
                radioButton.setChecked(true);
                executor = p;
            } else {
                radioButton.setChecked(false);
                // Only unchecked rows get a handler on the whole item, while the radio button
                // below gets one on every row.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedExecutors.clear();
                        selectedExecutors.add(p);
                        refreshExecutorList();
                    }
                });
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedExecutors.clear();
                    selectedExecutors.add(p);
                    refreshExecutorList();
                }
            });

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            executorListLayout.addView(view, -1, -2);
        }

    }

    /**
     * Rebuilds the traveler rows and tags each delete button with its current index, so the list
     * must be redrawn after every removal to keep tags matching positions. It also computes the
     * per-product policy text, caches it on each PersonModel, and ends by clearing the executor
     * selection.
     */
    @SuppressLint("InflateParams")
    private void refreshPassengerList() {
        passengerListLayout.removeAllViews();
        if (passengers == null || passengers.size() == 0) {
            return;
        }

        for (int i = 0; i < passengers.size(); i++) {
            final PersonModel person = passengers.get(i);
            View view = getActivity().getLayoutInflater().inflate(R.layout.passenger_item_edit, null, false);

            TextView nameText = (TextView) view.findViewById(R.id.name);
            TextView deptNameText = (TextView) view.findViewById(R.id.dept_name);
            TextView policyDescText = (TextView) view.findViewById(R.id.policy);


            View deleteButton = view.findViewById(R.id.delete_btn);
            deleteButton.setTag(i);
            deleteButton.setOnClickListener(this);

            if (person.userName == null || person.userName.equals("")) {
                // Without a userName, the name is lastName, then a slash for flights or a space
                // otherwise, then firstName, then an optional middle name; for example
                // "SMITH/JOHN" on a flight.
                nameText.setText(person.lastName + (type == TYPE_FLIGHT ? "/" : " ") + person.firstName + (person.middleName == null ? "" : (" " + person.middleName )));
            } else {
                nameText.setText(person.userName);
            }
            if (person.isEmployee) {
                // An employee with no deptName shows the approval type name on a new line instead.
                deptNameText.setText(person.deptName != null ? person.deptName : "\n" + getApprovalTypeName(person.approvalType));
            } else {
                deptNameText.setText("非员工");
            }
            String policyDesc = "";
            if (type == TYPE_FLIGHT) {
                if (StringUtils.isBlank(person.flightPolicyDesc)) {
                    // A non-employee with no cached flight text takes the signed-in user's policy,
                    // RC flag, order range and insurance setting before the reason is computed.
                    if (!person.isEmployee) {
                        person.policyId = userInfo.policyID;
                        person.policyName = userInfo.policyName;
                        person.isNeedFltRC = userInfo.isFltNeedRC;
                        person.orderRange = userInfo.orderRange;
                        person.insuranceRc = userInfo.insurance;
                    }
                    person.flightPolicyDesc = FlightHelper.getPolicyUnavailableReason(getActivity().getApplicationContext(), person);
                }
                // When a policy name exists and the cached text is not the cannot-book string, the
                // cached text becomes the policy name plus a fixed suffix and the approval type
                // name, and the row shows nothing. Otherwise the row shows the cached reason.
                if (person.policyName != null && !person.flightPolicyDesc.equals(getString(R.string.can_not_booking_flight))) {
                    person.flightPolicyDesc = person.policyName + "差旅标准," + getApprovalTypeName(person.approvalType);
                    policyDesc = "";
                } else {
                    policyDesc = person.flightPolicyDesc;
                }
            } else if (type == TYPE_HOTEL) {
                if (StringUtils.isBlank(person.hotelPolicyDesc)) {
                    person.hotelPolicyDesc = HotelPolicyHelper.getPersonPolicyBookingBlockReason(getActivity().getApplicationContext(), person);
                }
                // Unlike the flight case, the hotel text is composed only for display, and the
                // cached reason is kept.
                policyDesc = person.policyName != null && !person.hotelPolicyDesc.equals(getString(R.string.can_not_booking_hotel))
                        ? person.policyName + "差旅标准," + getApprovalTypeName(person.approvalType)
                        : person.hotelPolicyDesc;
            } else {
                if (StringUtils.isBlank(person.trainPolicyDesc)) {
                    person.trainPolicyDesc = TrainUtils.getTrainPolicyHint(getActivity().getApplicationContext(), person);
                }
                // Train rows leave the approval type out of the composed text.
                policyDesc = person.policyName != null && !person.trainPolicyDesc.equals(getString(R.string.can_not_booking_train))
                        ? person.policyName + "差旅标准" : person.trainPolicyDesc;
            }
            policyDescText.setText(policyDesc);
            passengerListLayout.addView(view, -1, -2);
        }
        // Clearing here forces a fresh executor choice after every rebuild of the traveler list,
        // which is why refreshExecutorList must run after this method.
        selectedExecutors.clear();
    }

    public void setConfirmListener(ActionCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setListener(OnPassengerConfirmListener listener) {
        this.listener = listener;
    }


    @Override
    public void onPassengerTypeChanged(int type) {
    }

    public interface OnPassengerConfirmListener {
        void onConfirm();
    }

    /**
     * Maps approval type codes 0, 1 and 2 to display names; any other code gives an empty string.
     */
    public String getApprovalTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 0:
                typeName = "免审"; break;
            case 1:
                typeName = "出行审批"; break;
            case 2:
                typeName = "违规审批"; break;
        }
        return typeName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The confirm callback runs only when validation passes, and by then the selection
                // has been stored in PassengerState.
                if(validateSelection()) {
                    if (confirmListener != null) {
                        confirmListener.execute();
                    }
                }
                break;
            case R.id.delete_btn:
                // The tag is the index set by refreshPassengerList. Both lists are rebuilt right
                // after the removal, so the remaining tags are renumbered.
                int position = (int)view.getTag();
                    if (passengers.contains(passengers.get(position))) {
                        passengers.remove(passengers.get(position));
                        refreshPassengerList();
                        refreshExecutorList();
                    }
                break;
        }
    }

    /**
     * Builds a confirmation dialog with two callbacks. One only dismisses; the other removes the
     * traveler at position from the shared PassengerState list and redraws both sections.
     */
    private void showDeleteConfirmDialog(final int position) {
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(
                R.layout.back_layout, null, false);
        TextView textView = (TextView) textEntryView.findViewById(R.id.message);
        textView.setText("该出行人的差旅政策被选择，是否继续删除?");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b("该出行人的差旅政策被选择，是否继续删除?");
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                PassengerState.getInstance().passengers.remove(PassengerState.getInstance().passengers.get(position));
                SelectPassengerFragment.this.refreshPassengerList();
                SelectPassengerFragment.this.refreshExecutorList();
                dialog.dismiss();
            }
        });
        builder.i();
    }
}
