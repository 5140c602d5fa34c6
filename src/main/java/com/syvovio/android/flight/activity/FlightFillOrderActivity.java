/*
 * Drives the screen where a flight booking is filled in and submitted. It shows the chosen
 * outbound and optional return flight, the passengers and contacts, policy-violation reasons,
 * delivery, boarding-pass and insurance options, and a running total built by the presenter.
 * Passengers and contacts come from the shared session singletons. onCreate does the static setup,
 * and a bus message carrying this class's name then starts a chained load: corporate contacts,
 * delivery types, cost centers, and finally insurance when the presenter's policyBlocked flag is
 * set. PassengerState and FlightOrderState are read and written throughout, and presenter.callback
 * is one slot that each presenter-backed load replaces. Submitting runs the presenter's violation
 * check, the remark and order validation and a payment-method lookup, then sends a
 * SaveOnlineOrderRequest; success opens the order result screen.
 */
package com.syvovio.android.flight.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.adapter.ContactAdapter;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.CustomerModel;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.CheckApprovalCostCenterModel;
import com.syvovio.android.business.comm.CheckApprovalRequest;
import com.syvovio.android.business.comm.CheckApprovalResponse;
import com.syvovio.android.business.comm.GetCostCenterListRequest;
import com.syvovio.android.business.comm.GetCostCenterListResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.FlightContactModel;
import com.syvovio.android.business.flight.FlightCostCenterItem;
import com.syvovio.android.business.flight.FlightDeliveryModel;
import com.syvovio.android.business.flight.FlightInsurance;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.FlightPassenger;
import com.syvovio.android.business.flight.GetDeliveryTypesResponse;
import com.syvovio.android.business.flight.SaveOnlineOrderRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderResponse;
import com.syvovio.android.common.OrderResultActivity;
import com.syvovio.android.common.activity.SelectGroupOrderActivity;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.flight.detail.BoardingExplainFragment;
import com.syvovio.android.flight.detail.DeliveryAddressFragment;
import com.syvovio.android.flight.detail.FlightModifyPassengerFragment;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.PersonListFragment;
import com.syvovio.android.helper.CheckHelper;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.DurationLineView;
import com.syvovio.android.widget.ObserveScrollView;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

/**
 * 填写机票订单
 */
public class FlightFillOrderActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener, ObserveScrollView.OnScrollYChangedListener {
    public static final String TAG = "FlightFillOrderActivity";
    /**
     * Codes stored in payType by the pay_self and pay_corp buttons. payType starts at 0, so
     * self-pay is the choice until pay_corp is tapped, and the value is forwarded to the order
     * result screen.
     */
    private static final int PAY_TYPE_SELF = 0;
    private static final int PAY_TYPE_CORP = 1;
    /**
     * Filled by injectDependencies through the Dagger component. onCreate reads
     * presenter.flightModel directly, so injection has to be done before onCreate's body runs.
     */
    @Inject
    FillOrderPresenter presenter;
    /**
     * Holds PassengerState.selectAllFlag as it was before a self-booked business trip clears the
     * passenger list in onCreate. addSelfPassenger writes it back, so the flag survives that
     * reset.
     */
    private boolean wasSingleTrip;
    /**
     * Labels for the three optional remark fields, split from the comma-separated remark
     * preference, or null when that preference is blank. Entries 0 to 2 are read both when laying
     * out the fields and when filling the noteTooLTip fields of the order. An entry equal to "无"
     * hides its field and sends an empty tip; for example "A,无,C" hides the second field.
     */
    private String[] remarkHints;
    /**
     * Extra delivery charge passed to buildTotalPrice. It goes back to 0 when delivery is switched
     * off and at the start of every delivery selection, and only a common-address selection with a
     * non-zero fee sets it to another value.
     */
    private double deliveryFee;
    /**
     * Read from the "isBackTrip" intent extra and unboxed from a Boolean, so the extra must be
     * present. True selects the round-trip policy layout and doubles the insurance counts in the
     * summary.
     */
    private boolean isBackTrip;
    /**
     * Sent to the person list as "orderType" and expected back as the result code for request 11.
     * Only that pairing redraws the passengers in onActivityResult.
     */
    private static final int RESULT_PASSENGER_SELECTED = 777;
    /**
     * Last reply from requestApprovalCheck. sendSaveOrder reads its cost-center models when the
     * approver section is visible, and the field is set only after the user picks an approver.
     */
    CheckApprovalResponse approvalResponse;
    @Bind(R.id.check_approval_tips)
    TextView checkApprovalTips;
    /**
     * Policy result for the outbound leg, or null when none applies. submit passes it to
     * presenter.getViolationMessage, and onItemSelected uses its reason lists to turn a spinner
     * position into a ReasonModel.
     */
    private FlightPolicyRuleModel departPolicy;
    /**
     * Policy result for the return leg, set only for round trips under checkPolicy. The back_*
     * spinners index into its reason lists.
     */
    private FlightPolicyRuleModel returnPolicy;
    @Bind(R.id.instruction_layout)
    View instructionLayout;
    @Bind(R.id.instruction_view)
    LinearLayout instructionViewLayout;
    private UserInfoResponse userInfo;
    private GetDeliveryTypesResponse deliveryTypes;
    private ContactAdapter contactAdapter;
    @Bind(R.id.submit_btn)
    PaperButton mButton;
    @Bind(R.id.additional_edit)
    EditText mEtAdditional;
    @Bind(R.id.travel_remark)
    EditText mEtTravelRemark;
    @Bind(R.id.back_card_view)
    LinearLayout mLayoutBackCardView;
    @Bind(R.id.flight_back_policy_layout)
    LinearLayout mLayoutBackFlightPolicyLayout;
    @Bind(R.id.delivery)
    LinearLayout mLayoutDelivery;
    @Bind(R.id.delivery_address_layout)
    RelativeLayout mLayoutDeliveryAddressLayout;
    @Bind(R.id.flight_policy_layout)
    LinearLayout mLayoutFlightPolicyLayout;
    @Bind(R.id.cost_center_leader_layout)
    LinearLayout mLayoutLeader; //成本中心审批人布局
    @Bind(R.id.cost_center_leader_layout1)
    ZDepthShadowLayout mLayoutLeaderLayout;
    @Bind(R.id.contactor_layout)
    LinearLayout mLayoutLinkmanLayout;
    @Bind(R.id.edit_btn2)
    LinearLayout mLayoutLinkmanLayoutBtn;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.rule_and_travel_goal)
    ZDepthShadowLayout mLayoutRuleAndTravelGoal;
    @Bind(R.id.travel_goal_layout)
    View mLayoutTravelGoal;
    @Bind(R.id.oa_remark)
    TextView mOARemark;
    @Bind(R.id.boarding_switch)
    SwitchCompat mScBoardingSwitch;//登机牌开关
    @Bind(R.id.flight_fill_order_scrollView)
    ObserveScrollView mScrollView;
    @Bind(R.id.boarding_explain)
    TextView mTvBoardingExplain;   //登机牌解释
    @Bind(R.id.boarding_price)
    TextView mTvBoardingPrice; //登机牌价格
    @Bind(R.id.boarding_title)
    TextView mTvBoardingTitle; //登机牌
    @Bind(R.id.delivery_type)
    TextView mTvDelType;
    @Bind(R.id.delivery_address)
    TextView mTvDeliveryAddress;
    @Bind(R.id.delivery_mobile)
    TextView mTvDeliveryMobile;
    @Bind(R.id.delivery_receiver)
    TextView mTvDeliveryReceiver;
    @Bind(R.id.passenger_hint)
    TextView mTvPassengerHint;
    @Bind(R.id.policy_title)
    TextView mTvPolicyTitle;    //规则标题
    @Bind(R.id.serve_price)
    TextView mTvServePrice; //服务费用
    @Bind(R.id.serve_title)
    TextView mTvServeTitle; //服务费用标题
    @Bind(R.id.total_price)
    TextView mTvTotalPrice; //总金额
    @Bind(R.id.travel_goal_view)
    TextView mTvTravelGoalView;
    @Bind(R.id.travel_title)
    TextView mTvTravelTitle;
    @Bind(R.id.boardingCard_view)
    View mViewBoardingCardView;
    @Bind(R.id.delivery_line)
    View mViewDeliveryLine;
    @Bind(R.id.depart_flight_info)
    View mViewDepartFlightInfo;
    /**
     * After showPassengers runs, this is the same list object as PassengerState's, not a copy.
     * updateBoardingCount and showServiceFee read its size and contents.
     */
    private ArrayList<PersonModel> passengers = null;
    /**
     * Contacts shown in the contact section and sent with the order. The list starts with the
     * current user when they have a mobile, is replaced as a whole by the contact editor's result
     * (request 1), and shrinks when a delete button is tapped.
     */
    private ArrayList<ContactModel> contacts = new ArrayList();
    private boolean isRecipientAddress = false;    //是否是公司地址收货
    private boolean isPickupAddress = false;    //是否自取
    /**
     * True only after a delivery option was picked in the delivery fragment, and cleared when
     * delivery is switched off. When false, validateOrder skips the address checks and the order
     * carries IsNeed -1.
     */
    private boolean hasDelivery = false;
    /**
     * Delivery type from the last selection, sent as DeliverType when hasDelivery is true.
     */
    private int deliveryTypeIndex;
    /**
     * onBackPressed checks these overlay flags in order so it closes the topmost overlay before
     * offering to leave. Each show method sets its flag, and the matching hide method clears it
     * only when it finds the fragment.
     */
    private boolean isDeliveryFragmentShown = false;
    private boolean isPassengerFragmentShown = false;
    private boolean isDeliveryChecked = false;  //邮寄机票是否显示
    /**
     * Mirror of the boarding switch, flipped in the switch listener. It decides boardingCount and
     * whether the order's boardingCheck is "1" or "0".
     */
    private boolean isBoardingChecked = false;
    private boolean isBoardingExplainShown = false;
    /**
     * Starts false, so orders go out with checkPers 1. A 506 error sets it to true, and the
     * resubmission offered by the duplicate dialog then sends checkPers 0; nothing sets it back to
     * false.
     */
    private boolean skipPassengerCheck = false;
    /**
     * Epoch milliseconds parsed once in bindFlightInfo. It stays 0 if parsing fails, and the
     * four-hour rule then disables the boarding switch, because any current time plus four hours
     * is at least 0.
     */
    private long departTimeMillis;  //起飞时间
    private boolean isBoardingAvailable = false;//是航空公司的航班支持登机牌
    /**
     * Cleared after the first bindFlightInfo call, which binds the outbound leg, so the
     * boarding-pass rules are judged from the outbound flight only.
     */
    private boolean isFirstRender = true;   //不需要重复适配
    /**
     * Set from the server reply in requestApprovalCheck. It changes the submit button and loader
     * texts, and decides whether the approver cost-center fields are copied into the order.
     */
    private boolean isApproval = false;
    /**
     * Trimmed class name of the last leg bound by bindFlightInfo, which on round trips is the
     * return class. It is used in the summary body passed to the result screen.
     */
    private String flightClassName = "";
    /**
     * Starts true and is cleared when no policy applies. It is passed to getApprovedPersons and
     * sent as the out-of-line flag for each passenger.
     */
    private boolean hasPolicy = true;
    /**
     * Passed to the insurance editor. It is cleared for leisure trips with priced insurance and
     * whenever a free insurance entry is met while building the summary.
     */
    private boolean isMustInsurance = true;//强制购买保险
    /**
     * Set to true in submitOrder when the payment-method lookup succeeds with pre-deposit or
     * credit withhold support. Nothing sets it back to false, so one positive lookup holds for the
     * rest of this screen's life.
     */
    private boolean canUseCorpPay = false;

    private int payType; //支付类型
    private int pendingIndex;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;

    /**
     * Number of boarding-pass purchases passed to buildTotalPrice: the passenger count while the
     * switch is on, otherwise 0.
     */
    private int boardingCount;
    /**
     * Passenger whose cost center was picked as approver in showLeaderList. It is reset to null
     * whenever the approver list is reloaded. requestApprovalCheck reads its costCenterModel, and
     * so does sendSaveOrder when isApproval is true.
     */
    private PersonModel leaderPerson;
    private Toolbar toolbar;

    /**
     * Wires the views and listeners, seeds the contacts and passengers, lays out the policy and
     * remark sections, and renders the flight cards and total. The network loads are not started
     * here but in onTagReceived. With no cached user info the method returns right after the
     * toolbar and remark-hint setup, leaving the rest of the screen unbound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_fillorder_fragment);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != toolbar) {
            // The toolbar starts fully transparent; onScrollYChanged raises its alpha as the page
            // scrolls.
            toolbar.getBackground().setAlpha(0);
        }
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.fill_order));
        mScrollView.setOnScrollYChangedListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flight));

        }
        // For example a preference of "A,B,无" gives three hints, and the third remark field is
        // hidden further down.
        String remark = SharedPrefs.getRemarkOrder(getApplicationContext());
        if (!StringUtils.isBlank(remark)) {
            remarkHints = remark.split(",");
        }

        // Everything below depends on the cached user profile.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        if (userInfo == null) {
            return;
        }

        DurationLineView durationLineView = (DurationLineView) findViewById(R.id.durationLineView);
        if (null != durationLineView) {
            durationLineView.setColor(getResources().getColor(R.color.white));
        }
        mTvTravelGoalView.setOnClickListener(this);
        mTvTravelGoalView.setText(R.string.flight_trip_purpose);
        // The loading overlay is given this class's name, the same string onTagReceived waits for
        // before starting the data loads.
        showLoadingFragment(R.id.layout_container, FlightFillOrderActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        View backFlightInfo = findViewById(R.id.back_flight_info);
        if (backFlightInfo != null) {
            ((DurationLineView) backFlightInfo.findViewById(R.id.durationLineView)).setColor(getResources().getColor(R.color.white));
            TextView tripTitleView = (TextView) backFlightInfo.findViewById(R.id.trip_title);
            tripTitleView.setFocusableInTouchMode(true);
            tripTitleView.requestFocus();
            tripTitleView.setText(R.string.back_trip);
        }
        final SwitchCompat deliverySwitch = (SwitchCompat) findViewById(R.id.delivery_switch_pic);
        if (deliverySwitch != null) {
            // The listener flips isDeliveryChecked on each change instead of reading isChecked.
            // Turning delivery off also zeroes deliveryFee before the visibility and total are
            // rebuilt.
            deliverySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isDeliveryChecked) {
                        deliveryFee = 0;
                        deliverySwitch.setChecked(false);
                    } else {
                        deliverySwitch.setChecked(true);
                    }
                    isDeliveryChecked = !isDeliveryChecked;
                    updateDeliveryVisibility();
                    updateTotalPrice();
                }
            });
        }

        mLayoutDelivery.setOnClickListener(this);

        mTvTravelTitle.setText(getString(R.string.trip_purpose));

        View editButton = findViewById(R.id.edit_btn);
        // Leisure trips have no approver section and no non-employee hint.
        if (!presenter.flightModel.isBusinessTrip) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
            mTvPassengerHint.setVisibility(View.GONE);
        }

        View cardPayTypeView = findViewById(R.id.card_pay_type);
        TextView payCorpView = (TextView) findViewById(R.id.pay_corp);
        View payLineView = findViewById(R.id.pay_line);
        mLayoutLinkmanLayoutBtn.setOnClickListener(this);


        // initContactAdapter must run before addDefaultContact, which adds the current user to
        // both the contact list and the adapter.
        initContactAdapter();
        addDefaultContact(userInfo);  //默认联系人为当前用户
        presenter.updatePolicyState();
        showContacts(); //往布局中放置联系人

        // There are three passenger modes. A self-booked business trip replaces the session
        // passengers with the current user and hides the edit button. Other business trips keep
        // the session's passengers and also hide it. Leisure trips keep them and show the edit
        // button, which opens the person list.
        if (presenter.flightModel.isBusinessTrip && presenter.flightModel.isSelfBooking) {
            wasSingleTrip = PassengerState.getInstance().selectAllFlag;
            PassengerState.getInstance().passengers.clear();
            addSelfPassenger(userInfo);
            if (null != editButton) {
                editButton.setVisibility(View.GONE);
            }
        } else if (presenter.flightModel.isBusinessTrip) {
            showPassengers();
            if (null != editButton) {
                editButton.setVisibility(View.GONE);
            }
        } else {
            showPassengers();
            if (null != editButton) {
                editButton.setVisibility(View.VISIBLE);
            }
        }

        //没有手机号的乘机人不发送短信
        updateSmsFlags();
        // sourceFlag 1 shows the payment-type card. When canUserCorpPay is non-zero, the corporate
        // option and its divider are hidden.
        if (userInfo.sourceFlag == 1) {
            if (cardPayTypeView != null) {
                cardPayTypeView.setVisibility(View.VISIBLE);
            }
            if (userInfo.canUserCorpPay != 0) {
                if (payCorpView != null) {
                    payCorpView.setVisibility(View.GONE);
                }
                if (payLineView != null) {
                    payLineView.setVisibility(View.GONE);
                }
            }
        }

        // The phone section is hidden when no TMC mobile is stored; customer_service_click dials
        // that same stored number.
        if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        mTvBoardingPrice.setText(presenter.buildPeopleSpan(getApplicationContext()));

        // boardingCheck 1 turns on the boarding-pass option for the account. bindFlightInfo may
        // still disable the switch because of the departure airport, the airline or the time left
        // before take-off.
        if (userInfo.boardingCheck == 1) {
            isBoardingAvailable = true;
            mScBoardingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isBoardingChecked) {
                        mScBoardingSwitch.setChecked(false);
                    } else {
                        mScBoardingSwitch.setChecked(true);
                    }
                    isBoardingChecked = !isBoardingChecked;
                    updateBoardingCount();
                }
            });
        } else {
            mViewBoardingCardView.setVisibility(View.GONE);
            isBoardingAvailable = false;
        }

        //票价规则
        isBackTrip = (Boolean) getIntent().getSerializableExtra("isBackTrip");
        departPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");
        // Policy sections appear only for business trips whose flight model has checkPolicy set.
        // Otherwise both sections and the title are hidden and hasPolicy becomes false.
        if (presenter.flightModel.isBusinessTrip && presenter.flightModel.checkPolicy) {  //检查是否是超标行程，有超标规则
            if (isBackTrip) {
                mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);
                returnPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                if (returnPolicy != null) {
                    showBackPolicy(returnPolicy);  //返程

                } else {
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                }
                if (departPolicy != null) {
                    showDepartPolicy(departPolicy); //去程
                } else {
                    mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                }
                // When neither leg has a policy, the title is hidden too and hasPolicy is cleared.
                // That changes the value passed to getApprovedPersons and the out-of-line flags
                // sent later.
                if (departPolicy == null && returnPolicy == null) {
                    mTvPolicyTitle.setVisibility(View.GONE);
                    hasPolicy = false;
                }
            } else {
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                departPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                if (departPolicy == null) {
                    mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                    mTvPolicyTitle.setVisibility(View.GONE);
                    hasPolicy = false;
                } else {
                    showDepartPolicy(departPolicy); //去程
                }

            }
        } else {
            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
            mTvPolicyTitle.setVisibility(View.GONE);
            hasPolicy = false;
        }
        if (!presenter.flightModel.isBusinessTrip) {
            mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
            mLayoutTravelGoal.setVisibility(View.GONE);
        }
        // All three remark fields share this activity as their TextWatcher, so onTextChanged uses
        // focus to decide which field's error to clear.
        remarkOneText.addTextChangedListener(this);
        remarkTwoText.addTextChangedListener(this);
        remarkThreeText.addTextChangedListener(this);
        // A hint equal to "无" hides both the input layout and its edit text; any other value
        // becomes the floating hint.
        if (remarkHints != null) {
            if (remarkHints[0].equals("无")) {
                remarkOneInput.setVisibility(View.GONE);
                remarkOneText.setVisibility(View.GONE);
            } else {
                remarkOneInput.setHint(remarkHints[0]);
            }
            if (remarkHints[1].equals("无")) {
                remarkTwoInput.setVisibility(View.GONE);
                remarkTwoText.setVisibility(View.GONE);
            } else {
                remarkTwoInput.setHint(remarkHints[1]);
            }
            if (remarkHints[2].equals("无")) {
                remarkThreeInput.setVisibility(View.GONE);
                remarkThreeText.setVisibility(View.GONE);
            } else {
                remarkThreeInput.setHint(remarkHints[2]);
            }
        }

        // The flight cards are bound last; binding also settles the boarding switch and clears
        // isFirstRender.
        showFlightInfo();  //机票详情info
        updateTotalPrice();   //设置总金额
    }

    /**
     * Builds the flight Dagger component and injects presenter into this activity.
     */
    @Override
    public void injectDependencies() {
        DaggerFlightActivityComponent.builder()
                .initialize(new FlightActivityModule())
                .create()
                .inject(this);
    }

    /**
     * Shared click handler for views created at runtime. Passenger and contact rows store their
     * list index in the view tag, and edit, trash, delete and cost_layout read it back. Both lists
     * are redrawn after each removal, so the tags are renumbered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                int pos = (int) v.getTag();
                editPassenger(pos);
                break;
            case R.id.trash:
                int index = (int) v.getTag();
                // In business trips the trash view becomes a letter avatar and its listener is
                // removed, so only leisure-trip rows reach this case.
                PassengerState.getInstance().passengers.remove(index);
                showPassengers();
                break;
            case R.id.edit_btn2:   // 联系人添加按钮
                editContacts();
                break;
            case R.id.travel_goal_view:  //出行目的View点击
                showTravelGoalDialog();
                break;
            case R.id.linkman_item_layout:  //联系人列表点击
                editContacts();
                break;
            case R.id.delete_linkman:  //联系人列表删除按钮
                int num = (int) v.getTag();
                contacts.remove(num);
                showContacts();
                break;
            case R.id.cost_layout:
                int index1 = (int) v.getTag();
                // The passenger index is passed to the cost-center picker as "pos".
                selectCostCenter(index1);
            default:
                break;
        }
    }

    /**
     * Bus entry point for the initial load. Only a message equal to this class's name starts the
     * chain: contacts, then delivery types, then cost centers, then insurance.
     */
    @BusReceiver
    public void onTagReceived(String msg) {
        if (msg.equals(FlightFillOrderActivity.class.getName())) {
            loadCorpContacts(userInfo.corpID);
        }
    }

    /**
     * A cost-center change redraws the passengers. For business trips it also clears the chosen
     * approver and rebuilds the approver list from the new assignments.
     */
    @BusReceiver
    public void onCostCenterChanged(GetCostCenterModel event) {
        showPassengers();
        if (presenter.flightModel.isBusinessTrip) {
            leaderPerson = null;
            loadLeaders();
        }
    }

    /**
     * Inflates the shared done menu but hides both of its items, so only the home button is
     * handled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem item = menu.findItem(R.id.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem menuSearch = menu.findItem(R.id.contact_search);
        menuSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(false);
        menuSearch.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Request 1 is the contact editor; its "model" extra replaces the contact list whenever data
     * is present, whatever the result code. Request 11 is the person list, honoured only with
     * RESULT_PASSENGER_SELECTED. Request 10 is the insurance editor, honoured only with result 20.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && data != null) {
            contacts = (ArrayList<ContactModel>) data.getSerializableExtra("model");
            showContacts();

        }
        if (requestCode == 11 && resultCode == RESULT_PASSENGER_SELECTED) {
            showPassengers();
        }

        if (requestCode == 10 && resultCode == 20) {
            showInsuranceSummary();
            updateTotalPrice();
        }
    }

    /**
     * Fades the toolbar in over the header height minus the toolbar height. Example: a 300 px
     * header and a 100 px toolbar give a 200 px range, so y = 50 gives a ratio of 0.25 and an
     * alpha of 63. Beyond 200 px the bar is opaque and the status bar turns dark blue. At 0 or
     * less it is fully transparent again.
     */
    @Override
    public void onScrollYChanged(int y) {
        float ratio = (float) y / (getResources().getDimensionPixelOffset(R.dimen.flight_background) - toolbar.getHeight());
        if (ratio > 1) { //过界
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
            }
            toolbar.getBackground().setAlpha(255);
        } else if (ratio <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
            }
            toolbar.getBackground().setAlpha(0);
        } else {
            toolbar.getBackground().setAlpha((int) (ratio * 255));
        }
    }

    /**
     * Closes overlays in a fixed order: the delivery fragment, then the passenger editor, then the
     * boarding explanation. Only when none is open does it offer the leave dialog. The delivery
     * fragment may handle back itself; it is removed only when handleBackPressed returns true.
     */
    @Override
    public void onBackPressed() {
        if (isDeliveryFragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
            if (null != fragment && ((DeliveryAddressFragment) fragment).handleBackPressed()) {
                hideDeliveryAddress();
            }
        } else if (isPassengerFragmentShown) {
            hidePassengerEditor();
        } else if (isBoardingExplainShown) {
            hideBoardingExplain();
        } else {
            showBackConfirmDialog();
        }

    }




    /**
     * Submission pipeline. The presenter's violation message comes first, and a non-empty one
     * shows a dialog and stops. Then come the remark character checks, then submitOrder, which
     * validates and sends. selectAllFlag is cleared as soon as the policy check passes, even when
     * the remark check then fails.
     */
    @OnClick(R.id.submit_btn)  //提交button点击事件
    public void submit() {
        String errorMessage = presenter.getViolationMessage(getApplicationContext(), departPolicy, returnPolicy, isBackTrip, leaderPerson, mLayoutLeaderLayout.getVisibility());
        if (!"".equals(errorMessage)) {
            showMessageDialog(errorMessage);
        } else {
            PassengerState.getInstance().selectAllFlag = false;
            if (checkRemarks()) {
                submitOrder();
            }
        }
    }

    @OnClick(R.id.contactor_layout)
    public void contactor() {
        editContacts();
    }

    @OnClick(R.id.edit_btn)
    public void editBtn() {
        selectPassengers();
    }

    /**
     * The pay buttons only record the choice; it is read when the order is built.
     */
    @OnClick(R.id.pay_self)
    public void pay() {
        payType = PAY_TYPE_SELF;
    }

    @OnClick(R.id.pay_corp)
    public void payCorp() {
        payType = PAY_TYPE_CORP;
    }

    @OnClick(R.id.delivery)
    public void delivery() {
        showDeliveryAddress();
    }

    /**
     * Opens the insurance editor only when there is at least one passenger and insurance has
     * loaded. It passes the insurance list, isMustInsurance and isBackTrip as "isBack", and the
     * reply arrives as request 10 with result 20.
     */
    @OnClick(R.id.instruction_layout)
    void instructionViewLayout() {

        if (PassengerState.getInstance().passengers.size() == 0) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "请添加出行人");
        } else {
            if (presenter.insuranceResponse != null) {
                ArrayList<GetInsuranceModel> data = presenter.insuranceResponse.insurances;

                Intent intent = new Intent(this, FlightEditInsuranceActivity.class);
                intent.putExtra("insuranceList", (Serializable) data);
                intent.putExtra("isMustInsurance", isMustInsurance);
                intent.putExtra("isBack", isBackTrip);
                startActivityForResult(intent, 10);
            }
        }
    }

    @OnClick(R.id.boarding_explain)
    public void boardingExplain() {
        showBoardingExplain();
    }

    /**
     * Showing delivery only reveals the selector row with an empty type text. Hiding it also hides
     * the receiver, mobile and address rows and drops hasDelivery and presenter.deliveryModel, so
     * validation and the order treat the booking as having no delivery.
     */
    private void updateDeliveryVisibility() {
        if (isDeliveryChecked) {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mViewDeliveryLine.setVisibility(View.VISIBLE);
            mTvDelType.setText(null);
        } else {
            mLayoutDelivery.setVisibility(View.GONE);
            mViewDeliveryLine.setVisibility(View.GONE);
            mTvDeliveryReceiver.setVisibility(View.GONE);
            mTvDeliveryMobile.setVisibility(View.GONE);
            mLayoutDeliveryAddressLayout.setVisibility(View.GONE);
            hasDelivery = false;
            presenter.deliveryModel = null;
        }
    }

    /**
     * Boarding passes are counted per passenger. This runs from the switch listener and at the end
     * of showPassengers, so the count follows passenger changes, and it always ends by rebuilding
     * the total.
     */
    private void updateBoardingCount() {
        if (isBoardingChecked) {
            boardingCount = passengers.size();
        } else {
            boardingCount = 0;
        }
        updateTotalPrice();
    }

    /**
     * Adds the explanation fragment into modify_passenger_container under the tag
     * "BoardingExxplainFragment"; hideBoardingExplain must use the same spelling.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void showBoardingExplain() {
        BoardingExplainFragment boardingExplainFragment = new BoardingExplainFragment();

        if (null != getSupportActionBar()) {
            getSupportActionBar().show();
        }
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.modify_passenger_container, boardingExplainFragment, "BoardingExxplainFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_boarding_check);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isBoardingExplainShown = true;
    }

    /**
     * When no fragment with that tag exists, nothing changes and the flag stays set.
     */
    private void hideBoardingExplain() {
        Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            if (null != getSupportActionBar()) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }
            isBoardingExplainShown = false;
        }
    }

    /**
     * 返回确认对话框
     */
    private void showBackConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        DialogHelper.createCustomDialog(this, R.string.hint, inflater.inflate(R.layout.back_layout, null, false), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                finish();
                toolbar.getBackground().setAlpha(255);
            }
        }).show();
    }

    /**
     * 弹出出行原因选择对话框
     */
    private void showTravelGoalDialog() {
        // The chosen entry's text itself is sent as the travel reason code for business orders.
        // validateOrder compares it with "其他" to decide whether a remark is required.
        final String[] travelGoals = getResources().getStringArray(R.array.travel_goal);

        DialogHelper.createListDialog(this, R.string.select_travel_hint, travelGoals, new DialogHelper.ItemSelectListener() {
            @Override
            public void onItemSelected(int which, String text) {

                mTvTravelGoalView.setText(travelGoals[which]);
            }
        }).show();
    }

    /**
     * 加载配送地址选择界面
     */
    private void showDeliveryAddress() {
        DeliveryAddressFragment deliveryAddressFragment = new DeliveryAddressFragment();
        if (null != getSupportActionBar()) {
            getSupportActionBar().show();
        }
        deliveryAddressFragment.setDeliveryData(deliveryTypes, presenter);
        deliveryAddressFragment.setListener(new DeliveryAddressFragment.OnDeliverySelectedListener() {
            @Override
            public void onDeliverySelected(double fee, int deliveryType, String text, boolean isRecipientAdress, boolean isPickupAdress) {
                String mobile = null, address;
                address = ":" + text;
                mTvDelType.setText(address);
                deliveryTypeIndex = deliveryType;
                isRecipientAddress = isRecipientAdress;
                isPickupAddress = isPickupAdress;
                hasDelivery = true;
                deliveryFee = 0;
                updateTotalPrice();
                hideDeliveryAddress();
                if (isRecipientAdress) {
                    if (presenter.corpAddress == null || presenter.corpAddress.addressString == null)
                        return;
                    // A blank addressString is rebuilt by StringUtils. A non-blank one is replaced
                    // by city, province and canton, a newline, then receiver and mobile; for
                    // example receiver R and mobile M give "<city><province><canton>\nR M".
                    if (StringUtils.isBlank(presenter.corpAddress.addressString)) {
                        presenter.corpAddress.addressString = StringUtils.getCorpFullAddress(getApplicationContext(), presenter.corpAddress);
                    } else {
                        String receiver = presenter.corpAddress.RecipientName;
                        String phone = presenter.corpAddress.Mobile;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (receiver != null) {
                            stringBuilder.append(receiver);
                        }
                        if (phone != null) {
                            stringBuilder.append(" ").append(phone);
                        }
                        presenter.corpAddress.addressString = presenter.corpAddress.CityName + presenter.corpAddress.ProvinceName + presenter.corpAddress.CantonName + "\n" + stringBuilder;
                    }
                    // The visible address line joins city, province, canton and street with no
                    // separators.
                    address = presenter.corpAddress.CityName + presenter.corpAddress.ProvinceName + presenter.corpAddress.CantonName + presenter.corpAddress.Address;

                    if (presenter.corpAddress.Mobile == null) {
                        mTvDeliveryMobile.setVisibility(View.GONE);
                    }
                    // The receiver row, the mobile row and the address block are made visible only
                    // when RecipientName is set, and only then is mobile taken from the address.
                    if (presenter.corpAddress.RecipientName == null) {
                        mTvDeliveryReceiver.setVisibility(View.GONE);
                    } else {
                        mobile = presenter.corpAddress.Mobile;
                        mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                        mTvDeliveryMobile.setVisibility(View.VISIBLE);
                        mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                        mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + presenter.corpAddress.RecipientName);
                    }
                }
                if (isPickupAdress) {
                    if (presenter.zqAddress == null || presenter.zqAddress.addressString == null)
                        return;
                    // The pickup text is the address, followed by the phone on a new line when a
                    // phone exists. The receiver row stays hidden and the phone goes into the
                    // mobile row.
                    if (StringUtils.isBlank(presenter.zqAddress.addressString)) {
                        presenter.zqAddress.addressString = StringUtils.getZqFullAddress(getApplicationContext(), presenter.zqAddress);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        String mobile1 = presenter.zqAddress.Phone;
                        if (mobile1 != null) {
                            stringBuilder.append("\n").append(mobile1);
                        }
                        presenter.zqAddress.addressString = presenter.zqAddress.Address + stringBuilder.toString();
                    }
                    address = presenter.zqAddress.Address;
                    mTvDeliveryReceiver.setVisibility(View.GONE); //接收人
                    mTvDeliveryMobile.setVisibility(View.GONE); //电话
                    mTvDeliveryMobile.setVisibility(View.VISIBLE);
                    mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                    mobile = presenter.zqAddress.Phone;

                }
                if (!isRecipientAdress && !isPickupAdress) {
                    if (presenter.commonDeliveryAddress == null || presenter.commonDeliveryAddress.addressString == null)
                        return;
                    // Unlike the corporate branch, the receiver and mobile rows here are updated
                    // only when addressString was already non-blank.
                    if (StringUtils.isBlank(presenter.commonDeliveryAddress.addressString)) {
                        presenter.commonDeliveryAddress.addressString = StringUtils.getDeliveryFullAddress(getApplicationContext(), presenter.commonDeliveryAddress);
                    } else {
                        String receiver = presenter.commonDeliveryAddress.receiver;
                        String phone = presenter.commonDeliveryAddress.mobile;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (receiver != null) {
                            stringBuilder.append(receiver);
                        }
                        if (phone != null) {
                            stringBuilder.append(" ").append(phone);
                        }
                        presenter.commonDeliveryAddress.addressString = presenter.commonDeliveryAddress.cityName + presenter.commonDeliveryAddress.provinceName + presenter.commonDeliveryAddress.cantonName + "\n" + stringBuilder;

                        if (presenter.commonDeliveryAddress.mobile == null) {
                            mTvDeliveryMobile.setVisibility(View.GONE);
                        }
                        if (presenter.commonDeliveryAddress.receiver == null) {
                            mTvDeliveryReceiver.setVisibility(View.GONE);
                        } else {
                            mobile = presenter.commonDeliveryAddress.mobile;
                            mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                            mTvDeliveryMobile.setVisibility(View.VISIBLE);
                            mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                            mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + presenter.commonDeliveryAddress.receiver);
                        }
                    }

                    address = presenter.commonDeliveryAddress.cityName + presenter.commonDeliveryAddress.provinceName + presenter.commonDeliveryAddress.cantonName + presenter.commonDeliveryAddress.address;

                    // Only the common-address branch carries a fee. A fee of 0 leaves deliveryFee
                    // at the 0 set above.
                    if (fee != 0) {
                        deliveryFee = fee;
                        updateTotalPrice();
                    }
                }
                // Both labels are written after whichever branch ran. The address gets a leading
                // colon, the same form as the ":" + text used for the type label.
                mTvDeliveryMobile.setText(getString(R.string.flight_receiver_phone) + ":" + mobile);
                address = ":" + address;
                mTvDeliveryAddress.setText(address);
            }
        });

        // Added over the form under the tag "DeliveryAddressFragment", which onBackPressed and
        // hideDeliveryAddress look up.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, deliveryAddressFragment, "DeliveryAddressFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.choose_delivery_address);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isDeliveryFragmentShown = true;
    }

    public interface Callback {
        void onDone();
    }

    /**
     * Public title switch: 1 sets the choose-address title, 2 sets the add-address title, and any
     * other value leaves the title unchanged.
     */
    public void updateDeliveryTitle(int request) {
        switch (request) {
            case 1:
                if (null != getSupportActionBar()) {
                    getSupportActionBar().setTitle(R.string.choose_delivery_address);
                }
                break;
            case 2:
                if (null != getSupportActionBar()) {
                    getSupportActionBar().setTitle(R.string.user_addAddress);
                }
                break;
        }
    }

    /**
     * Clears isDeliveryFragmentShown only when it finds the tagged fragment, like the other hide
     * methods.
     */
    private void hideDeliveryAddress() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            if (null != getSupportActionBar()) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }
            isDeliveryFragmentShown = false;
        }
    }

    /**
     * Opens the person list for a private booking. The selection is capped by the seat quantity of
     * the outbound class and, for round trips, also of the return class. The reply arrives as
     * request 11.
     */
    private void selectPassengers() {
        Intent intent = new Intent(this, PersonListFragment.class);
        intent.putExtra("orderType", RESULT_PASSENGER_SELECTED);
        intent.putExtra("isForPrivate", true);
        intent.putExtra("type_color", 10);
        FlightOrderState flightOrderState = FlightOrderState.getInstance();
        intent.putExtra("type_color", 10);
        intent.putExtra("quantity_single", flightOrderState.departFlightClass.quantity);   //限制机票数量
        if (!presenter.flightModel.isSingleTrip) { //当不是单程的时候往回传递一个quantity_back值
            intent.putExtra("quantity_back", flightOrderState.returnFlightClass.quantity);
        }
        startActivityForResult(intent, 11);
    }

    /**
     * 初始化联系人
     */
    private void initContactAdapter() {
        if (getSupportActionBar() != null) {
            Context context = getSupportActionBar().getThemedContext();
            contactAdapter = new ContactAdapter(context);
        }
    }


    private void loadCorpContacts(int CorpId) {
        loadContacts(CorpId);
    }

    /**
     * 加载公司提供的联系人列表
     */
    private void loadContacts(int CorpId) {
        presenter.loadContact(CorpId);
        presenter.callback = new FillOrderPresenter.Callback() {
            @Override
            public void onResult(boolean response, String errorMessage) {
                if (response) {
                    contactAdapter.addAll(presenter.contactResponse.results);
                    loadDeliveryTypes();
                } else {
                    showLoadError(presenter.contactErrorCode, errorMessage);
                }
            }
        };
    }

    /**
     * 加载配送方式，地址
     */
    private void loadDeliveryTypes() {
        presenter.getDeliveryTypes()
                .b(new rx.b.c<GetDeliveryTypesResponse>() {
                    @Override
                    public void call(GetDeliveryTypesResponse r) {
                        deliveryTypes = r;
                        loadCostCenters();  //加载成本中心
                    }
                }, new rx.b.c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                            String message = ex.getMessage();
                            int code = ex.getErrorCode();
                            showLoadError(code, message);
                        }
                    }
                });
    }

    /**
     * The current user becomes a contact only when a mobile is present; the same object goes into
     * both the list and the adapter.
     */
    private void addDefaultContact(UserInfoResponse response) {
        ContactModel contact = new ContactModel();
        contact.userName = response.userName;
        contact.mobilephone = response.mobile;
        contact.email = response.userEmail;
        contact.uId = response.uid;
        if (response.mobile != null) {
            contacts.add(contact);
            contactAdapter.add(contact);
        }
    }

    /**
     * Replaces the session passengers with one employee built from the user profile and makes that
     * person selectedPerson, whose policyId and corpUID the order later sends. It restores
     * selectAllFlag from wasSingleTrip and then renders. corpUID is the numeric uid as text, so
     * 1024 becomes "1024".
     */
    private void addSelfPassenger(final UserInfoResponse response) {
        PassengerState state = PassengerState.getInstance();
        state.clear();
        PersonModel person = new PersonModel();

        person.userName = response.userName;
        person.birthday = response.birthday;
        person.policyId = response.policyID;
        person.firstName = response.firstName;
        person.middleName = response.middleName;
        person.lastName = response.lastName;
        person.corpUID = "" + response.uid;
        person.cardList = response.cardList;
        person.approvalType = response.approvalType;
        person.defaultCostCenter = response.defaultCostCenter;
        person.mobile = response.mobile;
        person.deptName = response.deptName;
        person.isEmployee = true;
        // If the list is null after clear(), a new one is created before the person is added.
        if (state.passengers == null) {
            state.passengers = new ArrayList<>();
        }
        state.passengers.add(person);
        state.selectedPerson = person;
        state.selectAllFlag = wasSingleTrip;
        showPassengers();
    }

    /**
     * 加载乘机人列表
     */
    public void showPassengers() {
        mLayoutPassengerList.removeAllViews();
        passengers = PassengerState.getInstance().passengers;
        for (PersonModel model : passengers) {
            // The hint becomes visible at the first non-employee on a business trip, and the loop
            // stops there. An empty list leaves the hint as it was.
            if (model.isEmployee == false && presenter.flightModel.isBusinessTrip) {
                mTvPassengerHint.setVisibility(View.VISIBLE);
                break;
            } else {
                mTvPassengerHint.setVisibility(View.GONE);
            }
        }


        for (int i = 0, size = passengers.size(); i < size; i++) {
            PersonModel person = passengers.get(i);
            View passengers = getLayoutInflater().inflate(R.layout.passenger_item, null);
            View view = passengers.findViewById(R.id.edit);
            TextView name = (TextView) passengers.findViewById(R.id.name);
            TextView info = (TextView) passengers.findViewById(R.id.info);
            TextView approvalInfo = (TextView) passengers.findViewById(R.id.approval_info);
            TextView trash = (TextView) passengers.findViewById(R.id.trash);
            TextView costInfo = (TextView) passengers.findViewById(R.id.costInfo);
            TextView orderInfo = (TextView) passengers.findViewById(R.id.orderInfo);
            RelativeLayout costLayout = (RelativeLayout) passengers.findViewById(R.id.cost_layout);
            costLayout.setTag(i);
            costLayout.setOnClickListener(this);
            // selectDefaultCard sets mSelectedCard. The matching card in cardList is then flagged
            // "T" and every other card "F", and sendSaveOrder sends the card flagged "T".
            FlightHelper.selectDefaultCard(person);
            String infoText = "请完善证件信息";
            if (person.mSelectedCard != null) {

                infoText = StringUtils.getCertificateNameLocalized(getApplicationContext(), person.mSelectedCard.cardType) + " " + person.mSelectedCard.cardNumber;
                for (IDCardModel cardModel : person.cardList) {
                    if (cardModel.cardType == person.mSelectedCard.cardType && cardModel.cardNumber == person.mSelectedCard.cardNumber) {
                        cardModel.isDefault = "T";
                    } else {
                        cardModel.isDefault = "F";
                    }
                }
            }
            String approvalText;
            // approvalType 0 shows the no-approval label, or the non-employee label for guests; 1
            // shows trip approval; any other value shows violation approval.
            if (person.approvalType == 0) {
                approvalText = getString(R.string.user_no_approve);
                if (!person.isEmployee) {
                    approvalText = getString(R.string.no_employee);
                }

            } else if (person.approvalType == 1) {
                approvalText = getString(R.string.user_trip_approve);
            } else {
                approvalText = getString(R.string.user_violation_approve);
            }
            approvalInfo.setText(approvalText);
            String fullname = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName)
                    + " " + StringUtils.nullToEmpty(person.middleName);
            // Name priority: an existing applyUserName, else userName (setting isUserCNName), else
            // "last/first middle". The result is saved to applyUserName, so later renders and the
            // order reuse it. Example: lastName A, firstName B and no middle name give "A/B ",
            // stored trimmed as "A/B", with avatar letter "A".
            if (!(person.applyUserName == null) && !person.applyUserName.equals("")) {
                name.setText(person.applyUserName);
                fullname = StringUtils.getPinyinInitial(person.applyUserName);
            } else {

                if (!(person.userName == null) && !person.userName.equals("")) {
                    name.setText(person.userName);
                    fullname = StringUtils.getPinyinInitial(person.userName);
                    person.isUserCNName = true;
                } else {
                    name.setText(fullname);
                    person.isUserCNName = false;
                }
                person.applyUserName = name.getText().toString().trim();
            }
            String costInfoText = "请选择成本中心";
            if (presenter.flightModel.isBusinessTrip) {
                if (person.costCenterModel != null) {
                    costInfoText = person.costCenterModel.CostCenterListName;
                }
            }
            // The SMS label only reflects isSendSMS, which updateSmsFlags turned off for
            // passengers without a mobile.
            String sendMessage = person.isSendSMS ? "发送短信" : "不发送短信";


            costInfo.setText(costInfoText);
            orderInfo.setText(sendMessage);
            info.setText(infoText);
            trash.setTag(i);
            trash.setOnClickListener(this);
            view.setTag(i);
            view.setOnClickListener(this);


            // Leisure rows keep trash as a delete button and hide the cost-center row. Business
            // rows use a taller height and turn trash into a letter avatar.
            if (!presenter.flightModel.isBusinessTrip) {
                trash.setBackgroundResource(R.drawable.allow);
                costLayout.setVisibility(View.GONE);
                mLayoutPassengerList.addView(passengers, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            } else {
                mLayoutPassengerList.addView(passengers, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.flight_passenger_view_height));
            }
            if (presenter.flightModel.isBusinessTrip) {
                // fullname is either a pinyin initial string or always contains "/", so it has a
                // first character to upper-case.
                String firstLetter = fullname.substring(0, 1).toUpperCase();
                // Math.random() * 0xFFFFFF + 1 cast to int lies in 1..16777215, so its negation
                // lies in -1..-16777215. As ARGB that runs from 0xFFFFFFFF down to 0xFF000001, so
                // the alpha byte is always 0xFF and the avatar colour is opaque.
                int color = -(int) ((Math.random() * 0xFFFFFF) + 1);
                trash.setText(firstLetter);
                GradientDrawable bgShape = (GradientDrawable) trash.getBackground();
                bgShape.setColor(color);
                trash.setVisibility(View.VISIBLE);
                trash.setOnClickListener(null);
            } else {
                // In leisure mode the service fee text is rebuilt for every row, each time from
                // the whole passengers list.
                showServiceFee();
            }
        }

        updateTotalPrice();
        updateBoardingCount();
    }


    /**
     * 加载审批人列表
     */
    public void loadLeaders() {
        showLeaderList(presenter.getApprovedPersons(hasPolicy));
    }

    /**
     * 显示审批人列表
     */
    public void showLeaderList(final ArrayList<PersonModel> leaderList) {
        mLayoutLeader.removeAllViews();

        if (leaderList.size() == 0) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        } else {
            mLayoutLeaderLayout.setVisibility(View.VISIBLE);
        }
        for (PersonModel item : leaderList) {
            View costView = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
            TextView nameView = (TextView) costView.findViewById(R.id.leader_name);

            nameView.setText(item.costCenterModel.CostCenterListName);

            final RadioButton radioView = (RadioButton) costView.findViewById(R.id.leader_radio);
            View contentView = costView.findViewById(R.id.content);
            if (leaderPerson != null) {
                if (item.costCenterModel.CostCenterListId == leaderPerson.costCenterModel.CostCenterListId) {
                    radioView.setChecked(true);
                } else {
                    radioView.setChecked(false);
                }
            }

            contentView.setTag(item);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!presenter.allHaveCostCenter()) {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "请先选择出行人的成本中心");
                        return;
                    }

                    PersonModel tag = (PersonModel) v.getTag();
                    leaderPerson = tag;
                    showLeaderList(leaderList);
                    requestApprovalCheck();
                }
            });
            mLayoutLeader.addView(costView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /*检查订单是否需要审批*/
    private void requestApprovalCheck() {
        final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.setMessage(getString(R.string.check_approval));
        loadingDialogFragment.show(getFragmentManager(), "");

        CheckApprovalRequest checkApprovalRequest = new CheckApprovalRequest();

        checkApprovalRequest.corpId = SharedPrefs.getCropId(getApplicationContext());
        checkApprovalRequest.feetype = 0;
        checkApprovalRequest.costCenterId = leaderPerson.costCenterModel.CostCenterListId;
        checkApprovalRequest.costCenterType = leaderPerson.costCenterModel.CostCenterListType;
        checkApprovalRequest.creatUID = userInfo.uid;


        ArrayList<CustomerModel> customers = new ArrayList<>();
        for (PersonModel person : PassengerState.getInstance().passengers) {
            CustomerModel customerModel = new CustomerModel();
            customerModel.customerName = person.applyUserName;
            customerModel.costCenterId = person.costCenterModel.CostCenterListId;
            customerModel.CostCenterListType = person.costCenterModel.CostCenterListType;
            customerModel.customerUID = person.corpUID == null ? "" : person.corpUID;
            // isOutOfLine copies hasPolicy for every passenger rather than checking each person.
            customerModel.isOutOfLine = hasPolicy;
            customers.add(customerModel);
        }
        checkApprovalRequest.approvalCustomers = customers.toArray(new CustomerModel[customers.size()]);

        BusinessApi.checkApproval(checkApprovalRequest).b(new rx.b.c<CheckApprovalResponse>() {
            @Override
            public void call(CheckApprovalResponse checkApprovalResponse) {
                loadingDialogFragment.dismissAllowingStateLoss();
                approvalResponse = checkApprovalResponse;
                // success true means the order needs approval, and the message holds the approver
                // text appended to the tip.
                if (checkApprovalResponse.checkApprovalResult.success) {
                    isApproval = true;
                    checkApprovalTips.setText("该订单需要审批，当前审批人 " + checkApprovalResponse.checkApprovalResult.message);
                    mButton.setText(getString(R.string.submit_approve));
                } else {
                    isApproval = false;
                    checkApprovalTips.setText("该订单无需要审批");
                    mButton.setText(getString(R.string.submit));

                }
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingDialogFragment.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                    String message = ex.getMessage();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                }
            }
        });

    }

    /**
     * 加载联系人信息
     */
    private void showContacts() {
        mLayoutLinkmanLayout.removeAllViews();
        int size = contacts.size();
        if (contacts.size() >= 3) {
            mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
        } else {
            mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            ContactModel contactModel = contacts.get(i);
            View linkman = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);
            LinearLayout linkmanLayout = (LinearLayout) linkman.findViewById(R.id.linkman_item_layout);
            linkmanLayout.setTag(i);
            linkmanLayout.setOnClickListener(this);
            TextView delete = (TextView) linkman.findViewById(R.id.delete_linkman);
            TextView name = (TextView) linkman.findViewById(R.id.linkman_name);
            TextView mobile = (TextView) linkman.findViewById(R.id.linkman_phone);
            TextView email = (TextView) linkman.findViewById(R.id.linkman_email);
            delete.setTag(i);
            delete.setOnClickListener(this);
            name.setText(contactModel.userName);
            mobile.setText(contactModel.mobilephone);
            email.setText(contactModel.email);
            // An empty email hides its line; TextView shows null text as empty, so a null email is
            // hidden too.
            if (email.getText().toString().equals("")) {
                email.setVisibility(View.GONE);
            }
            mLayoutLinkmanLayout.addView(linkman, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            if (contacts.size() == 1) {
                delete.setOnClickListener(null);
                delete.setBackgroundResource(R.drawable.prohibit);
            }
        }
    }

    /**
     * 获取出行人的成本中心
     */
    private void loadCostCenters() {

        GetCostCenterListRequest costRequest = new GetCostCenterListRequest();
        costRequest.corpId = SharedPrefs.getCropId(getApplicationContext());
        costRequest.uids = presenter.collectCorpUids(userInfo.uid);

        BusinessApi.getCostCenterList(costRequest)
                .b(new rx.b.c<GetCostCenterListResponse>() {
                    @Override
                    public void call(GetCostCenterListResponse response) {
                        presenter.bindCostCenterModels(response.maps, userInfo.uid); //绑定成本中心
                        if (presenter.flightModel.isBusinessTrip) {
                            leaderPerson = null;
                            loadLeaders();
                        }

                        // When the policy is not blocked, insurance is skipped and the loader
                        // closes here. Otherwise loadInsurance closes it.
                        if (!presenter.policyBlocked) {
                            instructionLayout.setVisibility(View.GONE);
                            showPassengers();
                            hideLoadingFragment();
                        } else {
                            loadInsurance();
                        }
                    }
                }, new rx.b.c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                            String msg = ex.getMessage();
                            // The error is shown with presenter.corpErrorCode, not with the code
                            // inside the exception.
                            showLoadError(presenter.corpErrorCode, msg);
                        }
                    }
                });

    }

    /**
     * 单程票加载服务费信息
     */
    private void showServiceFee() {
        if (FlightOrderState.getInstance().departFlightClass.serverFee == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(presenter.buildServiceFeeSpan(getApplicationContext(), passengers));
        }
    }


    /**
     * Binds the outbound card first, so the one-time boarding checks use the outbound flight. The
     * return card is shown and bound only for round trips.
     */
    private void showFlightInfo() {
        FlightOrderState flightOrderState = FlightOrderState.getInstance();

        if (flightOrderState.departFlightClass.serverFee == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(presenter.buildServiceFeeSpan(getApplicationContext(), passengers));
        }
        bindFlightInfo(mViewDepartFlightInfo, flightOrderState.departFlightList, flightOrderState.departFlightClass, false);
        if (presenter.flightModel.isSingleTrip) {
            mLayoutBackCardView.setVisibility(View.GONE);
        } else {
            mLayoutBackCardView.setVisibility(View.VISIBLE);
            bindFlightInfo(mLayoutBackCardView, flightOrderState.returnFlightList, flightOrderState.returnFlightClass, true);
        }

    }

    /**
     * 加载机票总价
     */
    private void updateTotalPrice() {
        mTvTotalPrice.setText(presenter.buildTotalPrice(getApplicationContext(), presenter.getInsuranceTotal(), boardingCount, presenter.deliveryModel, deliveryFee));

    }

    /**
     * 加载机票信息
     */
    private void bindFlightInfo(View view, FlightListModel model, FlightClassModel classModel, boolean isBack) {
        if (model == null || classModel == null)
            return;
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView tripTitle = (TextView) view.findViewById(R.id.trip_title);
        TextView airline = (TextView) view.findViewById(R.id.air_line);
        TextView flight = (TextView) view.findViewById(R.id.flight);
        TextView departText = (TextView) view.findViewById(R.id.depart_text);
        TextView takeOffDate = (TextView) view.findViewById(R.id.take_off_date_time);
        TextView arriveDate = (TextView) view.findViewById(R.id.arrive_date_time);
        TextView arriveText = (TextView) view.findViewById(R.id.arrive_text);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        TextView flightClass = (TextView) view.findViewById(R.id.class_name);
        TextView dicount = (TextView) view.findViewById(R.id.dicount);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView taxPrice = (TextView) view.findViewById(R.id.tax_price);
        TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
        View flightInfoLayout = view.findViewById(R.id.stop_info_layout);
        View airlineLine = view.findViewById(R.id.airline_line);
        TextView flightInfoText = (TextView) view.findViewById(R.id.stop_info_airline);

        airline.setText(model.airShortName);
        flight.setText(model.flight);
        takeOffDate.setText(model.takeOffTime);
        arriveDate.setText(model.arriveTime);
        // "00分" is removed, so "2小时00分" shows as "2小时".
        String time = model.flyTime.replace("00分", "");
        duration.setText(time);

        //登机牌是否可用，只判断一次
        if (isFirstRender) {
            // departDate and takeOffTime are joined with a space and parsed with the pattern
            // "yyyy-MM-dd HH:mm". A parse failure is only printed, and departTimeMillis keeps its
            // old value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String text = presenter.flightModel.departDate + " " + model.takeOffTime;
            try {
                Date date1 = sdf.parse(text);
                departTimeMillis = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The switch is disabled once now plus 14,400,000 ms (4 × 60 × 60 × 1000) reaches the
            // departure time, which is within four hours of take-off.
            long currentTimeMillis = System.currentTimeMillis();
            if (isBoardingAvailable) {
                // Departure airports are matched against six string resources, and outside that
                // list the switch is off. The checks below then disable it for particular airline
                // names at some of those airports. Each disable also greys the boarding title.
                if (model.dAirport.equals(getString(R.string.flight_GZ_air)) || model.dAirport.equals(getString(R.string.flight_WH_air)) || model.dAirport.equals(getString(R.string.flight_WZ_air)) || model.dAirport.equals(getString(R.string.flight_HF_air)) || model.dAirport.equals(getString(R.string.flight_SH_air)) || model.dAirport.equals(getString(R.string.flight_SHHQ_air))) {
                    mScBoardingSwitch.setEnabled(true);
                    //起飞前4小时内不可选
                    if (currentTimeMillis + 4 * 60 * 60 * 1000 >= departTimeMillis) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                } else {
                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                }
                if (model.dAirport.equals(getString(R.string.flight_GZ_air)) || model.dAirport.equals(getString(R.string.flight_WH_air))) {
                    if (model.airShortName.equals(getString(R.string.flight_JY_air)) || model.airShortName.equals(getString(R.string.flight_CQ_air)) || model.airShortName.equals(getString(R.string.flight_XF_air))) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                }
                if (model.dAirport.equals(getString(R.string.flight_WZ_air))) {
                    if (model.airShortName.equals(getString(R.string.flight_JY_air)) || model.airShortName.equals(getString(R.string.flight_RL_air))) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                }
                if (model.dAirport.equals(getString(R.string.flight_HF_air))) {
                    if (model.airShortName.equals(getString(R.string.flight_XF_air))) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                }

            } else {
                mScBoardingSwitch.setEnabled(false);
                mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }
            isFirstRender = false;
        }

        //配置往返

        if (isBack) {
            String airport = StringUtils.getAirportShortName(model.dAirport);
            // In English the code and terminal are shown with a space between them; otherwise the
            // short airport name is joined to the terminal with no space.
            if (CheckHelper.isEnglish(getApplicationContext())) {
                departText.setText(model.dPortCode + " " + model.dPortBuilding);
            } else {
                departText.setText(airport + model.dPortBuilding);
            }

            String arriveAirport = StringUtils.getAirportShortName(model.aAirport);
            if (CheckHelper.isEnglish(getApplicationContext())) {
                arriveText.setText(model.aPortCode + " " + model.aPortBuilding);
            } else {
                arriveText.setText(arriveAirport + model.aPortBuilding);
            }

            if (CheckHelper.isEnglish(getApplicationContext())) {
                // date4j format tokens are used: "D/M/YYYY" in English, and year, month and day
                // with Chinese unit characters otherwise.
                date.setText(presenter.flightModel.returnDate.format("D/M/YYYY")); //返程时间
            } else {
                date.setText(presenter.flightModel.returnDate.format("YYYY年MM月DD日")); //返程时间
            }


        } else {
            String airport = StringUtils.getAirportShortName(model.dAirport);
            if (CheckHelper.isEnglish(getApplicationContext())) {
                departText.setText(model.dPortCode + " " + model.dPortBuilding);
            } else {
                departText.setText(airport + model.dPortBuilding);
            }

            String arriveAirport = StringUtils.getAirportShortName(model.aAirport);
            if (CheckHelper.isEnglish(getApplicationContext())) {
                arriveText.setText(model.aPortCode + " " + model.aPortBuilding);
            } else {
                arriveText.setText(arriveAirport + model.aPortBuilding);
            }

            if (CheckHelper.isEnglish(getApplicationContext())) {
                date.setText(presenter.flightModel.departDate.format("D/M/YYYY"));
            } else {
                date.setText(presenter.flightModel.departDate.format("YYYY年MM月DD日"));
            }
        }
        // Single trips label the card with the one-way title; round trips label outbound and
        // return cards separately.
        if (presenter.flightModel.isSingleTrip) {
            tripTitle.setText(R.string.flight_single_way);
        } else {
            if (isBack) {
                tripTitle.setText(R.string.back_trip);
            } else {
                tripTitle.setText(R.string.depart_tip);
            }
        }
        // Overwritten on every call, so after showFlightInfo it holds the last bound class.
        flightClassName = classModel.flightClass.trim();
        flightClass.setText(flightClassName);
        dicount.setText(StringUtils.formatDiscount(classModel.discount, getApplicationContext()));
        price.setText(presenter.buildPriceSpan(classModel));

        if (classModel.serverFee == 0) {
            taxTitle.setText(getString(R.string.airpoert_tax));
            taxPrice.setText(presenter.buildTaxSpan(classModel, getApplicationContext()));
        } else {
            taxTitle.setText((getString(R.string.airpoert_tax)));
            taxPrice.setText(presenter.buildTaxSpan(classModel, getApplicationContext()));
        }

        //中转停机信息
        if (model.stopFlightInfo != null) {
            // A stop shows the stop row in place of the plain airline divider; the city is filled
            // in only when stopItem exists.
            flightInfoLayout.setVisibility(View.VISIBLE);
            airlineLine.setVisibility(View.GONE);
            if (model.stopFlightInfo.stopItem != null) {
                flightInfoText.setText(model.stopFlightInfo.stopItem.city);
            }
        } else {
            flightInfoLayout.setVisibility(View.GONE);
            airlineLine.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 联系人编辑
     */
    private void editContacts() {
        Intent flightContactIntent = new Intent(getApplicationContext(), FlightContactorActivity.class);
        flightContactIntent.putExtra("links", contacts);
        startActivityForResult(flightContactIntent, 1);
    }


    /**
     * 编辑乘机人
     */
    private void editPassenger(int position) {
        FlightModifyPassengerFragment flightModifyPassengerFragment = new FlightModifyPassengerFragment();
        flightModifyPassengerFragment.selectPassenger(position, presenter);
        flightModifyPassengerFragment.setListener(new FlightModifyPassengerFragment.PassengerSaveListener() {
            @Override
            public void onSaved(boolean saved) {
                hidePassengerEditor();
                showPassengers();
            }
        });

        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, flightModifyPassengerFragment, "FlightModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(this.getString(R.string.user_editPassenger));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }

        isPassengerFragmentShown = true;
    }

    /**
     * 预定前校验
     */
    private boolean validateOrder() {
        boolean flag = false;
        if (CheckHelper.checkPassengers(this, PassengerState.getInstance().passengers, 1)
                && CheckHelper.checkContacts(this, contacts)) {
            if (hasDelivery) {
                if (presenter.deliveryModel == null) {
                    MessageDialogFragment dialogFragment = new MessageDialogFragment();
                    dialogFragment.setMessage(getString(R.string.select_dispatch_way));
                    dialogFragment.show(getFragmentManager(), "");
                    return flag;
                }
                if ((isRecipientAddress && presenter.corpAddress == null) || (!isRecipientAddress && !isPickupAddress && presenter.commonDeliveryAddress == null) || (isPickupAddress && presenter.zqAddress == null)) {
                    MessageDialogFragment dialogFragment = new MessageDialogFragment();
                    dialogFragment.setMessage(getString(R.string.choose_delivery_address));
                    dialogFragment.show(getFragmentManager(), "");
                    return flag;
                }
            }
            // Every contact is compared with all contacts, itself included, so one match is normal
            // and a second one means a duplicate. Example: mobiles [a, b, a] make the first
            // contact reach a count of 2 at the third entry.
            for (ContactModel contactModel : contacts) {
                int i = 0;
                for (ContactModel model : contacts) {
                    if (contactModel.mobilephone.equals(model.mobilephone)) {
                        i++;
                        if (i > 1) {
                            flag = false;
                            MessageDialogFragment dialogFragment = new MessageDialogFragment();
                            dialogFragment.setMessage(getString(R.string.flight_linkman_phone));
                            dialogFragment.show(getFragmentManager(), "");
                            return flag;
                        }
                    }
                }
            }

            // An "其他" travel goal with a blank remark puts the error on the remark field and
            // focuses it, and flag stays false.
            if (mTvTravelGoalView.getText().toString().equals("其他") && StringUtils.isBlank(mEtTravelRemark.getText().toString())) {
                mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
                mEtTravelRemark.requestFocus();
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * The loader is shown before validation and dismissed if validation fails. Otherwise it goes
     * to sendSaveOrder, which reports the outcome on it.
     */
    private void submitOrder() {
        final LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setMessage(isApproval ? getString(R.string.approval_submit) : getString(R.string.submit));
        dialogFragment.show(getFragmentManager(), "");
        if (!validateOrder()) {
            dialogFragment.dismissAllowingStateLoss();
        } else {
            PayManager payManager = new PayManager(this);
            payManager.fetchPaymentMethods(presenter.flightModel.isBusinessTrip, 1, new PayManager.PaymentMethodCallback() {
                @Override
                public void onResult(GetPaymentMethodResponse paymentMethods, String error) {
                    // sendSaveOrder runs whatever the lookup returns; the lookup only decides
                    // canUseCorpPay.
                    if (paymentMethods.isSuccess.equals("T") && (paymentMethods.isSupportPreDepositWithhold || paymentMethods.isSupportCreditConsumeWithhold)) {
                        canUseCorpPay = true; //判断是否支持企业账户去支付
                    }
                    sendSaveOrder(dialogFragment);
                }
            });
        }
    }

    /**
     * 提交订单
     */
    private void sendSaveOrder(final LoadingDialogFragment dialogFragment) {

        FlightOrderState flightOrderState = FlightOrderState.getInstance();
        SaveOnlineOrderRequest orderRequest = new SaveOnlineOrderRequest();
        if (!mOARemark.getText().toString().isEmpty()) {
            orderRequest.oATravelApplyOrder = mOARemark.getText().toString();
        }

        //是否审批的判断
        if (isApproval) {
            // The approver's cost-center fields are copied from leaderPerson only when approval is
            // required.
            orderRequest.approvalCostID = leaderPerson.costCenterModel.CostCenterListId; //审批人成本中心ID
            orderRequest.costCenterType = leaderPerson.costCenterModel.CostCenterListType;  //成本中心类型
            orderRequest.costCenterId = leaderPerson.costCenterModel.CostCenterListId; //成本中心ID

        }
        orderRequest.isApproval = isApproval;

        //加载登机牌
        if (isBoardingChecked) {
            orderRequest.boardingCheck = "1";
        } else {
            orderRequest.boardingCheck = "0";
        }
        // Each city is sent as name, code, code. Round trips send a second leg with the cities
        // swapped and the return date.
        orderRequest.departCity1 = new String[]{presenter.flightModel.departCity.name,
                presenter.flightModel.departCity.code, presenter.flightModel.departCity.code};  //出发地
        orderRequest.arriveCity1 = new String[]{presenter.flightModel.arriveCity.name,
                presenter.flightModel.arriveCity.code, presenter.flightModel.arriveCity.code};  //到达地
        orderRequest.departDate1 = presenter.flightModel.departDate.format("YYYY-MM-DD");
        orderRequest.classType = "";
        // Quantity and passenger type are fixed values; the passengers list below carries each
        // traveller.
        orderRequest.passengerQuantity = 1;
        orderRequest.passengerType = "ADU";
        orderRequest.moreRemarkOne = remarkOneText.getText().toString();
        orderRequest.moreRemarkTwo = remarkTwoText.getText().toString();
        orderRequest.moreRemarkThree = remarkThreeText.getText().toString();
        // The tooltips follow the remark hints: empty when the hints are missing or the slot is
        // "无".
        if (remarkHints == null || remarkHints[0].equals("无")) {
            orderRequest.noteTooLTipOne = "";
        } else {
            orderRequest.noteTooLTipOne = remarkHints[0];
        }

        if (remarkHints == null || remarkHints[1].equals("无")) {
            orderRequest.noteTooLTipTwo = "";
        } else {
            orderRequest.noteTooLTipTwo = remarkHints[1];
        }

        if (remarkHints == null || remarkHints[2].equals("无")) {
            orderRequest.noteTooLTipThree = "";
        } else {
            orderRequest.noteTooLTipThree = remarkHints[2];
        }


        if (presenter.flightModel.isBusinessTrip) {
            //费用类型，PUB：公费，OWN：私费
            orderRequest.feeType = "PUB";
        } else {
            orderRequest.feeType = "OWN";
        }

        if (presenter.flightModel.isSelfBooking) {
            orderRequest.bookingType = "self";
        } else {
            orderRequest.bookingType = "other";
        }
        // Route data for each leg comes from FlightOrderState through FlightHelper.buildRoute; the
        // boolean marks the return leg.
        orderRequest.firstRoute = FlightHelper.buildRoute(getApplicationContext(), false, presenter.flightModel, flightOrderState.departFlightList, flightOrderState.departFlightClass, flightOrderState.departRouteData, flightOrderState.departRouteExtra);
        if (presenter.flightModel.isBusinessTrip) {
            // The reason code is the visible travel-goal text; leisure orders send an empty code.
            orderRequest.travelReasonCode = mTvTravelGoalView.getText().toString();
        } else {
            orderRequest.travelReasonCode = "";
        }
        if (!mEtTravelRemark.getText().toString().isEmpty())
            orderRequest.travelReasonRemark = mEtTravelRemark.getText().toString(); //出行原因备注

        if (!presenter.flightModel.isSingleTrip) { //不是单程的时候
            orderRequest.departCity2 = new String[]{presenter.flightModel.arriveCity.name,
                    presenter.flightModel.arriveCity.code, presenter.flightModel.arriveCity.code};
            orderRequest.arriveCity2 = new String[]{presenter.flightModel.departCity.name,
                    presenter.flightModel.departCity.code, presenter.flightModel.departCity.code};
            orderRequest.departDate2 = presenter.flightModel.returnDate.format("YYYY-MM-DD");
        }

        // searchType "D" marks a round trip with a second route, and "S" marks a single trip.
        if (!presenter.flightModel.isSingleTrip) {
            orderRequest.searchType = "D";
            orderRequest.secRoute = FlightHelper.buildRoute(getApplicationContext(), true, presenter.flightModel, flightOrderState.returnFlightList, flightOrderState.returnFlightClass, flightOrderState.returnRouteData, flightOrderState.returnRouteExtra);
        } else {
            orderRequest.searchType = "S";
        }
        PassengerState passengerState = PassengerState.getInstance();
        ArrayList<PersonModel> passengers = passengerState.passengers;
        ArrayList<FlightPassenger> flightPassengers = new ArrayList<>();
        for (PersonModel person : passengers) {
            FlightPassenger flightPassenger = new FlightPassenger();
            flightPassenger.isSendSMS = person.isSendSMS ? 1 : 0;
            flightPassenger.mobile = person.mobile;
            flightPassenger.PassengerID = person.passengerId;
            flightPassenger.Name = person.applyUserName;
            flightPassenger.AgeType = 1;
            flightPassenger.BirthDate = person.birthday;
            IDCardModel idCardModel = null;
            // The last card flagged "T" wins. With no flag the first card is used, and with no
            // cards the type and number stay unset.
            for (IDCardModel cardModel : person.cardList) {
                if ("T".equals(cardModel.isDefault)) {
                    idCardModel = cardModel;
                }
            }
            if (idCardModel == null && person.cardList.size() > 0) {
                idCardModel = person.cardList.get(0);
            }
            if (idCardModel != null) {
                flightPassenger.CardType = idCardModel.cardType;
                flightPassenger.CardNumber = idCardModel.cardNumber;
            }
            ArrayList<FlightInsurance> flightInsurances = new ArrayList<>();
            // A passenger with insurance gets one entry for route 1 and, on round trips, a copy
            // for route 2.
            if (person.insurance != null) {
                FlightInsurance flightInsurance = new FlightInsurance();
                flightInsurance.RouteIndex = 1;
                flightInsurance.InsuranceType = person.insurance.insurancePId;
                // The count per route is 1. For a round trip one entry is added per route, so
                // two routes give two units in total.
                flightInsurance.InsuranceNum = 1;
                flightInsurance.InsuranceUnitPrice = person.insurance.insOnePrice;
                flightInsurances.add(flightInsurance);
                //返回行程的保险设置
                if (!presenter.flightModel.isSingleTrip) {
                    FlightInsurance returnFlightInsurance = new FlightInsurance();
                    returnFlightInsurance.RouteIndex = 2;
                    returnFlightInsurance.InsuranceType = person.insurance.insurancePId;
                    returnFlightInsurance.InsuranceNum = 1;
                    returnFlightInsurance.InsuranceUnitPrice = person.insurance.insOnePrice;
                    flightInsurances.add(returnFlightInsurance);
                }
                flightPassenger.orderInsurances = flightInsurances;
            }
            // Nationality is fixed to the China resource and code "CN" for every passenger.
            flightPassenger.NationalityName = getString(R.string.China);
            flightPassenger.NationalityCode = "CN";
            // Only employees carry a CorpUID; guests send null.
            if (person.isEmployee) {
                flightPassenger.CorpUID = person.corpUID;
            } else {
                flightPassenger.CorpUID = null;
            }
            // approvalCustomers is rebuilt from all passengers on every pass of the outer loop, so
            // the list from the last pass is the one sent. The cost-center items below belong to
            // the current passenger only.
            if (presenter.flightModel.isBusinessTrip) {
                ArrayList<CheckApprovalCostCenterModel> approvalCustomers = new ArrayList<>();
                // With the approver section visible, entries come from the server's approval
                // result. They are joined to passengers where customerName equals applyUserName,
                // taking the approval flags from the server and the names, types and department
                // from the passenger; this branch needs approvalResponse to be set. Otherwise each
                // passenger gets an entry with IsApproval false and IsOutOfLine from hasPolicy.
                if (mLayoutLeaderLayout.getVisibility() == View.VISIBLE) {
                    for (CheckApprovalCostCenterModel costCenterModel : approvalResponse.checkApprovalResult.checkApprovalCostCenterModels) {
                        for (PersonModel passenger : PassengerState.getInstance().passengers) {
                            if (costCenterModel.customerName.equals(passenger.applyUserName)) {
                                CheckApprovalCostCenterModel checkApprovalCostCenterModel = new CheckApprovalCostCenterModel();
                                checkApprovalCostCenterModel.approvalType = costCenterModel.approvalType;
                                checkApprovalCostCenterModel.CostCenter = passenger.costCenterModel.CostCenterListName;
                                checkApprovalCostCenterModel.CostCenterId = costCenterModel.CostCenterId;
                                // The leader is the first approver of the passenger's cost center,
                                // or null when there is none.
                                if (passenger.costCenterModel.costCenterListApprovalModels != null && passenger.costCenterModel.costCenterListApprovalModels.size() > 0) {
                                    checkApprovalCostCenterModel.CostCenterLeader = passenger.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
                                } else {
                                    checkApprovalCostCenterModel.CostCenterLeader = null;
                                }
                                checkApprovalCostCenterModel.CostCenterType = passenger.costCenterModel.CostCenterListType;
                                checkApprovalCostCenterModel.customerName = passenger.applyUserName;
                                checkApprovalCostCenterModel.CustomerUID = costCenterModel.CustomerUID == null ? "" : costCenterModel.CustomerUID;
                                checkApprovalCostCenterModel.DepartmentName = passenger.deptName;
                                checkApprovalCostCenterModel.IsApproval = costCenterModel.IsApproval;
                                checkApprovalCostCenterModel.IsOutOfLine = costCenterModel.IsOutOfLine;
                                approvalCustomers.add(checkApprovalCostCenterModel);
                            }
                        }
                    }

                } else {
                    for (PersonModel model : PassengerState.getInstance().passengers) {
                        CheckApprovalCostCenterModel checkApprovalCostCenterModel = new CheckApprovalCostCenterModel();
                        checkApprovalCostCenterModel.approvalType = model.approvalType + "";
                        checkApprovalCostCenterModel.CostCenter = model.costCenterModel.CostCenterListName;
                        checkApprovalCostCenterModel.CostCenterId = model.costCenterModel.CostCenterListId;
                        if (model.costCenterModel.costCenterListApprovalModels != null && model.costCenterModel.costCenterListApprovalModels.size() > 0) {
                            checkApprovalCostCenterModel.CostCenterLeader = model.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
                        } else {
                            checkApprovalCostCenterModel.CostCenterLeader = null;
                        }
                        checkApprovalCostCenterModel.CostCenterType = model.costCenterModel.CostCenterListType;
                        checkApprovalCostCenterModel.customerName = model.applyUserName;
                        checkApprovalCostCenterModel.CustomerUID = model.corpUID;
                        checkApprovalCostCenterModel.DepartmentName = model.deptName;
                        checkApprovalCostCenterModel.IsApproval = false;
                        checkApprovalCostCenterModel.IsOutOfLine = hasPolicy;
                        approvalCustomers.add(checkApprovalCostCenterModel);
                    }
                }

                orderRequest.approvalCustomers = approvalCustomers.toArray(new CheckApprovalCostCenterModel[approvalCustomers.size()]);

                ArrayList<FlightCostCenterItem> items = new ArrayList<>();

                // Each business passenger gets at most one cost-center item, at CcIndex 1.
                GetCostCenterModel costCenterModel = person.costCenterModel;
                if (costCenterModel != null) {
                    FlightCostCenterItem flightCostCenterItem = new FlightCostCenterItem();
                    flightCostCenterItem.costID = costCenterModel.CostCenterListId;
                    flightCostCenterItem.CcValue = costCenterModel.CostCenterListName;
                    flightCostCenterItem.CcIndex = 1;
                    items.add(flightCostCenterItem);
                    flightPassenger.costCenterItems = items;
                }
            }
            flightPassengers.add(flightPassenger);
        }

        orderRequest.passengers = flightPassengers;

        ArrayList<FlightContactModel> flightContacts = new ArrayList<>();
        for (ContactModel contactModel : contacts) {
            FlightContactModel contact = new FlightContactModel();
            contact.ContactID = contactModel.passengerID;
            contact.UserName = contactModel.userName;
            contact.Mobilephone = contactModel.mobilephone;
            contact.Email = contactModel.email;
            flightContacts.add(contact);
        }
        orderRequest.contacts = flightContacts;
        // The free-text addition is trimmed, with an empty string when the field has no text.
        orderRequest.addition = mEtAdditional.getText() != null ? mEtAdditional.getText().toString().trim() : ""; //备注信息
        // The request's payType is a fixed string resource, separate from the int payType field.
        orderRequest.payType = getString(R.string.third_pay);
        // For sourceFlag 1 accounts, haoBaiPayWay is "01" when payType is PAY_TYPE_SELF and "04"
        // otherwise.
        if (userInfo.sourceFlag == 1) {
            orderRequest.haoBaiPayWay = payType == PAY_TYPE_SELF ? "01" : "04";
        }

        FlightDeliveryModel deliveryType = new FlightDeliveryModel();
        // Without delivery, IsNeed -1 and empty fields are sent. With delivery, IsNeed is 1 and
        // the address fields come from the source matching the selection flags; a pickup fills
        // only Address and Mobile.
        if (!hasDelivery) {
            deliveryType.IsNeed = -1;//是否有配送地址
            deliveryType.Province = 0;
            deliveryType.DeliverType = -1;
            deliveryType.City = 0;
            deliveryType.Canton = 0;
            deliveryType.Address = "";
            deliveryType.ZipCode = "";
            deliveryType.RecipientName = "";
            deliveryType.AddID = 0;
            deliveryType.Tel = "";
        } else {
            deliveryType.IsNeed = 1;
            deliveryType.DeliverType = deliveryTypeIndex;
            if (isRecipientAddress) {
                deliveryType.Province = presenter.corpAddress.ProvinceId;
                deliveryType.City = presenter.corpAddress.CityId;
                deliveryType.Canton = presenter.corpAddress.CantonId;
                deliveryType.Address = presenter.corpAddress.Address;
                deliveryType.ZipCode = presenter.corpAddress.ZipCode;
                deliveryType.RecipientName = presenter.corpAddress.RecipientName;
                deliveryType.AddID = presenter.corpAddress.ID;
                deliveryType.Tel = presenter.corpAddress.Tel;
                deliveryType.Mobile = presenter.corpAddress.Mobile;
            }
            if (isPickupAddress) {
                deliveryType.Address = presenter.zqAddress.Address;
                deliveryType.Mobile = presenter.zqAddress.Phone;
            }
            if (!isRecipientAddress && !isPickupAddress) {
                deliveryType.Province = presenter.commonDeliveryAddress.provinceId;
                deliveryType.City = presenter.commonDeliveryAddress.cityId;
                deliveryType.Canton = presenter.commonDeliveryAddress.cantonId;
                deliveryType.Address = presenter.commonDeliveryAddress.address;
                deliveryType.ZipCode = presenter.commonDeliveryAddress.zipCode;
                deliveryType.RecipientName = presenter.commonDeliveryAddress.receiver;
                deliveryType.AddID = presenter.commonDeliveryAddress.addId;
                deliveryType.Tel = presenter.commonDeliveryAddress.tel;
                deliveryType.Mobile = presenter.commonDeliveryAddress.mobile;
            }
        }
        orderRequest.deliveryType = deliveryType;
        // For business trips the policy fields come from PassengerState.selectedPerson, which must
        // be set.
        if (presenter.flightModel.isBusinessTrip) {
            orderRequest.policyID = passengerState.selectedPerson.policyId;
            orderRequest.policyUID = passengerState.selectedPerson.corpUID;
        }
        orderRequest.mailCode = 0;
        orderRequest.UID = userInfo.uid;
        orderRequest.corpID = userInfo.corpID;
        orderRequest.deviceId = SharedPrefs.getUid(getApplicationContext());
        // checkPers is 1 on a normal submission and 0 after a 506 reply.
        orderRequest.checkPers = skipPassengerCheck ? 0 : 1;

        presenter.saveOnlineOrder(orderRequest)
                .b(new rx.b.c<SaveOnlineOrderResponse>() {
                    @Override
                    public void call(final SaveOnlineOrderResponse response) {
                        // When errorMsg is non-blank, the response's error field is shown;
                        // otherwise a generic failure text is shown.
                        if (!response.isSuccess) {
                            String errorMsg = getString(R.string.submit_order_failed);
                            if (!StringUtils.isBlank(response.errorMsg)) {
                                errorMsg = response.error;
                            }
                            dialogFragment.showFailure(errorMsg);
                        } else {
                            dialogFragment.showSuccess(getString(R.string.login_tip_success));
                            // The order session state is reset at once; navigation waits until the
                            // success dialog is dismissed.
                            final FlightOrderState orderState = FlightOrderState.getInstance();
                            orderState.reset();
                            dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    MobclickAgent.onEvent(getApplicationContext(), "submit_order_succeed", "Flight;uid:"
                                            + SharedPrefs.getUserName(getApplicationContext()) + "channel:" + "acme");
                                    //启动订单结果页
                                    Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                                    // The result screen gets the trip type, the order and payment
                                    // identifiers, the amount, payType, isApproval and
                                    // canUseCorpPay, and a return OTAType for round trips.
                                    intent.putExtra("ExpensesType", presenter.flightModel.isBusinessTrip);
                                    intent.putExtra("isSingleTrip", presenter.flightModel.isSingleTrip);
                                    intent.putExtra("OTAType", orderState.departFlightList.OTAType);
                                    intent.putExtra("orderId", response.returnID);
                                    intent.putExtra("payType", payType); //支付类型
                                    intent.putExtra("amount", "" + response.amount); // 支付的金额
                                    intent.putExtra("paySerialId", response.paySerialId); //交易流水号
                                    intent.putExtra("payString", response.payString); //第三方支付需要的字符串

                                    intent.putExtra("isApproval", isApproval);
                                    intent.putExtra("ReturnId", response.returnID);
                                    // ADTK is read from the first entry of orderList.
                                    intent.putExtra("ADTK", response.orderList.get(0).timeADTK);
                                    intent.putExtra("canUseCorpPay", canUseCorpPay);
                                    if (!presenter.flightModel.isSingleTrip) {
                                        intent.putExtra("backOTAType", orderState.returnFlightList.OTAType);
                                    }
                                    // Summary body: the departure date as "MM月DD日",
                                    // "departCity-arriveCity", flightClassName and the
                                    // passenger_count text. Example: cities A and B, class Y and
                                    // two passengers give "<date> A-B Y " followed by that text
                                    // for 2.
                                    String body = new DateTime(String.valueOf(presenter.flightModel.departDate)).format("MM月DD日") + " " + presenter.flightModel.departCity.name + "-" + presenter.flightModel.arriveCity.name + " " + flightClassName + " " + String.format(getString(R.string.passenger_count), PassengerState.getInstance().passengers.size());
                                    intent.putExtra("body", body);
                                    startActivity(intent);
                                    // On API 16 and above every activity in the task is finished;
                                    // updateUserInfo then starts a profile reload before this
                                    // activity finishes.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // finish all the previous activities



                                        finishAffinity();
                                    }
                                    updateUserInfo();
                                    finish();
                                }
                            });
                        }
                    }
                }, new rx.b.c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMsg = "提交订单失败";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                            String message = ex.getMessage();
                            int code = ex.getErrorCode();
                            // 202 and 203 dismiss the loader and show the re-search or re-book
                            // dialog. 506 sets skipPassengerCheck and asks whether to resubmit.
                            if (code == 202 || code == 203) {
                                dialogFragment.dismiss();
                                showOrderErrorDialog(message, code);
                                return;
                            } else if (code == 506) {
                                skipPassengerCheck = true;
                                dialogFragment.dismiss();
                                showDuplicateDialog(message);
                                return;
                            } else if (StringUtils.isBlank(message)) {
                                errorMsg = "提交订单失败,请重试或联系客服";
                            } else {
                                // A message mentioning "网络" (network) gets a timeout hint, and any
                                // other message gets a retry hint appended. Only
                                // RequestErrorThrowable errors are recorded as an analytics event.
                                if (message.contains("网络")) {
                                    errorMsg = "提交订单失败,网络连接超时,请检查网络连接重试,或联系客服";
                                } else {
                                    errorMsg = message + ",请重试或联系客服";
                                }
                            }
                            MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "flight: code:" + code + ",msg:" + errorMsg + "uid:"
                                    + SharedPrefs.getUserName(getApplicationContext()) + "channel:" + "acme");
                        }
                        dialogFragment.showError(errorMsg);
                    }
                });
    }

    /**
     * Asks the presenter to reload the user profile. On success it stores policyID and corpID in
     * preferences and caches this activity's userInfo object again; on failure it shows a
     * snackbar.
     */
    private void updateUserInfo() { //更新用户信息
        presenter.loadUserInfo();
        presenter.callback = new FillOrderPresenter.Callback() {
            @Override
            public void onResult(boolean response, String errorMessage) {
                if (response) {
                    SharedPrefs.saveSharedString(getApplicationContext(), userInfo.policyID, userInfo.corpID);
                    ResponseCache.getInstance().clearUserInfo(getApplicationContext());
                    ResponseCache.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                } else {
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
                }
            }
        };
    }

    /**
     * 提示信息，确认后重新提交订单
     */
    private void showDuplicateDialog(String msg) {
        DialogHelper.createConfirmDialog(this, msg, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                submitOrder();
            }
        }).show();
    }

    /**
     * Builds a dialog whose texts include "重新查询" for code 202, "重新预订" otherwise, and "确定". One
     * handler only dismisses the dialog; the other opens FlightSearchActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showOrderErrorDialog(String message, int requestError) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .c("重新" + (requestError == 202 ? "查询" : "预订"))
                .e("确定")
                .x(R.color.blue)
                .B(R.color.blue)
                .b(message)
                .b(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .a(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent searchAgainIntent = new Intent(FlightFillOrderActivity.this, FlightSearchActivity.class);
                        searchAgainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(searchAgainIntent);

                    }
                })
                .h();
        materialDialog.show();
    }

    /**
     * 加载保险
     */
    private void loadInsurance() {
        presenter.loadInsurance();
        presenter.callback = new FillOrderPresenter.Callback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                if (success) {
                    showInsurance();
                    showPassengers();
                    updateTotalPrice();
                    hideLoadingFragment();
                } else {
                    hideLoadingFragment();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), StringUtils.isBlank(errorMessage) ? getString(R.string.defalut_error_msg) : errorMessage);
                }
            }
        };
    }

    //没有手机号的乘机人不发送短信
    private void updateSmsFlags() {
        // This only turns flags off; a passenger with a mobile keeps whatever isSendSMS it already
        // had.
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (StringUtils.isBlank(person.mobile)) {
                person.isSendSMS = false;
            }
        }
    }


    /**
     * 加载保险数据
     */
    private void showInsurance() {
        clearInsurance();
        if (presenter.insuranceResponse.insurances.size() != 0) {
            if (presenter.insuranceResponse.insurances.size() == 1 && presenter.insuranceResponse.insurances.get(0).insOnePrice == 0) {
                instructionLayout.setVisibility(View.GONE);
            } else {
                if (!presenter.flightModel.isBusinessTrip) {
                    isMustInsurance = false;
                }
                if (presenter.insuranceResponse.insurances.get(0).insOnePrice != 0) {

                    GetInsuranceModel data = presenter.insuranceResponse.insurances.get(0);
                    for (PersonModel person : PassengerState.getInstance().passengers) {
                        // Every passenger gets the same GetInsuranceModel object, so
                        // buyInsuranceNumber is shared among them.
                        person.insurance = data;
                        person.insurance.buyInsuranceNumber = 1;  //默认保险数量为1
                    }
                }
                if (presenter.policyBlocked || !presenter.flightModel.isBusinessTrip) {
                    instructionLayout.setVisibility(View.VISIBLE);
                } else {
                    instructionLayout.setVisibility(View.GONE);
                }
                showInsuranceSummary();
            }
        }
    }

    /**
     * 清除所有乘机人的保险
     */
    public void clearInsurance() {
        for (PersonModel person : PassengerState.getInstance().passengers) {
            person.insurance = null;
        }
    }

    /**
     * Writes one line per priced insurance type with its number of units. A free entry adds no
     * line and makes insurance optional.
     */
    public void showInsuranceSummary() {
        instructionViewLayout.removeAllViews();
        for (GetInsuranceModel model : presenter.insuranceResponse.insurances) {
            if (model.insOnePrice == 0) {
                isMustInsurance = false;
            } else {
                int insuranceCount = countInsuredPassengers(model.insOnePrice);
                // Round trips count two units per insured passenger. Example: three passengers
                // insured at one price on a round trip give 6, shown in red; zero is shown in grey
                // as "0份".
                final int count = insuranceCount * (isBackTrip ? 2 : 1);
                String msg;
                if (count == 0) {
                    msg = "<font color=#424242>0份</font>";
                } else {
                    msg = "<font color=#F44336>" + count + "</font>份";
                }
                TextView option = new TextView(this);
                option.setTextColor(getResources().getColor(R.color.dark_gray));
                option.setText(Html.fromHtml(model.insOnePrice + "元航空意外险" + " x " + msg));
                instructionViewLayout.addView(option);
            }

        }

    }

    /**
     * 对所有乘机人计算所选保险类型的数量
     *
     * @param price 保险类型价格
     * @return 选择了该保险类型的数量
     */
    public int countInsuredPassengers(int price) {
        int count = 0;
        for (PersonModel model : PassengerState.getInstance().passengers) {
            if (model.insurance != null && model.insurance.insOnePrice == price) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes the tagged editor and also pops the back-stack entry that editPassenger added.
     */
    private void hidePassengerEditor() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightModifyPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            if (null != getSupportActionBar()) {
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }
            isPassengerFragmentShown = false;
        }
    }


    /**
     * Shows the error inside the overlay tagged "LoadingFragment", with a default message when msg
     * is blank. Nothing is shown when that fragment is not found.
     */
    private void showLoadError(int code, String msg) {
        if (StringUtils.isBlank(msg)) {
            msg = getString(R.string.defalut_error_msg);
        }
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (null != loadingFragment) {
            ((LoadingFragment) loadingFragment).showError(code, msg, false);
        }
    }

    /**
     * Fills the outbound violation section. Three spinners list the policy's reason codes for
     * booking days, price and discount, and the saved outbound reasons in FlightOrderState are
     * cleared. Each reason row is hidden when its check is legal, or otherwise filled with the
     * current and policy values. The method returns without change if any view is missing, and
     * does nothing further when policy is null.
     */
    private void showDepartPolicy(FlightPolicyRuleModel flightPolicyRuleModel) {
        TextView title = (TextView) findViewById(R.id.single_way_title);
        View delayReasonView = findViewById(R.id.day_reason);
        View priceReasonView = findViewById(R.id.price_reason);
        View dicountReasonView = findViewById(R.id.discount_reason);
        TextView delayPolicyView = (TextView) findViewById(R.id.delay_text);
        TextView delayPricePolicyView = (TextView) findViewById(R.id.price_text);
        TextView delayDisCountPolicyView = (TextView) findViewById(R.id.discount_text);

        Spinner spinnerDays = (Spinner) findViewById(R.id.spinner_days_reason);
        Spinner spinnerPrice = (Spinner) findViewById(R.id.spinner_price_reason);
        Spinner spinnerDisCount = (Spinner) findViewById(R.id.spinner_dicount_reaosn);
        if (title == null || delayReasonView == null || priceReasonView == null || dicountReasonView == null || delayPolicyView == null || delayPricePolicyView == null || delayDisCountPolicyView == null || spinnerDays == null || spinnerPrice == null || spinnerDisCount == null)
            return;
        if (presenter.flightModel.isSingleTrip) {
            title.setText(getString(R.string.flight_single_way)); //单程
        } else {
            title.setText(getString(R.string.depart_tip)); //往返当做去程
        }
        if (null != flightPolicyRuleModel.policy) {
            // All three adapters take the days spinner's prompt as their leading entry;
            // onItemSelected treats position 0 as that prompt.
            TipSpinnerAdapter tipSpinnerAdapter = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.preBookingReason) {
                tipSpinnerAdapter.add(reasonModel.reasonCode);
            }
            tipSpinnerAdapter.addAll(new String[]{});
            spinnerDays.setAdapter(tipSpinnerAdapter);
            spinnerDays.setOnItemSelectedListener(this);

            TipSpinnerAdapter tipSpinnerAdapter1 = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.fltPriceReason) {
                tipSpinnerAdapter1.add(reasonModel.reasonCode);
            }
            spinnerPrice.setAdapter(tipSpinnerAdapter1);
            spinnerPrice.setOnItemSelectedListener(this);

            TipSpinnerAdapter tipSpinnerAdapter2 = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.fltRateReason) {
                tipSpinnerAdapter2.add(reasonModel.reasonCode);
            }
            spinnerDisCount.setAdapter(tipSpinnerAdapter2);
            spinnerDisCount.setOnItemSelectedListener(this);

            // The saved reasons are cleared, so a reason from an earlier render is not carried
            // into the order.
            FlightOrderState flightOrderState = FlightOrderState.getInstance();
            flightOrderState.departDaysReason = null;
            flightOrderState.departPriceReason = null;
            flightOrderState.departDiscountReason = null;

            if (flightPolicyRuleModel.isPreDaysLegal) { //是合法值的时候不显示
                delayReasonView.setVisibility(View.GONE);
            } else {
                int currentDays = flightPolicyRuleModel.currentPreDays;
                // The format arguments are the current advance days, the policy's days and the
                // policy name.
                delayPolicyView.setText(String.format(getString(R.string.flight_predays_reason), currentDays, flightPolicyRuleModel.policy.fltPreBookDays, flightPolicyRuleModel.policy.policyName));
            }
            if (flightPolicyRuleModel.isPriceLegal) {
                priceReasonView.setVisibility(View.GONE);
            } else {
                int price = flightPolicyRuleModel.policyPrice;
                delayPricePolicyView.setText(String.format(getString(R.string.flight_price_reason), flightPolicyRuleModel.currentPrice, price, flightPolicyRuleModel.policy.policyName));
            }
            if (flightPolicyRuleModel.isDiscountLegal) {
                dicountReasonView.setVisibility(View.GONE);
            } else {
                delayDisCountPolicyView.setText(String.format(getString(R.string.flight_discount_reason), flightPolicyRuleModel.currentDiscount, Integer.toString(flightPolicyRuleModel.policy.discountRc), flightPolicyRuleModel.policy.policyName));
            }
        }
    }


    /**
     * 隐藏软键盘
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 弹出提示对话框
     */
    private void showMessageDialog(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Typing into a remark field clears the error on whichever of the three fields has focus. The
     * watcher is not told which field changed, so focus decides.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) { //文本长度大于0的时候，清除错误提醒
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
     * Return-leg version of showDepartPolicy, using the back_* views and the back reasons. Unlike
     * the outbound version it sets no title, and it shows a current discount of 10 or more as "无".
     */
    public void showBackPolicy(FlightPolicyRuleModel flightPolicyRuleModel) {
        View backDaysReason = findViewById(R.id.back_day_reason);
        View backPriceReason = findViewById(R.id.back_price_reason);
        View bacDiscountReason = findViewById(R.id.back_discount_reason);
        TextView backDaysPolicy = (TextView) findViewById(R.id.back_delay_text);
        TextView backPricePolicy = (TextView) findViewById(R.id.back_price_text);
        TextView backDiscountPolicy = (TextView) findViewById(R.id.back_discount_text);
        Spinner spinnerDays = (Spinner) findViewById(R.id.back_spinner_days_reason);
        Spinner spinnerPrice = (Spinner) findViewById(R.id.back_spinner_price_reason);
        Spinner spinnerDisCount = (Spinner) findViewById(R.id.back_spinner_dicount_reaosn);
        if (spinnerDays == null || spinnerPrice == null || spinnerDisCount == null || backDaysReason == null || backDaysPolicy == null || backPriceReason == null || backPricePolicy == null || bacDiscountReason == null || backDiscountPolicy == null)
            return;
        if (null != flightPolicyRuleModel.policy) {
            TipSpinnerAdapter tipSpinnerAdapter = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.preBookingReason) {
                tipSpinnerAdapter.add(reasonModel.reasonCode);
            }
            tipSpinnerAdapter.addAll(new String[]{});
            spinnerDays.setAdapter(tipSpinnerAdapter);
            spinnerDays.setOnItemSelectedListener(this);

            TipSpinnerAdapter tipSpinnerAdapter1 = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.fltPriceReason) {
                tipSpinnerAdapter1.add(reasonModel.reasonCode);
            }
            spinnerPrice.setAdapter(tipSpinnerAdapter1);
            spinnerPrice.setOnItemSelectedListener(this);

            TipSpinnerAdapter tipSpinnerAdapter2 = new TipSpinnerAdapter(this, spinnerDays.getPrompt().toString());
            for (ReasonModel reasonModel : flightPolicyRuleModel.policy.fltRateReason) {
                tipSpinnerAdapter2.add(reasonModel.reasonCode);
            }
            spinnerDisCount.setAdapter(tipSpinnerAdapter2);
            spinnerDisCount.setOnItemSelectedListener(this);

            FlightOrderState flightOrderState = FlightOrderState.getInstance();
            flightOrderState.backDaysReason = null;
            flightOrderState.backPriceReason = null;
            flightOrderState.backDiscountReason = null;

            if (flightPolicyRuleModel.isPreDaysLegal) { //是合法值的时候不显示
                backDaysReason.setVisibility(View.GONE);
            } else {
                int currentDays = flightPolicyRuleModel.currentPreDays;
                backDaysPolicy.setText(String.format(getString(R.string.flight_predays_reason), currentDays, flightPolicyRuleModel.policy.fltPreBookDays, flightPolicyRuleModel.policy.policyName));
            }
            if (flightPolicyRuleModel.isPriceLegal) {
                backPriceReason.setVisibility(View.GONE);
            } else {
                int price = flightPolicyRuleModel.policyPrice;
                backPricePolicy.setText(String.format(getString(R.string.flight_price_reason), flightPolicyRuleModel.currentPrice, price, flightPolicyRuleModel.policy.policyName));
            }
            if (flightPolicyRuleModel.isDiscountLegal) {
                bacDiscountReason.setVisibility(View.GONE);
            } else {
                String message = flightPolicyRuleModel.currentDiscount >= 10 ? "无" : flightPolicyRuleModel.currentDiscount + "";
                backDiscountPolicy.setText(String.format(getString(R.string.flight_discount_reason), message, Integer.toString(flightPolicyRuleModel.policy.discountRc), flightPolicyRuleModel.policy.policyName));
            }
        }
    }

    /**
     * 预定前验证备注
     */
    private boolean checkRemarks() {
        boolean passed = false;
        if (!presenter.isPlainText(remarkOneText.getText().toString().trim())) {
            remarkOneInput.setError(getString(R.string.remarks_not_special_character));   //设置备注一
        } else if (!presenter.isPlainText(remarkTwoText.getText().toString().trim())) {
            remarkTwoInput.setError(getString(R.string.remarks_not_special_character));   //设置备注二
        } else if (!presenter.isPlainText(remarkThreeText.getText().toString().trim())) {
            remarkThreeInput.setError(getString(R.string.remarks_not_special_character));  //设置备注三
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * Position 0 is the prompt entry, so real reasons start at 1 and map to index position - 1;
     * for example, position 2 stores the second reason. The spinner id decides the leg and the
     * reason kind.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        FlightOrderState flightOrderState = FlightOrderState.getInstance();
        switch (parent.getId()) {
            case R.id.spinner_days_reason:  //提前预订天数
                flightOrderState.departDaysReason = departPolicy.policy.preBookingReason.get(position - 1);
                break;
            case R.id.spinner_price_reason:  //机票价格
                flightOrderState.departPriceReason = departPolicy.policy.fltPriceReason.get(position - 1);
                break;
            case R.id.spinner_dicount_reaosn: //机票折扣
                flightOrderState.departDiscountReason = departPolicy.policy.fltRateReason.get(position - 1);
                break;
            case R.id.back_spinner_days_reason:
                flightOrderState.backDaysReason = returnPolicy.policy.preBookingReason.get(position - 1);
                break;
            case R.id.back_spinner_price_reason:
                flightOrderState.backPriceReason = returnPolicy.policy.fltPriceReason.get(position - 1);
                break;
            case R.id.back_spinner_dicount_reaosn:
                flightOrderState.backDiscountReason = returnPolicy.policy.fltRateReason.get(position - 1);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Dialling happens only after confirmation; it uses the stored TMC mobile and starts the
     * dialer as a new task.
     */
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 成本中心点击触发事件
     */
    public void selectCostCenter(final int index) {
        Intent costCenter = new Intent(this, SelectGroupOrderActivity.class);
        costCenter.putExtra("pos", index);
        startActivity(costCenter);
    }


}
