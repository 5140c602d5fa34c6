/*
 * Follows one parking order on screen from dispatch to completion. onCreateView starts a
 * one-second Timer whose ticks reach timerHandler, which shows the remaining time and fills the
 * progress ring while no order detail is known. The handler polls queryOrderStatus every 5 ticks
 * before a detail exists and every 30 after. Status replies call fetchOrderDetail, whose result
 * either opens the success or finished screen and closes this activity, or stores orderModel and
 * redraws through updateOrderView. The host must call setParkingInfo, setOrderId and
 * setRemainingSeconds before the view is created; once driver info shows, a local broadcast
 * receiver rewrites the headline.
 */
package com.quaritia.android.epark.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.CancelOrderRequest2;
import com.quaritia.android.business.epark.OrderDetailRequest;
import com.quaritia.android.business.epark.OrderDetailResponse;
import com.quaritia.android.business.epark.OrderStatusResponse;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.epark.StringResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.epark.activity.ParkRouteActivity;
import com.quaritia.android.epark.activity.ParkingOrderFinishActivity;
import com.quaritia.android.epark.activity.ParkingSucessActivity;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.epark.status.ParkStatusManager;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.CircleTransform;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RoundProgressBar;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ParkingProcessFragment extends BaseFragment {

	public static final String TAG = "ParkingProcessFragment";
	@Bind(R.id.top_text_view)TextView mTextViewTop;
	@Bind(R.id.driver_img)ImageView mIvDriverImg;
	@Bind(R.id.driver_name)TextView mTextViewDriverName;
	@Bind(R.id.driver_phone)TextView mTextViewDriverPhone;
	@Bind(R.id.timer_view)TextView mTextViewTime;
	@Bind(R.id.park_allpaction_layout)View mLayoutParkAllpaction;
	@Bind(R.id.driver_info_layout)View mLayoutDriverInfo;
	@Bind(R.id.phone_btn)PaperButton mPaperBtnCallPhone;
	@Bind(R.id.cancel_btn)PaperButton mPaperBtnCancelOrderBtn;
	@Bind(R.id.parking_place)TextView mTvParlingPlace;
	@Bind(R.id.service_phone_btn)View mViewServiceBtn;
	@Bind(R.id.roundProgressBar2) RoundProgressBar roundProgress;

	/**
	 * Seconds left for a driver to accept. Each tick reports the current value and then decrements
	 * it, so the value goes negative if ticking continues past zero.
	 */
	private int remainingSeconds = 1;
	private Timer countdownTimer;
	private float progressValue = 00;
	/**
	 * Its isPickup flag decides, throughout this class, whether the return or the pick member's
	 * name, phone, photo and place are used. It must be set before setTakeCar or any view update.
	 */
	private ParkStatusManager parkingInfo;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver statusReceiver;
	/**
	 * Null until an order detail arrives; this decides between the waiting and driver layouts and
	 * sets the polling interval in timerHandler.
	 */
	private ResultModel orderModel;
	private String orderId;
	/**
	 * Copied from parkingInfo in updateStatus; addressMapBtn opens the route screen only when it
	 * is 13 or 23.
	 */
	private int orderType;

	@OnClick(R.id.phone_btn) void callPhoneBtn(){
		if(orderModel!= null){
			// Dials the member that matches the trip direction, the same choice showDriverInfo
			// makes for the displayed phone.
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (parkingInfo.isPickup ? orderModel.orderService.returnMemberMobile:orderModel.orderService.pickMemberMobile)));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@OnClick(R.id.cancel_btn) void cancelOrderBtn(){
		confirmCancel();
	}

	@OnClick(R.id.service_phone_btn) void servicePhoneBtn(){
		Intent it;
		// Falls back to a fixed service number when no mobile is stored in the preferences.
		if(StringHelper.isEmpty(AppPreferences.getTmcMobile(getActivity()))){
			it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		}else{
			it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getActivity())));
		}
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	@OnClick(R.id.address_map_layout) void addressMapBtn(){
		if(orderModel != null && (orderType == 13 || orderType == 23)){
			Intent mIntent = new Intent(getActivity(), ParkRouteActivity.class);
			mIntent.putExtra("model", orderModel);
			mIntent.putExtra("isTake", parkingInfo.isPickup);
			startActivity(mIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver only exists once showDriverInfo has run.
		if(broadcastManager != null) broadcastManager.unregisterReceiver(statusReceiver);
	}

	public void registerStatusReceiver() {
		// showDriverInfo runs after every status poll, so this early return keeps a single
		// receiver registered.
		if(statusReceiver != null) return;
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("ACTION");
		statusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String mMsg = intent.getStringExtra("msg");
				// Either phrase stops the countdown and fetches the detail, which moves on to a
				// result screen; every message also replaces the headline.
				if(mMsg.contains("订单完成") || mMsg.contains("停车完成")){
					stopCountdown();
					fetchOrderDetail();
				}
				mTextViewTop.setText(intent.getStringExtra("msg"));
			}
		};
		broadcastManager.registerReceiver(statusReceiver, mFilter);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.park_process_layout, container, false);
		ButterKnife.bind(this, v);
		// The timer starts before the first render, and updateOrderView picks the initial state
		// from whatever setOrderModel supplied.
		startCountdown();
		updateOrderView(orderModel);
		return v;
	}

	public void setTakeCar(boolean isTake){
		this.parkingInfo.isPickup = isTake;
	}

	public void setOrderModel(ResultModel model){
		this.orderModel = model;
	}

	public void setParkingInfo(ParkStatusManager parkingInfo){
		this.parkingInfo = parkingInfo;
	}

	public void setOrderId(final String orderId){
		this.orderId = orderId;
	}

	public void setRemainingSeconds(final Long remainingSeconds){
		// Converts through the string form to get an int; a value outside the int range makes
		// Integer.valueOf throw NumberFormatException.
		this.remainingSeconds = Integer.valueOf(remainingSeconds.toString());
	}


	public void updateOrderView(final ResultModel orderModel){
		if(orderModel == null){
			// With no detail yet, a negative countdown means the dispatch window has passed, so
			// the failure state is shown instead of the waiting state.
			if(remainingSeconds < 0) showDispatchFailed();
			else showWaitingDriver();
		}
		else {
			updateStatus(orderModel.orderDetail.statusCode);
			showDriverInfo();
			mTextViewTop.setText(orderModel.orderDetail.statusDescription);
		}
	}

	/*更新订单状态*/
	public void updateStatus(final int mCode){
		// orderType comes from parkingInfo's own statusCode; mCode only feeds describeStatus,
		// whose text is posted on the Bus.
		orderType = this.parkingInfo.statusCode;
		Bus.a().d(this.parkingInfo.describeStatus(mCode));
	}

	/*等待司机接单*/
	public void showWaitingDriver(){
		Bus.a().d("分配取车员");
		mTextViewTop.setText("等待待泊员接单..");
		mLayoutParkAllpaction.setVisibility(View.VISIBLE);
		mPaperBtnCallPhone.setVisibility(View.GONE);
		mLayoutDriverInfo.setVisibility(View.GONE);
		if(parkingInfo.isPickup) mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
		else mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
		// Maps 900 seconds onto the ring: 900 left gives 0, 450 gives 50, and 0 gives 100.
		progressValue = Float.valueOf(100.0 - remainingSeconds / 9.0 + "");
		roundProgress.setProgress(progressValue);
	}

	/*分配司机失败*/
	public void showDispatchFailed(){
		remainingSeconds = 0;
		Bus.a().d("分配代泊员失败");
		mTextViewTop.setText("获取订单状态失败或代泊员尚未接单,请联系客服");
		mTextViewTop.setTextColor(getResources().getColor(R.color.red));
		roundProgress.setProgress(0);
		roundProgress.setCricleColor(getResources().getColor(R.color.red));
		mLayoutDriverInfo.setVisibility(View.GONE);
		mPaperBtnCallPhone.setVisibility(View.GONE);
		mViewServiceBtn.setVisibility(View.VISIBLE);
		if(parkingInfo.isPickup) mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
		else mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
	}

	/*加载司机信息*/
	public void showDriverInfo(){
		// Needs orderService, which carries the driver data; without it the layout is left as it
		// was.
		if(orderModel != null && orderModel.orderService != null){
			mLayoutParkAllpaction.setVisibility(View.GONE);
			mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
			mPaperBtnCallPhone.setVisibility(View.VISIBLE);
			mLayoutDriverInfo.setVisibility(View.VISIBLE);
			mViewServiceBtn.setVisibility(View.GONE);
			String driverName = parkingInfo.isPickup ? orderModel.orderService.returnMemberName:orderModel.orderService.pickMemberName;//姓名
			String driverPhone = parkingInfo.isPickup ? orderModel.orderService.returnMemberMobile:orderModel.orderService.pickMemberMobile;//手机号
			String driverPhoto = parkingInfo.isPickup ? orderModel.orderService.returnMemberPhoto:orderModel.orderService.pickMemberPhoto;//图片
			mTextViewDriverName.setText(driverName);
			mTextViewDriverPhone.setText(driverPhone);
			// The booking place follows the same direction: the take-car place when picking up,
			// the parked place otherwise.
			mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place), parkingInfo.isPickup ? orderModel.orderService.takeCarAppointPlace:orderModel.orderService.parkedAppointmentPlace));
			if (!StringHelper.isEmpty(driverPhoto)) {
				// Picasso shows the default driver image while loading and on failure; an empty
				// photo URL leaves the image view unchanged.
				Picasso.with(getActivity()).load(driverPhoto).transform(new CircleTransform()).placeholder(R.drawable.parking_driver_default)
						.error(R.drawable.parking_driver_default).into(mIvDriverImg);
			}
			// Registering here rather than in onCreateView means pushes are only listened for once
			// driver info is on screen.
			registerStatusReceiver();
		}
	}


	/*开始倒计时*/
	public void startCountdown(){
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				final Message mMessage = new Message();
				// Post-decrement: with 60 left, the message carries 60 and the field becomes 59.
				mMessage.what = remainingSeconds --;
				timerHandler.sendMessage(mMessage);
			}
		};
		// A daemon Timer that fires at once and then every 1000 ms; run executes on the timer
		// thread, so the view work is handed to timerHandler.
		countdownTimer = new Timer(true);
		countdownTimer.schedule(task, 0, 1000);
	}

	/**
	 * Created with the default constructor, so messages are handled on the looper of the thread
	 * that constructs the fragment.
	 */
	public Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Splits the tick value into minutes and seconds, each zero-padded: 125 becomes
			// "02:05".
			int mSecondsTime = msg.what/60;
			int mSeconds = msg.what%60;
			String mSecondsText = (mSecondsTime < 10 ? ("0"+mSecondsTime):(mSecondsTime + ""));
			String mText = mSecondsText+":"+(mSeconds < 10 ? ("0"+mSeconds):(mSeconds+""));
			mTextViewTime.setText(mText);
			if(orderModel == null){
				float mProgress = Float.valueOf(100.0-(msg.what)/9.0+"");
				roundProgress.setProgress(mProgress);
			}
			// While waiting, the server is polled every 5 seconds; once a detail exists, every 30.
			if(msg.what%5 == 0 && orderModel == null){
				queryOrderStatus();
			}
			if(msg.what%30 == 0 && orderModel != null){
				queryOrderStatus();
			}
			// Reaching 00:00 with no detail stops the timer and shows the failure state.
			if(mSecondsTime == 0 && mSeconds == 0 && orderModel == null){
				stopCountdown();
				showDispatchFailed();
			}
		}
	};

	/*定时查询订单状态*/
	public void queryOrderStatus(){
		final OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
		orderDetailRequest.orderId = orderId;
		ParkApi.getOrderTimes(orderDetailRequest).subscribe(new Action1<OrderStatusResponse>() {
			@Override public void call(final OrderStatusResponse response) {
				final int mCode = response.result.statusCode;
				if(orderModel == null){
					// Before a detail exists, only these four codes lead to a detail fetch; any
					// other code leaves the screen waiting.
					if(mCode == 13 || mCode == 14 || mCode == 23 || mCode == 24){
						fetchOrderDetail();
					}
				}else {
					if(mCode == 15){//已完成
						stopCountdown();
						fetchOrderDetail();
					}else if(mCode == 25 || mCode == 31 || mCode == 32){//已取消
						stopCountdown();
						fetchOrderDetail();
					}else{
						updateStatus(mCode);
						mTextViewTop.setText(response.result.statusDescription);
						showDriverInfo();
					}
				}
			}
		}, new Action1<Throwable>() {
			// Failures are dropped; the next scheduled tick polls again.
			@Override public void call(final Throwable throwable) {

			}
		});
	}

	/*停止倒计时*/
	@Override public void onDestroyView(){
		super.onDestroyView();
		stopCountdown();
	}
	public void stopCountdown(){
		// A cancelled Timer cannot be reused, so startCountdown always builds a new one.
		if(countdownTimer != null) countdownTimer.cancel();
	}

	/*订单详情*/
	public void fetchOrderDetail(){
		final OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
		orderDetailRequest.orderId = orderId;
		ParkApi.getOrderStatus(orderDetailRequest).subscribe(new Action1<OrderDetailResponse>() {
			@Override public void call(final OrderDetailResponse orderDetailResponse) {
				// The screen can be gone by the time the detail arrives.
				if(getActivity() == null) return;
				// Stored before branching so the extras below carry the fresh detail.
				orderModel = orderDetailResponse.result;
				if(orderDetailResponse.result.orderDetail.statusCode == 15){//已完成
					Intent mIntent = new Intent(getActivity(), ParkingSucessActivity.class);
					mIntent.putExtra("data", orderModel);
					startActivity(mIntent);
					// Finishing the host activity leaves the result screen in its place.
					getActivity().finish();
				}else if(orderDetailResponse.result.orderDetail.statusCode == 25 || orderDetailResponse.result.orderDetail.statusCode == 31 || orderDetailResponse.result.orderDetail.statusCode == 32){//订单取消
					Intent mIntent = new Intent(getActivity(), ParkingOrderFinishActivity.class);
					mIntent.putExtra("data", orderModel);
					startActivity(mIntent);
					getActivity().finish();
				}else{
					updateOrderView(orderDetailResponse.result);
				}
			}
		}, new Action1<Throwable>() {
			// Errors are dropped; a later status poll can trigger another fetch.
			@Override public void call(final Throwable throwable) {

			}
		});
	}

	/*取消订单*/
	public void confirmCancel(){
		DialogHelper.showConfirmDialog(getActivity(), "确认取消订单吗？", new DialogHelper.DialogCallback(){
			@Override public void onConfirm(MaterialDialog dialog) {
				dialog.dismiss();
				cancelOrder();
			}
		}).show();
	}

	public void cancelOrder(){
		final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
		// Not cancelable, so the user waits for the server's answer; on success the activity
		// finishes when this dialog is dismissed.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.cancel));
		progressDialog.show(getFragmentManager(), "");
		final CancelOrderRequest2 orderRequest2 = new CancelOrderRequest2();
		orderRequest2.orderId = orderId;
		ParkApi.getStatusInfo(orderRequest2).subscribe(new Action1<StringResponse>() {
			@Override public void call(final StringResponse response) {
				progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The activity may already be gone by the time the dialog closes.
						if(getActivity() != null) getActivity().finish();
					}
				});
			}
		}, new Action1<Throwable>(){
			@Override public void call(final Throwable throwable) {
				String msg = "";
				if (throwable instanceof RequestErrorThrowable) {
					final RequestErrorThrowable error = (RequestErrorThrowable)throwable;
					// Uses the server message when there is one, else a generic failure string;
					// any other Throwable leaves msg empty.
					msg = StringHelper.isEmpty(error.getMessage()) ? getString(R.string.cancel_order_failed) : error.getMessage();
				}
				progressDialog.showError(msg);
			}
		});
	}
}
