/*
 * Collects the booking form for one train seat and turns it into an order. onCreate reads the
 * train, seat, search condition and optional policy from the intent, fills the contact, price and
 * passenger rows, and starts a background cost-centre load; TrainOrderManager does the formatting,
 * totals, validation and the request itself. Passengers live in the shared PassengerState
 * singleton, and refreshPassengers redraws the rows and total from it after every change.
 * Submitting copies the form's fields into train and condition, validates them, sends the order,
 * and on success clears the selection and moves on to the result page.
 */
package com.veltatro.android.train.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.comm.AppVersionUsersRequest;
import com.veltatro.android.business.comm.CostCenterListResponse;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.business.train.TrainPayResponse;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.train.adapter2.TrainOrderManager;
import com.veltatro.android.train.fragment.TrainModifyPassengerFragment;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Fills in a train order for the seat chosen on the train's detail page (or on the policy page
 * when booking for others): passengers and their ID cards, contact, cost centres, trip purpose
 * and, for a seat outside the travel policy, the reason; TrainOrderManager checks and submits it
 * and the result page opens. No copy of the app holds this screen: it is written from its
 * ViewBinder, its callers (TrainDetailFragment, SelectPolicyActivity) and TrainOrderManager.
 */
public class TrainOrderActivity extends BaseActivity {

    @Bind(R.id.contactor_name)
    TextView contactName;
    @Bind(R.id.contactor_phone)
    TextView contactPhone;
    @Bind(R.id.contactor_email)
    TextView contactEmail;
    @Bind(R.id.tripManage_price)
    TextView tripManagePrice;
    @Bind(R.id.seat_price)
    TextView seatPrice;
    @Bind(R.id.contactor)
    TextView contactText;
    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;
    @Bind(R.id.seat_name)
    TextView seatName;
    @Bind(R.id.train_seat_notice)
    TextView notice;
    @Bind(R.id.reason_card_view)
    View reasonLayout;
    @Bind(R.id.seat_type_text)
    TextView ruleText;
    @Bind(R.id.spinner_seat_type_reason)
    Spinner reasonSpinner;
    @Bind(R.id.passenger_list)
    LinearLayout passengerList;
    @Bind(R.id.trash)
    ImageView linkManDrawable;
    @Bind(R.id.order_total_price)
    TextView mOrderPrice;
    @Bind(R.id.service_fee_price)
    TextView mServerFeePrice;
    @Bind(R.id.service_fee_layout)
    LinearLayout mServerFeeLayout;
    @Bind(R.id.tripManage_layout)
    LinearLayout mTripManageLayout;
    @Bind(R.id.train_fill_order_scrollView)
    ScrollView mScrollView;
    @Bind(R.id.edit_btn)
    ImageView addTrainPassengerBtn;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.train_travel_goal_layout)
    View mLayoutTravelGoal;
    @Bind(R.id.train_travel_remark)
    EditText mEtTravelRemark;
    @Bind(R.id.train_trip_purpose)
    TextView mTvTravelGoalView;

    /** TrainContactorActivity answers this request with result code 2 and the contact in "model". */
    private static final int REQUEST_CONTACT = 2;

    /**
     * Train, seat and condition come from the intent extras of the same names and must be present,
     * since onCreate reads their fields without null checks. condition also carries form values
     * into the order: the reason code in startTime and the trip purpose in filterStation and
     * filterTrainType.
     */
    TrainListModel train;
    SeatModel seat;
    TrainConditionModel condition;
    /** Set only when the chosen seat is outside the travel policy: a reason must then be given. */
    CorpPolicyResponse corpPolicy;
    UserInfoResponse userInfo;
    /**
     * Created once in onCreate and used for everything the screen hands off: prices, passengers,
     * cost centres, validation and the order request.
     */
    TrainOrderManager manager;
    /**
     * Starts null; onCreate replaces it with manager.buildContact's result, and a contact picked
     * in TrainContactorActivity overwrites it.
     */
    ContactModel contact;
    /**
     * Handed to manager.showBackConfirmDialog when back is pressed with no passenger editor open.
     */
    Toolbar toolbar;

    /**
     * The contact is picked from the company's contacts (or the user himself).
     */
    @OnClick(R.id.contactor)
    public void pickContact() {
        // The answer arrives in onActivityResult, which recognises it by this request code.
        startActivityForResult(new Intent(this, TrainContactorActivity.class), REQUEST_CONTACT);
    }

    /**
     * Edits the first passenger: his name as on the ID card, the card itself, mobile and cost
     * centre.
     */
    @OnClick(R.id.edit_btn)
    public void editFirstPassenger() {
        // With no passengers there is no one to edit, so the tap does nothing.
        if (PassengerState.getInstance().passengers.size() > 0) {
            openPassengerEditor(0);
        }
    }

    @OnClick(R.id.submit_btn)
    public void checkAndSubmitOrder(View view) {
        // The remarks are copied into train before validation, so they are on train whichever way
        // validation goes.
        train.moreRemarkOne = remarkOneText.getText().toString().trim();
        train.moreRemarkTwo = remarkTwoText.getText().toString().trim();
        train.moreRemarkThree = remarkThreeText.getText().toString().trim();
        // the trip purpose and its remark go out as the order's travel code and travel remark
        if (mLayoutTravelGoal.getVisibility() == View.VISIBLE) {
            condition.filterStation = mTvTravelGoalView.getText().toString();
            condition.filterTrainType = mEtTravelRemark.getText().toString().trim();
        }
        // When validateOrder returns false nothing is sent and the form stays as it is.
        if (manager.validateOrder(condition, contact, corpPolicy)) {
            submitOrder();
        }
    }

    @OnClick(R.id.train_trip_purpose)
    public void selectPurpose() {
        // The chosen entry's text itself is what submit later reads and sends, so the travel_goal
        // entries are the values the order carries.
        final String[] purposes = getResources().getStringArray(R.array.travel_goal);
        new AlertDialog.Builder(this).setItems(purposes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same array that was shown, so it stays within bounds.
                mTvTravelGoalView.setText(purposes[which]);
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_fill_order_layout);
        // Must run right after setContentView: every bound view used below is null until then.
        ButterKnife.bind(this);
        // initToolbar comes before getSupportActionBar, whose result is dereferenced on the next
        // line.
        initToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setTitle(R.string.fill_order);

        train = getIntent().getParcelableExtra("train");
        seat = getIntent().getParcelableExtra("seat");
        condition = getIntent().getParcelableExtra("condition");
        corpPolicy = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        // The cached user may be null; loadCostCenters checks that and then skips its request.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        manager = new TrainOrderManager(this);

        // Booking for oneself (travel types 11 and 33) makes the user the only passenger; for
        // others (22) the policy page has chosen them.
        if (condition.includeOther) {
            manager.fillPassengersFromUser();
        }
        // On first creation the field is still null when handed to buildContact; the result is
        // shown at once.
        contact = manager.buildContact(contact);
        showContact();
        // With no TMC mobile number stored the phone row has nothing to show.
        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getApplicationContext()))) {
            phoneLayout.setVisibility(View.GONE);
        }

        departTime.setText(train.depTime);
        departStation.setText(train.fromStationName);
        arriveTime.setText(train.arriveTime);
        arriveStation.setText(train.toStationName);
        duration.setText(DateUtils.formatDuration(train.runTime));
        seatName.setText(seat.seatName);
        seatPrice.setText(manager.formatPrice(seat.seatPrice));
        // The corporate service fee arrives as a string and the service fee as a float defaulting
        // to 0; each row is hidden when its amount is zero, e.g. a corpServiceFee of "0.00" hides
        // the trip-management row.
        String corpServiceFee = getIntent().getStringExtra("corpServiceFee");
        float serviceFee = getIntent().getFloatExtra("serviceFee", 0f);
        tripManagePrice.setText(manager.formatPrice(corpServiceFee));
        if (StringUtils.parseDoubleSafe(corpServiceFee) == 0) {
            mTripManageLayout.setVisibility(View.GONE);
        }
        mServerFeePrice.setText(manager.formatPrice(serviceFee));
        if (serviceFee == 0) {
            mServerFeeLayout.setVisibility(View.GONE);
        }

        // Each of the train's three note tips becomes the hint of one remark input; an empty tip
        // hides that input.
        initRemark(remarkOneInput, train.noteTipOne);
        initRemark(remarkTwoInput, train.noteTipTwo);
        initRemark(remarkThreeInput, train.noteTipThree);
        // the trip purpose is asked for company travel only
        mLayoutTravelGoal.setVisibility(condition.includeHighSpeed ? View.VISIBLE : View.GONE);

        // loadCostCenters goes last; its answer arrives later and redraws the passenger rows a
        // second time.
        initReasons();
        refreshPassengers();
        loadCostCenters();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open passenger editor, found by its fragment tag; only with no
        // editor open does it ask whether to leave the form.
        Fragment fragment = getFragmentManager().findFragmentByTag(TrainModifyPassengerFragment.FRAGMENT_TAG);
        if (fragment != null) {
            closePassengerEditor();
        } else {
            manager.showBackConfirmDialog(toolbar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the current contact untouched.
        if (requestCode == REQUEST_CONTACT && resultCode == 2 && data != null) {
            contact = (ContactModel) data.getSerializableExtra("model");
            showContact();
        }
    }

    private void showContact() {
        contactName.setText(contact.userName);
        contactPhone.setText(contact.mobilephone);
        contactEmail.setText(contact.email);
        // An empty e-mail hides its row instead of showing a blank line.
        contactEmail.setVisibility(StringUtils.isEmpty(contact.email) ? View.GONE : View.VISIBLE);
    }

    private void initRemark(TextInputLayout input, String title) {
        if (StringUtils.isEmpty(title)) {
            input.setVisibility(View.GONE);
        } else {
            input.setHint(title);
        }
    }

    /**
     * A seat outside the policy (the policy is passed only then) needs one of the company's
     * reasons; the chosen reason code is kept in condition.startTime, which the order sends as its
     * RC code.
     */
    private void initReasons() {
        // Without a policy the reason card is hidden and condition.startTime keeps whatever value
        // came with the intent.
        if (corpPolicy == null) {
            reasonLayout.setVisibility(View.GONE);
            return;
        }
        reasonLayout.setVisibility(View.VISIBLE);
        ruleText.setText(TrainPolicyHelper.getPolicyText(this, corpPolicy));
        // Cleared so that no reason counts as chosen until the user picks one.
        condition.startTime = null;
        // A policy without a reason list still shows the spinner, holding only the hint row.
        final ArrayList<ReasonModel> reasons = corpPolicy.trainReason != null ? corpPolicy.trainReason : new ArrayList<ReasonModel>();
        // The adapter's first row is the hint, so reason i sits at spinner position i + 1; e.g.
        // position 2 selects reasons.get(1).reasonCode.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(this, getString(R.string.select_reason));
        for (ReasonModel reason : reasons) {
            adapter.add(reason.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the hint row
                condition.startTime = position == 0 ? null : reasons.get(position - 1).reasonCode;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // ------------------------------------------------------------------------------------
    // passengers

    public void refreshPassengers() {
        // Rows are rebuilt from scratch on every call, so no row or captured position outlives a
        // change to the passenger list.
        passengerList.removeAllViews();
        ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel person = passengers.get(i);
            View item = getLayoutInflater().inflate(R.layout.train_fill_order_passenger_item, passengerList, false);
            TextView name = (TextView) item.findViewById(R.id.name);
            TextView card = (TextView) item.findViewById(R.id.card_number);
            TextView costCenter = (TextView) item.findViewById(R.id.cost_center);
            // applyUserName is preferred; userName is the fallback when it is empty.
            name.setText(StringUtils.isEmpty(person.applyUserName) ? person.userName : person.applyUserName);
            // A passenger with no chosen card shows the select-a-card prompt, otherwise the card's
            // type text, a space and its number.
            card.setText(person.mSelectedCard == null ? getString(R.string.select_a_card)
                    : StringUtils.getIdTypeText(person.mSelectedCard.cardType) + " " + person.mSelectedCard.cardNumber);
            costCenter.setText(person.costCenterModel == null ? "" : person.costCenterModel.CostCenterListName);
            // Copied into a final local for the listener, so each row opens the editor on its own
            // index.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPassengerEditor(position);
                }
            });
            passengerList.addView(item);
        }
        // Recomputed here so the total follows every change to the passengers.
        mOrderPrice.setText(manager.calculateTotalPrice(seat));
    }

    private void openPassengerEditor(int position) {
        TrainModifyPassengerFragment fragment = new TrainModifyPassengerFragment();
        fragment.setPassenger(position, true, 1);
        fragment.setSaveListener(new TrainModifyPassengerFragment.SaveListener() {
            @Override
            public void onSaved(boolean isNewPassenger) {
                // After a save the editor closes and the rows and total redraw from the updated
                // PassengerState.
                closePassengerEditor();
                refreshPassengers();
            }
        });
        // The container is shown before the fragment goes in and closePassengerEditor hides it
        // again; the tag is how onBackPressed and closePassengerEditor find the fragment, and
        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        findViewById(R.id.modify_passenger_container).setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .replace(R.id.modify_passenger_container, fragment, TrainModifyPassengerFragment.FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void closePassengerEditor() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TrainModifyPassengerFragment.FRAGMENT_TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        findViewById(R.id.modify_passenger_container).setVisibility(View.GONE);
    }

    /**
     * Each employee passenger gets his own cost centres, other passengers those of the user; the
     * default one is preselected.
     */
    private void loadCostCenters() {
        // Without a cached user there is no uid to send, so passengers keep whatever cost centres
        // they already have.
        if (userInfo == null) {
            return;
        }
        AppVersionUsersRequest request = new AppVersionUsersRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.userIds = manager.getPassengerIds(userInfo.uid);
        ApiRequests.fetchCostCenterList(request).subscribe(new Action1<CostCenterListResponse>() {
            @Override
            public void call(CostCenterListResponse response) {
                // A response without a map changes nothing; otherwise the manager assigns centres
                // from it and the rows redraw to show them.
                if (response.costCenterMap != null) {
                    manager.assignCostCenters(response.costCenterMap, userInfo.uid);
                    refreshPassengers();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors are shown; any other failure is dropped and the rows stay as
                // they were.
                if (throwable instanceof RequestErrorThrowable) {
                    manager.showMessage(throwable.getMessage());
                }
            }
        });
    }

    // ------------------------------------------------------------------------------------
    // submit

    private void submitOrder() {
        // the total also takes the service fees the order request sends
        final String amount = manager.calculateTotalPrice(seat);
        // Not cancelable, so the user cannot leave mid-request; both result paths dismiss it.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.train_submitting_order));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        manager.submitOrder(train, seat, condition, contact).subscribe(new Action1<TrainPayResponse>() {
            @Override
            public void call(TrainPayResponse response) {
                dialog.dismissAllowingStateLoss();
                // A response that arrives but reports failure shows its errorMsg and leaves the
                // form for another try.
                if (!response.isSuccess) {
                    manager.showSubmitError(response.errorMsg);
                    return;
                }
                // The selection is cleared only once the order exists, so a failed submit keeps
                // the passengers for a retry.
                PassengerState.getInstance().clearSelection();
                Intent intent = new Intent(TrainOrderActivity.this, OrderResultActivity.class);
                intent.putExtra("type", OrderResultActivity.ORDER_TYPE_TRAIN);
                intent.putExtra("orderId", response.orderId);
                // amount was computed before the request, so the result page shows the total as it
                // stood at submit.
                intent.putExtra("amount", amount);
                // The departure date and time joined by one space.
                intent.putExtra("depDate", train.depDate + " " + train.depTime);
                intent.putExtra("ExpensesType", condition.includeHighSpeed);
                startActivity(intent);
                // finish removes the form, so back from the result page does not return to an
                // order already submitted.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // Other errors pass null, leaving showSubmitError to choose its own text.
                manager.showSubmitError(throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null);
            }
        });
    }
}
