/*
 * Drives the flight order form: it shows the chosen departure and return flights, lets the user
 * manage passengers, contacts, delivery, boarding-card service, insurance, policy-violation
 * reasons and cost-centre approval, and then submits the order. Data loading is a chain of calls.
 * A bus event starts the person detail load, then the delivery methods, then the cost-centre list,
 * then optionally insurance, and only then is the loading overlay hidden. Booking data lives in
 * the FlightBookingState and PassengerState singletons and in the injected presenter, which this
 * screen reads and changes directly. Submitting validates the form, asks PayManager for the pay
 * types, builds a SaveOnlineOrderRequest2 from all of that state, and on success opens
 * OrderResultActivity.
 */
package com.quaritia.android.flight.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.adapter.ContactListAdapter;
import com.quaritia.android.adapter.ReasonSpinnerAdapter;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.CustomerModel;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.CheckApprovalCostCenterModel;
import com.quaritia.android.business.comm.CheckApprovalCostCenterResponse;
import com.quaritia.android.business.comm.CostCenterListResponse;
import com.quaritia.android.business.comm.FeeCheckRequest;
import com.quaritia.android.business.comm.GetAppVersionBatchRequest;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.flight.CostCenterInfo;
import com.quaritia.android.business.flight.ContactInfo;
import com.quaritia.android.business.flight.DeliveryInfo;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.InsuranceItemModel;
import com.quaritia.android.business.flight.PassengerOrderModel;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse2;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.common.activity.SelectGroupOrderActivity;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.DaggerAppComponent;
import com.quaritia.android.flight.detail.BoardingExplainFragment;
import com.quaritia.android.flight.detail.DeliveryAddressFragment;
import com.quaritia.android.flight.detail.ModifyPassengerFragment;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.PersonListFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.DurationLineView;
import com.quaritia.android.widget.ObserveScrollView;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * The activity is its own listener for several things: a text watcher for the three remark fields,
 * a click listener for row views (passengers, contacts and cost centres, told apart by view id),
 * an item-selected listener for the six policy-reason spinners, and a scroll listener that fades
 * the toolbar.
 */
public class FlightFillOrderActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
    AdapterView.OnItemSelectedListener, ObserveScrollView.ScrollYChangedListener {
  public static final String TAG = "FlightFillOrderActivity";
  /**
   * Payment choice values stored in payType. sendOrder maps PAY_TYPE_PERSONAL to pay mode "01" and
   * any other value to "04", and only does so when userInfo.sourceFlag is 1.
   */
  private static final int PAY_TYPE_PERSONAL = 0;
  private static final int PAY_TYPE_CORP = 1;
  /**
   * Sent as the "orderType" extra to the passenger list screen and expected back as its result
   * code for request 11; only that pair triggers refreshPassengerList in onActivityResult.
   */
  private static final int RESULT_CODE_ORDER_TYPE = 777;
  /**
   * Injected in injectDependencies. It holds flightInfo, the delivery address sources,
   * insuranceInfo and a single view callback slot. loadPolicyRules, loadInsuranceInfo and
   * clearFlightState each overwrite that slot, so only the latest callback receives results.
   */
  @Inject FlightFillOrderPresenter orderManager;
  @Bind(R.id.submit_btn) PaperButton mButton;
  @Bind(R.id.passenger_list) LinearLayout mLayoutPassengerList;
  @Bind(R.id.cost_center_leader_layout) LinearLayout mLayoutLeader;
  @Bind(R.id.cost_center_leader_layout1) ZDepthShadowLayout mLayoutLeaderLayout;
  @Bind(R.id.contactor_layout) LinearLayout mLayoutLinkmanLayout;
  @Bind(R.id.edit_btn2) LinearLayout mLayoutLinkmanLayoutBtn;
  @Bind(R.id.check_approval_tips) TextView checkApprovalTips;
  @Bind(R.id.flight_back_policy_layout) LinearLayout mLayoutBackFlightPolicyLayout;
  @Bind(R.id.back_card_view) LinearLayout mLayoutBackCardView;
  @Bind(R.id.flight_fill_order_scrollView) ObserveScrollView mScrollView;
  @Bind(R.id.passenger_hint) TextView mTvPassengerHint;
  @Bind(R.id.travel_title) TextView mTvTravelTitle;
  @Bind(R.id.delivery_type) TextView mTvDelType;
  @Bind(R.id.delivery_receiver) TextView mTvDeliveryReceiver;
  @Bind(R.id.delivery_mobile) TextView mTvDeliveryMobile;
  @Bind(R.id.delivery_address) TextView mTvDeliveryAddress;
  @Bind(R.id.delivery) LinearLayout mLayoutDelivery;
  @Bind(R.id.delivery_address_layout)
  RelativeLayout mLayoutDeliveryAddressLayout;
  @Bind(R.id.delivery_line) View mViewDeliveryLine;
  @Bind(R.id.additional_edit) EditText mEtAdditional;
  @Bind(R.id.depart_flight_info) View mViewDepartFlightInfo;
  @Bind(R.id.rule_and_travel_goal) ZDepthShadowLayout mLayoutRuleAndTravelGoal;
  @Bind(R.id.travel_goal_layout) View mLayoutTravelGoal;
  @Bind(R.id.boarding_price) TextView mTvBoardingPrice;
  @Bind(R.id.boarding_switch) SwitchCompat mScBoardingSwitch;
  @Bind(R.id.boardingCard_view) View mViewBoardingCardView;
  @Bind(R.id.oa_remark) TextView mOARemark;
  @Bind(R.id.serve_title) TextView mTvServeTitle;
  @Bind(R.id.serve_price) TextView mTvServePrice;
  @Bind(R.id.boarding_explain) TextView mTvBoardingExplain;
  @Bind(R.id.boarding_title) TextView mTvBoardingTitle;
  @Bind(R.id.travel_remark) EditText mEtTravelRemark;
  @Bind(R.id.travel_goal_view) TextView mTvTravelGoalView;
  @Bind(R.id.total_price) TextView mTvTotalPrice;
  @Bind(R.id.policy_title) TextView mTvPolicyTitle;
  @Bind(R.id.flight_policy_layout) LinearLayout mLayoutFlightPolicyLayout;
  @Bind(R.id.instruction_layout) View instructionLayout;
  @Bind(R.id.instruction_view) LinearLayout instructionViewLayout;
  @Bind(R.id.phone_layout) LinearLayout phoneLayout;
  @Bind(R.id.remarkOne_input_layout) TextInputLayout remarkOneInput;
  @Bind(R.id.remarkOne) AppCompatEditText remarkOneText;
  @Bind(R.id.remarkThree_input_layout) TextInputLayout remarkThreeInput;
  @Bind(R.id.remarkThree) AppCompatEditText remarkThreeText;
  @Bind(R.id.remarkTwo_input_layout) TextInputLayout remarkTwoInput;
  @Bind(R.id.remarkTwo) AppCompatEditText remarkTwoText;
  /**
   * Alias of PassengerState's list, reassigned on every refreshPassengerList. Removals made
   * through PassengerState are therefore seen here, and updatePassengerCount reads its size.
   */
  private ArrayList<PersonModel> passengers = null;
  /**
   * Delivery-method response from queryOtaType; it is handed to DeliveryAddressFragment when the
   * picker opens.
   */
  private DeliveryMethodResponse orderData;
  /**
   * Contacts shown on the form. The list is replaced wholesale by the selector result (request 1).
   * refreshContactList hides the add button once there are 3 or more, and validateOrder rejects
   * two contacts with the same mobile.
   */
  private ArrayList<ContactModel> contacts = new ArrayList<>();
  private UserInfoResponse userInfo;
  /**
   * isAddressDelivery and isCourierDelivery decide which address source sendOrder reads; when both
   * are false, flightInfo2 is used. hasDeliveryChoice becomes true once a method is picked and is
   * cleared when delivery is switched off. The two *FragmentShown flags route back presses.
   */
  private boolean isAddressDelivery = false, isCourierDelivery = false, hasDeliveryChoice = false,
      isAddressFragmentShown = false, isPassengerFragmentShown = false, isDeliveryEnabled = false;
  /**
   * Only the picker branch that is neither address nor courier sets this fee, and only when the
   * fee is nonzero. It is zeroed when the delivery switch is turned off.
   */
  private double deliveryFee; // 快递费用
  /**
   * needsReauth is set by error 506 and makes the next request send checkDuplicate 0 instead of 1.
   * isBoardingExplainShown routes back presses to the explanation panel.
   */
  private boolean isBoardingEnabled = false, isBoardingExplainShown = false, needsReauth = false;
  /**
   * hasBoardingOption comes from userInfo.boardingCheck == 1. isFirstRender limits the
   * boarding-eligibility check to the first bindFlightSegment call, which is the departure
   * segment. isApprovalRequired is set by checkApproval and changes the submit text and
   * request.isApproval.
   */
  private boolean hasBoardingOption = false, isFirstRender = true, isApprovalRequired = false;
  /**
   * Departure instant in epoch ms, parsed from departDate plus takeOffTime. It stays 0 if parsing
   * fails.
   */
  private long departTimeMillis;
  /**
   * deliveryAddressType is the typeId returned by the picker. passengerCount is the number of
   * boarding cards priced into the total: passengers.size() while boarding is on, 0 otherwise. For
   * example, 3 passengers with boarding on gives 3.
   */
  private int deliveryAddressType, passengerCount, payType = PAY_TYPE_PERSONAL; // 默认个人付款
  /**
   * Remark labels from the comma-separated preference. Indices 0 to 2 are read, so a configured
   * value needs at least three entries. An entry equal to "无" hides that field and sends an empty
   * name.
   */
  private String[] remarkHints;
  /**
   * 舱位等级
   */
  private String flightClass = "";
  private Toolbar toolbar;
  private boolean isSingleTrip;
  private ContactListAdapter contactAdapter;
  /**
   * Starts true and becomes false only when no policy data applies. It is copied into each
   * customer's isOutOfLine in checkApproval and into the approval cost centres in sendOrder.
   */
  private boolean isOutOfLine = true;
  /**
   * Policy-check results passed by the starting intent. backPolicy is set only for business trips
   * with checkPolicy and isBackTrip.
   */
  private FlightPolicyRuleModel singlePolicy, backPolicy;
  /**
   * Passed to the insurance editor as "isMustInsurance". It is cleared for personal trips and
   * whenever a zero-priced insurance is in the list.
   */
  private boolean isInsuranceMandatory = true;// 默认要购买保险
  /**
   * Passenger whose cost centre was picked as the approval centre. It is reset to null whenever
   * the cost centres reload or the approval check fails; sendOrder reads its ids when approval is
   * required.
   */
  private PersonModel leaderPerson;
  /**
   * Set to true after the pay-type query reports success "T" with a withhold option; nothing in
   * this screen sets it back to false.
   */
  private boolean isBackTrip, canUseCorpPay = false;
  /**
   * Result of the last successful approval check. sendOrder reads its costCenters when the leader
   * layout is visible.
   */
  private CheckApprovalCostCenterResponse checkApprovalResult;

  /**
   * 意外险
   */
  @OnClick(R.id.instruction_view) void instructionViewLayout() {
    if (PassengerState.getInstance().passengers.size() == 0) {
      DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "请添加出行人");
    } else {
      if (orderManager.insuranceInfo != null) {
        ArrayList<GetInsuranceModel> insuranceList = orderManager.insuranceInfo.insuranceList;
        Intent intent = new Intent(this, FlightEditInsuranceActivity.class);
        intent.putExtra("insuranceList", insuranceList);
        intent.putExtra("isMustInsurance", isInsuranceMandatory);
        intent.putExtra("isBack", isBackTrip);
        startActivityForResult(intent, 10);
      }
    }
  }

  /**
   * Row views carry their list position as the tag set in refreshPassengerList and
   * refreshContactList. After a removal the list is re-rendered so that the tags are numbered
   * again from 0.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.trash:
        // Casting the Integer tag to int makes remove(int) remove by position, not by object.
        int index = (int) v.getTag();
        PassengerState.getInstance().passengers.remove(index);
        refreshPassengerList();
        break;
      case R.id.edit:
        openPassengerEditor((int) v.getTag());
        break;
      case R.id.delete_linkman:
        int deleteIndex = (int) v.getTag();
        contacts.remove(deleteIndex);
        refreshContactList();
        break;
      case R.id.travel_goal_view: // 行程目的
        showTravelGoalDialog();
        break;
      case R.id.edit_btn2: // 编辑联系人
        openContactSelector();
        break;
      case R.id.linkman_item_layout: // 选择联系人
        openContactSelector();
        break;
      case R.id.cost_layout: // 选择成本中心
        // The passenger row index is passed on as "pos" so the cost-centre screen knows which
        // passenger it is for.
        openGroupOrder((int) v.getTag());
        break;
    }
  }

  /**
   * Maps the scroll offset onto toolbar opacity over the height of the header image minus the
   * toolbar. For example, with a 600 px header, a 150 px toolbar and y = 225, the ratio is 0.5 and
   * the alpha is (int)(127.5) = 127. Past the header the bar is opaque with the dark status
   * colour; at or above the top it is transparent.
   */
  @Override public void onScrollYChanged(int y) {
    float ratio = (float) y / (getResources().getDimensionPixelOffset(R.dimen.flight_background) - toolbar.getHeight());
    if (ratio > 1) {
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
      toolbar.getBackground().setAlpha((int) (255 * ratio));
    }
  }

  /**
   * Position 0 is ignored and any other position p reads reason p - 1, so the adapter's first row
   * carries no reason. For example, picking position 2 stores preBookingReason.get(1). Departure
   * spinners write to singlePolicy and return spinners write to backPolicy.
   */
  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (position != 0) {
      FlightBookingState bookingState = FlightBookingState.getInstance();
      switch (parent.getId()) {
        case R.id.spinner_days_reason: // 预定天数
          bookingState.departPreDaysReason = singlePolicy.policy.preBookingReason.get(position - 1);
          break;
        case R.id.spinner_price_reason: // 价格
          bookingState.departPriceReason = singlePolicy.policy.fltPriceReason.get(position - 1);
          break;
        case R.id.spinner_dicount_reaosn: // 折扣
          bookingState.departDiscountReason = singlePolicy.policy.fltRateReason.get(position - 1);
          break;
        case R.id.back_spinner_days_reason: // 返程预定天数
          bookingState.backPreDaysReason = backPolicy.policy.preBookingReason.get(position - 1);
          break;
        case R.id.back_spinner_price_reason: // 返程价格
          bookingState.backPriceReason = backPolicy.policy.fltPriceReason.get(position - 1);
          break;
        case R.id.back_spinner_dicount_reaosn: // 返程折扣
          bookingState.backDiscountReason = backPolicy.policy.fltRateReason.get(position - 1);
          break;
      }
    }
  }

  @Override public void onNothingSelected(AdapterView<?> adapterView) {
  }

  /**
   * The layout, toolbar and status colour are always set up, but all form binding depends on a
   * cached userInfo. Without it the screen stays inflated and empty.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.flight_fillorder_fragment);
    ButterKnife.bind(this);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.getBackground().setAlpha(0);
    }

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    // The title goes through getSupportActionBar() without the null check used just above, so it
    // needs the toolbar found earlier.
    getSupportActionBar().setTitle(getString(R.string.fill_order));
    mScrollView.setOnScrollYChangedListener(this);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
    }

    // A missing or empty preference leaves remarkHints null, which keeps all three remark fields
    // visible with their default hints.
    String remarkStr = AppPreferences.getRemarkOrder(getApplicationContext());
    if (!StringHelper.isEmpty(remarkStr)) {
      remarkHints = remarkStr.split(","); // 获取后台配置的备注信息
    }

    userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

    if (userInfo != null) {
      DurationLineView durationLineView = (DurationLineView) findViewById(R.id.durationLineView);
      if (durationLineView != null) {
        durationLineView.setColor(getResources().getColor(R.color.white));
      }
      mTvTravelGoalView.setOnClickListener(this);  // 行程目的
      mTvTravelGoalView.setText(R.string.flight_trip_purpose);

      // The loading overlay is registered under this class name. A bus event carrying that same
      // string reaches onTargetEvent and starts the data-loading chain.
      addLoadingFragment(R.id.layout_container, FlightFillOrderActivity.class.getName(),
          ContextCompat.getColor(this, R.color.blue));

      View backFlightInfoView = findViewById(R.id.back_flight_info);
      if (backFlightInfoView != null) {
        DurationLineView backDurationLineView =
            (DurationLineView) backFlightInfoView.findViewById(R.id.durationLineView);
        backDurationLineView.setColor(getResources().getColor(R.color.white));
        TextView textView = (TextView) backFlightInfoView.findViewById(R.id.trip_title);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setText(R.string.back_trip);
      }
      final SwitchCompat deliverySwitch = (SwitchCompat) findViewById(R.id.delivery_switch_pic);
      if (deliverySwitch != null) {
        // 快递开关
        deliverySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isDeliveryEnabled) {
              deliveryFee = 0;
              deliverySwitch.setChecked(false);
            } else {
              deliverySwitch.setChecked(true);
            }
            isDeliveryEnabled = !isDeliveryEnabled;
            updateDeliveryVisibility();
            refreshTotalPrice();
          }
        });
      }
      mLayoutDelivery.setOnClickListener(this); // 配送方式

      mTvTravelTitle.setText(getString(R.string.trip_purpose));
      final View editButton = findViewById(R.id.edit_btn);

      // Personal bookings hide the cost-centre leader block. submit passes that visibility to
      // checkBookingReason, and sendOrder uses it to choose how the approval cost centres are
      // built.
      if (!orderManager.flightInfo.isBusinessTrip) {
        mLayoutLeaderLayout.setVisibility(View.GONE);
        mTvPassengerHint.setVisibility(View.GONE);
      }

      final View cardPayType = findViewById(R.id.card_pay_type);
      final TextView payCorpView = (TextView) findViewById(R.id.pay_corp);
      final View payLine = findViewById(R.id.pay_line);

      // 点击选择联系人
      mLayoutLinkmanLayoutBtn.setOnClickListener(this);

      // The adapter must exist before addContactFromUser adds the user to it. It is created only
      // when an action bar is present, which setSupportActionBar above provides.
      initContactAdapter();

      addContactFromUser(userInfo);

      orderManager.refreshApprovalFlag();

      refreshContactList();

      // There are three cases. For a business self-booking, the passenger list is reset to just
      // the logged-in user; PassengerState.isDefault is saved into isSingleTrip before clearing so
      // that addPassengerFromUser can write it back. Other business bookings keep the existing
      // list. Personal bookings keep it too and also show the edit button.
      if (orderManager.flightInfo.isBusinessTrip && orderManager.flightInfo.isSelfBooking) {
        isSingleTrip = PassengerState.getInstance().isDefault;
        PassengerState.getInstance().passengers.clear();
        addPassengerFromUser(userInfo); // 添加默认乘机人
        if (editButton != null) {
          editButton.setVisibility(View.GONE);
        }
      } else if (orderManager.flightInfo.isBusinessTrip) {
        refreshPassengerList();
        if (editButton != null) {
          editButton.setVisibility(View.GONE);
        }
      } else { // 个人预定
        refreshPassengerList();
        if (editButton != null) {
          editButton.setVisibility(View.VISIBLE);
        }
      }

      // Runs after the passenger list is final so the default passenger is covered too.
      disableSmsWithoutMobile();

      // For sourceFlag 1 the pay-type card is shown, and the corporate-pay option and its divider
      // are hidden when canUserCorpPay is nonzero.
      if (userInfo.sourceFlag == 1) {
        if (cardPayType != null) {
          cardPayType.setVisibility(View.VISIBLE);
        }
        if (userInfo.canUserCorpPay != 0) {
          if (payCorpView != null) {
            payCorpView.setVisibility(View.GONE);
          }
          if (payLine != null) {
            payLine.setVisibility(View.GONE);
          }
        }
      }

      // An empty stored service number hides the phone row; customer_service_click dials the same
      // stored value.
      String mTmcMobile = AppPreferences.getTmcMobile(getApplicationContext());
      if (mTmcMobile.equals("")) {
        phoneLayout.setVisibility(View.GONE);
      }

      mTvBoardingPrice.setText(orderManager.insurancePriceText(getApplicationContext()));
      // The boarding card row is kept only when the account allows it. Whether the switch is
      // enabled is then decided per flight in bindFlightSegment.
      if (userInfo.boardingCheck == 1) {
        hasBoardingOption = true;
        // 登机牌开关
        mScBoardingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isBoardingEnabled) {
              mScBoardingSwitch.setChecked(false);
            } else {
              mScBoardingSwitch.setChecked(true);
            }
            isBoardingEnabled = !isBoardingEnabled;
            updatePassengerCount();
          }
        });
      } else {
        mViewBoardingCardView.setVisibility(View.GONE);
        hasBoardingOption = false;
      }

      // The starter must put a boolean "isBackTrip" extra, because the cast unboxes it directly.
      // "singleData" is read up front but used only on the isBackTrip path, where "data" is the
      // return policy.
      isBackTrip = (boolean) getIntent().getSerializableExtra("isBackTrip");
      singlePolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");
      // Reason blocks appear only for business trips with checkPolicy. isOutOfLine becomes false
      // when neither policy is present, or when the one-way policy is missing, or outside business
      // policy checks.
      if (orderManager.flightInfo.isBusinessTrip && orderManager.flightInfo.checkPolicy) { // 机票外规

        if (isBackTrip) {
          mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);
          backPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
          if (backPolicy != null) {
            bindBackPolicyReasons(backPolicy);
          } else {
            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
          }

          if (singlePolicy != null) {
            bindSinglePolicyReasons(singlePolicy);
          } else {
            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
          }
          if (!(singlePolicy != null || backPolicy != null)) {
            mTvPolicyTitle.setVisibility(View.GONE);
            isOutOfLine = false;
          }
        } else {
          // Without isBackTrip, the "data" extra is the departure policy and replaces the
          // singleData value read above.
          mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
          singlePolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
          if (singlePolicy != null) {
            bindSinglePolicyReasons(singlePolicy);
          } else {
            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
            mTvPolicyTitle.setVisibility(View.GONE);
            isOutOfLine = false;
          }
        }
      } else {
        mLayoutFlightPolicyLayout.setVisibility(View.GONE);
        mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
        mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
        mTvPolicyTitle.setVisibility(View.GONE);
        isOutOfLine = false;
      }

      if (!orderManager.flightInfo.isBusinessTrip) {
        mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
        mLayoutTravelGoal.setVisibility(View.GONE);
      }

      // A single watcher serves all three remark fields; onTextChanged works out which field
      // changed from focus.
      remarkOneText.addTextChangedListener(this);
      remarkTwoText.addTextChangedListener(this);
      remarkThreeText.addTextChangedListener(this);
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

      // Flight segments are bound before the first total, and binding also runs the
      // boarding-eligibility check once.
      refreshPriceInfo();
      refreshTotalPrice();
    }
  }

  @Override public void injectDependencies() {
    DaggerAppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
  }

  /**
   * Only the event keyed with this class name starts the load, so other screens' loading events
   * are ignored.
   */
  @BusReceiver public void onTargetEvent(String key) {
    if (key.equals(FlightFillOrderActivity.class.getName())) {
      loadUserPolicy(userInfo.corpID);
    }
  }

  // 成本中心
  @BusReceiver public void onCostCenterChanged(GetCostCenterModel model) {
    refreshPassengerList();
    if (orderManager.flightInfo.isBusinessTrip) {
      leaderPerson = null;
      refreshLeaderCostCenter();
    }
  }

  /**
   * Both menu items are inflated but hidden, so only the home button acts on this screen.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.done, menu);
    MenuItem doneItem = menu.findItem(R.id.done);
    doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    MenuItem contactItem = menu.findItem(R.id.contact_search);
    contactItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    doneItem.setVisible(false);
    contactItem.setVisible(false);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  /**
   * Request 1 is the contact selector (any non-null data replaces contacts), 11 is the passenger
   * list (result 777), and 10 is the insurance editor (result 20, which redraws the insurance
   * counts and the total).
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (1 == requestCode && data != null) {
      contacts = (ArrayList<ContactModel>) data.getSerializableExtra("model");
      refreshContactList();
    }

    if (requestCode == 11 && resultCode == RESULT_CODE_ORDER_TYPE) {
      refreshPassengerList();
    }

    if (requestCode == 10 && resultCode == 20) {
      refreshInsuranceList();
      refreshTotalPrice();
    }
  }

  /**
   * Overlays are closed in this order: delivery picker, passenger editor, boarding explanation.
   * Only when none is showing does back ask whether to leave the form.
   */
  @Override public void onBackPressed() {
    if (isAddressFragmentShown) {
      Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
      if (fragment != null) {
        // The picker is removed only when handleBack returns true; otherwise the press is left to
        // the fragment.
        if (((DeliveryAddressFragment) fragment).handleBack()) {
          hideDeliveryAddressPicker();
        }
      }
    } else if (isPassengerFragmentShown) {
      hidePassengerFragment();
    } else if (isBoardingExplainShown) {
      hideBoardingExplain();
    } else {
      showExitDialog();
    }
  }

  /**
   * 提交
   */
  @OnClick(R.id.submit_btn) public void submit() {
    String bookingReasonStr = orderManager.checkBookingReason(getApplicationContext(), singlePolicy,
        backPolicy, isBackTrip, leaderPerson, mLayoutLeaderLayout.getVisibility());
    if (!"".equals(bookingReasonStr)) {
      showMessageDialog(bookingReasonStr);
    } else {
      PassengerState.getInstance().isDefault = false;

      if (validateRemarks()) {
        submitOrder();
      }
    }
  }

  /**
   * 选择联系人
   */
  @OnClick(R.id.contactor_layout) public void contactor() {
    openContactSelector();
  }

  /**
   * 编辑乘机人
   */
  @OnClick(R.id.edit_btn) public void editBtn() {
    openPassengerList();
  }

  /**
   * 个人付款
   */
  @OnClick(R.id.pay) public void pay() {
    payType = PAY_TYPE_PERSONAL;
  }

  /**
   * 企业付款
   */
  @OnClick(R.id.pay_corp) public void payCorp() {
    payType = PAY_TYPE_CORP;
  }

  /**
   * 配送方式
   */
  @OnClick(R.id.delivery) public void delivery() {
    showDeliveryAddressPicker();
  }

  /**
   * 登机牌服务说明
   */
  @OnClick(R.id.boarding_explain) public void boardingExplain() {
    showBoardingExplain();
  }

  /**
   * Switching delivery off hides the method, receiver, mobile and address rows and forgets both
   * the choice and orderManager.delivery. Switching it on clears the method label so a new pick is
   * needed.
   */
  private void updateDeliveryVisibility() {
    if (isDeliveryEnabled) {
      mLayoutDelivery.setVisibility(View.VISIBLE);
      mViewDeliveryLine.setVisibility(View.VISIBLE);
      mTvDelType.setText(null);
    } else {
      mLayoutDelivery.setVisibility(View.GONE);
      mViewDeliveryLine.setVisibility(View.GONE);

      mTvDeliveryReceiver.setVisibility(View.GONE);
      mTvDeliveryMobile.setVisibility(View.GONE);
      mLayoutDeliveryAddressLayout.setVisibility(View.GONE);

      hasDeliveryChoice = false;
      orderManager.delivery = null;
    }
  }

  /**
   * Called whenever the passengers or the boarding switch change, so the boarding-card count in
   * the total follows both.
   */
  private void updatePassengerCount() {
    if (isBoardingEnabled) {
      passengerCount = passengers.size();
    } else {
      passengerCount = 0;
    }
    refreshTotalPrice();
  }

  /**
   * The fragment tag must match the one hideBoardingExplain looks up. The action bar is shown and
   * recoloured because the transparent scroll toolbar would otherwise hide the title.
   */
  private void showBoardingExplain() {
    BoardingExplainFragment fragment = new BoardingExplainFragment();
    if (getSupportActionBar() != null) {
      getSupportActionBar().show();
    }
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_bottom, 0)
        .add(R.id.modify_passenger_container, fragment, "BoardingExxplainFragment")
        .commitAllowingStateLoss();
    getSupportActionBar().setTitle(R.string.flight_boarding_check);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
    isBoardingExplainShown = true;
  }

  /**
   * Does nothing, and leaves the flag set, when no fragment has that tag.
   */
  private void hideBoardingExplain() {
    Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");
    if (fragment != null) {
      getFragmentManager().beginTransaction()
          .setCustomAnimations(0, R.animator.slide_out_right)
          .remove(fragment)
          .commitAllowingStateLoss();
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(R.string.fill_order);
      }
      isBoardingExplainShown = false;
    }
  }

  /**
   * Confirming sets the toolbar fully opaque after finish(), so the bar is not transparent during
   * the exit transition.
   */
  private void showExitDialog() {
    DialogHelper
        .showCustomViewDialog(this, R.string.hint,
            LayoutInflater.from(this).inflate(R.layout.back_layout, null, false),
            new DialogHelper.DialogCallback() {
              @Override public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                finish();
                toolbar.getBackground().setAlpha(255);
              }
            })
        .show();
  }

  /**
   * The chosen text is also what validateOrder checks: choosing "其他" requires a travel remark.
   */
  private void showTravelGoalDialog() {
    final String[] travelGoals = getResources().getStringArray(R.array.travel_goal);
    DialogHelper.showListDialog(this, R.string.select_travel_hint, travelGoals,
        new DialogHelper.OnItemSelectListener() {
          @Override public void onItemSelected(int position, String s) {
            mTvTravelGoalView.setText(travelGoals[position]);
          }
        }).show();
  }

  /**
   * Opens the picker with the delivery-method data and presenter. Its callback fills the delivery
   * labels from one of three address sources (corporate address, courier pick-up point, or
   * flightInfo2), chosen by the isAddress and isCourier flags.
   */
  private void showDeliveryAddressPicker() {
    final DeliveryAddressFragment fragment = new DeliveryAddressFragment();
    if (getSupportActionBar() != null) {
      getSupportActionBar().show();
    }
    fragment.setData(orderData, orderManager);
    fragment.setListener(new DeliveryAddressFragment.OnDeliverySelectedListener() {
      @Override public void onDeliverySelected(double df, final int typeId, String type,
          final boolean isAddress, final boolean isCourier) {
        String mobileStr = null;
        // Method label, flags and hasDeliveryChoice are set and the picker is closed before any
        // address check, so an early return below still keeps the choice.
        String typeStr = ":" + type;
        mTvDelType.setText(typeStr);
        deliveryAddressType = typeId;
        isAddressDelivery = isAddress;
        isCourierDelivery = isCourier;
        hasDeliveryChoice = true;
        hideDeliveryAddressPicker();
        String addressStr;
        if (isAddress) {
          // With no corporate address loaded, the method is kept but the address labels are left
          // as they were.
          if (orderManager.corpAddress == null || orderManager.corpAddress.addressString == null) {
            return;
          }
          // An empty cached addressString is filled by the helper. Otherwise it is rebuilt as
          // city, province and canton, then a newline, then "name mobile". For example, name N and
          // mobile M give "...\nN M".
          if (StringHelper.isEmpty(orderManager.corpAddress.addressString)) {
            orderManager.corpAddress.addressString =
                StringHelper.getFullAddress(getApplicationContext(), orderManager.corpAddress);
          } else {
            String name = orderManager.corpAddress.RecipientName;
            String mobile = orderManager.corpAddress.Mobile;
            StringBuilder s = new StringBuilder();
            if (name != null) {
              s.append(name);
            }
            if (mobile != null) {
              s.append(" ").append(mobile);
            }
            orderManager.corpAddress.addressString = orderManager.corpAddress.CityName
                + orderManager.corpAddress.ProvinceName
                + orderManager.corpAddress.CantonName
                + "\n"
                + s;
          }
          // The visible address joins city, province, canton and the street address in that order,
          // without separators.
          addressStr = orderManager.corpAddress.CityName
              + orderManager.corpAddress.ProvinceName
              + orderManager.corpAddress.CantonName
              + orderManager.corpAddress.Address;
          if (orderManager.corpAddress.Mobile == null) {
            mTvDeliveryMobile.setVisibility(View.GONE);
          }
          if (orderManager.corpAddress.RecipientName == null) {
            mTvDeliveryReceiver.setVisibility(View.GONE);
          } else {
            mobileStr = orderManager.corpAddress.Mobile;
            mTvDeliveryReceiver.setVisibility(View.VISIBLE);
            mTvDeliveryMobile.setVisibility(View.VISIBLE);
            mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
            mTvDeliveryReceiver.setText(
                getString(R.string.flight_receiver_label) + ":" + orderManager.corpAddress.RecipientName);
          }
        } else {
          addressStr = null;
        }
        // Courier pick-up uses flightPolicyInfo. Its cached string is the address followed by a
        // newline and the mobile when present. Only the mobile row is shown for this source.
        if (isCourier) {
          if (orderManager.flightPolicyInfo == null || orderManager.flightPolicyInfo.addressString == null) {
            return;
          }
          if (StringHelper.isEmpty(orderManager.flightPolicyInfo.addressString)) {
            orderManager.flightPolicyInfo.addressString =
                StringHelper.getPickupAddress(getApplicationContext(), orderManager.flightPolicyInfo);
          } else {
            StringBuilder sb = new StringBuilder();
            String mobile = orderManager.flightPolicyInfo.mobile;
            if (mobile != null) {
              sb.append("\n").append(mobile);
            }
            orderManager.flightPolicyInfo.addressString = orderManager.flightPolicyInfo.address + sb.toString();
          }
          addressStr = orderManager.flightPolicyInfo.address;
          mTvDeliveryReceiver.setVisibility(View.GONE);
          mTvDeliveryMobile.setVisibility(View.GONE);
          mTvDeliveryMobile.setVisibility(View.VISIBLE);
          mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
          mobileStr = orderManager.flightPolicyInfo.mobile;
        }
        // The branch that is neither address nor courier reads flightInfo2, and it is the only
        // branch that changes deliveryFee. A fee of 0 leaves any earlier fee in the total.
        if (!isAddress && !isCourier) {
          if (orderManager.flightInfo2 == null || orderManager.flightInfo2.addressString == null) {
            return;
          }
          if (StringHelper.isEmpty(orderManager.flightInfo2.addressString)) {
            orderManager.flightInfo2.addressString =
                StringHelper.getCompanyAddress(getApplicationContext(), orderManager.flightInfo2);
          } else {
            String name = orderManager.flightInfo2.recipientName;
            String mobile = orderManager.flightInfo2.mobile;
            StringBuilder s = new StringBuilder();
            if (name != null) {
              s.append(name);
            }
            if (mobile != null) {
              s.append(" ").append(mobile);
            }
            orderManager.flightInfo2.addressString =
                orderManager.flightInfo2.cityName + orderManager.flightInfo2.provinceName
                    + orderManager.flightInfo2.cantonName + "\n" + s;
            if (orderManager.flightInfo2.mobile == null) {
              mTvDeliveryMobile.setVisibility(View.GONE);
            }
            if (orderManager.flightInfo2.recipientName == null) {
              mTvDeliveryReceiver.setVisibility(View.GONE);
            } else {
              mobileStr = orderManager.flightInfo2.mobile;
              mTvDeliveryReceiver.setVisibility(View.VISIBLE);
              mTvDeliveryMobile.setVisibility(View.VISIBLE);
              mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
              mTvDeliveryReceiver.setText(
                  getString(R.string.flight_receiver_label) + ":" + orderManager.flightInfo2.recipientName);
            }
          }

          addressStr = orderManager.flightInfo2.cityName
              + orderManager.flightInfo2.provinceName
              + orderManager.flightInfo2.cantonName
              + orderManager.flightInfo2.address;
          if (df != 0) {
            deliveryFee = df;
            refreshTotalPrice();
          }
        }
        // mobileStr holds whatever the taken branch assigned, and stays unset when the source
        // gives no receiver.
        mTvDeliveryMobile.setText(getString(R.string.flight_receiver_phone) + ":" + mobileStr);
        String addressText = ":" + addressStr;
        mTvDeliveryAddress.setText(addressText);
      }
    });

    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_right, 0)
        .add(R.id.modify_passenger_container, fragment, "DeliveryAddressFragment")
        .commitAllowingStateLoss();
    getSupportActionBar().setTitle(R.string.choose_delivery_address);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
    isAddressFragmentShown = true;
  }

  /**
   * 根据当前运行的步骤更新标题
   *
   * @param step 运行的步骤
   */
  public void updateTitleByStep(int step) {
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
    }
  }

  /**
   * Restores the form title and clears the flag only when the fragment is actually found.
   */
  private void hideDeliveryAddressPicker() {
    Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
    if (fragment != null) {
      getFragmentManager().beginTransaction()
          .setCustomAnimations(0, R.animator.slide_out_right)
          .remove(fragment)
          .commitAllowingStateLoss();
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(R.string.fill_order);
      }
      isAddressFragmentShown = false;
    }
  }

  /**
   * Starts the person list with request 11. Cabin quantities for the departure and, on round
   * trips, the return class go with it, and the result code 777 is what triggers the refresh.
   */
  private void openPassengerList() {
    Intent intent = new Intent(this, PersonListFragment.class);
    intent.putExtra("orderType", RESULT_CODE_ORDER_TYPE);
    intent.putExtra("isForPrivate", true);
    intent.putExtra("type_color", 10);
    FlightBookingState bookingState = FlightBookingState.getInstance();
    intent.putExtra("type_color", 10);
    intent.putExtra("quantity_single", bookingState.departureFlightClass.quantity);
    if (!orderManager.flightInfo.isSingleTrip) {
      intent.putExtra("quantity_back", bookingState.returnFlightClass.quantity);
    }
    startActivityForResult(intent, 11);
  }

  private void initContactAdapter() {
    if (getSupportActionBar() != null) {
      Context themedContext = getSupportActionBar().getThemedContext();
      contactAdapter = new ContactListAdapter(themedContext);
    }
  }

  /**
   * 加载用户信息
   */
  private void loadUserPolicy(int corpID) {
    loadPolicyRules(corpID);
  }

  /**
   * 获取用户默认的联系人信息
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
   * 获取用户默认的乘机人信息
   */
  private void addPassengerFromUser(UserInfoResponse userInfo) {
    PassengerState passengerState = PassengerState.getInstance();
    passengerState.clearAll();
    PersonModel person = new PersonModel();
    person.userName = userInfo.userName;
    person.birthday = userInfo.birthday;
    person.policyId = userInfo.policyID;
    person.firstName = userInfo.firstName;
    person.middleName = userInfo.middleName;
    person.lastName = userInfo.lastName;
    person.corpUid = userInfo.uid + "";
    person.cardList = userInfo.cardList;
    person.approvalType = userInfo.approvalType;
    person.defaultCostCenter = userInfo.defaultCostCenter;
    person.mobilePhone = userInfo.mobile;
    person.deptName = userInfo.deptName;
    person.isEmployee = true;

    if (passengerState.passengers == null) {
      passengerState.passengers = new ArrayList<>();
    }
    passengerState.passengers.add(person);
    passengerState.selectedPerson = person;
    passengerState.isDefault = isSingleTrip;
    refreshPassengerList();
  }

  /**
   * 刷新乘机人
   */
  public void refreshPassengerList() {
    mLayoutPassengerList.removeAllViews();
    passengers = PassengerState.getInstance().passengers;
    for (PersonModel personModel : passengers) {
      if (!personModel.isEmployee && orderManager.flightInfo.isBusinessTrip) {
        mTvPassengerHint.setVisibility(View.VISIBLE);
        break;
      } else {
        mTvPassengerHint.setVisibility(View.GONE);
      }
    }
    for (int i = 0, N = passengers.size(); i < N; i++) {
      PersonModel person = passengers.get(i);
      View v = getLayoutInflater().inflate(R.layout.passenger_item, null);
      View editTv = v.findViewById(R.id.edit);
      TextView nameTv = (TextView) v.findViewById(R.id.name);
      final TextView cardInfoTv = (TextView) v.findViewById(R.id.info);
      final TextView approvalInfoTv = (TextView) v.findViewById(R.id.approval_info);
      TextView trashTv = (TextView) v.findViewById(R.id.trash);
      TextView costInfoTv = (TextView) v.findViewById(R.id.costInfo);
      TextView orderInfo = (TextView) v.findViewById(R.id.orderInfo);
      RelativeLayout costLayout = (RelativeLayout) v.findViewById(R.id.cost_layout);

      costLayout.setTag(i);
      costLayout.setOnClickListener(this);

      // After the default card is picked, exactly the matching card is marked "T" and the rest
      // "F". sendOrder later takes the last "T" card, or the first card if none is marked.
      FlightHelper.selectDefaultCard(person);
      String cardInfo = "请完善证件信息";
      if (person.selectedCard != null) {
        cardInfo =
            StringHelper.getCardTypeName(getApplicationContext(), person.selectedCard.cardType) + " " + person.selectedCard.cardNumber;
        for (IDCardModel card : person.cardList) {
          if (card.cardType == person.selectedCard.cardType && card.cardNumber == person.selectedCard.cardNumber) {
            card.isDefault = "T";
          } else {
            card.isDefault = "F";
          }
        }
      }
      String approvalStr = null, userName = null;
      // approvalType 0 means no approval, or the non-employee label for outsiders; 1 means trip
      // approval; any other value means violation approval.
      if (person.approvalType == 0) {
        approvalStr = getString(R.string.user_no_approve);
        approvalStr = !person.isEmployee ? getString(R.string.no_employee) : approvalStr;
      } else if (person.approvalType == 1) {
        approvalStr = getString(R.string.user_trip_approve);
      } else {
        approvalStr = getString(R.string.user_violation_approve);
      }
      approvalInfoTv.setText(approvalStr);
      // The fallback name always contains "/", so it is never empty and the avatar letter below
      // can always take its first character. For example, last name L and first name F give "L/F "
      // and the letter "L".
      userName = StringHelper.nullToEmpty(person.lastName)
          + "/"
          + StringHelper.nullToEmpty(person.firstName)
          + " "
          + StringHelper.nullToEmpty(person.middleName);

      // The first render copies the displayed name into insuranceTitle, so later renders take the
      // first branch. That value is also sent as the passenger name and used to match approval
      // cost centres.
      if (person.insuranceTitle != null && !person.insuranceTitle.equals("")) {
        nameTv.setText(person.insuranceTitle);
        userName = StringHelper.getPinyinInitial(person.insuranceTitle);
      } else {
        if (person.userName != null && !person.userName.equals("")) {
          nameTv.setText(person.userName);
          userName = StringHelper.getPinyinInitial(person.userName);
          person.canSelect = true;
        } else {
          nameTv.setText(userName);
          person.canSelect = false;
        }
        person.insuranceTitle = nameTv.getText().toString().trim();
      }

      String costCenterInfo = "请选择成本中心";
      if (orderManager.flightInfo.isBusinessTrip && person.costCenterModel != null) {
        costCenterInfo = person.costCenterModel.CostCenterListName;
      }
      String endStr = "";
      // canCancel drives both this SMS label and passenger.sendSms in the request.
      if (!person.canCancel) {
        endStr = "不发送短信";
      } else {
        endStr = "发送短信";
      }
      costInfoTv.setText(costCenterInfo);
      orderInfo.setText(endStr);
      cardInfoTv.setText(cardInfo);
      trashTv.setTag(i);
      trashTv.setOnClickListener(this);
      editTv.setTag(i);
      editTv.setOnClickListener(this);

      if (!orderManager.flightInfo.isBusinessTrip) {
        trashTv.setBackgroundResource(R.drawable.allow);
        costLayout.setVisibility(View.GONE);
        mLayoutPassengerList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
      } else {
        mLayoutPassengerList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.flight_passenger_view_height));
      }

      // -(int)(random * 0xFFFFFF + 1) lies between -16777215 and -1, that is 0xFF000001 to
      // 0xFFFFFFFF, so the avatar colour is always opaque. The trash view becomes a non-clickable
      // initial badge for business trips.
      if (orderManager.flightInfo.isBusinessTrip) {
        // 随机颜色
        String firstUserName = userName.substring(0, 1).toUpperCase();
        int randomColor = -(int) (Math.random() * 0x00FFFFFF + 1);

        trashTv.setText(firstUserName);
        ((GradientDrawable) trashTv.getBackground()).setColor(randomColor);
        trashTv.setVisibility(View.VISIBLE);
        trashTv.setOnClickListener(null);
      } else {
        // Personal trips redraw the service fee for each row using the full passenger list.
        updateServiceFee();
      }
    }
    // updatePassengerCount recomputes the boarding count from the new list and redraws the total
    // again.
    refreshTotalPrice();
    updatePassengerCount();
  }

  /**
   * 成本中心单个选择
   */
  public void refreshLeaderCostCenter() {
    ArrayList<PersonModel> selectedPersons = orderManager.getSelectedPersons(isOutOfLine);
    showCostCenterLeaders(selectedPersons);
  }

  /**
   * 绑定成本中心
   */
  public void showCostCenterLeaders(final ArrayList<PersonModel> models) {
    mLayoutLeader.removeAllViews();
    if (models.size() == 0) {
      mLayoutLeaderLayout.setVisibility(View.GONE);
    } else {
      mLayoutLeaderLayout.setVisibility(View.VISIBLE);
    }

    for (final PersonModel model : models) {
      View v = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
      TextView nameTv = (TextView) v.findViewById(R.id.leader_name);
      nameTv.setText(model.costCenterModel.CostCenterListName);
      RadioButton radio = (RadioButton) v.findViewById(R.id.leader_radio);
      View content = v.findViewById(R.id.content);
      if (leaderPerson != null) {
        if (model.costCenterModel.CostCenterListId == leaderPerson.costCenterModel.CostCenterListId) {
          radio.setChecked(true);
        } else {
          radio.setChecked(false);
        }
      }
      content.setTag(model);
      content.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          String msg = "请先选择出行人的成本中心";
          boolean hasAllCostCenter = orderManager.allPersonsHaveCostCenter();
          if (!hasAllCostCenter) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), msg);
          } else {
            PersonModel person = (PersonModel) v.getTag();
            leaderPerson = person;
            showCostCenterLeaders(models);
            checkApproval();
          }
        }
      });
      mLayoutLeader.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * A modal progress dialog covers the call. The request carries the leader's cost centre and one
   * customer per passenger, and each passenger must already have a costCenterModel. On failure the
   * leader and result are cleared and the choices are redrawn; only RequestErrorThrowable messages
   * are shown.
   */
  private void checkApproval() {
    final ProgressDialogFragment dialog = new ProgressDialogFragment();
    dialog.setCancelable(false);
    dialog.setMessage(getString(R.string.check_approval));
    dialog.show(getFragmentManager(), "");
    FeeCheckRequest request = new FeeCheckRequest();
    request.corpId = AppPreferences.getCropId(getApplicationContext());
    request.type = 0;
    request.costCenterId = leaderPerson.costCenterModel.CostCenterListId;
    request.costCenterType = leaderPerson.costCenterModel.CostCenterListType;
    request.uid = userInfo.uid;
    ArrayList<CustomerModel> customerModels = new ArrayList<>();
    for (PersonModel person : PassengerState.getInstance().passengers) {
      CustomerModel model = new CustomerModel();
      model.customerName = person.insuranceTitle;
      model.costCenterId = person.costCenterModel.CostCenterListId;
      model.CostCenterListType = person.costCenterModel.CostCenterListType;
      model.customerUID = person.corpUid == null ? "" : person.corpUid;
      model.isOutOfLine = isOutOfLine;
      customerModels.add(model);
    }
    request.customers = customerModels.toArray(new CustomerModel[customerModels.size()]);
    ServiceApi.checkApprovalCostCenter(request).subscribe(new Action1<CheckApprovalCostCenterResponse>() {
      @Override public void call(CheckApprovalCostCenterResponse checkApprovalCostCenterResponse) {
        dialog.dismissAllowingStateLoss();
        checkApprovalResult = checkApprovalCostCenterResponse;
        // needApproval switches the submit button to the approval text and shows the approver's
        // name.
        if (checkApprovalCostCenterResponse.result.needApproval) {
          // 需要审批
          isApprovalRequired = true;
          checkApprovalTips.setText("该订单需要审批，当前审批人 " + checkApprovalCostCenterResponse.result.approverName);
          mButton.setText(getString(R.string.submit_approve));
        } else {
          isApprovalRequired = false;
          checkApprovalTips.setText("该订单无需要审批");
          mButton.setText(getString(R.string.submit));
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        dialog.dismissAllowingStateLoss();
        leaderPerson = null;
        checkApprovalResult = null;
        refreshLeaderCostCenter();
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
          DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
              requestError.getMessage());
        }
      }
    });
  }

  /**
   * 绑定联系人
   */
  private void refreshContactList() {
    mLayoutLinkmanLayout.removeAllViews();
    int size = contacts.size();
    if (contacts.size() >= 3) {
      mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
    } else {
      mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
    }
    for (int i = 0; i < size; i++) {
      ContactModel model = contacts.get(i);
      View v = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);
      LinearLayout menu = (LinearLayout) v.findViewById(R.id.linkman_item_layout);
      menu.setTag(i);
      menu.setOnClickListener(this);
      TextView trashTv = (TextView) v.findViewById(R.id.delete_linkman);
      TextView nameTv = (TextView) v.findViewById(R.id.linkman_name);
      TextView phoneTv = (TextView) v.findViewById(R.id.linkman_phone);
      TextView emailTv = (TextView) v.findViewById(R.id.linkman_email);
      trashTv.setTag(i);
      trashTv.setOnClickListener(this);
      nameTv.setText(model.userName);
      phoneTv.setText(model.mobilephone);
      emailTv.setText(model.email);
      if (emailTv.getText().toString().equals("")) {
        emailTv.setVisibility(View.GONE);
      }
      mLayoutLinkmanLayout.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
          getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
      if (contacts.size() == 1) {
        trashTv.setOnClickListener(null);
        trashTv.setBackgroundResource(R.drawable.prohibit);
      }
    }
  }

  /**
   * 获取成本中心列表
   */
  private void requestPreOrder() {
    GetAppVersionBatchRequest request = new GetAppVersionBatchRequest();
    request.corpId = AppPreferences.getCropId(getApplicationContext());
    request.personNames = orderManager.getPersonNames(userInfo.uid);

    ServiceApi.getCostCenterList(request).subscribe(new Action1<CostCenterListResponse>() {
      @Override public void call(CostCenterListResponse getAppVersionResponse) {
        orderManager.bindCostCenterLists(getAppVersionResponse.costCenterLists, userInfo.uid);
        if (orderManager.flightInfo.isBusinessTrip) {
          leaderPerson = null;
          refreshLeaderCostCenter();
        }
        if (!orderManager.approvalRequired) {
          instructionLayout.setVisibility(View.GONE);
          refreshPassengerList();
          hideLoading();
        } else {
          loadInsuranceInfo();
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
          String errorMsg = requestError.getMessage();
          showLoadingError(orderManager.costCenterErrorCode, errorMsg);
        }
      }
    });
  }

  /**
   * 更新服务费
   */
  private void updateServiceFee() {
    if (FlightBookingState.getInstance().departureFlightClass.serverFee == 0) {
      mTvServeTitle.setVisibility(View.GONE);
      mTvServePrice.setVisibility(View.GONE);
    } else {
      mTvServeTitle.setText(R.string.service_fee);
      mTvServePrice.setText(orderManager.serviceFeeText(getApplicationContext(), passengers));
    }
  }

  /**
   * 更新服务费和航班信息
   */
  private void refreshPriceInfo() {
    FlightBookingState bookingState = FlightBookingState.getInstance();
    if (bookingState.departureFlightClass.serverFee == 0) {
      mTvServeTitle.setVisibility(View.GONE);
      mTvServePrice.setVisibility(View.GONE);
    } else {
      mTvServeTitle.setText(R.string.service_fee);
      mTvServePrice.setText(orderManager.serviceFeeText(getApplicationContext(), passengers));
    }
    bindFlightSegment(mViewDepartFlightInfo, bookingState.departureFlightList,
        bookingState.departureFlightClass, false);
    if (orderManager.flightInfo.isSingleTrip) { // 单程
      mLayoutBackCardView.setVisibility(View.GONE);
    } else { // 往返
      mLayoutBackCardView.setVisibility(View.VISIBLE);
      bindFlightSegment(mLayoutBackCardView, bookingState.returnFlightList,
          bookingState.returnFlightClass, true);
    }
  }

  /**
   * 更新总价
   */
  private void refreshTotalPrice() {
    mTvTotalPrice.setText(
        orderManager.buildTotalPriceText(getApplicationContext(), orderManager.totalInsurancePrice(),
            passengerCount, orderManager.delivery, deliveryFee));
  }

  /**
   * 绑定航班信息
   */
  private void bindFlightSegment(View parentView, FlightListModel mFlightModel,
      FlightClassModel mFlightClassModel, boolean isBackCard) {
    if (mFlightModel != null && mFlightClassModel != null) {
      // 日期
      TextView tvDate = (TextView) parentView.findViewById(R.id.date);
      // 类型
      TextView tvTripTitle = (TextView) parentView.findViewById(R.id.trip_title);
      // 航空公司名称
      TextView tvAirLine = (TextView) parentView.findViewById(R.id.air_line);
      // 航班号
      TextView tvFlight = (TextView) parentView.findViewById(R.id.flight);
      // 出发地名称
      TextView tvDepartText = (TextView) parentView.findViewById(R.id.depart_text);
      // 起飞日期和时间
      TextView tvTakeOffDateTime = (TextView) parentView.findViewById(R.id.take_off_date_time);
      // 抵达日期和时间
      TextView tvArriveDateTime = (TextView) parentView.findViewById(R.id.arrive_date_time);
      // 抵达地名称
      TextView tvArriveText = (TextView) parentView.findViewById(R.id.arrive_text);
      // 时长
      TextView tvDuration = (TextView) parentView.findViewById(R.id.duration);
      // 仓位名称
      TextView tvClassName = (TextView) parentView.findViewById(R.id.class_name);
      // 折扣
      TextView tvDiscount = (TextView) parentView.findViewById(R.id.dicount);
      // 机票价
      TextView tvPrice = (TextView) parentView.findViewById(R.id.price);
      // 税费
      TextView tvTaxPrice = (TextView) parentView.findViewById(R.id.tax_price);
      // 税费标题
      TextView tvTaxTitle = (TextView) parentView.findViewById(R.id.tax_title);
      // 经停信息
      View stopInfoLayout = parentView.findViewById(R.id.stop_info_layout);
      View airlineLine = parentView.findViewById(R.id.airline_line);
      // 经停航司名称
      TextView tvStopInfoAirLine = (TextView) parentView.findViewById(R.id.stop_info_airline);
      tvAirLine.setText(mFlightModel.airShortName); //航空公司名称
      tvFlight.setText(mFlightModel.flight);  //航班号
      tvTakeOffDateTime.setText(mFlightModel.takeOffTime);
      tvArriveDateTime.setText(mFlightModel.arriveTime);
      // Drops a whole-hour "00分" part, so "2时00分" is shown as "2时".
      tvDuration.setText(mFlightModel.flyTime.replace("00分", ""));

      // Runs once, for the first segment bound (the departure). A parse failure leaves
      // departTimeMillis at 0, which makes the four-hour check below disable the switch.
      if (isFirstRender) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String departTime = orderManager.flightInfo.departDate + " " + mFlightModel.takeOffTime;
        try {
          departTimeMillis = sdf.parse(departTime).getTime();
        } catch (ParseException e) {
          e.printStackTrace();
        }
        // 当前时间
        long currentTime = System.currentTimeMillis();
        if (hasBoardingOption) {
          // 判断是否可以选择登机牌服务
          if (mFlightModel.dAirport.equals(getString(R.string.flight_GZ_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_WH_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_WZ_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_HF_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_SH_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_SHHQ_air))) {
            mScBoardingSwitch.setEnabled(true);
            // The switch is disabled inside four hours of departure. For example, a 10:00
            // departure checked at 06:30 gives 06:30 + 4 h = 10:30, which is not before 10:00, so
            // it is disabled.
            if (currentTime + 3600 * 4 * 1000 >= departTimeMillis) {
              mScBoardingSwitch.setEnabled(false);
              mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }
          } else {
            mScBoardingSwitch.setEnabled(false);
            mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
          }
          // 部分出发机场与航司的组合不能使用
          if (mFlightModel.dAirport.equals(getString(R.string.flight_GZ_air))
              || mFlightModel.dAirport.equals(getString(R.string.flight_WH_air))) {
            if (mFlightModel.airShortName.equals(getString(R.string.flight_JY_air))
                || mFlightModel.airShortName.equals(getString(R.string.flight_CQ_air))
                || mFlightModel.airShortName.equals(getString(R.string.flight_XF_air))) {
              mScBoardingSwitch.setEnabled(false);
              mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }
          }
          if (mFlightModel.dAirport.equals(getString(R.string.flight_WZ_air))) {
            if (mFlightModel.airShortName.equals(getString(R.string.flight_JY_air))
                || mFlightModel.airShortName.equals(getString(R.string.flight_RL_air))) {
              mScBoardingSwitch.setEnabled(false);
              mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }
          }
          if (mFlightModel.dAirport.equals(getString(R.string.flight_HF_air))) {
            if (mFlightModel.airShortName.equals(getString(R.string.flight_XF_air))) {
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
      // Return cards use returnDate and departure cards use departDate. English locales show
      // airport codes with the terminal and a D/M/YYYY date.
      if (isBackCard) {
        String dPortStr = StringHelper.stripAirportSuffix(mFlightModel.dAirport);
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvDepartText.setText(mFlightModel.dPortCode + " " + mFlightModel.dPortBuilding);
        } else {
          tvDepartText.setText(dPortStr + mFlightModel.dPortBuilding); // 出发地机场
        }
        String aPortStr = StringHelper.stripAirportSuffix(mFlightModel.aAirport);
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvArriveText.setText(mFlightModel.aPortCode + " " + mFlightModel.aPortBuilding);
        } else {
          tvArriveText.setText(aPortStr + mFlightModel.aPortBuilding); // 目的地机场
        }
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvDate.setText(orderManager.flightInfo.returnDate.format("D/M/YYYY"));
        } else {
          tvDate.setText(orderManager.flightInfo.returnDate.format("YYYY年MM月DD日"));
        }
      } else {
        String dPortStr = StringHelper.stripAirportSuffix(mFlightModel.dAirport);
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvDepartText.setText(mFlightModel.dPortCode + " " + mFlightModel.dPortBuilding);
        } else {
          tvDepartText.setText(dPortStr + mFlightModel.dPortBuilding); // 出发地机场
        }
        String aPortStr = StringHelper.stripAirportSuffix(mFlightModel.aAirport);
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvArriveText.setText(mFlightModel.aPortCode + " " + mFlightModel.aPortBuilding);
        } else {
          tvArriveText.setText(aPortStr + mFlightModel.aPortBuilding); // 目的地机场
        }
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
          tvDate.setText(orderManager.flightInfo.departDate.format("D/M/YYYY"));
        } else {
          tvDate.setText(orderManager.flightInfo.departDate.format("YYYY年MM月DD日"));
        }
      }

      if (orderManager.flightInfo.isSingleTrip) {
        tvTripTitle.setText(R.string.flight_single_way); // 单程
      } else {
        if (isBackCard) {
          tvTripTitle.setText(R.string.back_trip);
        } else {
          tvTripTitle.setText(R.string.depart_tip);
        }
      }
      // The trimmed class name is kept in the field for the result screen text.
      flightClass = mFlightClassModel.flightClass.trim();
      tvClassName.setText(flightClass);
      // 折扣，机票价，机建费
      tvDiscount.setText(
          StringHelper.getDiscountText(mFlightClassModel.discount, getApplicationContext()));
      tvPrice.setText(orderManager.priceText(mFlightClassModel));

      if (mFlightClassModel.serverFee == 0) {
        tvTaxTitle.setText(getString(R.string.airpoert_tax));
        tvTaxPrice.setText(orderManager.taxPriceText(mFlightClassModel, getApplicationContext()));
      } else {
        tvTaxTitle.setText(getString(R.string.airpoert_tax));
        tvTaxPrice.setText(orderManager.taxPriceText(mFlightClassModel, getApplicationContext()));
      }

      // 经停
      if (mFlightModel.stopFlightInfo != null) {
        stopInfoLayout.setVisibility(View.VISIBLE);
        airlineLine.setVisibility(View.GONE);
        if (mFlightModel.stopFlightInfo.stopInfo != null) {
          tvStopInfoAirLine.setText(mFlightModel.stopFlightInfo.stopInfo.airlineName);
        }
      } else {
        stopInfoLayout.setVisibility(View.GONE);
        airlineLine.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 选择联系人
   */
  private void openContactSelector() {
    Intent intent = new Intent(getApplicationContext(), FlightContactorActivity.class);
    intent.putExtra("links", contacts);
    startActivityForResult(intent, 1);
  }

  /**
   * 加载乘机人详情
   */
  private void loadPolicyRules(int corpID) {
    orderManager.loadPersonDetail(corpID);
    orderManager.view = new FlightFillOrderPresenter.FillOrderView() {
      @Override public void onResult(boolean success, String errorMsg) {
        if (success) {
          contactAdapter.addAll(orderManager.personDetail.contacts);
          loadOrderInfo();
        } else {
          showLoadingError(orderManager.personErrorCode, errorMsg);
        }
      }
    };
  }

  /**
   * 获取配送方式
   */
  private void loadOrderInfo() {
    Action1<DeliveryMethodResponse> onSuccess = new Action1<DeliveryMethodResponse>() {
      @Override public void call(DeliveryMethodResponse response) {
        orderData = response;
        requestPreOrder();
      }
    };
    Action1<Throwable> onError = new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
          String errorMsg = requestError.getMessage();
          int errorCode = requestError.getErrorCode();
          showLoadingError(errorCode, errorMsg);
        }
      }
    };
    orderManager.queryOtaType().subscribe(onSuccess, onError);
  }

  /**
   * 打开乘机人信息编辑
   */
  private void openPassengerEditor(int index) {
    ModifyPassengerFragment modifyPassengerFragment = new ModifyPassengerFragment();
    modifyPassengerFragment.setPassenger(index, orderManager);
    modifyPassengerFragment.setSaveCallback(new ModifyPassengerFragment.SaveCallback() {
      @Override public void onSaveResult(boolean success) {
        hidePassengerFragment();
        refreshPassengerList();
      }
    });
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_right, 0)
        .add(R.id.modify_passenger_container, modifyPassengerFragment, "FlightModifyPassengerFragment")
        .addToBackStack("")
        .commitAllowingStateLoss();

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
    }
    isPassengerFragmentShown = true;
  }

  /**
   * Fields are checked in order and only the first failing one gets an error. onTextChanged clears
   * it once the focused field has text.
   */
  private boolean validateRemarks() {
    boolean isValid = false;
    if (!orderManager.hasNoSpecialChars(remarkOneText.getText().toString().trim())) {
      remarkOneInput.setError(getString(R.string.remarks_not_special_character));
    } else if (!orderManager.hasNoSpecialChars(remarkTwoText.getText().toString().trim())) {
      remarkTwoInput.setError(getString(R.string.remarks_not_special_character));
    } else if (!orderManager.hasNoSpecialChars(remarkThreeText.getText().toString().trim())) {
      remarkThreeInput.setError(getString(R.string.remarks_not_special_character));
    } else {
      isValid = true;
    }
    return isValid;
  }

  /**
   * Checks, in order: passengers and contacts, then the delivery method and its address source
   * when a method was picked, then duplicate contact mobiles, then the remark required for "其他".
   * Each contact matches itself once, so a count above 1 means another contact shares its mobile;
   * this needs every mobile to be non-null.
   */
  private boolean validateOrder() {
    boolean isValid = false;
    if (TravelFormValidator.validatePassengers(this, PassengerState.getInstance().passengers, 1)
        && TravelFormValidator.validateContacts(this, contacts)) {
      if (hasDeliveryChoice) {
        if (orderManager.delivery == null) {
          MessageDialogFragment dialog = new MessageDialogFragment();
          dialog.setMessage(getString(R.string.select_dispatch_way));
          dialog.show(getFragmentManager(), "");
          return isValid;
        }
        if ((isAddressDelivery && orderManager.corpAddress == null)
            || ((!isAddressDelivery && !isCourierDelivery) && orderManager.flightInfo2 == null)
            || (isCourierDelivery && orderManager.flightPolicyInfo == null)) {
          MessageDialogFragment dialog = new MessageDialogFragment();
          dialog.setMessage(getString(R.string.choose_delivery_address));
          dialog.show(getFragmentManager(), "");
          return isValid;
        }
      }
      for (ContactModel c : contacts) {
        int count = 0;
        for (ContactModel cl : contacts) {
          if (c.mobilephone.equals(cl.mobilephone)) {
            count++;
            if (count > 1) {
              MessageDialogFragment dialog = new MessageDialogFragment();
              dialog.setMessage(getString(R.string.flight_linkman_phone));
              dialog.show(getFragmentManager(), "");
              return isValid;
            }
          }
        }
      }
      if (mTvTravelGoalView.getText().toString().equals("其他")
          && StringHelper.isEmpty(mEtTravelRemark.getText().toString())) {
        mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
        mEtTravelRemark.requestFocus();
      } else {
        isValid = true;
      }
    }
    return isValid;
  }

  /**
   * 提交订单
   */
  private void submitOrder() {
    final ProgressDialogFragment dialog = new ProgressDialogFragment();
    dialog.setCancelable(false);
    dialog.setMessage(!isApprovalRequired ? getString(R.string.submit) : getString(R.string.approval_submit));
    dialog.show(getFragmentManager(), "");

    if (!validateOrder()) {
      dialog.dismissAllowingStateLoss();
    } else {
      new PayManager(this).queryPayTypes(orderManager.flightInfo.isBusinessTrip, 1,
          new PayManager.PayTypeCallback() {
            @Override public void onPayTypes(PaymentSupportResult supportResult, String errorMsg) {
              if (supportResult.success.equals("T") && (supportResult.supportPreDepositWithhold
                  || supportResult.supportCreditConsumeWithhold)) {
                canUseCorpPay = true;
              }
              sendOrder(dialog);
            }
          });
    }
  }

  /**
   * 提交订单请求
   */
  private void sendOrder(final ProgressDialogFragment dialog) {
    FlightBookingState bookingState = FlightBookingState.getInstance();
    final SaveOnlineOrderRequest2 request = new SaveOnlineOrderRequest2();

    // OA单号
    if (!mOARemark.getText().toString().isEmpty()) {
      request.oaNumber = mOARemark.getText().toString();
    }
    // 审批成本中心
    if (isApprovalRequired) {
      // Needs leaderPerson, because approval is only required after a leader was checked in
      // checkApproval.
      request.approvalCostCenterId = leaderPerson.costCenterModel.CostCenterListId;
      request.approvalCostCenterType = leaderPerson.costCenterModel.CostCenterListType;
      request.leaderCostCenterId = leaderPerson.costCenterModel.CostCenterListId;
    }

    request.isApproval = isApprovalRequired; // 是否需要审批

    // 购买登机牌：1购买，0不购买
    if (isBoardingEnabled) {
      request.buyBoardingCard = "1";
    } else {
      request.buyBoardingCard = "0";
    }
    // 出发城市、到达城市
    request.departCity = new String[] {
        orderManager.flightInfo.departCity.name, orderManager.flightInfo.departCity.code,
        orderManager.flightInfo.departCity.code
    };
    request.arriveCity = new String[] {
        orderManager.flightInfo.arriveCity.name, orderManager.flightInfo.arriveCity.code,
        orderManager.flightInfo.arriveCity.code
    };
    request.departDate = orderManager.flightInfo.departDate.format("YYYY-MM-DD");
    //乘机人
    request.passengerNames = "";  //暂不用
    request.passengerCount = 1; //暂为1
    request.passengerType = "ADU"; //成人，儿童
    request.remarkOne = remarkOneText.getText().toString(); // 备注1
    request.remarkTwo = remarkTwoText.getText().toString(); // 备注2
    request.remarkThree = remarkThreeText.getText().toString(); // 备注3
    // 下面获取的是备注名称
    // 如果为"无"或未配置，值就传空
    if (remarkHints == null || remarkHints[0].equals("无")) {
      request.remarkOneName = ""; // 备注1名称
    } else {
      request.remarkOneName = remarkHints[0]; // 备注1名称
    }
    if (remarkHints == null || remarkHints[1].equals("无")) {
      request.remarkTwoName = ""; // 备注2名称
    } else {
      request.remarkTwoName = remarkHints[1]; // 备注2名称
    }
    if (remarkHints == null || remarkHints[2].equals("无")) {
      request.remarkThreeName = ""; // 备注3名称
    } else {
      request.remarkThreeName = remarkHints[2]; // 备注3名称
    }

    // Business trips send "PUB" and personal trips "OWN"; self-booking sends "self", otherwise
    // "other".
    if (orderManager.flightInfo.isBusinessTrip) { // 订单类型：公务，个人
      request.orderType = "PUB";
    } else {
      request.orderType = "OWN";
    }
    if (orderManager.flightInfo.isSelfBooking) { //代定标记：自己：self，其他：other
      request.bookingFor = "self";
    } else {
      request.bookingFor = "other";
    }
    //去程航班信息
    request.departFlight = FlightHelper.buildFlightInfo(getApplicationContext(), false, orderManager.flightInfo,
        bookingState.departureFlightList, bookingState.departureFlightClass, bookingState.passengerCount,
        bookingState.childCount);
    request.travelPurpose = orderManager.flightInfo.isBusinessTrip ? mTvTravelGoalView.getText().toString() : "";
    //补充说明
    if (!mEtTravelRemark.getText().toString().isEmpty()) {
      request.travelRemark = mEtTravelRemark.getText().toString();
    }
    if (!orderManager.flightInfo.isSingleTrip) {
      //返程出发地、目的地、时间
      request.returnDepartCity = new String[] {
          orderManager.flightInfo.arriveCity.name, orderManager.flightInfo.arriveCity.code,
          orderManager.flightInfo.arriveCity.code
      };
      request.returnArriveCity = new String[] {
          orderManager.flightInfo.departCity.name, orderManager.flightInfo.departCity.code,
          orderManager.flightInfo.departCity.code
      };
      request.returnDate = orderManager.flightInfo.returnDate.format("YYYY-MM-DD");
    }
    // Trip type "D" carries the return flight built from the return state; "S" sends none.
    if (!orderManager.flightInfo.isSingleTrip) {
      //返程信息
      request.tripType = "D";
      request.returnFlight = FlightHelper.buildFlightInfo(getApplicationContext(), true, orderManager.flightInfo,
          bookingState.returnFlightList, bookingState.returnFlightClass, bookingState.adultCount,
          bookingState.infantCount);
    } else {
      //返程信息
      request.tripType = "S";
    }
    //乘机人信息
    PassengerState passengerState = PassengerState.getInstance();
    ArrayList<PersonModel> models = passengerState.passengers;
    ArrayList<PassengerOrderModel> passengers = new ArrayList<PassengerOrderModel>();
    for (PersonModel model : models) {
      PassengerOrderModel passenger = new PassengerOrderModel();
      passenger.sendSms = model.canCancel ? 1 : 0; // 是否发送短信
      passenger.mobile = model.mobilePhone; // 乘机人手机号
      passenger.passengerId = model.passengerId;
      passenger.name = model.insuranceTitle;
      passenger.isAdult = 1; // 是否成人
      passenger.birthday = model.birthday;
      // Takes the last card marked "T" and falls back to the first card. Passengers with no cards
      // are sent without card fields.
      IDCardModel selected = null;
      for (IDCardModel c : model.cardList) {
        if ("T".equals(c.isDefault)) {
          selected = c;
        }
      }
      if (selected == null && model.cardList.size() > 0) {
        selected = model.cardList.get(0);
      }
      if (selected != null) {
        passenger.cardType = selected.cardType;
        passenger.cardNumber = selected.cardNumber;
      }
      ArrayList<InsuranceItemModel> insurances = new ArrayList<InsuranceItemModel>();// 保险
      // One item for segment 1 and, on round trips, one for segment 2, both priced at the chosen
      // insurance. Each count is 2 when isBackTrip is set and 1 otherwise.
      if (model.insuranceModel != null) {
        InsuranceItemModel item = new InsuranceItemModel();
        item.segment = 1;
        item.insuranceId = model.insuranceModel.insurancePId;
        item.count = isBackTrip ? 2 : 1;
        item.price = model.insuranceModel.insOnePrice;
        insurances.add(item);
        if (!orderManager.flightInfo.isSingleTrip) {
          item = new InsuranceItemModel();
          item.segment = 2;
          item.insuranceId = model.insuranceModel.insurancePId;
          item.count = isBackTrip ? 2 : 1;
          item.price = model.insuranceModel.insOnePrice;
          insurances.add(item);
        }
        passenger.insurances = insurances;
      }
      passenger.nationality = getString(R.string.China);
      passenger.nationalityCode = "CN";

      if (model.isEmployee) {
        passenger.corpUid = model.corpUid;
      } else {
        passenger.corpUid = null;
      }

      // With the leader block visible, rows come from the approval check result, matched to
      // passengers by customerName equal to insuranceTitle. This needs checkApprovalResult.
      // Without it, each passenger gives a row with IsApproval false. The array is rebuilt for
      // each passenger and the last assignment is the one sent.
      if (orderManager.flightInfo.isBusinessTrip) {
        ArrayList<CheckApprovalCostCenterModel> checkCostCenterModels = new ArrayList<>();
        if (mLayoutLeaderLayout.getVisibility() == View.VISIBLE) {
          for (CheckApprovalCostCenterModel model1 : checkApprovalResult.result.costCenters) {
            for (PersonModel model2 : PassengerState.getInstance().passengers) {
              if (model1.customerName.equals(model2.insuranceTitle)) {
                CheckApprovalCostCenterModel model3 = new CheckApprovalCostCenterModel();
                model3.approvalType = model1.approvalType;
                model3.CostCenter = model2.costCenterModel.CostCenterListName;
                model3.CostCenterId = model1.CostCenterId;
                if (model2.costCenterModel.costCenterListApprovalModels != null && model2.costCenterModel.costCenterListApprovalModels.size() > 0) {
                  model3.CostCenterLeader =
                      model2.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
                } else {
                  model3.CostCenterLeader = null;
                }
                model3.CostCenterType = model2.costCenterModel.CostCenterListType;
                model3.customerName = model2.insuranceTitle;
                model3.CustomerUID = model1.CustomerUID == null ? "" : model1.CustomerUID;
                model3.DepartmentName = model2.deptName;
                model3.IsApproval = model1.IsApproval;
                model3.IsOutOfLine = model1.IsOutOfLine;
                checkCostCenterModels.add(model3);
              }
            }
          }
        } else {
          for (PersonModel personModel : PassengerState.getInstance().passengers) {
            CheckApprovalCostCenterModel model1 = new CheckApprovalCostCenterModel();
            model1.approvalType = "" + personModel.approvalType;
            model1.CostCenter = personModel.costCenterModel.CostCenterListName;
            model1.CostCenterId = personModel.costCenterModel.CostCenterListId;
            if (personModel.costCenterModel.costCenterListApprovalModels != null && personModel.costCenterModel.costCenterListApprovalModels.size() > 0) {
              model1.CostCenterLeader =
                  personModel.costCenterModel.costCenterListApprovalModels.get(0).ApproverName;
            } else {
              model1.CostCenterLeader = null;
            }
            model1.CostCenterType = personModel.costCenterModel.CostCenterListType;
            model1.customerName = personModel.insuranceTitle;
            model1.CustomerUID = personModel.corpUid;
            model1.DepartmentName = personModel.deptName;
            model1.IsApproval = false;
            model1.IsOutOfLine = isOutOfLine;
            checkCostCenterModels.add(model1);
          }
        }
        request.approvalCostCenters = checkCostCenterModels.toArray(
            new CheckApprovalCostCenterModel[checkCostCenterModels.size()]);
        // Each passenger's own cost centre is sent with type 1 when one is set.
        ArrayList<CostCenterInfo> costs = new ArrayList<>();
        GetCostCenterModel costCenterModel = model.costCenterModel;
        if (costCenterModel != null) {
          CostCenterInfo info = new CostCenterInfo();
          info.id = costCenterModel.CostCenterListId;
          info.name = costCenterModel.CostCenterListName;
          info.type = 1;
          costs.add(info);
          passenger.costCenters = costs;
        }
      }

      passengers.add(passenger);
    }
    request.passengers = passengers;
    // 联系人
    ArrayList<ContactInfo> contactInfos = new ArrayList<>();
    for (ContactModel model : contacts) {
      ContactInfo info = new ContactInfo();
      info.passengerId = model.passengerID;
      info.name = model.userName;
      info.mobile = model.mobilephone;
      info.email = model.email;
      contactInfos.add(info);
    }
    request.contacts = contactInfos;
    //其它
    request.additionalRemark = mEtAdditional.getText() != null ? mEtAdditional.getText().toString().trim() : "";
    request.payChannel = getString(R.string.third_pay);
    // Pay mode is sent only for sourceFlag 1 accounts.
    if (userInfo.sourceFlag == 1) {
      request.payMode = payType == PAY_TYPE_PERSONAL ? "01" : "04";
    }
    // 配送方式
    DeliveryInfo deliveryInfo = new DeliveryInfo();
    // With no delivery chosen, flag and type are -1 and ids and text are empty. Otherwise the
    // fields come from the source picked by the two delivery flags.
    if (!hasDeliveryChoice) {
      deliveryInfo.deliveryFlag = -1;   // 暂时如果没有值,就先传入
      deliveryInfo.provinceId = 0;   //省份ID
      deliveryInfo.deliveryType = -1;  //配送方式
      deliveryInfo.cityId = 0;   //城市ID
      deliveryInfo.cantonId = 0;   //地区
      deliveryInfo.address = ""; // 地址
      deliveryInfo.zipCode = "";  // 邮编
      deliveryInfo.recipientName = "";  // 接收
      deliveryInfo.addressId = 0;   // ID
      deliveryInfo.tel = "";   // 电话
    } else {
      deliveryInfo.deliveryFlag = 1;

      deliveryInfo.deliveryType = deliveryAddressType; // 配送方式
      if (isAddressDelivery) {
        deliveryInfo.provinceId = orderManager.corpAddress.ProvinceId;
        deliveryInfo.cityId = orderManager.corpAddress.CityId;
        deliveryInfo.cantonId = orderManager.corpAddress.CantonId;
        deliveryInfo.address = orderManager.corpAddress.Address;
        deliveryInfo.zipCode = orderManager.corpAddress.ZipCode;
        deliveryInfo.recipientName = orderManager.corpAddress.RecipientName;
        deliveryInfo.addressId = orderManager.corpAddress.ID;
        deliveryInfo.tel = orderManager.corpAddress.Tel;
        deliveryInfo.mobile = orderManager.corpAddress.Mobile;
      }
      if (isCourierDelivery) {
        deliveryInfo.address = orderManager.flightPolicyInfo.address; // 地址
        deliveryInfo.mobile = orderManager.flightPolicyInfo.mobile; // 电话号
      }
      if (!isAddressDelivery && !isCourierDelivery) {
        deliveryInfo.provinceId = orderManager.flightInfo2.provinceId; // 省份
        deliveryInfo.cityId = orderManager.flightInfo2.cityId; // 城市
        deliveryInfo.cantonId = orderManager.flightInfo2.cantonId; // 地区
        deliveryInfo.address = orderManager.flightInfo2.address; // 地址
        deliveryInfo.zipCode = orderManager.flightInfo2.zipCode; // 邮编
        deliveryInfo.recipientName = orderManager.flightInfo2.recipientName; // 接收姓名
        deliveryInfo.addressId = orderManager.flightInfo2.id; // ID
        deliveryInfo.tel = orderManager.flightInfo2.tel;
        deliveryInfo.mobile = orderManager.flightInfo2.mobile; // 电话
      }
    }
    request.delivery = deliveryInfo;
    // Business trips take the policy id and booker from PassengerState.selectedPerson, which
    // addPassengerFromUser sets.
    if (orderManager.flightInfo.isBusinessTrip) {
      request.policyId = passengerState.selectedPerson.policyId;
      request.bookerUid = passengerState.selectedPerson.corpUid;
    }

    request.orderSource = 0;
    request.uid = userInfo.uid;
    request.corpId = userInfo.corpID;
    request.loginUid = AppPreferences.getUid(getApplicationContext());
    // After a 506 error the retry sends checkDuplicate 0; otherwise it is 1.
    request.checkDuplicate = needsReauth ? 0 : 1;
    Action1<SaveOnlineOrderResponse2> onOrderResponse = new Action1<SaveOnlineOrderResponse2>() {
      @Override public void call(final SaveOnlineOrderResponse2 saveOnlineOrderResponse) {
        // On failure the response message is shown only when errorMsg is non-empty, otherwise a
        // generic text. On success the booking state is reset and the result screen opens once the
        // dialog closes.
        if (!saveOnlineOrderResponse.success) {
          String msg = getString(R.string.submit_order_failed);
          String errorMmsg = !StringHelper.isEmpty(saveOnlineOrderResponse.errorMsg) ? saveOnlineOrderResponse.message : msg;
          dialog.showFailure(errorMmsg);
        } else {
          dialog.showSuccess(getString(R.string.login_tip_success));
          final FlightBookingState bookingState = FlightBookingState.getInstance();
          bookingState.reset();

          //打开结果页面
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {

              // The result screen gets the order, payment and trip data. tickets.get(0) needs at
              // least one ticket in the response. Older devices skip finishAffinity and only
              // finish this activity.
              MobclickAgent.onEvent(getApplicationContext(), "submit_order_succeed", "Flight;uid:" + AppPreferences.getUserName(
                  getApplicationContext()) + "channel:sampletravel");
              Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
              intent.putExtra("ExpensesType", orderManager.flightInfo.isBusinessTrip);
              intent.putExtra("isSingleTrip", orderManager.flightInfo.isSingleTrip);
              intent.putExtra("OTAType", bookingState.departureFlightList.OTAType);
              intent.putExtra("orderId", saveOnlineOrderResponse.orderId);
              intent.putExtra("payType", payType);
              intent.putExtra("amount", "" + saveOnlineOrderResponse.amount);
              intent.putExtra("paySerialId", saveOnlineOrderResponse.paySerialId);
              intent.putExtra("payString", saveOnlineOrderResponse.payString);
              intent.putExtra("isApproval", isApprovalRequired);
              intent.putExtra("ReturnId", saveOnlineOrderResponse.orderId);
              intent.putExtra("ADTK", saveOnlineOrderResponse.tickets.get(0).adtk);
              intent.putExtra("canUseCorpPay", canUseCorpPay);
              if (!orderManager.flightInfo.isSingleTrip) {
                intent.putExtra("backOTAType", bookingState.returnFlightList.OTAType);
              }
              intent.putExtra("body", new DateTime(orderManager.flightInfo.departDate.toString()).format(
                  "MM月DD日") + " " + orderManager.flightInfo.departCity.name + "-" + orderManager.flightInfo.arriveCity.name + " " + flightClass + " " + String.format(
                  getString(
                      R.string.passenger_count), PassengerState.getInstance().passengers.size()));
              startActivity(intent);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
              }
              clearFlightState();
              finish();
            }
          });
        }
      }
    };
    // 202 and 203 offer a new search or a new booking. 506 asks to retry with needsReauth set.
    // Other request errors get a message built from the server text and are logged to analytics.
    // Any other throwable shows the default failure text.
    Action1<Throwable> onOrderError = new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        String msg1 = "提交订单失败";
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
          String errorMessage = requestError.getMessage();
          int errorCode = requestError.getErrorCode();
          if (errorCode == 202 || errorCode == 203) { // 202为重新查询，203为重新预订
            dialog.dismiss();
            showErrorDialog(errorMessage, errorCode);
            return;
          } else if (errorCode == 506) {
            needsReauth = true;
            dialog.dismiss();
            showRetryDialog(errorMessage);
            return;
          } else {
            if (StringHelper.isEmpty(errorMessage)) {
              msg1 = "提交订单失败,请重试或联系客服";
            } else if (errorMessage.contains("网络")) {
              msg1 = "提交订单失败,网络连接超时,请检查网络连接重试,或联系客服";
            } else {
              msg1 = errorMessage + ",请重试或联系客服";
            }
            MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed",
                "flight: code:" + errorCode + ",msg:" + msg1 + "uid:" + AppPreferences.getUserName(
                    getApplicationContext()) + "channel:sampletravel");
          }
        }
        dialog.showError(msg1);
      }
    };
    // The request goes through the presenter; both outcomes are handled by the two actions above.
    orderManager.queryFlightInfo(request).subscribe(onOrderResponse, onOrderError);
  }

  /**
   * Asks the presenter to refresh the user. On success the policy ids are stored and this screen's
   * userInfo is written back over the cached copy; on failure a snackbar is shown.
   */
  private void clearFlightState() {
    orderManager.refreshUserInfo();
    orderManager.view = new FlightFillOrderPresenter.FillOrderView() {
      @Override public void onResult(boolean success, String errorMsg) {
        if (success) {
          AppPreferences.setPolicyIds(getApplicationContext(), userInfo.policyID, userInfo.corpID);
          ResponseCache.getInstance().clearUserInfo(getApplicationContext()); // 清除缓存
          ResponseCache.getInstance().saveUserInfo(getApplicationContext(), userInfo); // 更新缓存
        } else {
          DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),
              R.string.get_user_info_failed);
        }
      }
    };
  }

  /**
   * 重新提交
   */
  private void showRetryDialog(String msg) {
    DialogHelper.showConfirmDialog(this, msg, new DialogHelper.DialogCallback() {
      @Override public void onConfirm(MaterialDialog dialog) {
        dialog.dismiss();
        submitOrder();
      }
    }).show();
  }

  /**
   * 重新查询或预订
   */
  private void showErrorDialog(String msg, int code) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.c("重新" + (code == 202 ? "查询" : "预订"));
    builder.e("确定");
    builder.x(R.color.blue);
    builder.B(R.color.blue);
    builder.b(msg);
    builder.b(new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
      }
    });
    builder.a(new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Intent intent = new Intent(FlightFillOrderActivity.this, FlightSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
    MaterialDialog materialDialog = builder.h();
    materialDialog.show();
  }

  /**
   * 加载保险信息
   */
  private void loadInsuranceInfo() {
    orderManager.loadInsurance();
    orderManager.view = new FlightFillOrderPresenter.FillOrderView() {
      @Override public void onResult(boolean success, String errorMsg) {
        if (success) {
          bindInsurance();
          refreshPassengerList();
          refreshTotalPrice();
          hideLoading();
        } else {
          showLoadingError(0, errorMsg);
        }
      }
    };
  }

  /**
   * 没有手机号的乘机人不发送短信
   */
  private void disableSmsWithoutMobile() {
    for (PersonModel person : PassengerState.getInstance().passengers) {
      if (StringHelper.isEmpty(person.mobilePhone)) {
        person.canCancel = false;
      }
    }
  }

  /**
   * 绑定保险，默认给每位乘机人选择第一个保险
   */
  private void bindInsurance() {
    clearPassengerInsurance();
    ArrayList<GetInsuranceModel> insuranceList = orderManager.insuranceInfo.insuranceList;
    if (insuranceList.size() != 0) {
      if (insuranceList.size() == 1 && insuranceList.get(0).insOnePrice == 0) {
        instructionLayout.setVisibility(View.GONE);
      } else {
        if (!orderManager.flightInfo.isBusinessTrip) {
          isInsuranceMandatory = false;
        }
        if (insuranceList.get(0).insOnePrice != 0) {
          GetInsuranceModel insurance = insuranceList.get(0);
          for (PersonModel person : PassengerState.getInstance().passengers) {
            person.insuranceModel = insurance;
            person.insuranceModel.buyInsuranceNumber = 1;
          }
        }
        // The block is hidden for business trips that need no approval and shown in every other
        // case.
        if (!orderManager.approvalRequired && orderManager.flightInfo.isBusinessTrip) {
          instructionLayout.setVisibility(View.GONE);
        } else {
          instructionLayout.setVisibility(View.VISIBLE);
        }
        refreshInsuranceList();
      }
    }
  }

  /**
   * 清除乘机人已选的保险
   */
  public void clearPassengerInsurance() {
    Iterator<PersonModel> iterator = PassengerState.getInstance().passengers.iterator();
    while (iterator.hasNext()) {
      iterator.next().insuranceModel = null;
    }
  }

  /**
   * 刷新保险份数
   */
  public void refreshInsuranceList() {
    instructionViewLayout.removeAllViews();
    for (GetInsuranceModel insurance : orderManager.insuranceInfo.insuranceList) {
      if (insurance.insOnePrice == 0) {
        isInsuranceMandatory = false;
        continue;
      }
      int count = countInsurance(insurance.insOnePrice);
      int total = (isBackTrip ? 2 : 1) * count;
      String countStr = total == 0 ? "<font color=#424242>0份</font>" : "<font color=#F44336>" + total + "</font>份";
      TextView textView = new TextView(this);
      textView.setTextColor(getResources().getColor(R.color.dark_gray));
      textView.setText(Html.fromHtml(insurance.insOnePrice + "元航空意外险 x " + countStr));
      instructionViewLayout.addView(textView);
    }
  }

  /**
   * 统计选择了该价格保险的乘机人数
   */
  public int countInsurance(int price) {
    int count = 0;
    for (PersonModel person : PassengerState.getInstance().passengers) {
      if (person.insuranceModel != null && person.insuranceModel.insOnePrice == price) {
        count++;
      }
    }
    return count;
  }

  /**
   * 关闭乘机人修改
   */
  private void hidePassengerFragment() {
    Fragment fragment = getFragmentManager().findFragmentByTag("FlightModifyPassengerFragment");
    if (fragment != null) {
      getFragmentManager().beginTransaction()
          .setCustomAnimations(0, R.animator.slide_out_right)
          .remove(fragment)
          .commitAllowingStateLoss();
      getFragmentManager().popBackStack();
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(getString(R.string.fill_order));
      }
      isPassengerFragmentShown = false;
    }
  }

  /**
   * An empty message falls back to the default error text. Nothing is shown if the loading overlay
   * is already gone.
   */
  private void showLoadingError(int code, String errorMsg) {
    if (StringHelper.isEmpty(errorMsg)) {
      errorMsg = getString(R.string.defalut_error_msg);
    }
    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
    if (fragment != null) {
      ((LoadingFragment) fragment).showError(code, errorMsg, false);
    }
  }

  /**
   * Returns early if any view is missing or the model has no policy. The departure reasons are
   * reset to null so earlier selections do not carry over. Each rule row is hidden when its check
   * passed and otherwise explains the current value against the policy limit.
   */
  private void bindSinglePolicyReasons(FlightPolicyRuleModel model) {
    final TextView singleWayTitle = (TextView) findViewById(R.id.single_way_title);
    final View dayReason = findViewById(R.id.day_reason); // 天数的规则信息
    final View priceReason = findViewById(R.id.price_reason); //价格的规则信息
    final View discountReason = findViewById(R.id.discount_reason); // 折扣的规则信息
    final TextView delayText = (TextView) findViewById(R.id.delay_text);
    final TextView priceText = (TextView) findViewById(R.id.price_text);
    final TextView discountText = (TextView) findViewById(R.id.discount_text);
    final Spinner spinner1 = (Spinner) findViewById(R.id.spinner_days_reason);
    final Spinner spinner2 = (Spinner) findViewById(R.id.spinner_price_reason);
    final Spinner spinner3 = (Spinner) findViewById(R.id.spinner_dicount_reaosn);

    if (singleWayTitle == null
        || dayReason == null
        || priceReason == null
        || discountReason == null
        || delayText == null
        || priceText == null
        || discountText == null
        || spinner1 == null
        || spinner2 == null
        || spinner3 == null) {
      return;
    }
    if (orderManager.flightInfo.isSingleTrip) {
      singleWayTitle.setText(getString(R.string.flight_single_way));
    } else {
      singleWayTitle.setText(getString(R.string.depart_tip));
    }
    if (model.policy == null) {
      return;
    }

    // 预定天数
    ReasonSpinnerAdapter adapter1 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.preBookingReason) {
      adapter1.add(item.reasonCode);
    }
    // Adding an empty array adds no rows.
    adapter1.addAll(new String[0]);
    spinner1.setAdapter(adapter1);
    spinner1.setOnItemSelectedListener(this);

    // 价格
    ReasonSpinnerAdapter adapter2 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.fltPriceReason) {
      adapter2.add(item.reasonCode);
    }
    spinner2.setAdapter(adapter2);
    spinner2.setOnItemSelectedListener(this);

    // 折扣
    ReasonSpinnerAdapter adapter3 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.fltRateReason) {
      adapter3.add(item.reasonCode);
    }
    spinner3.setAdapter(adapter3);
    spinner3.setOnItemSelectedListener(this);

    FlightBookingState bookingState = FlightBookingState.getInstance();
    bookingState.departPreDaysReason = null;
    bookingState.departPriceReason = null;
    bookingState.departDiscountReason = null;

    if (model.isPreDaysLegal) {
      dayReason.setVisibility(View.GONE);
    } else {
      int currentPreDays = model.currentPreDays;
      String delayStr = String.format(getString(R.string.flight_predays_reason), currentPreDays,
          model.policy.fltPreBookDays, model.policy.policyName);
      delayText.setText(delayStr);
    }
    if (model.isPriceLegal) {
      priceReason.setVisibility(View.GONE);
    } else {
      int policyPrice = model.policyPrice;
      String priceStr = String.format(getString(R.string.flight_price_reason), model.currentPrice,
          policyPrice, model.policy.policyName);
      priceText.setText(priceStr);
    }
    if (model.isDiscountLegal) {
      discountReason.setVisibility(View.GONE);
    } else {
      String discountStr = String.format(getString(R.string.flight_discount_reason),
          model.currentDiscount, Integer.toString(model.policy.discountRc),
          model.policy.policyName);
      discountText.setText(discountStr);
    }
  }

  /**
   * Hides the soft keyboard for the window that holds the given view.
   */
  public void hideInput(View v) {
    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private void showMessageDialog(String msg) {
    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setMessage(msg);
    dialog.show(getFragmentManager(), "");
  }

  @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  /**
   * Empty text leaves the error in place. Otherwise only the focused field's error is cleared,
   * because all three fields share this watcher.
   */
  @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    if (charSequence.length() > 0) {
      if (remarkOneText.hasFocus()) {
        remarkOneInput.setError(null);
      } else if (remarkTwoText.hasFocus()) {
        remarkTwoInput.setError(null);
      } else if (remarkThreeText.hasFocus()) {
        remarkThreeInput.setError(null);
      }
    }
  }

  @Override public void afterTextChanged(Editable editable) {
  }

  /**
   * 返程
   */
  public void bindBackPolicyReasons(FlightPolicyRuleModel model) {
    final View backDayReason = findViewById(R.id.back_day_reason); // 天数的规则信息
    final View backPriceReason = findViewById(R.id.back_price_reason); //价格的规则信息
    final View backDiscountReason = findViewById(R.id.back_discount_reason); // 折扣的规则信息
    final TextView backDelayText = (TextView) findViewById(R.id.back_delay_text);
    final TextView backPriceText = (TextView) findViewById(R.id.back_price_text);
    final TextView backDiscountText = (TextView) findViewById(R.id.back_discount_text);
    final Spinner spinner1 = (Spinner) findViewById(R.id.back_spinner_days_reason);
    final Spinner spinner2 = (Spinner) findViewById(R.id.back_spinner_price_reason);
    final Spinner spinner3 = (Spinner) findViewById(R.id.back_spinner_dicount_reaosn);

    if (spinner1 == null
        || spinner2 == null
        || spinner3 == null
        || backDayReason == null
        || backDelayText == null
        || backPriceReason == null
        || backPriceText == null
        || backDiscountReason == null
        || backDiscountText == null) {
      return;
    }

    if (model.policy == null) {
      return;
    }
    // 预定天数
    ReasonSpinnerAdapter adapter1 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.preBookingReason) {
      adapter1.add(item.reasonCode);
    }
    adapter1.addAll(new String[0]);
    spinner1.setAdapter(adapter1);
    spinner1.setOnItemSelectedListener(this);

    // 价格
    ReasonSpinnerAdapter adapter2 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.fltPriceReason) {
      adapter2.add(item.reasonCode);
    }
    spinner2.setAdapter(adapter2);
    spinner2.setOnItemSelectedListener(this);

    // 折扣
    ReasonSpinnerAdapter adapter3 =
        new ReasonSpinnerAdapter(this, spinner1.getPrompt().toString());
    for (ReasonModel item : model.policy.fltRateReason) {
      adapter3.add(item.reasonCode);
    }
    spinner3.setAdapter(adapter3);
    spinner3.setOnItemSelectedListener(this);

    FlightBookingState bookingState = FlightBookingState.getInstance();
    bookingState.backPreDaysReason = null;
    bookingState.backPriceReason = null;
    bookingState.backDiscountReason = null;

    if (model.isPreDaysLegal) {
      backDayReason.setVisibility(View.GONE);
    } else {
      int currentPreDays = model.currentPreDays;
      String delayStr = String.format(getString(R.string.flight_predays_reason), currentPreDays,
          model.policy.fltPreBookDays, model.policy.policyName);
      backDelayText.setText(delayStr);
    }
    if (model.isPriceLegal) {
      backPriceReason.setVisibility(View.GONE);
    } else {
      int policyPrice = model.policyPrice;
      String priceStr = String.format(getString(R.string.flight_price_reason), model.currentPrice,
          policyPrice, model.policy.policyName);
      backPriceText.setText(priceStr);
    }
    if (model.isDiscountLegal) {
      backDiscountReason.setVisibility(View.GONE);
    } else {
      String discountStr = String.format(getString(R.string.flight_discount_reason),
          model.currentDiscount >= 10.0F ? "无" : model.currentDiscount + "",
          Integer.toString(model.policy.discountRc), model.policy.policyName);
      backDiscountText.setText(discountStr);
    }
  }

  /**
   * After confirmation it opens the dialer with the stored service number. The dial intent is
   * given FLAG_ACTIVITY_NEW_TASK.
   */
  public void customer_service_click(View v) {
    DialogHelper.showConfirmDialog(this, getString(R.string.customer_service),
        new DialogHelper.DialogCallback() {
          @Override public void onConfirm(MaterialDialog dialog) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();
  }

  public interface Callback {
    void onComplete();
  }

  /**
   * 打开选择成本中心界面
   */
  public void openGroupOrder(int index) {
    Intent intent = new Intent(this, SelectGroupOrderActivity.class);
    intent.putExtra("pos", index);
    startActivity(intent);
  }
}
