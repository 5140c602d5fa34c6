/*
 * Shows one train order, fetched by its id, and lets the user pay, cancel or refund passengers
 * from it. onCreate reads the intent extras and shows a loading fragment under fragmentTag. When a
 * bus event with that same tag arrives, loadOrderDetail fetches the order and stores it in order,
 * and bindOrderViews fills every view from it on the UI thread. The pay, cancel and refund buttons
 * then go through PaymentHelper, TrainApi.cancelOrder and TrainPassengerRepository. A successful
 * action ends in finishWithResult, whose result code depends on fromTravelList. The refund dialog
 * keeps its ticked passengers in selectedPassengers.
 */
package com.veltatro.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.business.train.CancelOrderRequest2;
import com.veltatro.android.business.train.GetOrdersRequest;
import com.veltatro.android.business.train.TrainEmptyResponse;
import com.veltatro.android.business.train.TrainNoDataResponse;
import com.veltatro.android.business.train.TrainOrderItemModel;
import com.veltatro.android.business.train.TrainOrderPassengerModel;
import com.veltatro.android.business.train.TrainOrderResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.user.change.TrainPassengerRepository;
import com.veltatro.android.user.fragment.CancelReasonDialogFragment2;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Activity for the order detail screen; as the SwipeRefreshLayout listener, a pull gesture calls
 * onRefresh, which reloads the order.
 */
public class TrainOrderDetailActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@Bind(R.id.order_id)
	TextView mTvOrderNumber;
	@Bind(R.id.status)
	TextView mTvStatus;
	@Bind(R.id.order_create_date)
	TextView mTvOrderDate;
	@Bind(R.id.order_amount)
	TextView mTvOrderAmount;
	@Bind(R.id.tripManage_price)
	TextView mTvTripManagePrice;
	@Bind(R.id.number)
	TextView mTvTrainNumber;
	@Bind(R.id.date)
	TextView mTvDepartDate;
	@Bind(R.id.arrive_time)
	TextView mTvArriveTime;
	@Bind(R.id.depart_time)
	TextView mTvDepartTime;
	@Bind(R.id.depart_station)
	TextView mTvFromStation;
	@Bind(R.id.arrive_station)
	TextView mTvToStation;
	@Bind(R.id.contactor)
	TextView mTvContact;
	@Bind(R.id.contactor_phone)
	TextView mTvContactorPhone;
	@Bind(R.id.serverfee_price)
	TextView mTvServiceFee;
	@Bind(R.id.passenger_layout)
	LinearLayout mLayoutPassenger;
	@Bind(R.id.passenger_list)
	LinearLayout mLayoutPassengerList;
	@Bind(R.id.train_user_info_layout)
	LinearLayout mLayoutUserInfo;
	@Bind(R.id.reason_layout)
	LinearLayout mLayoutReason;
	@Bind(R.id.seatType_layout)
	LinearLayout mLayoutSeatList;
	@Bind(R.id.reason_seat)
	TextView mTvReasonSeat;
	@Bind(R.id.seat_name)
	TextView mTvSeatName;
	@Bind(R.id.price)
	TextView mTvPrice;
	@Bind(R.id.pay_btn)
	View mVPayBtn;
	@Bind(R.id.cancel_btn)
	View mVCancelBtn;
	@Bind(R.id.refund_btn)
	View mVRefundBtn;
	@Bind(R.id.serverfee_title)
	TextView mTvServerfeeTitle;

	@Bind(R.id.contactor_layout)
	View mVContactLayout;
	@Bind(R.id.train_ticket_layout)
	LinearLayout mLayoutTicket;
	@Bind(R.id.train_hint)
	TextView mTvTrainHint;
	@Bind(R.id.train_cost_layout)
	RelativeLayout mLayoutCost;
	@Bind(R.id.order_amount_layout)
	LinearLayout mLayoutOrderAmount;
	@Bind(R.id.serverfee_layout)
	RelativeLayout mLayoutServiceFee;
	@Bind(R.id.zde_reason_layout)
	ZDepthShadowLayout mLayoutZdeReason;
	@Bind(R.id.train_reason_layout)
	LinearLayout mLayoutTrainReason;

	@Bind(R.id.zde_travel_layout)
	ZDepthShadowLayout travelLayout;
	@Bind(R.id.travel_remark_layout)
	LinearLayout travelRemarkLayout;
	@Bind(R.id.remark_text)
	TextView travelRemarkText;
	@Bind(R.id.travel_reason_layout)
	LinearLayout travelReasonLayout;
	@Bind(R.id.reason_text)
	TextView travelReasonText;

	@Bind(R.id.remark_view)
	ZDepthShadowLayout remarkView;
	@Bind(R.id.remarkOne)
	TextView remarkOne;
	@Bind(R.id.remarkTwo)
	TextView remarkTwo;
	@Bind(R.id.remarkThree)
	TextView remarkThree;

	@Bind(R.id.remarkTitle_one)
	TextView remarkTitleOne;
	@Bind(R.id.remarkTitle_two)
	TextView remarkTitleTwo;
	@Bind(R.id.remarkTitle_three)
	TextView remarkTitleThree;
	@Bind(R.id.phone_layout)
	LinearLayout phoneLayout;

	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Font asset name, loaded with Typeface.createFromAsset in both bindOrderViews and
	 * showSeatTypes.
	 */
	private String fontName = "Roboto-Bold.ttf";
	/**
	 * Null until the first successful loadOrderDetail, so bindOrderViews and the click handlers
	 * can only run after a load has finished.
	 */
	TrainOrderItemModel order;
	/**
	 * Used as the tag when the loading fragment is shown and matched in onLoadTagReceived, so only
	 * events carrying this exact string start a load.
	 */
	public static final String fragmentTag = "TrainOrderDetailFragment";
	/**
	 * Built up by showSeatTypes with one "type count" entry for each distinct seat type.
	 */
	String seatSummary = "";
	ScheduleItemViewModel scheduleItem;
	/**
	 * Created in onCreate; startPayment registers the result callback on it before asking for pay
	 * types.
	 */
	PaymentHelper paymentManager;
	TrainPassengerRepository refundService;
	/**
	 * Taken from the "orderId" intent extra and sent as the id filter of the order query.
	 */
	String orderId;
	/**
	 * Taken from the "travelList" extra; when true, back press returns result 12 and
	 * finishWithResult returns 22 instead of the default or 100.
	 */
	boolean fromTravelList = false;
	/**
	 * Sets up the layout, toolbar and view bindings, then shows the loading fragment. The order is
	 * not fetched here; loading starts only when onLoadTagReceived gets fragmentTag, the same tag
	 * handed to showLoading.
	 */
	@Nullable
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_order_detail_layout);
		ButterKnife.bind(this);
		initToolbar();
		getSupportActionBar().setTitle("");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.transparent)));
		View placeHolderView = findViewById(R.id.place_holder_view);
		// From API 21 the content is drawn under a transparent status bar. The placeholder becomes
		// INVISIBLE so it still takes up space below the bar. On older versions GONE removes it,
		// because content does not go under the bar there.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			placeHolderView.setVisibility(View.INVISIBLE);
		} else {
			placeHolderView.setVisibility(View.GONE);
		}
		paymentManager = new PaymentHelper(this);
		refundService = new TrainPassengerRepository();
		orderId = getIntent().getStringExtra("orderId");
		fromTravelList = getIntent().getBooleanExtra("travelList",false);
		// With no stored TMC number the phone row is hidden, since customer_service_click would
		// dial that same number.
		if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
			phoneLayout.setVisibility(View.GONE);

		}
		showLoading(R.id.loading_container, fragmentTag,
				ContextCompat.getColor(this, R.color.train_normal_color));
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Receives every String posted on the event bus; any tag other than fragmentTag is ignored.
	 */
	@BusReceiver
	public void onLoadTagReceived(String tag) {
		if (fragmentTag.equals(tag)) {
			loadOrderDetail();
		}
	}

	/**
	 * Queries orders with page 1, page size 50 and this activity's orderId as the filter.
	 */
	private void loadOrderDetail() {
		GetOrdersRequest request = new GetOrdersRequest();
		request.page = 1;
		request.pageSize = 50;
		request.id = orderId;
		// The success action assumes the response has at least one item; an empty items list makes
		// get(0) throw inside the callback.
		TrainApi.getOrders(request).subscribe(
				new Action1<TrainOrderResponse>() {
					@Override
					public void call(TrainOrderResponse arrTrainOrderModelResponse) {
						TrainOrderDetailActivity.this.order = arrTrainOrderModelResponse.items
								.get(0);// 取第一条数据详情..
						// The callback is not assumed to be on the main thread, so view binding
						// and removal of the loading fragment are posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bindOrderViews();
								removeLoadingFragment();
							}
						});
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Only RequestErrorThrowable shows its code and message in the loading
						// fragment; any other throwable leaves the loading view unchanged.
						if (throwable instanceof RequestErrorThrowable) {
							final RequestErrorThrowable r = (RequestErrorThrowable) throwable;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LoadingFragment loadingFragment = getLoadingFragment();
									if (loadingFragment != null) {
										loadingFragment.showError(r.getErrorCode(), r.getMessage(), false);
									}
								}
							});
						}
					}
				}
		);
	}

	/**
	 * Parses the digits between the first "(" and the first ")" as epoch milliseconds. For
	 * example, "x(1500000000000)y" gives 1500000000000 ms, which is then formatted by DateUtils. A
	 * missing ")" or non-numeric content throws.
	 */
	private String formatTimestamp(String timestamp) {
		long time = Long.parseLong(timestamp.substring(
				timestamp.indexOf("(") + 1, timestamp.indexOf(")")));
		Date date = new Date();
		date.setTime(time);
		return DateUtils.formatDateTime(date);
	}

	/**
	 * Fills every section from order and sets button visibility. It must run on the UI thread
	 * after order is set. Later steps read the visibility set by earlier ones, so the order of
	 * steps matters.
	 */
	private void bindOrderViews() {
		final Typeface typeface = Typeface.createFromAsset(getAssets(),
				fontName);
		mTvOrderNumber.setText(String.format(getString(R.string.order_number),
				order.orderId));
		mTvOrderNumber.setTypeface(typeface);

		// 待支付订单是否存在待处理的支付记录
		boolean hasPendingPayment = false;
		// The stored payment record is checked only while the order has status 1. When a record is
		// found, the status line shows a fixed label, and both pay and cancel are hidden further
		// down.
		if(order.status == 1){
			CityHistoryStore store = new CityHistoryStore(this);
			hasPendingPayment = store.hasPaidOrderRecord(order.orderId, 3);
		}

		if (hasPendingPayment) {
			mTvStatus.setText("支付待处理");
		}else{
			mTvStatus.setText(String.format(getString(R.string.order_status),
					getStatusText(order.status)));
		}
		// formatTimestamp runs twice, once for the text and once for its length, so the last three
		// characters of the formatted value are dropped.
		mTvOrderDate.setText(formatTimestamp(order.createTime).substring(0,
				formatTimestamp(order.createTime).length() - 3));
		// order.amount is a string parsed as a float, so non-numeric text throws here.
		float amount = Float.valueOf(order.amount);
		String amountStr;
		// Whole amounts are shown without decimals: 120.0 is shown as 120, while 120.5 goes
		// through keepTwoDecimals.
		if(StringUtils.hasFraction(amount)){
			amountStr = String.format(getString(R.string.price_text_string),StringUtils.keepTwoDecimals(amount));
		}else{
			amountStr = String.format(getString(R.string.price_text_string), (int)amount);
		}
		// Styling is placed around the first full-width colon of the formatted text. The character
		// right after it gets the currency style, and everything after that gets the amount style.
		// For "A：￥120", the colon is at 1, the ￥ is at 2..3 and "120" runs from 3 to the end.
		int length1 = amountStr.indexOf("：");
		SpannableString amountSpan = new SpannableString(amountStr);
		amountSpan.setSpan(new TextAppearanceSpan(
						getApplicationContext(), R.style.text_rmb_style),
				length1 + 1, length1 + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		amountSpan.setSpan(new TextAppearanceSpan(
						getApplicationContext(),
						R.style.text_price_style_amount), length1 + 2,
				amountStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvOrderAmount.setText(amountSpan);
		mTvOrderAmount.setTypeface(typeface);
		// The corporate service fee uses the same whole-versus-fraction rule as the amount, but
		// the text starts directly with ￥.
		String tripPriceStr;
		float tripPrice = Float.valueOf(order.corpServiceFee);
		if(StringUtils.hasFraction(tripPrice)){
			tripPriceStr = "￥"+StringUtils.keepTwoDecimals(tripPrice);
		}else{
			tripPriceStr = "￥"+(int)tripPrice;
		}
		// This text has no full-width colon, so indexOf returns -1 and the span covers 0..1, the ￥
		// sign itself. The same holds for the server fee and the seat prices below.
		int length = tripPriceStr.indexOf("：");
		SpannableString tripPriceSpan = new SpannableString(tripPriceStr);
		tripPriceSpan.setSpan(new TextAppearanceSpan(
						getApplicationContext(), R.style.text_rmb_style),
				length + 1, length + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvTripManagePrice.setText(tripPriceSpan);
		mTvTripManagePrice.setTypeface(typeface);
		// The train number, date, times and stations all come from the first ticket only.
		mTvTrainNumber.setText(order.tickets.get(0).trainNumber);
		mTvTrainNumber.setTypeface(typeface);
		// Keeps characters 5 to 9 of the formatted depart date; for text that begins "yyyy-MM-dd"
		// this is the "MM-dd" part.
		String date = formatTimestamp(order.tickets.get(0).departDate).substring(5, 10);
		mTvDepartDate.setText(date);
		mTvDepartTime.setText(order.tickets.get(0).departTime);
		mTvDepartTime.setTypeface(typeface);
		mTvArriveTime.setText(order.tickets.get(0).arriveTime);
		mTvArriveTime.setTypeface(typeface);
		mTvFromStation.setText(order.tickets.get(0).fromStation);
		mTvToStation.setText(order.tickets.get(0).toStation);
		// Both helpers walk the same passenger list: one builds a row per passenger, the other a
		// row per distinct seat type.
		showPassengers(order.passengers);
		showSeatTypes(order.passengers);

		mTvContact.setText(order.contactName);
		mTvContactorPhone.setText(order.contactMobile);
		String serverFeeStr;
		// A positive server fee gets its own row. Otherwise that row is reused to show the order
		// total, using amountStr and its colon offset from above, and the separate amount row is
		// hidden.
		if (order.serverFee > 0) {
			mLayoutServiceFee.setVisibility(View.VISIBLE);
			float serverfee = order.serverFee;
			if(StringUtils.hasFraction(serverfee)){
				serverFeeStr = "￥"+StringUtils.keepTwoDecimals(serverfee);
			}else{
				serverFeeStr = "￥"+(int)serverfee;
			}
			int length2 = serverFeeStr.indexOf("：");
			SpannableString serverFeeSpan = new SpannableString(
					serverFeeStr);
			serverFeeSpan.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.text_rmb_style),
					length2 + 1, length2 + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvServiceFee.setText(serverFeeSpan);
			mTvServiceFee.setTypeface(typeface);
		} else {
			SpannableString serverFeeSpan = new SpannableString(
					amountStr);
			serverFeeSpan.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.text_rmb_style),
					length1 + 1, length1 + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			serverFeeSpan.setSpan(new TextAppearanceSpan(
							getApplicationContext(),
							R.style.text_price_style_amount), length1 + 2,
					amountStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvServerfeeTitle.setText(R.string.order_total);
			mTvServiceFee.setText(serverFeeSpan);
			mTvServiceFee.setTypeface(typeface);
			mLayoutOrderAmount.setVisibility(View.GONE);
		}

		// A non-empty rcCode of the first ticket is shown as the seat reason. A null or empty one
		// hides both reason containers.
		if (order.tickets.get(0).rcCode != null
				&& !(order.tickets.get(0).rcCode).equals("")) {
			mTvReasonSeat.setText(order.tickets.get(0).rcCode);
		} else {
			mLayoutZdeReason.setVisibility(View.GONE);
			mLayoutReason.setVisibility(View.GONE);

		}
		// Pay is offered only for status 1; cancel, just below, for status 1 or 2.
		if (order.status == 1) {
			mVPayBtn.setVisibility(View.VISIBLE);
		} else {
			mVPayBtn.setVisibility(View.GONE);
		}

		if (order.status == 1 || order.status == 2) {
			mVCancelBtn.setVisibility(View.VISIBLE);
		} else {
			mVCancelBtn.setVisibility(View.GONE);
		}

		// A stored payment record overrides the two checks above and hides both buttons.
		if(hasPendingPayment) {
			mVPayBtn.setVisibility(View.GONE);
			mVCancelBtn.setVisibility(View.GONE);
		}

		// Stops at the first passenger whose status is not 7, 8, 10 or 11. Those four statuses are
		// also left out of the refund list and shown with a status line in showPassengers.
		for (TrainOrderPassengerModel passenger : order.passengers) {
			if (passenger.status == 7 || passenger.status == 8
					|| passenger.status == 10 || passenger.status == 11) {
				continue;
			} else {
				hasRefundablePassenger = true;
				break;
			}
		}
		String showDate = order.tickets.get(0).departDate;
		// The refund button is shown only when all of these hold: order status 4, 10 or 11,
		// trainProvider 0, isRefundAllowed, and a refundable passenger. If isRefundAllowed fails,
		// the button keeps whatever visibility it already had.
		if (order.status == 4 || order.status == 10 || order.status == 11) {
			// 出票成功 且距发车40分钟以上的订单才可退票
			if (order.trainProvider == 0) {
				if (isRefundAllowed(showDate)) {
					if (hasRefundablePassenger) {
						mVRefundBtn.setVisibility(View.VISIBLE);
					} else {
						mVRefundBtn.setVisibility(View.GONE);
					}
				}
			}
		}
		// The travel card appears when at least one of travelCode and travelRemark is non-empty,
		// and each of its two rows is shown only for its own non-empty value.
		if (StringUtils.isEmpty(order.travelCode)
				&& StringUtils.isEmpty(order.travelRemark)) {
			travelLayout.setVisibility(View.GONE);
		} else {
			travelLayout.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(order.travelCode)){
				travelReasonLayout.setVisibility(View.VISIBLE);
				travelReasonText.setText(order.travelCode);
			}else{
				travelReasonLayout.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(order.travelRemark)){
				travelRemarkLayout.setVisibility(View.VISIBLE);
				travelRemarkText.setText(order.travelRemark);
			}else{
				travelRemarkLayout.setVisibility(View.GONE);
			}
		}
		// The three title/value pairs are set first. Any pair missing its title or its value is
		// hidden. The whole remark card is hidden when all three titles are empty or all three
		// values are empty.
		remarkOne.setText(order.moreRemarkOne);
		remarkTwo.setText(order.moreRemarkTwo);
		remarkThree.setText(order.moreRemarkThree);

		remarkTitleOne.setText(order.moreRemarkOneTitle);
		remarkTitleTwo.setText(order.moreRemarkTwoTitle);
		remarkTitleThree.setText(order.moreRemarkThreeTitle);
		if (StringUtils.isEmpty(order.moreRemarkOneTitle)
				|| StringUtils.isEmpty(order.moreRemarkOne)) {
			remarkOne.setVisibility(View.GONE);
			remarkTitleOne.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(order.moreRemarkTwoTitle)
				|| StringUtils.isEmpty(order.moreRemarkTwo)) {
			remarkTwo.setVisibility(View.GONE);
			remarkTitleTwo.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(order.moreRemarkThreeTitle)
				|| StringUtils.isEmpty(order.moreRemarkThree)) {
			remarkThree.setVisibility(View.GONE);
			remarkTitleThree.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(order.moreRemarkOneTitle)
				&& StringUtils.isEmpty(order.moreRemarkTwoTitle)
				&& StringUtils.isEmpty(order.moreRemarkThreeTitle)) {
			remarkView.setVisibility(View.GONE);

		}
		if (StringUtils.isEmpty(order.moreRemarkOne)
				&& StringUtils.isEmpty(order.moreRemarkTwo)
				&& StringUtils.isEmpty(order.moreRemarkThree)) {
			remarkView.setVisibility(View.GONE);
		}

		// Reads the pay and refund visibility set above: the night hint shows only when at least
		// one of them is visible and isNightHours is true.
		if (mVPayBtn.getVisibility() == View.VISIBLE
				|| mVRefundBtn.getVisibility() == View.VISIBLE) {
			if (isNightHours()) {
				mTvTrainHint.setVisibility(View.VISIBLE);
			} else {
				mTvTrainHint.setVisibility(View.GONE);
			}
		} else {
			mTvTrainHint.setVisibility(View.GONE);
		}

		// payTrain reads this tag back, so the pay button carries the order that was last bound.
		mVPayBtn.setTag(order);
	}


	/**
	 * When opened from the travel list, back returns result 12 before finishing; otherwise the
	 * default back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if(fromTravelList){
			setResult(12);
			finish();
		}else {
			super.onBackPressed();
		}
	}


	/**
	 * Groups passengers by realSeatType. Each group is a new model whose id field holds the group
	 * size, and its price is taken from the first passenger of that type. For example, seat types
	 * [A, B, A] give counts 2, 1, 2, and removing duplicates leaves [A(2), B(1)].
	 */
	private void showSeatTypes(ArrayList<TrainOrderPassengerModel> passengers) {
		Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
		// A null realSeatType on any passenger throws in the equals call below.
		int passengersCount = passengers.size();
		ArrayList<TrainOrderPassengerModel> list = new ArrayList<>();
		for (TrainOrderPassengerModel passenger1 : passengers) {
			int count = 0;
			for (TrainOrderPassengerModel passenger2 : passengers) {
				if (passenger1.realSeatType
						.equals(passenger2.realSeatType)) {
					count++;
				}
			}
			TrainOrderPassengerModel passengerModel = new TrainOrderPassengerModel();
			passengerModel.id = count;
			passengerModel.realSeatType = passenger1.realSeatType;
			passengerModel.realUnitPrice = passenger1.realUnitPrice;
			list.add(passengerModel);
		}
		// For each i, j walks down from the end, so removing index j never shifts an entry that
		// has not been checked yet.
		for (int i = 0; i < list.size() - 1; i++)
			for (int j = list.size() - 1; j > i; j--) {
				if ((list.get(j)).realSeatType
						.equals(list.get(i).realSeatType)) {
					list.remove(j);
				}
			}
		for (final TrainOrderPassengerModel passenger : list) {
			View view = getLayoutInflater().inflate(
					R.layout.orderdetail_train_seat_item, null, false);
			// The span colours the last two characters of this text. With a one-digit count and a
			// one-character suffix, those are the count and the suffix.
			String seatType = passenger.realSeatType + "  " + passenger.id + getString(R.string.zhang);
			SpannableStringBuilder tempSpan = new SpannableStringBuilder(
					seatType);
			ForegroundColorSpan span1 = new ForegroundColorSpan(
					getResources().getColor(R.color.black_9));
			tempSpan.setSpan(span1, seatType.length() - 2, seatType.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvSeatName.setText(tempSpan);

			String amountStr;
			float amount = passenger.realUnitPrice;
			if(StringUtils.hasFraction(amount)){
				amountStr = "￥"+StringUtils.keepTwoDecimals(amount);
			}else{
				amountStr = "￥"+ (int)amount;
			}
			int length2 = amountStr.indexOf("：");
			SpannableString amountSpan = new SpannableString(amountStr);
			amountSpan.setSpan(new TextAppearanceSpan(
							getApplicationContext(), R.style.text_rmb_style),
					length2 + 1, length2 + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvPrice.setText(amountSpan);
			mTvPrice.setTypeface(typeface);

			mLayoutSeatList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutSeatList.setVisibility(View.GONE);
			// Adds one entry for each distinct seat type on every call.
			seatSummary += passenger.realSeatType + " "
					+ passenger.id + getString(R.string.zhang);
		}
	}

	/**
	 * Builds one row per passenger in passenger_list.
	 */
	@SuppressLint("InflateParams")
	private void showPassengers(ArrayList<TrainOrderPassengerModel> passengers) {
		// Clearing first means a refresh rebuilds the rows instead of adding a second copy.
		mLayoutPassengerList.removeAllViews();
		int padding = (int) (getResources().getDimensionPixelSize(
				R.dimen.default_padding) * 4.4);
		int size = passengers.size();
		for (int i = 0; i <size; i++) {
			final int index = i;
			TrainOrderPassengerModel passenger = passengers.get(i);
			View passengerItem = getLayoutInflater().inflate(
					R.layout.train_order_passenger_item, null, false);
			TextView nameTextView = (TextView) passengerItem
					.findViewById(R.id.name);
			TextView cardNameTextView = (TextView) passengerItem
					.findViewById(R.id.card_name);
			TextView cardNumberTextView = (TextView) passengerItem
					.findViewById(R.id.card_number);
			TextView sendMsgTextView = (TextView) passengerItem
					.findViewById(R.id.message);
			TextView seat_type = (TextView) passengerItem
					.findViewById(R.id.seat_type);
			TextView infoView = (TextView) passengerItem
					.findViewById(R.id.info);
			View line = passengerItem.findViewById(R.id.line);
			// For statuses 7, 8, 10 and 11, a second line with the status text is added and
			// greyed, from the newline to the end.
			if (passenger.status == 7 || passenger.status == 8
					|| passenger.status == 10 || passenger.status == 11) {
				String tempName = passenger.passengerName + "\n"
						+ getStatusText(passenger.status);
				int tempNameLength = tempName.indexOf("\n");
				SpannableStringBuilder tempSpan = new SpannableStringBuilder(
						tempName);
				ForegroundColorSpan span1 = new ForegroundColorSpan(
						getResources().getColor(R.color.black_9));
				tempSpan.setSpan(span1, tempNameLength, tempName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				nameTextView.setText(tempSpan);

			} else {
				nameTextView.setText(passenger.passengerName);
			}

			// isSend of 0 selects the text that includes passengerMobile; any other value selects
			// the fixed text.
			sendMsgTextView
					.setText(passenger.isSend == 0 ? "发送预定短信,手机号码："
							+ passenger.passengerMobile
							: "不发预定送短信");
			if (size==0) {
				cardNumberTextView.setText(passenger.cardTypeName);
				cardNumberTextView.setText(passenger.cardTypeNumber);

			} else {
				// The seat number is appended when present; a null seatNo leaves only the seat
				// type and a trailing space.
				seat_type
						.setText(passenger.realSeatType + " "
								+ (passenger.seatNo != null ? passenger.seatNo : ""));
				cardNumberTextView.setText(passenger.cardTypeName + " "
						+ passenger.cardTypeNumber);
			}
			// The last row hides its divider.
			if (index == size - 1) {
				line.setVisibility(View.GONE);

			}
			// Cost-centre info appears only when customizeItem1 is non-empty and the order's
			// expensesType is exactly "PUB".
			if (!TextUtils.isEmpty(passenger.customizeItem1)
					&& "PUB".equals(order.expensesType)) {
				infoView.setText(""
						+ String.format(getString(R.string.train_cost_center),
								passenger.customizeItem1));
			} else {
				infoView.setVisibility(View.GONE);
			}
			mLayoutPassengerList.addView(passengerItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	}

	/**
	 * Maps status codes to string resources, used both for the order header and for the passenger
	 * rows.
	 */
	private String getStatusText(int status) {
		switch (status) {
			case 1:
				return getString(R.string.wait_pay);
			case 2:
				return getString(R.string.already_pay);
			case 4:
				return getString(R.string.already_out_ticket1);
			case 5:
				return getString(R.string.cancel_handle_ing);
			case 6:
				return getString(R.string.already_cancel);
			case 7:
				return getString(R.string.already_refund_ticket);
			case 8:
				return getString(R.string.refund_handle_ing);
			case 9:
				return getString(R.string.buy_ticket_failed);
			case 10:
				return getString(R.string.refund_part_ticket);
			case 11:
				return getString(R.string.refund_part_ticket_handle_ing);
			// Codes 3 and anything not listed give an empty string.
			default:
				return "";
		}
	}

	/**
	 * Pays for the order stored as the button's tag in bindOrderViews.
	 */
	@OnClick(R.id.pay_btn)
	public void payTrain(View v) {
		startPayment((TrainOrderItemModel) v.getTag());
	}

	@OnClick(R.id.refund_btn)
	public void refund(View view) {
		// The selection is cleared before the dialog is built, so each refund dialog opens with
		// nobody ticked.
		selectedPassengers.clear();
		buildRefundDialog(order.passengers).show();
	}

	/**
	 * Shows the reason picker; the chosen reason is forwarded unchanged to cancelOrder.
	 */
	@OnClick(R.id.cancel_btn)
	public void cancel(View v) {
		CancelReasonDialogFragment2 fragment = new CancelReasonDialogFragment2();
		fragment.setListener(new CancelReasonDialogFragment2.OnReasonSelectedListener() {
			@Override
			public void onReasonSelected(String reason) {
				cancelOrder(reason);
			}
		});
		fragment.show(getFragmentManager(), "");
	}

	/**
	 * Shows a progress dialog, registers the pay result callback, then fetches the allowed pay
	 * types.
	 */
	private void startPayment(TrainOrderItemModel order1) {
		final ProcessingDialogFragment progress = DialogHelper.showLoadingFragment(this, "获取支付方式");
		// A successful payment hides pay and cancel and finishes with a result; a failure shows
		// msg in an alert.
		paymentManager.setResultCallback(new PaymentHelper.PayResultCallback() {
			@Override
			public void onPayResult(Boolean result, String msg) {
				if (result) {
					mVCancelBtn.setVisibility(View.GONE);
					mVPayBtn.setVisibility(View.GONE);
					finishWithResult();
				} else {
					DialogHelper.createAlertDialog(TrainOrderDetailActivity.this, msg).show();
				}
			}
		});
		// The first argument is true when expensesType is "PUB".
		paymentManager.fetchPayTypes(order.expensesType.equals("PUB"), 3, new PaymentHelper.PayTypeCallback() {
			@Override
			public void onPayTypes(final PaymentMethodResponse payTypes, String errorMessage) {
				// Only this exact message text counts as success. Any other message replaces the
				// progress dialog's content with an error, and the progress dialog is dismissed
				// only on success.
				if (errorMessage.equals("操作成功")) {
					progress.dismissAllowingStateLoss();
					// If none of the three support flags is set, no pay-type dialog appears, only
					// the no-permission alert.
					if (payTypes.isSupportThirdParty
							|| payTypes.isSupportCreditConsume
							|| payTypes.isSupportPreDeposit) {
						DialogHelper.showPayTypeDialog(TrainOrderDetailActivity.this.getFragmentManager(), payTypes, new DialogHelper.ListItemSelectListener() {
							@Override
							public void onItemSelected(int index, String value) {
								// Index 0 starts the pre-deposit check and index 1 the credit
								// check, each with its own SMS and password flags; index 2 calls
								// payOrder with "Alipay".
								if (index == 0) {
									paymentManager.checkCorpPay("公司预存款账户支付",
											payTypes.preDepositSmsVerification, payTypes.preDepositPasswordVerification
											, order.orderId, "PreDeposit", 1);
								}
								if (index == 1) {
									paymentManager.checkCorpPay("公司授信账户支付",
											payTypes.creditConsumeSmsVerification, payTypes.creditConsumePasswordVerification
											, order.orderId, "CreditConsume", 1);
								}
								if (index == 2) {
									paymentManager.payOrder(order1.orderId, 1, "Alipay");
								}
							}
						});
					} else {
						DialogHelper.createAlertDialog(TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
					}
				} else {
					progress.showError(errorMessage);
				}
			}
		});
	}

	/**
	 * Shows a progress dialog and sends the order id with the chosen reason.
	 */
	private void cancelOrder(String reason) {
		final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
		dialog.setMessage(getString(R.string.cancel_order_progress));
		dialog.show(getFragmentManager(), "");
		CancelOrderRequest2 request = new CancelOrderRequest2();
		request.orderId = order.orderId;
		request.cancelReason = reason;
		TrainApi.cancelOrder(request).subscribe(
				new Action1<TrainEmptyResponse>() {
					@Override
					public void call(final TrainEmptyResponse cancelResponse) {
						// A response with a non-empty errorCode counts as failure even though it
						// came through the success path.
						if (!StringUtils.isEmpty(cancelResponse.errorCode)) {
							dialog.showError(cancelResponse.errorMsg);
						} else {
							String message = getString(R.string.cancel_order_success);
							dialog.showSuccess(message);
							// Buttons are hidden and the activity finishes only once the user
							// dismisses the success dialog.
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									mVCancelBtn.setVisibility(View.GONE);
									mVPayBtn.setVisibility(View.GONE);
									finishWithResult();

								}
							});
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						String message = "";
						// A RequestErrorThrowable shows its message both in a separate message
						// dialog and in the progress dialog; any other throwable shows an empty
						// error.
						if (throwable instanceof RequestErrorThrowable) {
							RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
							showErrorDialog(requestErrorThrowable.getMessage());
							message = requestErrorThrowable.getMessage();
						}
						dialog.showError(message);
					}
				});
	}


	private void showErrorDialog(String msg) {
		MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
		messageDialogFragment.setMessage(msg);
		messageDialogFragment.show(getFragmentManager(), "'");
	}

	/**
	 * Always finishes: with result 22 when opened from the travel list, otherwise with 100.
	 */
	private void finishWithResult() {
		if(fromTravelList){
			setResult(22);
			finish();
		}else {
			setResult(100);
			finish();
		}
	}
	/**
	 * Set to true by bindOrderViews when any passenger is outside statuses 7, 8, 10 and 11; it
	 * gates the refund button.
	 */
	boolean hasRefundablePassenger = false;
	/**
	 * Passengers ticked in the refund dialog; fillPassengerList changes it, onPositive checks it
	 * and submitRefund sends it.
	 */
	ArrayList<TrainOrderPassengerModel> selectedPassengers = new ArrayList<>();
	/**
	 * Reuses the flight refund layout with its bottom view and remark field hidden, leaving only
	 * the passenger list.
	 */
	public Dialog buildRefundDialog(
			final ArrayList<TrainOrderPassengerModel> passengers) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.flight_order_return_dialog, null, false);
		view.findViewById(R.id.refund_dialog_bottom_view).setVisibility(View.GONE);
		view.findViewById(R.id.remark_reason_edit).setVisibility(View.GONE);
		LinearLayout passengerListLayout = (LinearLayout) view.findViewById(R.id.passengerList_layout);
		fillPassengerList(passengerListLayout, passengers);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(R.string.apply_refund);
		builder.positiveText(R.string.ok);
		builder.negativeText(R.string.cancel);
		builder.negativeColorRes(R.color.blue);
		builder.positiveColorRes(R.color.blue);
		builder.customView(view, false);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				// With nobody ticked, a message is shown and no request is sent.
				if (selectedPassengers.size() == 0) {
					MessageDialogFragment fragment = new MessageDialogFragment();
					fragment.setMessage(getString(R.string.select_return_error));
					fragment.show(getFragmentManager(), "");
					return;
				}
				// Passes the size of the full passenger list, including passengers who cannot be
				// refunded.
				submitRefund(dialog, passengers.size());
			}
		});
		return builder.build();
	}

	/**
	 * Lists only passengers outside statuses 7, 8, 10 and 11, each row's tick taken from
	 * selectedPassengers.
	 */
	public void fillPassengerList(final LinearLayout layout,
	                              final ArrayList<TrainOrderPassengerModel> passengers) {
		// Rebuilt from scratch each time, so clearing avoids duplicate rows.
		layout.removeAllViews();
		for (final TrainOrderPassengerModel passenger : passengers) {
			if (passenger.status == 7 || passenger.status == 8
					|| passenger.status == 10 || passenger.status == 11) {
				continue;
			} else {
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.train_refund_item, null, false);
				 TextView nameTextView = (TextView) view
						.findViewById(R.id.passenger_name);
				final RadioButton checkBox = (RadioButton) view
						.findViewById(R.id.check_box);
				final View contentLayout = view
						.findViewById(R.id.content);
				nameTextView.setText(passenger.passengerName);
				// A tap toggles the tick, adds the passenger to or removes it from
				// selectedPassengers, then rebuilds the whole list so every row matches the
				// selection.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
							selectedPassengers.remove(passenger);
						} else {
							checkBox.setChecked(true);
							selectedPassengers.add(passenger);
						}
						fillPassengerList(layout, passengers);
					}
				});

				// Membership is tested with the model's equals, the same test the remove call
				// above uses.
				if (selectedPassengers.contains(passenger)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Sends all selected passengers in one partial-refund request.
	 */
	private void submitRefund(final Dialog dialog, final int passengerCount) {
		final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
		progressDialog.setMessage(getString(R.string.send_submit));
		progressDialog.show(getFragmentManager(), "");
		// Both outcomes dismiss the refund dialog and report the result in the progress dialog.
		refundService.portionRefundTrain(selectedPassengers)
				.subscribe(new Action1<TrainNoDataResponse>() {
					@Override
					public void call(TrainNoDataResponse calls) {
						dialog.dismiss();
						String tempStr = "";
						// The success text is each selected name followed by a space, then the
						// resource suffix.
						for (TrainOrderPassengerModel passenger : selectedPassengers) {
							tempStr += passenger.passengerName + " ";
						}
						tempStr += getString(R.string.user_refund_access);
						progressDialog.showSuccess(tempStr);
						progressDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// The refund button is hidden only when the order had a
										// single passenger; either way, the activity then finishes
										// with a result.
										if (passengerCount == 1) {
											mVRefundBtn.setVisibility(View.GONE);
										}
										finishWithResult();

									}
								});

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dialog.dismiss();
						String message = "";
						// Only a RequestErrorThrowable gives a message; other errors show an empty
						// one.
						if (throwable instanceof RequestErrorThrowable) {
							message = ((RequestErrorThrowable) throwable).getMessage();
						}
						progressDialog.showError(message);

					}
				});

	}


	/**
	 * Rebuilds the departure date and time, then checks that more than 40 whole minutes remain
	 * before it.
	 */
	private boolean isRefundAllowed(String dateStr) {
		String startTime = "";
		// Extracts epoch milliseconds between the parentheses, the same way formatTimestamp does.
		long time = Long.parseLong(dateStr.substring(
				dateStr.indexOf("(") + 1, dateStr.indexOf(")")));
		String date = DateUtils.formatMillis(Long.valueOf(time));
		// Drops the last eight characters. If formatMillis gives "yyyy-MM-dd HH:mm:ss",
		// "yyyy-MM-dd " is left, space included. Appending a departTime of "08:30" and ":00" then
		// gives "yyyy-MM-dd 08:30:00" in the pattern below.
		String date_ = date.substring(0, date.length() - 8);
		startTime = date_ + order.tickets.get(0).departTime + ":00";
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// If parsing fails, timeStart stays 0, the difference comes out very negative, and refund
		// is refused.
		Long timeStart = (long) 0;
		try {
			timeStart = df.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The current time is read from the device clock, in milliseconds.
		long timeNow = System.currentTimeMillis();
		if(timeNow >= timeStart){
		}

		// Integer division truncates toward zero: 40 min 59 s gives 40, which is refused, while 41
		// min gives 41, which is allowed. A train that has already left gives a negative value,
		// which is refused.
		long between = (timeStart-timeNow)/(1000 * 60);

		// 计算当前时间与发车时间的差值 如果不超过40分钟 不允许退票
		if(between <= 40){
			return false;
		}
		return true;
	}



	/**
	 * Puts the loading fragment back, stops the swipe spinner at once, and reloads directly
	 * without waiting for a bus event.
	 */
	@Override
	public void onRefresh() {
		showLoading(R.id.loading_container, fragmentTag,
				ContextCompat.getColor(this, R.color.train_normal_color));
		// The spinner is stopped because the loading fragment shows progress from here on.
		swipeRefreshLayout.setRefreshing(false);
		loadOrderDetail();
	}
	/**
	 * Asks for confirmation, then opens the dialer with the stored TMC number.
	 */
	public void customer_service_click(View v) {
		DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
			@Override
			public void confirm(MaterialDialog dialog) {
				// ACTION_DIAL only fills in the number in the dialer; the user still places the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}).show();
	}

	// 当前时间是否处于 22:00 至 7:00 之间
	private boolean isNightHours() {
		// The current time is formatted and parsed again by the same DateUtils helpers that parse
		// the two boundaries, so all three values are comparable.
		String curTime = DateUtils.formatClock(System.currentTimeMillis());
		int nowHours = DateUtils.parseClock(curTime);
		int star = DateUtils.parseClock("22:00");
		int end = DateUtils.parseClock("7:00");

		// The window wraps past midnight, so OR is used. Both ends count: a value equal to the
		// 22:00 or the 7:00 boundary returns true.
		if(nowHours>=star || nowHours<=end){
			return true;
		}else {
			return false;
		}

	}
}
