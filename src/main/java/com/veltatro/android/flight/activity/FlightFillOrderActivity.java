/*
 * Collects a flight order (passengers, contacts, cost centers with an approval leader, itinerary
 * delivery, boarding check, insurance and remarks) and submits it as one SaveOnlineOrderRequest2.
 * onCreate builds the form from cached user info and the policy rules in the intent, then covers
 * it with a loading fragment. The reload event from that fragment starts a chain of loads:
 * passenger detail, delivery types, cost centers, then insurance when policy is enabled, ending in
 * hideLoading. Passengers and flight choices live in the PassengerState and BookingState
 * singletons, while addresses, delivery rate and insurance live on the presenter. Submitting runs
 * the policy, remark and order checks and a pay-type fetch before saving, then opens
 * OrderResultActivity.
 */
package com.veltatro.android.flight.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.adapter.ContactAdapter;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.CustomerModel;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.AppVersionUsersRequest;
import com.veltatro.android.business.comm.CheckApprovalCostCenterModel;
import com.veltatro.android.business.comm.CheckApprovalResponse2;
import com.veltatro.android.business.comm.CostCenterListResponse;
import com.veltatro.android.business.comm.CostCenterPassengersRequest;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.business.flight.ContactInfo;
import com.veltatro.android.business.flight.CostCenter;
import com.veltatro.android.business.flight.DeliveryInfo;
import com.veltatro.android.business.flight.DeliveryListResponse;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightPassengerInfo;
import com.veltatro.android.business.flight.OrderInsuranceItem;
import com.veltatro.android.business.flight.SaveOnlineOrderRequest2;
import com.veltatro.android.business.flight.SaveOnlineOrderResponse2;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.flight.fragment.BoardingExplainFragment;
import com.veltatro.android.flight.fragment.DeliveryAddressFragment;
import com.veltatro.android.flight.fragment.FlightModifyPassengerFragment;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.PersonListFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.DurationLineView;
import com.veltatro.android.widget.ObserveScrollView;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Implements TextWatcher for the three remark fields and OnClickListener for rows built at
 * runtime, whose views carry the row index as their tag. It also implements OnItemSelectedListener
 * for the six policy-reason spinners and the scroll listener that fades the toolbar.
 */
public class FlightFillOrderActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener, ObserveScrollView.OnScrollYChangedListener {
    public static final String TAG = "FlightFillOrderActivity";
    /**
     * Values of payType. pay() and payCorp() store them, the submit maps them to a pay-way code
     * when sourceFlag is 1, and the result screen receives the raw value.
     */
    private static final int PAY_TYPE_PERSONAL = 0;
    private static final int PAY_TYPE_CORP = 1;
    /**
     * Sent as the orderType extra to the passenger list and expected back as its result code on
     * request 11. Any other result code leaves the passenger rows unrefreshed.
     */
    private static final int ORDER_TYPE_CODE = 777;
    @Inject
    FlightFillOrderPresenter orderPresenter;
    @Bind(R.id.edit_btn2)
    LinearLayout mLayoutLinkmanLayoutBtn;
    @Bind(R.id.oa_remark)
    TextView mOARemark;
    @Bind(R.id.rule_and_travel_goal)
    ZDepthShadowLayout mLayoutRuleAndTravelGoal;
    @Bind(R.id.travel_goal_layout)
    View mLayoutTravelGoal;
    @Bind(R.id.cost_center_leader_layout1)
    ZDepthShadowLayout mLayoutLeaderLayout;
    @Bind(R.id.delivery_line)
    View mViewDeliveryLine;
    @Bind(R.id.delivery)
    LinearLayout mLayoutDelivery;
    @Bind(R.id.boardingCard_view)
    View mViewBoardingCardView;
    @Bind(R.id.back_card_view)
    LinearLayout mLayoutBackCardView;
    @Bind(R.id.delivery_receiver)
    TextView mTvDeliveryReceiver;
    @Bind(R.id.flight_policy_layout)
    LinearLayout mLayoutFlightPolicyLayout;
    @Bind(R.id.flight_back_policy_layout)
    LinearLayout mLayoutBackFlightPolicyLayout;
    @Bind(R.id.delivery_address)
    TextView mTvDeliveryAddress;
    @Bind(R.id.delivery_mobile)
    TextView mTvDeliveryMobile;
    @Bind(R.id.delivery_address_layout)
    RelativeLayout mLayoutDeliveryAddressLayout;
    @Bind(R.id.delivery_type)
    TextView mTvDelType;
    @Bind(R.id.travel_goal_view)
    TextView mTvTravelGoalView;
    @Bind(R.id.policy_title)
    TextView mTvPolicyTitle;
    @Bind(R.id.serve_title)
    TextView mTvServeTitle;
    @Bind(R.id.serve_price)
    TextView mTvServePrice;
    @Bind(R.id.total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.boarding_title)
    TextView mTvBoardingTitle;
    @Bind(R.id.passenger_hint)
    TextView mTvPassengerHint;
    @Bind(R.id.boarding_price)
    TextView mTvBoardingPrice;
    @Bind(R.id.boarding_explain)
    TextView mTvBoardingExplain;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.contactor_layout)
    LinearLayout mLayoutLinkmanLayout;
    @Bind(R.id.cost_center_leader_layout)
    LinearLayout mLayoutLeader;
    @Bind(R.id.additional_edit)
    EditText mEtAdditional;
    @Bind(R.id.travel_remark)
    EditText mEtTravelRemark;
    @Bind(R.id.depart_flight_info)
    View mViewDepartFlightInfo;
    @Bind(R.id.boarding_switch)
    SwitchCompat mScBoardingSwitch;
    @Bind(R.id.travel_title)
    TextView mTvTravelTitle;
    @Bind(R.id.submit_btn)
    PaperButton mButton;
    /**
     * Copy of PassengerState.defaultFlag, taken before a corporate self-booking clears the
     * passenger list and written back after the current user is re-added.
     */
    private boolean singleSelectedState;
    /**
     * Delivery list stored by loadDeliveryTypes and handed to DeliveryAddressFragment. It is null
     * until that load succeeds.
     */
    private DeliveryListResponse pendingOrderResult;
    /**
     * Alias of PassengerState's list, set by refreshPassengerList. It is null before the first
     * refresh, so updateBoardingState and the service-fee text depend on that refresh having run.
     */
    private ArrayList<PersonModel> passengers = null;
    /**
     * Order contacts. The picker result on request 1 replaces the whole list, and
     * refreshLinkmanList hides the add button once three are present.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
    private ContactAdapter contactAdapter;
    private UserInfoResponse userInfo;
    /**
     * Choose the address source for delivery: useDeliveryAddress selects presenter.corpAddress,
     * useBackDeliveryAddress selects presenter.deliveryDetail, and neither selects
     * presenter.fareRule. deliverySelected turns true once a delivery choice is confirmed and
     * returns to false when the delivery switch goes off.
     */
    private boolean useDeliveryAddress = false;
    private boolean useBackDeliveryAddress = false;
    private boolean deliverySelected = false;
    /**
     * True while the address picker overlay is attached. onBackPressed checks this flag first,
     * then passengerEditorShown, then boardingExplainShown.
     */
    private boolean addressPageShown = false;
    private int deliveryType;
    private boolean passengerEditorShown = false;
    /**
     * Switch states kept by hand. Each check listener flips its flag and then sets the switch to
     * match, so the flag is what the price and request code read, not the widget.
     */
    private boolean deliverySwitchOn = false;
    private boolean boardingSwitchOn = false;
    private boolean boardingExplainShown = false;
    /**
     * Set after the save call fails with code 506. It turns the request's checkPers from 1 to 0 on
     * the retried submission.
     */
    private boolean forceCustomerCorpPay = false;
    /**
     * True when userInfo.boardingCheck is 1. Otherwise bindFlightInfo keeps the boarding switch
     * disabled and greys its title.
     */
    private boolean boardingAllowed = false;
    /**
     * Delivery fee fed into the total price. It is zeroed when the delivery switch turns off or a
     * new delivery choice arrives, then set from the fareRule branch's fee when that fee is
     * nonzero.
     */
    private double discountAmount;
    /**
     * Policy rules from the intent. policyRule covers the departing or one-way leg and
     * backPolicyRule the return leg; both feed the reason spinners and checkPolicyViolation.
     */
    private FlightPolicyRuleModel policyRule;
    private FlightPolicyRuleModel backPolicyRule;
    private boolean isBackTrip;
    /**
     * Cost center row picked for approval, held as the PersonModel that carries it. It is cleared
     * when cost centers reload or change and when the approval check fails, so an unchecked leader
     * does not reach the request.
     */
    private PersonModel selectedLeader;
    private int payType;
    private int selectedCount;
    @Bind(R.id.instruction_view)
    LinearLayout instructionViewLayout;
    @Bind(R.id.instruction_layout)
    View instructionLayout;

    private Toolbar toolbar;
    /**
     * bindFlightInfo runs its boarding-switch setup and departure-time parse only while this is
     * true. refreshPriceSummary binds the departing flight first, so that flight decides both.
     */
    private boolean firstPriceRender = true;
    /**
     * Remark labels from preferences, split on commas with limit -1 so empty trailing labels keep
     * their slot. Indices 0 to 2 are read, so the stored text needs at least three parts.
     */
    private String[] remarkHints;
    @Bind(R.id.check_approval_tips)
    TextView checkApprovalTips;
    /**
     * Set by the approval check. It selects the submit button text, the processing message and
     * request.isApproval.
     */
    private boolean needApproval = false;
    CheckApprovalResponse2 approvalResult;
    /**
     * Passenger count while the boarding switch is on, else 0, passed to buildTotalPriceText.
     * Example: three passengers with the switch on give 3.
     */
    private int insuranceCount;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    /**
     * Departure time in epoch milliseconds from the first bindFlightInfo call. It stays 0 when
     * parsing fails.
     */
    private long departTimeMillis;
    /**
     * Trimmed class name of the last flight card bound, used in the body text sent to the result
     * screen.
     */
    private String flightClassName = "";
    @Bind(R.id.flight_fill_order_scrollView)
    ObserveScrollView mScrollView;
    /**
     * Set to false when no policy rule is shown for the trip. It is sent as the out-of-line flag
     * in leader selection, approval checks and the approval customer list.
     */
    private boolean outOfLine = true;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Passed to the insurance editor. It is cleared for non-corporate trips and whenever a
     * zero-priced insurance appears in the loaded list.
     */
    private boolean mustInsurance = true;
    /**
     * Set when the pay-type fetch reports success with withholding support. Nothing here sets it
     * back to false, and the result screen receives it.
     */
    private boolean corpPayAvailable = false;

    /**
     * Opens the insurance editor only when there is at least one passenger and the insurance
     * response has loaded. Request 10 comes back with result 20, which redraws the insurance
     * summary and the total.
     */
    @OnClick(R.id.instruction_layout)
    void openInsuranceEditor() {

        if(PassengerState.getInstance().passengers.size() == 0){
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(
                    android.R.id.content), "请添加出行人");
            return;
        }
        if (orderPresenter.insuranceResponse != null) {
            ArrayList<GetInsuranceModel> insuranceList = orderPresenter.insuranceResponse.insurance;
            Intent intent;
            intent = new Intent(this, FlightEditInsuranceActivity.class);
            intent.putExtra("insuranceList", (Serializable) insuranceList);
            intent.putExtra("isMustInsurance",mustInsurance);
            intent.putExtra("isBack",isBackTrip);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Dispatches clicks on rows built at runtime, using the list index in each view's tag.
     * Removing a passenger or contact rebuilds all rows, which re-tags them so the indices match
     * the list again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit:
                openPassengerEditor((Integer) v.getTag());
                break;
            case R.id.trash:
                int position = (Integer) v.getTag();
                PassengerState.getInstance().passengers.remove(position);
                refreshPassengerList();
                break;
            case R.id.edit_btn2:
                openContactPicker();
                break;
            case R.id.travel_goal_view:
                showTravelGoalDialog();
                break;
            case R.id.linkman_item_layout:
                openContactPicker();
                break;
            case R.id.delete_linkman:
                int pos = (Integer) v.getTag();
                contacts.remove(pos);
                refreshLinkmanList();
                break;
            case R.id.cost_layout:
                int groupPosi = (Integer) v.getTag();
                openCostCenterSelector(groupPosi);
                break;
            default:
                break;
        }

    }

    /**
     * Fades the toolbar as the page scrolls. ratio is the scroll offset over (header height minus
     * toolbar height); for example, a 600px header, a 150px toolbar and a 225px scroll give 0.5
     * and alpha 127. Above 1 the toolbar is opaque with the dark status bar, at 0 or below it is
     * transparent with the flight colour, and in between only alpha changes.
     */
    @Override
    public void onScrollYChanged(int positionY) {

        float ratio;

         ratio =(float)positionY/ (getResources()
        .getDimensionPixelOffset(R.dimen.flight_background) - toolbar.getHeight());

        if(ratio > 1.0f){
            //设置透明度
            if(Build.VERSION.SDK_INT >= 21){
                getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
            }
            toolbar.getBackground().setAlpha(255);
        }else if(ratio <= 0){
            //设置透明度
            if(Build.VERSION.SDK_INT >= 21){
                getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
            }
            toolbar.getBackground().setAlpha(0);
        }else {

            toolbar.getBackground().setAlpha((int) (ratio * 255));
        }

    }

    /**
     * Records a policy-violation reason. Position 0 is treated as the prompt row, so position - 1
     * indexes the reason list: picking position 2 stores reason 1. Departing spinners fill
     * firstReason to thirdReason from policyRule and return spinners fill fourthReason to
     * sixthReason from backPolicyRule. Going back to position 0 leaves the earlier reason stored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        if (position != 0) {
            BookingState bookingState = BookingState.getInstance();
            switch (parent.getId()) {
                case R.id.spinner_days_reason:
                    bookingState.firstReason = policyRule.policy.preBookingReason.get(position - 1);
                    break;
                case R.id.spinner_price_reason:
                    bookingState.secondReason = policyRule.policy.fltPriceReason.get(position - 1);
                    break;
                case R.id.spinner_dicount_reaosn:
                    bookingState.thirdReason = policyRule.policy.fltRateReason.get(position - 1);
                    break;
                case R.id.back_spinner_days_reason:
                    bookingState.fourthReason = backPolicyRule.policy.preBookingReason.get(position - 1);
                    break;
                case R.id.back_spinner_price_reason:
                    bookingState.fifthReason = backPolicyRule.policy.fltPriceReason.get(position - 1);
                    break;
                case R.id.back_spinner_dicount_reaosn:
                    bookingState.sixthReason = backPolicyRule.policy.fltRateReason.get(position - 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the form. Everything after the remark hints runs only when cached user info exists;
     * without it nothing else is bound and no load chain starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_fillorder_fragment);
        ButterKnife.bind(this);

        // The toolbar starts fully transparent, and onScrollYChanged raises its alpha as the page
        // scrolls.
        toolbar = (Toolbar) findViewById            (R.id.toolbar);
        if(toolbar!=null){

        toolbar.getBackground().setAlpha(0);
    }
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        getSupportActionBar().setTitle(getString(R.string.fill_order));
        mScrollView.setOnScrollYChangedListener(this);

                if(Build.VERSION.SDK_INT >= 21){
                    getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
                }

        // With no labels stored, remarkHints stays null and the three remark fields keep their
        // layout hints.
        String hintTexts = PrefsStore.getRemarkOrder(getApplicationContext());
        if (!StringUtils.isEmpty(hintTexts)) {

            remarkHints = hintTexts.split(",", -1);
        }

            userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
            if (userInfo != null) {
                DurationLineView v = (DurationLineView) findViewById(R.id.durationLineView);
                if(v != null){
                    v.setColor(getResources().getColor(R.color.white));
                }
                mTvTravelGoalView.setOnClickListener    (this);
                mTvTravelGoalView.setText(R.string.flight_trip_purpose);
                // Covers the form until the load chain finishes. This class name is the value
                // onReloadEvent matches to start that chain.
                addLoadingFragment(R.id.layout_container, FlightFillOrderActivity.class.getName(),ContextCompat.getColor(this,     R.color.blue));

                View linewiew = findViewById(R.id.back_flight_info);
                if(linewiew != null){

                    DurationLineView backV = (DurationLineView)linewiew.findViewById(R.id.durationLineView);
                    backV.setColor(getResources().getColor(R.color.white));
                    TextView backTitleTv = (TextView) linewiew.findViewById(R.id.trip_title);
                    backTitleTv.setFocusableInTouchMode(true);
                    backTitleTv.requestFocus();
                    backTitleTv.setText(R.string.back_trip);
                }
                final SwitchCompat scDelSwitch = (SwitchCompat) findViewById(R.id.delivery_switch_pic);

                if(scDelSwitch != null){
                    // The listener ignores the new checked value. Instead it flips
                    // deliverySwitchOn and sets the switch to agree. Turning delivery off also
                    // zeroes the delivery fee before the price is redrawn.
                    scDelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton,
                                                     boolean b) {
                            if (deliverySwitchOn) {

                                discountAmount = 0;
                                scDelSwitch.setChecked(false);

                            } else {
                                scDelSwitch.setChecked(true);
                            }
                            deliverySwitchOn = !deliverySwitchOn;
                            updateDeliveryVisibility();
                            updateTotalPrice();

                        }
                    });
                }

                mLayoutDelivery.setOnClickListener(this);

                mTvTravelTitle.setText(getString(R.string.trip_purpose));

                View editBtn = findViewById(R.id.edit_btn);
                // Non-corporate trips have no cost centers, so the leader card and the
                // non-employee hint are hidden.
                if (!orderPresenter.flightModel.isCorpExpense) {
                    mLayoutLeaderLayout.setVisibility(View.GONE);
                    mTvPassengerHint.setVisibility(View.GONE);
                }
                View payLayout = findViewById(R.id.card_pay_type);
                TextView tvPayCorp = (TextView)findViewById(R.id.pay_corp);
                View tvDivider = findViewById(R.id.pay_line);

                mLayoutLinkmanLayoutBtn.setOnClickListener(this);
                // initToolbarContext creates contactAdapter, which addContactFromUser and the
                // passenger-detail callback both add to, so it has to run first.
                initToolbarContext();

                addContactFromUser(userInfo);

                orderPresenter.updatePolicyFlag();

                refreshLinkmanList();

                // A corporate self-booking books the current user: the shared list is cleared and
                // refilled from userInfo, and the edit button hides. Other corporate bookings keep
                // the list but hide the button. Private bookings keep the list and show the
                // button.
                if (orderPresenter.flightModel.isCorpExpense && orderPresenter.flightModel.isSelfBooking) {
                    singleSelectedState = PassengerState.getInstance().defaultFlag;

                    PassengerState.getInstance().passengers.clear();
                    addPassengerFromUser(userInfo);
                    if (editBtn != null) {

                        editBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (orderPresenter.flightModel.isCorpExpense) {
                        refreshPassengerList();
                        if (editBtn != null) {

                            editBtn.setVisibility(View.GONE);
                        }
                    } else {
                        refreshPassengerList();
                        if (editBtn != null) {
                            editBtn.setVisibility(View.VISIBLE);
                        }

                    }

                }

                // Passengers without a mobile cannot receive SMS, so their flag is cleared before
                // the rows are drawn.
                clearInvalidPhones();
                // With sourceFlag 1 the pay-type choice is shown. A nonzero canUserCorpPay then
                // hides its corporate option and divider.
                if (userInfo.sourceFlag == 1) {
                    if (payLayout != null) {
                        payLayout.setVisibility(View.VISIBLE);
                    }
                    if (userInfo.canUserCorpPay != 0) {
                        if (tvPayCorp != null) {
                            tvPayCorp.setVisibility(View.GONE);
                        }
                        if (tvDivider != null) {
                            tvDivider.setVisibility(View.GONE);
                        }
                    }

                }

                // With no stored service number the phone row hides. customer_service_click dials
                // that same number.
                if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
                    phoneLayout.setVisibility(View.GONE);
                }

                mTvBoardingPrice.setText(orderPresenter.buildBoardingCheckPriceText(getApplicationContext()));
                // Boarding check is offered only when the user has it enabled. Otherwise its card
                // hides and boardingAllowed stays false for bindFlightInfo.
                if (userInfo.boardingCheck == 1) {
                    boardingAllowed = true;
                    mScBoardingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton,
                                                     boolean b) {
                            if (boardingSwitchOn) {

                                mScBoardingSwitch.setChecked(false);
                            } else {
                                mScBoardingSwitch.setChecked(true);
                            }
                            boardingSwitchOn = !boardingSwitchOn;
                            updateBoardingState();

                        }
                    });

                } else {
                    mViewBoardingCardView.setVisibility(View.GONE);
                    boardingAllowed = false;
                }
                // On a round trip, singleData holds the departing rule and data the return rule.
                // On a one-way trip data is the only rule used.
                isBackTrip = (Boolean) getIntent().getSerializableExtra("isBackTrip");
                policyRule = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");
                // Policy rules show only for corporate trips that need a policy check. Whenever no
                // rule is shown, outOfLine becomes false.
                if (orderPresenter.flightModel.isCorpExpense && orderPresenter.flightModel.needPolicyCheck) {
                    if (isBackTrip) {
                        mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);

                        backPolicyRule = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");

                        if (backPolicyRule != null) {

                            showBackPolicy(backPolicyRule);

                        } else {

                            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);

                        }
                        if (policyRule != null) {
                            showPolicy(policyRule);

                        } else
                            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                        if (policyRule == null && backPolicyRule == null) {
                            mTvPolicyTitle.setVisibility(View.GONE);
                            outOfLine = false;
                        }

                    } else {
                        mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                        policyRule = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                        if (policyRule == null) {
                            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                            mTvPolicyTitle.setVisibility(View.GONE);
                            outOfLine = false;
                        } else {
                            showPolicy(policyRule);
                        }
                    }

                }else{

                    mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    mTvPolicyTitle.setVisibility(View.GONE);
                    outOfLine = false;
                }

                // The rule and travel-goal cards are corporate-only, matching travelReasonCode
                // being sent empty for private trips.
                if (!orderPresenter.flightModel.isCorpExpense){
                    mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
                    mLayoutTravelGoal.setVisibility(View.GONE);
                }

                // All three remark fields share this activity as TextWatcher. onTextChanged clears
                // the error on whichever field has focus.
                remarkOneText.addTextChangedListener(this);
                remarkTwoText.addTextChangedListener(this);

                remarkThreeText.addTextChangedListener(this);

                // A label equal to the marker string compared here hides its field, and any other
                // label becomes the field's hint. submitOrderWithDialog applies the same test to
                // send empty tooltips.
                if(remarkHints!=null){

                if (remarkHints[0].equals("无")) {
                    remarkOneInput.setVisibility(View.GONE);
                    remarkOneText.setVisibility(View.GONE);
                }else{

                    remarkOneInput.setHint(remarkHints[0]);
                }
                if (remarkHints[1].equals("无")) {
                    remarkTwoInput.setVisibility(View.GONE);
                    remarkTwoText.setVisibility(View.GONE);
                }else{

                    remarkTwoInput.setHint(remarkHints[1]);
                }
                if (remarkHints[2].equals("无")) {
                    remarkThreeInput.setVisibility(View.GONE);
                    remarkThreeText.setVisibility(View.GONE);
                }else{

                    remarkThreeInput.setHint(remarkHints[2]);
                }
                }
                // Binds the flight cards and service fee, then draws the total from the current
                // delivery, boarding and insurance state.
                refreshPriceSummary();
                updateTotalPrice();

        }
    }

    /**
     * Injects orderPresenter. onCreate reads orderPresenter.flightModel, so this must have run
     * before onCreate reaches its user-info block.
     */
    @Override
    public void injectDependencies() {

        ActivityComponentBuilder.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @BusReceiver
    public void onReloadEvent(String reloadClass) {

        // The loading fragment posts this class name on reload. It starts the chain: passenger
        // detail, then delivery types, then cost centers, then insurance.
        if (reloadClass.equals(FlightFillOrderActivity.class.getName())) {
            requestCorpInfo(userInfo.corpID);
        }
    }

    /**
     * Bus event for a cost center change. Passenger rows are redrawn with the new cost center. For
     * corporate trips the leader choice is dropped and the leader rows are recomputed by the
     * presenter.
     */
    @BusReceiver
    public void onCostCenterChanged(GetCostCenterModel model) {

        refreshPassengerList();
        if (orderPresenter.flightModel.isCorpExpense) {
            selectedLeader = null;
            refreshLeaders();
        }
    }

    /**
     * Inflates the shared done menu but hides both of its items, leaving only the home button
     * active.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem done = menu.findItem(R.id.done);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item = menu.findItem(R.id.contact_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setVisible(false);
        item.setVisible(false);

        return true;
    }

    /**
     * Home acts like back, so open overlays close before the exit prompt appears.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Request 1, from the contact picker, replaces contacts with any returned list regardless of
     * result code. Request 11 refreshes passengers only on ORDER_TYPE_CODE. Request 10 redraws
     * insurance and the total only on result 20.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && data != null) {
            contacts = (ArrayList<ContactModel>) data                    .getSerializableExtra("model");
            refreshLinkmanList();
        }

        if (requestCode == 11 && resultCode ==     ORDER_TYPE_CODE) {
            refreshPassengerList();
        }

        if (requestCode == 10 && resultCode == 20) {
            renderInsuranceList();
            updateTotalPrice();
        }
    }

    /**
     * Closes the topmost overlay in a fixed priority: address picker, passenger editor, boarding
     * explanation, then the exit prompt. The address picker closes only when its handleBackPressed
     * returns true, and if its fragment is missing back does nothing.
     */
    @Override
    public void onBackPressed() {

        if (addressPageShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
            if (fragment == null) {
                return;
            }
//            需要判断是否有地址
            boolean hasAddress = ((DeliveryAddressFragment) fragment).handleBackPressed();
            if(hasAddress){
                hideDeliveryAddressPicker();
            }
        } else if (passengerEditorShown) {
            closePassengerEditor();
        } else if (boardingExplainShown) {
            hideBoardingExplain();
        } else {
            confirmExit();
        }
    }

    /**
     * An empty string from checkPolicyViolation means the rules pass. defaultFlag is cleared
     * before remark validation, so it stays cleared even when a remark fails.
     */
    @OnClick(R.id.submit_btn)
    public void submit() {
        String errorMsg = orderPresenter.checkPolicyViolation(getApplicationContext(), policyRule,            backPolicyRule, isBackTrip, selectedLeader, mLayoutLeaderLayout.getVisibility());
        if (!"".equals(errorMsg)) {
            showMessage(errorMsg);
        } else {
            PassengerState.getInstance().defaultFlag = false;
            if (validateRemarks()) {
                submitOrder();
            }
        }
    }

    @OnClick(R.id.contactor_layout)
    public void contactor() {
        openContactPicker();
    }

    @OnClick(R.id.edit_btn)
    public void editBtn() {
        openPassengerList();
    }

    /**
     * These handlers only record the chosen pay type; nothing is redrawn.
     */
    @OnClick(R.id.card_pay_type)
    public void pay() {
        payType = PAY_TYPE_PERSONAL;
    }

    @OnClick(R.id.pay_corp)
    public void payCorp() {
        payType = PAY_TYPE_CORP;
    }

    @OnClick(R.id.delivery)
    public void delivery() {
        showDeliveryAddressPicker();
    }

    @OnClick(R.id.boarding_explain)
    public void boardingExplain() {
        showBoardingExplain();
    }

    /**
     * Switching delivery on shows the section with an empty type label until a choice is made.
     * Switching off hides every delivery row and clears deliverySelected and the presenter's rate.
     * validateOrder then skips delivery checks and the total drops the delivery cost.
     */
    private void updateDeliveryVisibility() {
        if (deliverySwitchOn) {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mViewDeliveryLine.setVisibility(View.VISIBLE);
            mTvDelType.setText(null);
        } else {
            mLayoutDelivery.setVisibility(View.GONE);
            mViewDeliveryLine.setVisibility(View.GONE);
            mTvDeliveryReceiver.setVisibility(View.GONE);
            mTvDeliveryMobile.setVisibility(View.GONE);
            mLayoutDeliveryAddressLayout.setVisibility(View.GONE);
            deliverySelected = false;
            orderPresenter.deliveryRate = null;
        }
    }

    /**
     * Needs the passengers field, so it must run after refreshPassengerList. It updates the
     * boarding count and redraws the total.
     */
    private void updateBoardingState() {
        if (boardingSwitchOn) {
            insuranceCount = passengers.size();
        } else {
            insuranceCount = 0;
        }
        updateTotalPrice();

    }

    /**
     * Adds the overlay without a back-stack entry, so onBackPressed uses boardingExplainShown to
     * remove it. The tag string must match the one hideBoardingExplain looks up.
     */
    private void showBoardingExplain() {
        BoardingExplainFragment fragment = new BoardingExplainFragment();
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).             add(R.id.modify_passenger_container,
                fragment, "BoardingExxplainFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_boarding_check);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.blue)));
        boardingExplainShown = true;
    }

    private void hideBoardingExplain() {
        Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).               remove(fragment).commitAllowingStateLoss();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }

            boardingExplainShown = false;
        }
    }

    /**
     * Asks before leaving. Confirming finishes the activity and sets the toolbar back to opaque.
     */
    private void confirmExit() {
        DialogHelper.createDialogWithView(this, R.string.hint, LayoutInflater.from(this).inflate(R.layout.back_layout,                null, false), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {

                dialog.dismiss();
                finish();
                toolbar.getBackground().setAlpha(255);
            }
        }).show();
    }

    /**
     * The chosen string becomes the travel-purpose text. It is sent as travelReasonCode, and
     * validateOrder checks it for the value that requires a remark.
     */
    private void showTravelGoalDialog() {
        final String[] strings = getResources().getStringArray(R.array.travel_goal);
        DialogHelper.createListDialog(this, R.string.select_travel_hint, strings, new DialogHelper.ListItemSelectListener()          {
            @Override
            public void onItemSelected(int position, String value) {
                mTvTravelGoalView.setText(strings[position]);

            }
        }).show();
    }

    /**
     * Opens the delivery picker over the form. Its callback stores the type and source flags,
     * resets the fee, redraws the total and closes the picker. It then fills the receiver, phone
     * and address rows from corpAddress, deliveryDetail or fareRule. A missing source makes the
     * callback return early, leaving those rows as they were.
     */
    private void showDeliveryAddressPicker() {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        fragment.setDeliveryInfo(pendingOrderResult, orderPresenter);
        fragment.setListener(new DeliveryAddressFragment.OnDeliverySelectedListener() {
            @Override
            public void onDeliverySelected(double deliveryAmount, int       deliveryType, String      deliveryName, boolean useDelivery, boolean useBackDelivery) {
                String deliveryMobile = null;
                String depAddress = null;
                deliveryName = ":" + deliveryName;
                mTvDelType.setText(deliveryName);
                FlightFillOrderActivity.this.deliveryType = deliveryType;
                FlightFillOrderActivity.this.useDeliveryAddress = useDelivery;
                FlightFillOrderActivity.this.useBackDeliveryAddress = useBackDelivery;
                deliverySelected = true;
                discountAmount = 0;
                updateTotalPrice();
                hideDeliveryAddressPicker();
                if (useDelivery) {
                    if (orderPresenter.corpAddress == null ||                    orderPresenter.corpAddress.addressString ==                 null) {
                        return;
                    }

                    // An empty addressString is built by StringUtils. Otherwise it is rebuilt as
                    // city, province and canton, a newline, then receiver and mobile separated by
                    // a space. Example: receiver "A" and mobile "123" give the second line "A
                    // 123".
                    if (StringUtils.isEmpty(orderPresenter.corpAddress                 .addressString)) {
                        orderPresenter.corpAddress.addressString = StringUtils.buildAddress(getApplicationContext(),
                                orderPresenter.corpAddress);
                    } else {
                        String receiver = orderPresenter.corpAddress                  .RecipientName;
                        String mobile = orderPresenter.corpAddress.Mobile;
                        StringBuilder sb = new StringBuilder();
                        if (receiver != null) {
                            sb.append(receiver);
                        }
                        if (mobile != null) {
                            sb.append(" ").append(mobile);
                        }
                        orderPresenter.corpAddress.addressString =                                orderPresenter.corpAddress                                .CityName + orderPresenter.corpAddress                                .ProvinceName + orderPresenter.corpAddress.CantonName                                + "\n" + sb;
                    }
                    // The address shown joins the corpAddress parts without separators and ends
                    // with the street address.
                    depAddress = orderPresenter.corpAddress.CityName + orderPresenter.corpAddress.ProvinceName                    + orderPresenter.corpAddress.CantonName + orderPresenter.corpAddress.Address;
                    if (orderPresenter.corpAddress.Mobile == null) {
                        mTvDeliveryMobile.setVisibility(View.GONE);
                    }

                    // The receiver and phone rows become visible only when a recipient name
                    // exists.
                    if (orderPresenter.corpAddress.RecipientName==null) {
                        mTvDeliveryReceiver.setVisibility(View.GONE);
                    }
                    else {
                        deliveryMobile = orderPresenter.corpAddress.Mobile;
                        mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                        mTvDeliveryMobile.setVisibility(View.VISIBLE);
                        mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                        mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":"
                                + orderPresenter.corpAddress.RecipientName);
                    }

                }

                // Both source flags can be true. This branch runs second, so its address and phone
                // overwrite the corpAddress values. For this source only the phone row is shown,
                // not the receiver.
                if (useBackDelivery) {

                    if (orderPresenter.deliveryDetail == null ||                     orderPresenter.deliveryDetail.name == null) {
                        return;
                    }

                    if (StringUtils.isEmpty(orderPresenter.deliveryDetail.name))                     {
                        orderPresenter.deliveryDetail.name = StringUtils.buildCityName(getApplicationContext(),
                                orderPresenter.deliveryDetail);
                    } else {

                        StringBuilder sb = new StringBuilder();
                        String phone = orderPresenter.deliveryDetail.phone;
                        if (phone != null) {
                            sb.append("\n").append(phone);
                        }
                        orderPresenter.deliveryDetail.name =orderPresenter.deliveryDetail.address+sb.toString();
                    }
                    depAddress = orderPresenter.deliveryDetail.address;
                    mTvDeliveryReceiver.setVisibility(View.GONE);
                    mTvDeliveryMobile.setVisibility(View.GONE);
                    mTvDeliveryMobile.setVisibility(View.VISIBLE);
                    mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                    deliveryMobile = orderPresenter.deliveryDetail.phone;
                }
                // fareRule is used when neither flag is set. Its receiver rows follow the same
                // name and mobile rules as corpAddress, but only when displayAddress was already
                // non-empty.
                if (!useDelivery && !useBackDelivery) {
                    if (orderPresenter.fareRule == null ||                     orderPresenter.fareRule.displayAddress == null) {
                        return;
                    }

                    if (StringUtils.isEmpty(orderPresenter.fareRule.displayAddress))                     {
                        orderPresenter.fareRule.displayAddress = StringUtils.buildFlightAddress(getApplicationContext(), orderPresenter.fareRule);
                    } else {
                        String name = orderPresenter.fareRule.recipientName;
                        String phone = orderPresenter.fareRule.mobile;
                        StringBuilder sb = new StringBuilder();
                        if (name != null) {
                            sb.append(name);
                        }
                        if (phone != null) {
                            sb.append(" ").append(phone);
                        }
                        orderPresenter.fareRule.displayAddress = orderPresenter.fareRule.cityName + orderPresenter.fareRule.provinceName + orderPresenter.fareRule.cantonName + "\n" + sb;

                        if (orderPresenter.fareRule.mobile == null) {
                            mTvDeliveryMobile.setVisibility(View.GONE);
                        }
                        if (orderPresenter.fareRule.recipientName == null) {
                            mTvDeliveryReceiver.setVisibility(View.GONE);
                        }
                        else {
                            deliveryMobile = orderPresenter.fareRule.mobile;
                            mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                            mTvDeliveryMobile.setVisibility(View.VISIBLE);
                            mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                            mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + orderPresenter.fareRule.recipientName);
                        }
                    }
                    depAddress = orderPresenter.fareRule.cityName +                     orderPresenter.fareRule.provinceName + orderPresenter.fareRule.cantonName +                     orderPresenter.fareRule.address;
                    // Only the fareRule branch sets the delivery fee. A fee of 0 leaves
                    // discountAmount at the 0 set above.
                    if (deliveryAmount != 0) {

                        discountAmount = deliveryAmount;
                        updateTotalPrice();

                    }


                }

                // Runs for every source that did not return early. The phone and address rows take
                // the values of the last branch that ran.
                mTvDeliveryMobile.setText(getString(R.string.flight_receiver_phone) + ":" + deliveryMobile);

                depAddress = ":" + depAddress;
                mTvDeliveryAddress.setText(depAddress);

            }
        });

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.modify_passenger_container, fragment,
                "DeliveryAddressFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.choose_delivery_address);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.blue)));
        addressPageShown = true;
    }

    /**
     * Sets the title for the address picker's step: 1 for choosing an address, 2 for adding one.
     * Other step values leave the title unchanged.
     */
    public void showTitleForStep(int step) {

        switch (step) {
            case 1:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.choose_delivery_address);
                }
                break;
            case 2:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.user_addAddress);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Closes the picker and restores the order title. addressPageShown clears only when the
     * fragment is found.
     */
    private void hideDeliveryAddressPicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }
            addressPageShown = false;
        }
    }

    /**
     * Starts the passenger picker for request 11 with the seat quantities of the chosen classes.
     * The return quantity is added only on round trips.
     */
    private void openPassengerList() {
        Intent intent = new Intent(this, PersonListFragment.class);
        intent.putExtra("orderType", ORDER_TYPE_CODE);
        intent.putExtra("isForPrivate", true);
        intent.putExtra("type_color", 10);

        BookingState state = BookingState.getInstance();
        intent.putExtra("type_color", 10);
        intent.putExtra("quantity_single", state.departClass.quantity);
        if (!orderPresenter.flightModel.isSingleTrip) {
            intent.putExtra("quantity_back", state.returnClass.quantity);
        }
        startActivityForResult(intent, 11);

    }

    /**
     * The adapter uses the action bar's themed context. With no action bar, contactAdapter stays
     * null.
     */
    private void initToolbarContext() {

        if (getSupportActionBar() != null) {
            Context context = getSupportActionBar().getThemedContext();
            contactAdapter = new ContactAdapter(context);
        }
    }

    /**
     * First link of the load chain; it hands the id to loadOrderDetail.
     */
    private void requestCorpInfo(int uid) {
        loadOrderDetail(uid);

    }

    /**
     * Adds the current user as a contact only when a mobile exists. The same model goes into both
     * the contacts list and the adapter.
     */
    private void addContactFromUser(UserInfoResponse userInfo) {
        ContactModel model = new ContactModel();
        model.userName = userInfo.userName;
        model.mobilephone = userInfo.mobile;
        model.email = userInfo.userEmail;
        model.uId = userInfo.uid;
        if (userInfo.mobile != null) {

            contacts.add(model);
            contactAdapter.add(model);
        }

    }

    /**
     * Replaces the shared state with just the current user as an employee passenger. This
     * passenger also becomes selectedPassenger, whose policyId and corpUID the submit sends for
     * corporate trips. defaultFlag is restored from singleSelectedState before the rows are
     * redrawn.
     */
    private void addPassengerFromUser(UserInfoResponse userInfo) {
        PassengerState state = PassengerState.getInstance();
        state.release();
        PersonModel personModel = new PersonModel();
        personModel.userName = userInfo.userName;
        personModel.birthday = userInfo.birthday;

        personModel.policyId = userInfo.policyID;
        personModel.firstName = userInfo.firstName;
        personModel.middleName = userInfo.middleName;
        personModel.lastName = userInfo.lastName;
        personModel.corpUID = userInfo.uid + "";
        personModel.cardList = userInfo.cardList;
        personModel.approvalType = userInfo.approvalType;
        personModel.defaultCostCenter = userInfo.defaultCostCenter;
        personModel.mobile = userInfo.mobile;
        personModel.deptName = userInfo.deptName;
        personModel.isEmployee = true;

        if (state.passengers == null) {
            state.passengers = new ArrayList<PersonModel>();
        }
        state.passengers.add(personModel);
        state.selectedPassenger = personModel;
        state.defaultFlag = singleSelectedState;
        refreshPassengerList();
    }

    /**
     * Rebuilds one row per shared passenger and points the passengers field at the shared list.
     */
    public void refreshPassengerList() {
        mLayoutPassengerList.removeAllViews();
        passengers = PassengerState.getInstance().passengers;
        // Employees keep the hint hidden. The first non-employee on a corporate trip shows it and
        // ends the loop. An empty list leaves the hint as it was.
        for (PersonModel model : passengers) {
            if (!model.isEmployee && orderPresenter.flightModel.isCorpExpense) {
                mTvPassengerHint.setVisibility(View.VISIBLE);
                break;
            }
            mTvPassengerHint.setVisibility(View.GONE);
        }
        int count = passengers.size();

        for (int i = 0; i < count; i++) {
            PersonModel model = passengers.get(i);
            View view = getLayoutInflater().inflate(R.layout.passenger_item, null);
            View edit = view.findViewById(R.id.edit);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView approvalInfo = (TextView) view.findViewById(R.id.approval_info);
            TextView trash = (TextView) view.findViewById(R.id.trash);
            TextView costInfo = (TextView) view.findViewById(R.id.costInfo);
            TextView orderInfo = (TextView) view.findViewById(R.id.orderInfo);
            RelativeLayout groupLayout = (RelativeLayout) view.findViewById(R.id.cost_layout);
            groupLayout.setTag(i);
            groupLayout.setOnClickListener(this);

            // When a card is selected, its entry in cardList is marked "T" and the rest "F".
            // submitOrderWithDialog then picks the card marked "T".
            FlightHelper.selectDefaultCard(model);
            String cardInfo = "请完善证件信息";
            if (model.mSelectedCard != null) {
                cardInfo = StringUtils.getIdTypeName(getApplicationContext(),
                        model.mSelectedCard.cardType) + " " +
                        model.mSelectedCard.cardNumber;

                for (IDCardModel cardModel : model.cardList) {
                    if (cardModel.cardType == model.mSelectedCard.cardType &&
                            cardModel.cardNumber == model.mSelectedCard.cardNumber) {
                        cardModel.isDefault = "T";
                    } else {
                        cardModel.isDefault = "F";
                    }

                }
            }
            // approvalType 0 picks the no-approval text, or the non-employee text for guests. 1
            // picks the trip-approval text, and any other value picks the violation-approval text.
            String approvalStr = "";
            int approvalType = model.approvalType;
            if (approvalType == 0) {
                approvalStr = getString(R.string.user_no_approve);
                if (!model.isEmployee) {

                    approvalStr = getString(R.string.no_employee);
                }
            } else if (approvalType == 1) {
                approvalStr = getString(R.string.user_trip_approve);
            } else {
                approvalStr = getString(R.string.user_violation_approve);
            }
            approvalInfo.setText(approvalStr);
            String nameStr = StringUtils.nullToEmpty(model.lastName) + "/" +
                    StringUtils.nullToEmpty(model.firstName) + " " +
                    StringUtils.nullToEmpty(model.middleName);
            // The display name prefers applyUserName, then userName, then "last/first middle". The
            // chosen text is written back into applyUserName so later passes and the request reuse
            // it, and nameStr becomes its pinyin initial for the avatar.
            if (model.applyUserName != null && !model.applyUserName.equals("")) {
                name.setText(model.applyUserName);
                nameStr = StringUtils.getPinyinInitial(model.applyUserName);
            } else {
                if (model.userName != null && !model.userName.equals("")) {
                    name.setText(model.userName);
                    nameStr = StringUtils.getPinyinInitial(model.userName);
                    model.isUserCNName = true;
                } else {
                    name.setText(nameStr);
                    model.isUserCNName = false;
                }
                model.applyUserName = name.getText().toString().trim();
            }
            String costInfoStr = "请选择成本中心";
            if (orderPresenter.flightModel.isCorpExpense && model.costCenterModel != null) {
                costInfoStr = model.costCenterModel.CostCenterListName;
            }
            String orderInfoStr = model.isSendSMS ? "发送短信" : "不发送短信";

            costInfo.setText(costInfoStr);
            orderInfo.setText(orderInfoStr);
            info.setText(cardInfo);

            trash.setTag(i);
            trash.setOnClickListener(this);
            edit.setTag(i);
            edit.setOnClickListener(this);
            // Private trips use a shorter row with the cost center line hidden. Corporate rows use
            // a taller height that fits it.
            if (!orderPresenter.flightModel.isCorpExpense) {

                trash.setBackgroundResource(R.drawable.allow);
                groupLayout.setVisibility(View.GONE);
                mLayoutPassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(
                                R.dimen.actionbar_and_margin_height));
            } else {

                mLayoutPassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(
                                R.dimen.flight_passenger_view_height));
            }

            if (orderPresenter.flightModel.isCorpExpense) {
                // On corporate trips the trash button turns into an avatar showing the name's
                // first letter and loses its click, so corporate passengers cannot be removed from
                // this screen.
                String avatar = nameStr.substring(0, 1).toUpperCase();

                // Math.random() * (2^24 - 1) + 1 truncates to 1..16777215, and negating it gives
                // an opaque ARGB colour: 1 becomes 0xFFFFFFFF and 16777215 becomes 0xFF000001.
                int avatarBgColor = -(int) (Math.random() * (256 * 256 * 256 -1) + 1);
                trash.setText(avatar);
                ((GradientDrawable) trash.getBackground()).setColor(avatarBgColor);
                trash.setVisibility(View.VISIBLE);
                trash.setOnClickListener(null);
            } else {

                // On private trips the service-fee text is rebuilt from the passenger list for
                // each row.
                refreshPriceSummaryServeFee();
            }

        }
        // updateBoardingState recomputes the boarding count for the new list and redraws the total
        // again.
        updateTotalPrice();
        updateBoardingState();

    }

    /**
     * Recomputes the selectable cost centers with the current outOfLine flag and redraws them.
     */
    public void refreshLeaders() {
        ArrayList<PersonModel> leaders = orderPresenter.getSelectableCostCenters(outOfLine);
        renderCostCenterLeaders(leaders);
    }

    /**
     * Draws one radio row per cost center, and the card hides when there are none. A row is
     * checked when its CostCenterListId matches selectedLeader's. A click requires every passenger
     * to have a cost center, then stores the choice, redraws and runs the approval check.
     */
    public void renderCostCenterLeaders(final ArrayList<PersonModel> leaders) {
        mLayoutLeader.removeAllViews();
        if (leaders.size() == 0) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        } else {
            mLayoutLeaderLayout.setVisibility(View.VISIBLE);

        }
        for (PersonModel model : leaders) {
            View view = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
            TextView name = (TextView) view.findViewById(R.id.leader_name);
            name.setText(model.costCenterModel.CostCenterListName);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.leader_radio);

            View content = view.findViewById(R.id.content);
            if (selectedLeader != null) {

                if (model.costCenterModel.CostCenterListId == selectedLeader.costCenterModel.CostCenterListId) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }

            }

            content.setTag(model);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAllSet = orderPresenter.isAllCostCentersSet();
                    if (!isAllSet) {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(
                                android.R.id.content), "请先选择出行人的成本中心");
                        return;
                    }
                    PersonModel model = (PersonModel) v.getTag();
                    selectedLeader = model;
                    renderCostCenterLeaders(leaders);
                    checkApproval();
                }
            });
            mLayoutLeader.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows a non-cancellable dialog and asks the server whether the order needs approval for the
     * chosen leader. Every passenger is sent with its cost center, which the isAllCostCentersSet
     * check before this call requires. A success flag means approval is needed and its message
     * names the approver.
     */
    private void checkApproval() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.check_approval));
        dialog.show(getFragmentManager(), "");
        CostCenterPassengersRequest request = new CostCenterPassengersRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.feeType = 0;
        request.costCenterId = selectedLeader.costCenterModel.CostCenterListId;
        request.costCenterType = selectedLeader.costCenterModel.CostCenterListType;
        request.creatorUid = userInfo.uid;
        ArrayList<CustomerModel> customers = new ArrayList<CustomerModel>();
        for (PersonModel model : PassengerState.getInstance().passengers) {
            CustomerModel customerModel = new CustomerModel();
            customerModel.customerName = model.applyUserName;
            customerModel.costCenterId = model.costCenterModel.CostCenterListId;
            customerModel.CostCenterListType = model.costCenterModel.CostCenterListType;
            // Guests without a corpUID send an empty id.
            customerModel.customerUID = model.corpUID == null ? "" : model.corpUID;
            customerModel.isOutOfLine = outOfLine;
            customers.add(customerModel);
        }
        request.passengers = customers.toArray(new CustomerModel[customers.size()]);

        ApiRequests.fetchCheckApproval(request).subscribe(new Action1<CheckApprovalResponse2>() {
            @Override
            public void call(CheckApprovalResponse2 response) {
                dialog.dismissAllowingStateLoss();
                approvalResult = response;
                if (response.approvalResult.success) {

                    needApproval = true;
                    checkApprovalTips.setText("该订单需要审批，当前审批人 " + response.approvalResult.message);
                    mButton.setText(getString(R.string.submit_approve));
                } else {

                    needApproval = false;
                    checkApprovalTips.setText("该订单无需要审批");
                    mButton.setText(getString(R.string.submit));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // Dropping the leader and result keeps a failed check from feeding
                // submitOrderWithDialog. Only request errors show a snackbar.
                selectedLeader = null;
                approvalResult = null;
                refreshLeaders();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;

                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(
                            android.R.id.content), rt.getMessage());
                }
            }
        });

    }

    /**
     * Rebuilds the contact rows, each tagged with its index. The add button hides at three or more
     * contacts, and a lone contact cannot be deleted.
     */
    private void refreshLinkmanList() {
        mLayoutLinkmanLayout.removeAllViews();
        int count = contacts.size();

        if(contacts.size() >= 3){
            mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
        }else{
            mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < count; i++) {
            ContactModel model = contacts.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);

            LinearLayout content = (LinearLayout) view.findViewById(R.id.linkman_item_layout);
            content.setTag(i);
            content.setOnClickListener(this);

            TextView delete = (TextView) view.findViewById(R.id.delete_linkman);
            TextView name = (TextView) view.findViewById(R.id.linkman_name);
            TextView phone = (TextView) view.findViewById(R.id.linkman_phone);
            TextView email = (TextView) view.findViewById(R.id.linkman_email);
            delete.setTag(i);
            delete.setOnClickListener(this);
            name.setText(model.userName);
            phone.setText(model.mobilephone);
            email.setText(model.email);
            if (email.getText().toString().equals("")) {
                email.setVisibility(View.GONE);
            }
            mLayoutLinkmanLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            if (contacts.size() == 1) {

                delete.setOnClickListener(null);
                delete.setBackgroundResource(R.drawable.prohibit);
            }
        }
    }

    /**
     * Third link of the load chain: fetches cost centers for the users the presenter names.
     * Failures show the presenter's cost-center error code in the loading fragment.
     */
    private void loadCostCenterInfo() {
        AppVersionUsersRequest request = new AppVersionUsersRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.userIds = orderPresenter.getCostCenterNames(userInfo.uid);
        ApiRequests.fetchCostCenterList(request).subscribe(new Action1<CostCenterListResponse>() {
            @Override
            public void call(CostCenterListResponse response) {

                // bindCostCenters attaches the returned map for this user. A corporate trip then
                // drops the leader, since the selectable rows are rebuilt.
                orderPresenter.bindCostCenters(response.costCenterMap, userInfo.uid);

                if (orderPresenter.flightModel.isCorpExpense) {
                    selectedLeader = null;
                    refreshLeaders();
                }
                // Without policy the insurance load is skipped and loading ends here. Otherwise
                // reloadOrderInfo finishes it.
                if (!orderPresenter.policyEnabled) {
                    instructionLayout.setVisibility(View.GONE);
                    refreshPassengerList();
                    hideLoading();

                } else {
                    reloadOrderInfo();

                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable)                throwable;
                    showLoadingError(orderPresenter.corpCostErrorCode,rt.getMessage());
                }
            }
        });
    }

    /**
     * A zero service fee on the departing class hides the fee row. Otherwise the fee text is built
     * for the current passengers.
     */
    private void refreshPriceSummaryServeFee() {
        if (BookingState.getInstance().departClass.serverFee == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(orderPresenter.buildServiceFeeText(getApplicationContext(), passengers));
        }
    }

    /**
     * Binds the departing flight card, and binds the return card only on round trips; one-way
     * trips hide it.
     */
    private void refreshPriceSummary() {

        BookingState state = BookingState.getInstance();
        if (state.departClass.serverFee == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(orderPresenter.buildServiceFeeText(getApplicationContext(), passengers));
        }
        bindFlightInfo(mViewDepartFlightInfo, state.departFlight, state.departClass, false);
        if (orderPresenter.flightModel.isSingleTrip) {

            mLayoutBackCardView.setVisibility(View.GONE);
        } else {
            mLayoutBackCardView.setVisibility(View.VISIBLE);

            bindFlightInfo(mLayoutBackCardView, state.returnFlight, state.returnClass, true);
        }
    }

    /**
     * The total combines the presenter's insurance price, the boarding count, the delivery rate
     * and the delivery fee. Every change to any of these calls this method.
     */
    private void updateTotalPrice() {

        mTvTotalPrice.setText(orderPresenter.buildTotalPriceText(getApplicationContext(),
                orderPresenter.totalInsurancePrice(), insuranceCount, orderPresenter.deliveryRate, discountAmount));
    }

    /**
     * Fills one flight card. It returns without changes when either model is null.
     */
    private void bindFlightInfo(View view, FlightListModel        flightListModel,
                                FlightClassModel flightClassModel,boolean isBack) {
        if (flightListModel == null || flightClassModel == null) {
            return;
        }


        TextView bookData = (TextView) view.findViewById(R.id.date);
        TextView tripTitle = (TextView) view.findViewById(R.id.trip_title);
        TextView company = (TextView) view.findViewById(R.id.air_line);
        TextView number = (TextView) view.findViewById(R.id.flight);
        TextView dAirport = (TextView) view.findViewById(R.id.depart_text);
        TextView dAirportHour = (TextView) view.                 findViewById(R.id.take_off_date_time);
        TextView aAirportHour = (TextView) view.                 findViewById(R.id.arrive_date_time);
        TextView aAirport = (TextView) view.findViewById(R.id.arrive_text);
        TextView time = (TextView) view.findViewById(R.id.duration);
        TextView grade = (TextView) view.findViewById(R.id.class_name);
        TextView discount = (TextView) view.findViewById(R.id.dicount);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView tax = (TextView) view.findViewById(R.id.tax_price);
        TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
        View stop = view.findViewById(R.id.stop_info_layout);
        View line = view.findViewById(R.id.airline_line);
        TextView stopAirline = (TextView) view.findViewById(R.id.stop_info_airline);

        company.setText(flightListModel.airShortName);
        number.setText(flightListModel.flight);
        dAirportHour.setText(flightListModel.takeOffTime);
        aAirportHour.setText(flightListModel.arriveTime);
        // Drops the literal "00分" so a duration shows without a zero-minute part.
        time.setText(flightListModel.flyTime.replace("00分", ""));


        // Runs once, for the first card bound. The departure time is parsed from departDate and
        // takeOffTime. A parse failure leaves it 0, which reads as already past the cutoff and
        // disables the switch.
        if (firstPriceRender) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startTime = orderPresenter.flightModel.departDate + " " + flightListModel.takeOffTime;
            try {
                departTimeMillis = sdf.parse(startTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long now = System.currentTimeMillis();
            if (!boardingAllowed) {
                mScBoardingSwitch.setEnabled(false);
                mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            } else {
                // The switch is enabled only for departures from the six airports named by these
                // string resources, and only when more than four hours remain before take-off.
                // Example: now 10:00 and take-off 13:00 give 14:00 >= 13:00, so it stays disabled.
                // The checks below then disable it for the listed airport and airline pairs.
                if((flightListModel.dAirport.equals(getString(R.string.flight_GZ_air))
                        ||flightListModel.dAirport.equals(getString(R.string.flight_WH_air))
                        ||flightListModel.dAirport.equals(getString(R.string.flight_WZ_air))
                        ||flightListModel.dAirport.equals(getString(R.string.flight_HF_air))
                        ||flightListModel.dAirport.equals(getString(R.string.flight_SH_air))
                        ||flightListModel.dAirport.equals(getString(R.string.flight_SHHQ_air)) )) {
                    mScBoardingSwitch.setEnabled(true);
                    // boarding check closes 4 hours before take-off
                    if(now + 4 * 3600000 >= departTimeMillis){
                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                    }

                }else{

                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                }

                if(flightListModel.dAirport.equals(getString(R.string.flight_GZ_air))
                        || flightListModel.dAirport.equals(getString(R.string.flight_WH_air))){

                  if (flightListModel.airShortName.equals(getString(R.string.flight_JY_air))
                      || flightListModel.airShortName.equals(getString(R.string.flight_CQ_air))
                        || flightListModel.airShortName.equals(getString(R.string.flight_XF_air))) {

                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                }
                }

                if(flightListModel.dAirport.equals(getString(R.string.flight_WZ_air))){

                        if(flightListModel.airShortName.equals(getString(R.string.flight_JY_air))
                        || flightListModel.airShortName.equals(getString(R.string.flight_RL_air))){

                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                    }
                }
                if(flightListModel.dAirport.equals(getString(R.string.flight_HF_air)) &&
                        flightListModel.airShortName.equals(getString(R.string.flight_XF_air))){
                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));


                }


            }
            firstPriceRender = false;
        }
        // In English, the card shows the airport code plus terminal and a D/M/YYYY date. Otherwise
        // it shows the airport name without its suffix plus terminal, and a year-month-day Chinese
        // date.
        if (isBack) {

            String textStr = StringUtils.trimAirportSuffix(flightListModel.dAirport);
            if(PassengerValidator.isEnglish(getApplicationContext())){
                dAirport.setText( flightListModel.dPortCode + " " +
                        flightListModel.dPortBuilding);
            }else {
                dAirport.setText(textStr + flightListModel.dPortBuilding);
            }

            textStr = StringUtils.trimAirportSuffix(flightListModel.aAirport);
            if(PassengerValidator.isEnglish(getApplicationContext())){
                aAirport.setText(flightListModel.aPortCode +" "+flightListModel.aPortBuilding);
            }else {

                aAirport.setText(textStr + flightListModel.aPortBuilding);
            }
            if(PassengerValidator.isEnglish(getApplicationContext())){
                bookData.setText(orderPresenter.flightModel.returnDate.format("D/M/YYYY"));
            }else {
                bookData.setText(orderPresenter.flightModel.returnDate.format("YYYY年MM月DD日"));
            }

        } else {

            String textStr = StringUtils.trimAirportSuffix(flightListModel.dAirport);
            if(PassengerValidator.isEnglish(getApplicationContext())){
                dAirport.setText(flightListModel.dPortCode + " " +
                        flightListModel.dPortBuilding);
            }else {
                dAirport.setText(textStr + flightListModel.dPortBuilding);
            }

            textStr = StringUtils.trimAirportSuffix(flightListModel.aAirport);
            if(PassengerValidator.isEnglish(getApplicationContext())){
                aAirport.setText(flightListModel.aPortCode + " "+flightListModel.aPortBuilding);
            }else {
                aAirport.setText(textStr + flightListModel.aPortBuilding);
            }

            if(PassengerValidator.isEnglish(getApplicationContext())){
                bookData.setText(orderPresenter.flightModel.departDate.format("D/M/YYYY"));
            }else {
                bookData.setText(orderPresenter.flightModel.departDate.format("YYYY年MM月DD日"));
            }
        }
        if (orderPresenter.flightModel.isSingleTrip) {

            tripTitle.setText(R.string.flight_single_way);
        } else {
            if (isBack) {
                tripTitle.setText(R.string.back_trip);
            } else {
                tripTitle.setText(R.string.depart_tip);
            }

        }
        // The last card bound sets the class name kept for the result body.
        flightClassName = flightClassModel.flightClass.trim();
        grade.setText(flightClassName);
        discount.setText(StringUtils.formatDiscount(flightClassModel.discount, getApplicationContext()));
        price.setText(orderPresenter.buildPriceText(flightClassModel));
        if (flightClassModel.serverFee == 0) {
            taxTitle.setText(R.string.airpoert_tax);
            tax.setText(orderPresenter.buildTaxText(flightClassModel, getApplicationContext()));
        } else {
            taxTitle.setText(R.string.airpoert_tax);
            tax.setText(orderPresenter.buildTaxText(flightClassModel, getApplicationContext()));
        }

        // Stopover flights replace the plain line with the stop city.
        if (flightListModel.stopFlightInfo != null) {
            stop.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);

            if (flightListModel.stopFlightInfo.stop != null) {

                stopAirline.setText(flightListModel.stopFlightInfo.stop.city);
            }

        } else {

            stop.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current contacts to the picker. Its result on request 1 replaces the list.
     */
    private void openContactPicker() {
        Intent intent = new Intent(getApplicationContext(), FlightContactorActivity.class);
        intent.putExtra("links", contacts);
        startActivityForResult(intent, 1);
    }

    /**
     * Starts the cost center chooser with the passenger index. It is not started for a result, so
     * no onActivityResult follows.
     */
    public void openCostCenterSelector(int position) {
        Intent intent = new Intent(this, SelectGroupOrderActivity.class);
        intent.putExtra("pos",position);
        startActivity(intent);
    }

    /**
     * Loads passenger detail. On success it adds the detail's contacts to the adapter and moves on
     * to delivery types. The presenter has a single callback field that refreshUserInfo and
     * reloadOrderInfo also overwrite, so only one such load may be pending at a time.
     */
    private void loadOrderDetail(int corpID) {
        orderPresenter.loadPassengerDetail(corpID);
        orderPresenter.callback = new FlightFillOrderPresenter.ResultCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {

                if (success) {
                    contactAdapter.addAll(orderPresenter.passengerDetail.contacts);
                    loadDeliveryTypes();
                } else {

                    showLoadingError(orderPresenter.passengerErrorCode, errorMessage);
                }
            }
        };

    }

    /**
     * Second link of the load chain: stores the delivery list for the picker, then loads cost
     * centers. Only RequestErrorThrowable failures reach the loading fragment.
     */
    private void loadDeliveryTypes() {
        orderPresenter.loadDeliveryTypes().subscribe(new Action1<DeliveryListResponse>() {
            @Override
            public void call(DeliveryListResponse deliveryListResponse) {

                pendingOrderResult = deliveryListResponse;
                loadCostCenterInfo();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    String errorMessage = rt.getMessage();
                    int errorCode = rt.getErrorCode();
                    showLoadingError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Adds the editor with a back-stack entry; closePassengerEditor removes it and pops that
     * entry. A save, whatever its outcome, closes the editor and redraws the passengers.
     */
    private void openPassengerEditor(final int position) {

        FlightModifyPassengerFragment fragment = new FlightModifyPassengerFragment();
        fragment.loadPassenger(position, orderPresenter);
        fragment.setListener(new FlightModifyPassengerFragment.PassengerSavedListener() {
            @Override
            public void onPassengerSaved(boolean success) {
                closePassengerEditor();
                refreshPassengerList();
            }
        });

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).               add(R.id.modify_passenger_container, fragment,
                "FlightModifyPassengerFragment").addToBackStack("").commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.blue)));
        }
        passengerEditorShown = true;
    }

    /**
     * Runs checks in order and stops at the first failure: passengers, contacts, delivery method
     * and address, duplicate contact mobiles, then the remark that one travel purpose requires.
     */
    private boolean validateOrder() {

        if (!PassengerValidator.validatePassengers(this,
                PassengerState.getInstance().passengers, PassengerValidator.TYPE_FLIGHT)) {
            return false;
        }

        if (!PassengerValidator.validateContacts(this, contacts)) {
            return false;
        }

        if (deliverySelected) {

            // Delivery needs a rate plus the address source the flags point to: corpAddress,
            // deliveryDetail, or fareRule when neither flag is set.
            if (orderPresenter.deliveryRate == null) {
                MessageDialogFragment fragment = new MessageDialogFragment();
                fragment.setMessage(getString(R.string.select_dispatch_way));
                fragment.show(getFragmentManager(), "");
                return false;
            } else if ((useDeliveryAddress && orderPresenter.corpAddress == null) ||
                    (!useDeliveryAddress && !useBackDeliveryAddress && orderPresenter.fareRule == null) ||
                    useBackDeliveryAddress && orderPresenter.deliveryDetail == null) {
                MessageDialogFragment fragment = new MessageDialogFragment();
                fragment.setMessage(getString(R.string.choose_delivery_address));
                fragment.show(getFragmentManager(), "");
                return false;
            }
        }

        // Each contact is counted against all contacts including itself, so a count above 1 means
        // a repeated mobile. Example: two contacts with the same number give 2 and stop
        // validation.
        for(ContactModel contactModel1 : contacts){

            int count = 0;
            for(ContactModel contactModel2 : contacts){

                if(contactModel1.mobilephone.equals(contactModel2.mobilephone)){


                    count++;
                    if(count>1){
                        MessageDialogFragment fragment = new MessageDialogFragment();
                        fragment.setMessage(getString(R.string.flight_linkman_phone));
                        fragment.show(getFragmentManager(), "");
                        return false;
                    }
                }
            }
        }
        // The purpose compared here requires a travel remark. The error is set on the remark
        // field, which then takes focus.
        if(mTvTravelGoalView.getText().toString().equals("其他") && StringUtils.isEmpty(mEtTravelRemark.getText().toString())){

            mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
            mEtTravelRemark.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Shows the processing dialog, then validates; a validation failure dismisses it. Otherwise
     * pay types are fetched, and the order is built whatever that fetch returns, with the same
     * dialog passed on to report the result.
     */
    private void submitOrder() {

        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(needApproval ? getString(R.string.approval_submit) : getString(R.string.submit));
                dialog.show(getFragmentManager(), "");

                if (!validateOrder()) {
                    dialog.dismissAllowingStateLoss();
                    return;
                }

                PaymentHelper paymentHelper = new PaymentHelper(this);

                paymentHelper.fetchPayTypes(orderPresenter.flightModel.isCorpExpense, 1, new PaymentHelper.PayTypeCallback() {
                    @Override
                    public void onPayTypes(PaymentMethodResponse response, String errorMsg) {
                        // Corporate pay is marked available when the fetch succeeds with
                        // pre-deposit or credit withholding.
                        if (response.isSuccess.equals("T") && (response.isSupportPreDepositWithhold || response.isSupportCreditConsumeWithhold)) {
                            corpPayAvailable = true;
                        }

                        submitOrderWithDialog(dialog);
                    }
                });


    }

    /**
     * Builds the order request from the form, the shared states and the presenter, then saves it.
     */
    private void submitOrderWithDialog(final ProcessingDialogFragment dialog) {
        BookingState state = BookingState.getInstance();
        SaveOnlineOrderRequest2 request = new SaveOnlineOrderRequest2();
        if (!mOARemark.getText().toString().isEmpty()) {
            request.oaTravelApplyOrder = mOARemark.getText().toString();
        }
        //审批状态
        if(needApproval){
            request.approvalCostId = selectedLeader.costCenterModel.CostCenterListId;
            //成本类型
            request.costCenterType = selectedLeader.costCenterModel.CostCenterListType;
            //成本中心Id和审批中心Id相同
            request.costCenterId = selectedLeader.costCenterModel.CostCenterListId;
        }

        request.isApproval = needApproval;
        if (boardingSwitchOn) {
            request.boardingCheck = "1";
        } else {
            request.boardingCheck = "0";
        }

        // Each city array holds the name, the code and the code again. A round trip adds a second
        // leg with the cities swapped and the return date.
        request.departCity1 = new String[]{orderPresenter.flightModel.departCity.cityName, orderPresenter.flightModel.departCity.cityCode, orderPresenter.flightModel.departCity.cityCode};
        request.arriveCity1 = new String[]{orderPresenter.flightModel.arriveCity.cityName, orderPresenter.flightModel.arriveCity.cityCode, orderPresenter.flightModel.arriveCity.cityCode};
        request.departDate1 = orderPresenter.flightModel.departDate.format("YYYY-MM-DD");
        request.classType = "";
        request.passengerQuantity = 1;
        request.passengerType = "ADU";
        request.moreRemarkOne = remarkOneText.getText().toString();
        request.moreRemarkTwo = remarkTwoText.getText().toString();
        request.moreRemarkThree = remarkThreeText.getText().toString();

        // Tooltips mirror the remark labels: when there are no labels, or the label is the marker,
        // the tooltip is sent empty.
        if(remarkHints == null || remarkHints[0].equals("无")){
            request.noteTooLTipOne = "";
        }else{
            request.noteTooLTipOne = remarkHints[0];
        }
        if(remarkHints == null || remarkHints[1].equals("无")){
        request.noteTooLTipTwo = "";
    }else{
        request.noteTooLTipTwo = remarkHints[1];
    }
        if(remarkHints == null || remarkHints[2].equals("无")){
        request.noteTooLTipThree = "";
    }else{
        request.noteTooLTipThree = remarkHints[2];
    }



        // Corporate trips send PUB and private trips OWN. Self-booking sends self, otherwise
        // other.
        if (orderPresenter.flightModel.isCorpExpense) {
            request.feeType = "PUB";
        } else {
            request.feeType = "OWN";
        }
        if (orderPresenter.flightModel.isSelfBooking) {
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }

        //departure flight info
        request.firstRoute = FlightHelper.buildFlightParams(getApplicationContext(),
                false, orderPresenter.flightModel, state.departFlight, state.departClass, state.firstValue, state.thirdValue);

        request.travelReasonCode = orderPresenter.flightModel.isCorpExpense? mTvTravelGoalView.getText().toString() : "";
        if (!mEtTravelRemark.getText().toString().isEmpty()) {
            request.travelReasonRemark = mEtTravelRemark.getText().toString();
        }

        //back trip info
        if (!orderPresenter.flightModel.isSingleTrip) {
            request.departCity2 = new String[]{orderPresenter.flightModel.arriveCity.cityName, orderPresenter.flightModel.arriveCity.cityCode, orderPresenter.flightModel.arriveCity.cityCode};
            request.arriveCity2 = new String[]{orderPresenter.flightModel.departCity.cityName, orderPresenter.flightModel.departCity.cityCode, orderPresenter.flightModel.departCity.cityCode};
            request.departDate2 = orderPresenter.flightModel.returnDate.format("YYYY-MM-DD");
        }



        // D for round trips, S for one-way trips.
        if(!orderPresenter.flightModel.isSingleTrip){
            request.searchType = "D";
        }else{
            request.searchType="S";
        }
        if (!orderPresenter.flightModel.isSingleTrip){
            request.secRoute = FlightHelper.buildFlightParams(getApplicationContext(),
                    true, orderPresenter.flightModel, state.returnFlight, state.returnClass, state.secondValue, state.fourthValue);
        }


        PassengerState passengerState = PassengerState.getInstance();
        ArrayList<PersonModel> passengers = passengerState.passengers;
        ArrayList<FlightPassengerInfo> infoList = new ArrayList<FlightPassengerInfo>();
        for (PersonModel model : passengers) {
            FlightPassengerInfo passengerInfo = new FlightPassengerInfo();
            passengerInfo.isSendSms = model.isSendSMS ? 1 : 0;
            passengerInfo.mobile = model.mobile;
            passengerInfo.passengerId = model.passengerId;
            passengerInfo.name = model.applyUserName;
            passengerInfo.ageType = 1;
            passengerInfo.birthDate = model.birthday;
            // The last card marked "T" wins. With none marked, the first card is used, and a
            // passenger without cards sends no card.
            IDCardModel cardModel = null;
            for (IDCardModel card : model.cardList) {
                if ("T".equals(card.isDefault)) {
                    cardModel = card;
                }
            }
            if (cardModel == null && model.cardList.size() > 0) {
                cardModel = model.cardList.get(0);
            }
            if (cardModel != null) {
                passengerInfo.cardType = cardModel.cardType;
                passengerInfo.cardNumber = cardModel.cardNumber;
            }
            ArrayList<OrderInsuranceItem> insuranceItems = new ArrayList<OrderInsuranceItem>();
            // Each insured passenger gets one policy for route 1 and, on round trips, one for
            // route 2, both at the insurance's unit price.
            if(model.insurance != null){
            OrderInsuranceItem item = new OrderInsuranceItem();
            item.routeIndex = 1;
            item.insuranceType = model.insurance.insurancePId;
            // One policy per route; a round trip adds a second route below.
            item.insuranceNum = 1;
            item.insuranceUnitPrice = model.insurance.insOnePrice;
            insuranceItems.add(item);
            if (!orderPresenter.flightModel.isSingleTrip) {
                OrderInsuranceItem item2 = new OrderInsuranceItem();
                item2.routeIndex = 2;
                item2.insuranceType = model.insurance.insurancePId;
                item2.insuranceNum = 1;
                item2.insuranceUnitPrice = model.insurance.insOnePrice;

                insuranceItems.add(item2);

            }
                passengerInfo.orderInsurances = insuranceItems;
            }
            passengerInfo.nationalityName = getString(R.string.China);
            passengerInfo.nationalityCode = "CN";
            // Guests send no corporate uid.
            if(model.isEmployee){
                passengerInfo.corpUid = model.corpUID;
            }else{

                passengerInfo.corpUid = null;
            }

//            插入成本中心
            if (orderPresenter.flightModel.isCorpExpense) {

                // Rebuilt for each passenger and assigned to request.approvalCustomers each time.
                // Each pass covers all passengers, so the last assignment holds the full list.
                ArrayList<CheckApprovalCostCenterModel> costCenterModelList = new ArrayList<CheckApprovalCostCenterModel>();

                // With the leader card shown, the list comes from the approval check result. Each
                // result entry is matched to passengers by applyUserName, and the approval flags
                // come from the server. This reads approvalResult, which only a successful
                // checkApproval sets.
                if(mLayoutLeaderLayout.getVisibility() == View.VISIBLE){
                for (CheckApprovalCostCenterModel info : approvalResult.approvalResult.costCenters){

                    for(PersonModel personM : PassengerState.getInstance().passengers){
                    if(info.customerName.equals(personM.applyUserName)){

                        CheckApprovalCostCenterModel costCenterModel = new CheckApprovalCostCenterModel();
                        costCenterModel.approvalType = info.approvalType;
                        costCenterModel.CostCenter = personM.costCenterModel.CostCenterListName;
                        costCenterModel.CostCenterId = info.CostCenterId;
                        if(personM.costCenterModel.costCenterListApprovalModels!=null &&
                                personM.costCenterModel.costCenterListApprovalModels.size()>0){

                            costCenterModel.CostCenterLeader = personM.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
                        }else{

                            costCenterModel.CostCenterLeader = null;
                        }
                        costCenterModel.CostCenterType = personM.costCenterModel.CostCenterListType;
                        costCenterModel.customerName = personM.applyUserName;
                        costCenterModel.CustomerUID = info.CustomerUID == null ? "" : info.CustomerUID;
                        costCenterModel.DepartmentName = personM.deptName;
                        costCenterModel.IsApproval = info.IsApproval;
                        costCenterModel.IsOutOfLine = info.IsOutOfLine;
                        costCenterModelList.add(costCenterModel);
                    }
                    }

                }
                }else{

                    // Without the leader card, each passenger is listed with its own cost center,
                    // approval false, and the activity's outOfLine flag.
                    for(PersonModel personModel : PassengerState.getInstance().passengers){
                    CheckApprovalCostCenterModel costCenterModel = new CheckApprovalCostCenterModel();

                    costCenterModel.approvalType = personModel.approvalType + "";
                    costCenterModel.CostCenter = personModel.costCenterModel.CostCenterListName;
                    costCenterModel.CostCenterId = personModel.costCenterModel.CostCenterListId;
                    if(personModel.costCenterModel.costCenterListApprovalModels!=null &&
                            personModel.costCenterModel.costCenterListApprovalModels.size()>0){

                        costCenterModel.CostCenterLeader = personModel.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
                    }else{

                        costCenterModel.CostCenterLeader = null;
                    }
                    costCenterModel.CostCenterType = personModel.costCenterModel.CostCenterListType;
                    costCenterModel.customerName = personModel.applyUserName;
                    costCenterModel.CustomerUID = personModel.corpUID;
                    costCenterModel.DepartmentName = personModel.deptName;
                    costCenterModel.IsApproval = false;
                    costCenterModel.IsOutOfLine = outOfLine;
                    costCenterModelList.add(costCenterModel);
                }
                }

                request.approvalCustomers = costCenterModelList.toArray(new CheckApprovalCostCenterModel[costCenterModelList.size()]);
                ArrayList<CostCenter> costCenterArrayList = new ArrayList<CostCenter>();
                // The passenger's cost center is sent as a single item with index 1. Passengers
                // without one send no items.
                GetCostCenterModel passengerCostCenter = model.costCenterModel;
                if(passengerCostCenter!=null){
                CostCenter costCenter = new CostCenter();
                costCenter.costId = passengerCostCenter.CostCenterListId;
                costCenter.ccValue = passengerCostCenter.CostCenterListName;
                costCenter.ccIndex = 1;
                costCenterArrayList.add(costCenter);
                passengerInfo.costCenterItems = costCenterArrayList;
                }

            }
            infoList.add(passengerInfo);

        }

        request.passengers = infoList;
        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        for (ContactModel model : contacts) {
            ContactInfo info = new ContactInfo();
            info.contactId = model.passengerID;
            info.userName = model.userName;
            info.mobilePhone = model.mobilephone;
            info.email = model.email;
            contactInfos.add(info);
        }

        request.contacts = contactInfos;
        // The additional note is trimmed, and an empty field sends empty text.
        request.addition = mEtAdditional.getText() != null ? mEtAdditional.getText().toString().trim() : "";
        request.payType = getString(R.string.third_pay);
        // Pay-way code for sourceFlag 1: personal sends "01" and corporate sends "04".
        if (userInfo.sourceFlag == 1) {
            request.haoBaiPayWay = payType == PAY_TYPE_PERSONAL ? "01" : "04";
        }

        DeliveryInfo info = new DeliveryInfo();
        // Without delivery, sentinel values are sent: -1 for need and type, zeros and empty
        // strings elsewhere. With delivery, fields come from the source the flags chose, and the
        // deliveryDetail source overrides only address and mobile.
        if (!deliverySelected) {
            info.isNeed = -1;
            info.province = 0;
            info.deliverType = -1;
            info.city = 0;
            info.canton = 0;
            info.address = "";
            info.zipCode = "";
            info.recipientName = "";
            info.addId = 0;
            info.tel = "";
        } else {
            info.isNeed = 1;
            info.deliverType = deliveryType;
            if (useDeliveryAddress) {
                info.province = orderPresenter.corpAddress.ProvinceId;
                info.city = orderPresenter.corpAddress.CityId;
                info.canton = orderPresenter.corpAddress.CantonId;
                info.address = orderPresenter.corpAddress.Address;
                info.zipCode = orderPresenter.corpAddress.ZipCode;
                info.recipientName = orderPresenter.corpAddress.RecipientName;
                info.addId = orderPresenter.corpAddress.ID;
                info.tel = orderPresenter.corpAddress.Tel;
                info.mobile = orderPresenter.corpAddress.Mobile;
            }
            if(useBackDeliveryAddress){
                info.address = orderPresenter.deliveryDetail.address;
                info.mobile = orderPresenter.deliveryDetail.phone;
            }
            if (!useDeliveryAddress && !useBackDeliveryAddress) {
                info.province = orderPresenter.fareRule.provinceId;
                info.city = orderPresenter.fareRule.cityId;
                info.canton = orderPresenter.fareRule.cantonId;
                info.address = orderPresenter.fareRule.address;
                info.zipCode = orderPresenter.fareRule.zipCode;
                info.recipientName = orderPresenter.fareRule.recipientName;
                info.addId = orderPresenter.fareRule.addId;
                info.tel = orderPresenter.fareRule.tel;
                info.mobile = orderPresenter.fareRule.mobile;
            }
        }
        request.deliveryType = info;
        // Corporate trips send the policy of PassengerState.selectedPassenger.
        if (orderPresenter.flightModel.isCorpExpense) {
            request.policyId = passengerState.selectedPassenger.policyId;
            request.policyUid = passengerState.selectedPassenger.corpUID;
        }
        request.mailCode = 0;
        request.uid = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.deviceId = PrefsStore.getUid(getApplicationContext());
        // 0 after a 506 retry, 1 otherwise.
        request.checkPers = forceCustomerCorpPay ? 0 : 1;
        orderPresenter.saveOnlineOrder(request).subscribe(new Action1<SaveOnlineOrderResponse2>() {
                                                 @Override
                                                 public void call(final SaveOnlineOrderResponse2 saveOnlineOrderResponse) {
                                                     // A failed save shows the server message on the
                                                     // processing dialog, or the generic text when that
                                                     // message is empty.
                                                     if (!saveOnlineOrderResponse.isSuccess) {
                                                         String msg = getString(R.string.submit_order_failed);
                                                         if (!StringUtils.isEmpty(saveOnlineOrderResponse.errorMsg)) {
                                                             msg = saveOnlineOrderResponse.errorMsg;
                                                         }
                                                         dialog.showFailure(msg);
                                                     } else {
                                                         dialog.showSuccess(getString(R.string.login_tip_success));
                                                         // BookingState is reset before the dialog closes.
                                                         // The dismiss listener then builds the result-screen
                                                         // extras, including the first order item's ADTK, and
                                                         // leaves this screen.
                                                         final BookingState bookingState = BookingState.getInstance();
                                                         bookingState.reset();
                                                         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                             @Override
                                                             public void onDismiss(DialogInterface dialogInterface) {
                                                                 MobclickAgent.onEvent(getApplicationContext(),     "submit_order_succeed", "Flight" + ";uid:" + PrefsStore.getUid(getApplicationContext()) + "channel:fafa");
                                                                 Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                                                                 intent.putExtra("ExpensesType", orderPresenter.flightModel.isCorpExpense);
                                                                 intent.putExtra("isSingleTrip", orderPresenter.flightModel.isSingleTrip);
                                                                 intent.putExtra("OTAType", bookingState.departFlight.OTAType);
                                                                 intent.putExtra("orderId", saveOnlineOrderResponse.returnId);
                                                                 intent.putExtra("payType", payType);
                                                                 intent.putExtra("amount", saveOnlineOrderResponse.amount + "");
                                                                 intent.putExtra("paySerialId", saveOnlineOrderResponse.paySerialId);
                                                                 intent.putExtra("payString", saveOnlineOrderResponse.payString);
                                                                 intent.putExtra("isApproval", needApproval);
                                                                 intent.putExtra("ReturnId", saveOnlineOrderResponse.returnId);
                                                                 intent.putExtra("ADTK", saveOnlineOrderResponse.orderList.get(0).adtk);
                                                                 intent.putExtra("canUseCorpPay", corpPayAvailable);

                                                                 if (!orderPresenter.flightModel.isSingleTrip) {
                                                                     intent.putExtra("backOTAType", bookingState.returnFlight.OTAType);
                                                                 }

                                                                 // Summary body: departure date, route, class name
                                                                 // and passenger count.
                                                                 DateTime date = new DateTime(orderPresenter.flightModel.departDate.toString());
                                                                 String depCityName = orderPresenter.flightModel.departCity.cityName;
                                                                 String arrCityName = orderPresenter.flightModel.arriveCity.cityName;
                                                                 String body = date.format("MM月DD日") + " " + depCityName + "-" + arrCityName +
                                                                         " " + flightClassName + " " + String.format(getString(R.string.passenger_count),
                                                                         PassengerState.getInstance().passengers.size());
                                                                 intent.putExtra("body", body);

                                                                 startActivity(intent);
                                                                 // finishAffinity on API 16+ closes this activity and
                                                                 // those below it with the same affinity.
                                                                 // refreshUserInfo then reloads the user record
                                                                 // before this screen finishes.
                                                                 if (Build.VERSION.SDK_INT >= 16) {
                                                                     finishAffinity();
                                                                 }
                                                                 refreshUserInfo();
                                                                 finish();
                                                             }
                                                         });
                                                     }

                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     String msg = "提交订单失败";
                                                     if (throwable instanceof RequestErrorThrowable) {
                                                         RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                                                         String errorMessage = rt.getMessage();
                                                         int code = rt.getErrorCode();
                                                         // 202 and 203 offer a new search or booking. 506
                                                         // sets forceCustomerCorpPay and offers a retry that
                                                         // reruns the whole submit. Other codes build a
                                                         // message and log it to analytics, and non-request
                                                         // errors show the generic failure text.
                                                         if (code == 202 || code == 203) {
                                                             dialog.dismiss();
                                                             showErrorDialog(errorMessage, code);
                                                             return;
                                                         } else if (code == 506) {
                                                             forceCustomerCorpPay = true;
                                                             dialog.dismiss();
                                                             showRetryDialog(errorMessage);
                                                             return;
                                                         } else {
                                                             // An empty message gives a generic retry text, a
                                                             // message about the network gets a timeout text, and
                                                             // others get the contact-support suffix appended.
                                                             if (StringUtils.isEmpty(errorMessage)) {
                                                                 msg = "提交订单失败,请重试或联系客服";
                                                             } else if (errorMessage.contains("网络")) {
                                                                 msg = "提交订单失败,网络连接超时,请检查网络连接重试,或联系客服";
                                                             } else {
                                                                 msg = errorMessage + ",请重试或联系客服";
                                                             }


                                                             MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "flight: code:" + code + ",msg:" + msg + "uid:" + PrefsStore.getUid(getApplicationContext()) + "channel:fafa");
                                                         }
                                                     }
                                                     dialog.showError(msg);
                                                 }
                                             }
        );
    }

    /**
     * After a successful reload, saves this activity's userInfo policy to preferences and replaces
     * the cached copy; a failure shows a snackbar. This replaces the presenter's shared callback.
     */
    private void refreshUserInfo() {
        orderPresenter.loadUserInfo();
        orderPresenter.callback = new FlightFillOrderPresenter.ResultCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {

                if (success) {

                    PrefsStore.savePolicy(getApplicationContext(), userInfo.policyID,userInfo.corpID);

                    ResponseCache.getInstance().removeUserInfo(getApplicationContext());
                    ResponseCache.getInstance().putUserInfo(getApplicationContext(), userInfo);
                } else {
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(
                            android.R.id.content), R.string.get_user_info_failed);
                }
            }
        };

    }

    /**
     * Confirming reruns submitOrder, so validation and the pay-type fetch repeat with checkPers
     * now 0.
     */
    private void showRetryDialog(String message) {
        DialogHelper.createConfirmDialog(this, message, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                dialog.dismiss();
                submitOrder();
            }
        }).show();
    }

    /**
     * The positive button text is the retry prefix plus the search word for 202 or the booking
     * word otherwise. It returns to FlightSearchActivity, clearing the activities above it; the
     * negative button only dismisses.
     */
    private void showErrorDialog(String message, int code) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText("重新" + (code == 202 ? "查询" : "预订"));
        builder.negativeText("确定");
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(message);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                          @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                          @NonNull DialogAction which) {
                Intent intent = new Intent(FlightFillOrderActivity.this, FlightSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        builder.build().show();
    }

    /**
     * Last link of the load chain: loads insurance, applies it to passengers, redraws the rows and
     * total, then hides loading. A failure shows error code 0.
     */
    private void reloadOrderInfo() {
        orderPresenter.loadInsurance();
        orderPresenter.callback = new FlightFillOrderPresenter.ResultCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                if (success) {
                    setupInsurance();
                    refreshPassengerList();
                    updateTotalPrice();
                    hideLoading();
                } else {
                    showLoadingError(0, errorMessage);
                }
            }
        };
    }

    private void clearInvalidPhones() {
        for (PersonModel personModel : PassengerState.getInstance().passengers) {
            if (StringUtils.isEmpty(personModel.mobile)) {
                personModel.isSendSMS = false;
            }
        }
    }

    /**
     * No insurance leaves the section as it is, and a single free insurance hides it. Otherwise
     * private trips make insurance optional, and a priced first entry is given to every passenger
     * with count 1. The section then shows unless a corporate trip has policy off.
     */
    private void setupInsurance() {
        // Insurance is reassigned from scratch on every insurance load.
        clearPassengerInsurance();

        if (orderPresenter.insuranceResponse.insurance.size() == 0) {
            return;
        } else if(orderPresenter.insuranceResponse.insurance.size() ==1 && orderPresenter.insuranceResponse.insurance.get(0).insOnePrice == 0){
            instructionLayout.setVisibility(View.GONE);
        } else {
            if(!orderPresenter.flightModel.isCorpExpense){
                mustInsurance = false;
            }
            // All passengers share this one instance, so buyInsuranceNumber is set on the same
            // object each pass.
            if (orderPresenter.insuranceResponse.insurance.get(0).insOnePrice != 0) {
                GetInsuranceModel insuranceModel = orderPresenter.insuranceResponse.insurance.get(0);
                for (PersonModel model : PassengerState.getInstance().passengers) {
                    model.insurance = insuranceModel;
                    model.insurance.buyInsuranceNumber = 1;
                }
            }
            if(!orderPresenter.policyEnabled && orderPresenter.flightModel.isCorpExpense){
                instructionLayout.setVisibility(View.GONE);
            }else{
                instructionLayout.setVisibility(View.VISIBLE);
            }

            renderInsuranceList();
        }
    }

    public void clearPassengerInsurance() {
        Iterator<PersonModel> iterator = PassengerState.getInstance().passengers.iterator();
        while (iterator.hasNext()) {
            iterator.next().insurance = null;
        }
    }

    /**
     * Draws one line per priced insurance: the passengers holding that price, doubled on round
     * trips. Example: three passengers at price 30 on a round trip show 6. Zero-priced entries
     * make insurance optional and get no line.
     */
    public void renderInsuranceList() {
        instructionViewLayout.removeAllViews();
        for(GetInsuranceModel model : orderPresenter.insuranceResponse.insurance){

            if (model.insOnePrice == 0){
                mustInsurance = false;
                continue;
            }
          int insuranceNum = countInsuredPassengers(model.insOnePrice) * (isBackTrip ? 2:1);
         String count = "";
            if(insuranceNum == 0){
                count = "<font color=#424242>0份</font>";
            }else {
                count = "<font color=#F44336>" + insuranceNum + "</font>份";
            }
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.dark_gray));
            textView.setText(Html.fromHtml(model.insOnePrice + "元航空意外险 x " + count));
            instructionViewLayout.addView(textView);
        }
    }

    /**
     * Matches by price, so two insurances with the same price are counted together.
     */
    public int countInsuredPassengers(int price) {

        int result = 0;
        for (PersonModel model : PassengerState.getInstance().passengers) {
            if (model.insurance != null
                    && model.insurance.insOnePrice == price) {
                result++;
            }
        }
        return result;
    }

    /**
     * Removes the editor and pops the back-stack entry that openPassengerEditor added.
     */
    private void closePassengerEditor() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightModifyPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }
            passengerEditorShown = false;
        }
    }

    /**
     * An empty message falls back to the default. The error appears only when a fragment tagged
     * LoadingFragment exists.
     */
    private void showLoadingError(int errorCode, String message) {
        if (StringUtils.isEmpty(message)) {
            message = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showError(errorCode, message, false);
        }
    }

    /**
     * Binds the departing leg's reason rows, and does nothing if any view is missing. All three
     * adapters take their prompt from the days spinner. The departing reasons are cleared each
     * time, so selections from an earlier display do not survive.
     */
    private void showPolicy(FlightPolicyRuleModel policyRule) {

        TextView title = (TextView) findViewById(R.id.single_way_title);
        View dayReasonLayout = findViewById(R.id.day_reason);
        View priceLayout = findViewById(R.id.price_reason);
        View discountLayout = findViewById(R.id.discount_reason);
        TextView delayText = (TextView) findViewById(R.id.delay_text);
        TextView priceText = (TextView) findViewById(R.id.price_text);
        TextView discountText = (TextView) findViewById(R.id.discount_text);

        Spinner spinnerDays = (Spinner) findViewById(R.id.spinner_days_reason);
        Spinner spinnerPrice = (Spinner) findViewById(R.id.spinner_price_reason);
        Spinner spinnerDiscount = (Spinner) findViewById(R.id.spinner_dicount_reaosn);
        if (title == null || dayReasonLayout == null || priceLayout == null || discountLayout == null ||
                delayText == null || priceText == null || discountText == null ||
                spinnerDays == null || spinnerPrice == null || spinnerDiscount == null) {
            return;
        }

        if (orderPresenter.flightModel.isSingleTrip) {
            title.setText(getString(R.string.flight_single_way));

        } else {
            title.setText(getString(R.string.depart_tip));
        }

        if (policyRule.policy != null) {
            TipSpinnerAdapter daysAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.preBookingReason) {
                daysAdapter.add(model.reasonCode);
            }
            daysAdapter.addAll(new String[0]);
            spinnerDays.setAdapter(daysAdapter);
            spinnerDays.setOnItemSelectedListener(this);
            TipSpinnerAdapter priceAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.fltPriceReason) {
                priceAdapter.add(model.reasonCode);
            }
            spinnerPrice.setAdapter(priceAdapter);
            spinnerPrice.setOnItemSelectedListener(this);
            TipSpinnerAdapter discountAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.fltRateReason) {
                discountAdapter.add(model.reasonCode);
            }
            spinnerDiscount.setAdapter(discountAdapter);
            spinnerDiscount.setOnItemSelectedListener(this);

            BookingState state = BookingState.getInstance();
            state.firstReason = null;
            state.secondReason = null;
            state.thirdReason = null;

            // Each legal check hides its row. Otherwise the row text is formatted from the current
            // value, the policy limit and the policy name.
            if (policyRule.isPreDaysLegal) {
                dayReasonLayout.setVisibility(View.GONE);
            } else {
                int currentDays = policyRule.currentPreDays;
                String delay = String.format(getString(R.string.flight_predays_reason), currentDays,
                        policyRule.policy.fltPreBookDays, policyRule.policy.policyName);
                delayText.setText(delay);
            }
            if (policyRule.isPriceLegal) {
                priceLayout.setVisibility(View.GONE);
            } else {
                int policyPrice = policyRule.policyPrice;
                String price = String.format(getString(R.string.flight_price_reason), policyRule.currentPrice,
                        policyPrice, policyRule.policy.policyName);
                priceText.setText(price);
            }
            if (policyRule.isDiscountLegal) {
                discountLayout.setVisibility(View.GONE);
            } else {
                String discount = String.format(getString(R.string.flight_discount_reason), policyRule.currentDiscount
                        , Integer.toString(policyRule.policy.discountRc), policyRule.policy.policyName);
                discountText.setText(discount);
            }

        }
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showMessage(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(message);
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    /**
     * Shared watcher for the three remark fields: once the focused field has text, its error
     * clears.
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
                              int count) {

        if (sequence.length() > 0) {
            if (remarkOneText.hasFocus()) {
                remarkOneInput.setError(null);
            } else if (remarkTwoText.hasFocus()) {
                remarkTwoInput.setError(null);
            } else if (remarkThreeText.hasFocus()) {
                remarkThreeInput.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Same as showPolicy for the return leg, filling the fourth to sixth reasons, with no title. A
     * discount of 10 or more shows the marker text instead of the number; a discount of 8.5 shows
     * 8.5.
     */
    public void showBackPolicy(FlightPolicyRuleModel policyRule) {

        View dayReasonLayout = findViewById(R.id.back_day_reason);
        View priceLayout = findViewById(R.id.back_price_reason);
        View discountLayout = findViewById(R.id.back_discount_reason);
        TextView delayText = (TextView) findViewById(R.id.back_delay_text);
        TextView priceText = (TextView) findViewById(R.id.back_price_text);
        TextView discountText = (TextView) findViewById(R.id.back_discount_text);
        Spinner spinnerDays = (Spinner) findViewById(R.id.back_spinner_days_reason);
        Spinner spinnerPrice = (Spinner) findViewById(R.id.back_spinner_price_reason);
        Spinner spinnerDiscount = (Spinner) findViewById(R.id.back_spinner_dicount_reaosn);
        if (spinnerDays == null || spinnerPrice == null || spinnerDiscount == null ||
                dayReasonLayout == null || delayText == null || priceLayout == null || priceText == null ||
                discountLayout == null || discountText == null) {
            return;
        }
        if (policyRule.policy != null) {

            TipSpinnerAdapter daysAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.preBookingReason) {
                daysAdapter.add(model.reasonCode);
            }
            daysAdapter.addAll(new String[0]);
            spinnerDays.setAdapter(daysAdapter);
            spinnerDays.setOnItemSelectedListener(this);
            TipSpinnerAdapter priceAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.fltPriceReason) {
                priceAdapter.add(model.reasonCode);
            }
            spinnerPrice.setAdapter(priceAdapter);
            spinnerPrice.setOnItemSelectedListener(this);
            TipSpinnerAdapter discountAdapter =
                    new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());

            for (ReasonModel model : policyRule.policy.fltRateReason) {
                discountAdapter.add(model.reasonCode);
            }
            spinnerDiscount.setAdapter(discountAdapter);
            spinnerDiscount.setOnItemSelectedListener(this);

            BookingState state = BookingState.getInstance();
            state.fourthReason = null;
            state.fifthReason = null;
            state.sixthReason = null;

            if (policyRule.isPreDaysLegal) {
                dayReasonLayout.setVisibility(View.GONE);
            } else {
                int currentDays = policyRule.currentPreDays;
                String delay = String.format(getString(R.string.flight_predays_reason), currentDays,
                        policyRule.policy.fltPreBookDays, policyRule.policy.policyName);
                delayText.setText(delay);
            }
            if (policyRule.isPriceLegal) {
                priceLayout.setVisibility(View.GONE);
            } else {
                int policyPrice = policyRule.policyPrice;
                String price = String.format(getString(R.string.flight_price_reason), policyRule.currentPrice,
                        policyPrice, policyRule.policy.policyName);
                priceText.setText(price);
            }
            if (policyRule.isDiscountLegal) {
                discountLayout.setVisibility(View.GONE);
            } else {
                String discount = String.format(getString(R.string.flight_discount_reason),
                        policyRule.currentDiscount >= 10 ? "无" : "" + policyRule.currentDiscount,
                        Integer.toString(policyRule.policy.discountRc), policyRule.policy.policyName);
                discountText.setText(discount);
            }
        }
    }

    /**
     * Checks the remarks in order and stops at the first one with special characters, setting its
     * error. It returns true only when all three pass.
     */
    private boolean validateRemarks() {

        String remarkOne = remarkOneText.getText().toString().trim();
        if (!orderPresenter.hasNoSpecialChars(remarkOne)) {
            remarkOneInput.setError(getString(R.string.remarks_not_special_character));
        } else {

            String remarkTwo = remarkTwoText.getText().toString().trim();
            if (!orderPresenter.hasNoSpecialChars(remarkTwo)) {
                remarkTwoInput.setError(getString(R.string.remarks_not_special_character));
            } else {

                String remarkThree = remarkThreeText.getText().toString().trim();

                if (!orderPresenter.hasNoSpecialChars(remarkThree)) {
                    remarkThreeInput.setError(getString(R.string.remarks_not_special_character));
                } else {
                    return true;
                }

            }

        }

        return false;
    }
    /**
     * Confirms, then opens the dialer on the stored service number; the dial intent does not place
     * the call itself.
     */
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {

                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

}
