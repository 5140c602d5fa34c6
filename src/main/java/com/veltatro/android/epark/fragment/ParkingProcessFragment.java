/*
 * Tracks a valet parking order after it is placed and shows its progress. startCountdown runs a
 * one-second Timer that posts the remaining seconds to timerHandler. On each tick the handler
 * draws mm:ss and the progress ring, and polls the order status every 5 s while no valet is
 * assigned or every 30 s afterwards. Status replies go through loadOrderStatus and
 * fetchOrderDetail. These fill orderModel, redraw through showOrderState, or open a closing
 * activity for finished orders. The host sets orderParams, orderId and remainingSeconds before the
 * view is created, because onCreateView starts the timer and draws the first state from them.
 */
package com.veltatro.android.epark.fragment;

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
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.epark.CancelOrderRequest2;
import com.veltatro.android.business.epark.ApiResponse;
import com.veltatro.android.business.epark.OrderRequest;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.OrderStatusResponse;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.epark.activity.ParkRouteActivity;
import com.veltatro.android.epark.activity.ParkingOrderFinishActivity;
import com.veltatro.android.epark.activity.ParkingSucessActivity;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.epark.status.ParkStatusManager;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.CircleTransformation;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RoundProgressBar;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ParkingProcessFragment extends BaseFragment {

    public static final String TAG = "ParkingProcessFragment";

    /**
     * Sent as orderNumber in the status, detail and cancel requests.
     */
    private String orderId;

    /**
     * Replaced on every startCountdown and only cancelled, never nulled, by stopCountdown.
     */
    private Timer countdownTimer;
    /**
     * Read and decremented on the Timer thread, set by setRemainingSeconds, and zeroed by
     * showDispatchFailed; a negative value at view creation shows the failure state straight away.
     */
    private int remainingSeconds = 1; // seconds

    /**
     * Null until a valet is assigned; whether it is null decides the polling interval, the ring
     * updates and the timeout.
     */
    private ResultModel orderModel;
    /**
     * pickupMode chooses between the return-side and pick-side member fields, and applyStatus maps
     * status codes to bus events.
     */
    private ParkStatusManager orderParams;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver statusReceiver;

    /**
     * Last code passed to notifyStatus; addressMapBtn uses it to allow the route screen.
     */
    private int orderStatus;

    @Bind(R.id.top_text_view)
    TextView mTextViewTop;

    @Bind(R.id.driver_img)
    ImageView mIvDriverImg;

    @Bind(R.id.driver_name)
    TextView mTextViewDriverName;

    @Bind(R.id.driver_phone)
    TextView mTextViewDriverPhone;

    @Bind(R.id.timer_view)
    TextView mTextViewTime;
    //取消订单、拨打电话
    @Bind(R.id.park_allpaction_layout)
    View mLayoutParkAllpaction;

    @Bind(R.id.driver_info_layout)
    View mLayoutDriverInfo;

    @Bind(R.id.phone_btn)
    PaperButton mPaperBtnCallPhone;

    @Bind(R.id.cancel_btn)
    PaperButton mPaperBtnCancelOrderBtn;

    @Bind(R.id.parking_place)
    TextView mTvParlingPlace;

    @Bind(R.id.service_phone_btn)
    View mViewServiceBtn;

    @Bind(R.id.roundProgressBar2)
    RoundProgressBar roundProgress;
    private float progress = 0f;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so ticks sent from
     * the Timer thread are handled there and can update views.
     */
    public Handler timerHandler = new Handler() {
       public void handleMessage (Message msg) {
           //渲染时间
           int min = msg.what / 60;
           int sec = msg.what % 60;
           String minStr = min < 10 ? "0" + min : (min + "");
           String secStr = sec < 10 ? "0" + sec : (sec + "");
           String time = minStr + ":" + secStr;
           mTextViewTime.setText(time);

           if (orderModel == null) {
               // The ring fills as time runs down: 900 s gives 0, 450 gives 50 and 0 gives 100.
               String pb = (100 - (msg.what / 9d)) + "";
               float current = Float.valueOf(pb);
               roundProgress.setProgress(current);
           }

           //每5s去查询状态
           if (msg.what%5==0 && orderModel == null) {
               loadOrderStatus();
           }

            //每30s去查询状态
            if (msg.what%30==0 && orderModel != null) {
                loadOrderStatus();
            }

          // min and sec are both zero only when msg.what is exactly 0, so this fires once per
          // countdown.
          if (min == 0 && sec == 0 && orderModel == null) {
              //显示分配状态
              stopCountdown();
              showDispatchFailed();
          }
       }
    };

    @OnClick(R.id.phone_btn)
    void callPhoneBtn() {
        if (orderModel != null) {
            // The number dialled follows pickupMode, in the same way as showDriverInfo.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (orderParams.pickupMode ? orderModel.orderService.returnMemberMobile : orderModel.orderService.pickMemberMobile)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @OnClick(R.id.cancel_btn)
    void cancelOrderBtn() {
        confirmCancel();
    }


    @OnClick(R.id.service_phone_btn)
    void servicePhoneBtn() {
        Intent e;
        // Falls back to a fixed service number when no stored mobile is set.
        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getActivity()))) {
            e = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            e = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity())));
        }
        e.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(e);
    }

    @OnClick(R.id.address_map_layout)
    void addressMapBtn() {
        // The route screen opens only once a model exists and the status is receiving or
        // retrieving.
        if (orderModel != null && (orderStatus == ParkStatusManager.STATUS_RECEIVING || orderStatus == ParkStatusManager.STATUS_RETRIEVING)) {
            Intent intent = new Intent(getActivity(), ParkRouteActivity.class);
            intent.putExtra("model", orderModel);
            intent.putExtra("isTake", orderParams.pickupMode);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only when the receiver was registered, so this skips fragments
        // that never showed driver info.
        if(broadcastManager != null){
            broadcastManager.unregisterReceiver(statusReceiver);
        }
    }

    public void registerStatusReceiver() {
        // only one receiver, so onDestroy can unregister it
        if (statusReceiver != null) {
            return;
        }

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens only for local broadcasts with the action "ACTION".
        intentFilter.addAction("ACTION");

        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("msg");
                // When the pushed text reports the order or the parking as complete, polling stops
                // and the detail fetch chooses the closing screen.
                if (msg.contains("订单完成") || msg.contains("停车完成")) {
                    stopCountdown();
                    fetchOrderDetail();
                }
                // The pushed text is shown for every broadcast, including completions.
                mTextViewTop.setText(intent.getStringExtra("msg"));
            }
        };
        broadcastManager.registerReceiver(statusReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.park_process_layout, container, false);
        // Views must be bound before startCountdown, because its first tick runs straight away and
        // writes to them.
        ButterKnife.bind(this, rootView);

        startCountdown();

        // Draws the initial state from whatever model the host supplied, or from the countdown if
        // none was given.
        showOrderState(orderModel);

        return rootView;
    }

    /**
     * Writes into orderParams, so setOrderParams must be called first.
     */
    public void setTakeCar(boolean r) {
        orderParams.pickupMode = r;
    }

    public void setOrderModel(ResultModel orderModel) {
        this.orderModel = orderModel;
    }

    public void setOrderParams(ParkStatusManager orderParams) {
        this.orderParams = orderParams;
    }

    public void setOrderId(String id) {
        this.orderId = id;
    }

    public void setRemainingSeconds(Long s) {
        // The Long goes through its decimal text, so a value outside the int range throws
        // NumberFormatException.
        remainingSeconds = Integer.valueOf(s.toString());
    }

    public void showOrderState(ResultModel model) {

        if (model == null) {
            // A negative countdown means the dispatch window has already run out.
            if(remainingSeconds < 0){
                showDispatchFailed();
            }else {
                showWaitingDispatch();
            }
        } else {
            // The status is pushed to the bus before the driver info is drawn.
            notifyStatus(model.orderDetail.statusCode);
            showDriverInfo();
            mTextViewTop.setText(model.orderDetail.statusDescription);
        }

    }

    public void notifyStatus(int statusId) {

        // orderStatus takes the status being applied, so the route button follows this step.
        orderStatus = statusId;

        // applyStatus turns the code into an event that is posted on the shared bus for other
        // subscribers.
        Object status = orderParams.applyStatus(statusId);
        Bus.getDefault().post(status);
    }

    //等待分配取车员
    public void showWaitingDispatch() {
        // Posts a plain text marker on the bus for subscribers that track the dispatch stage.
        Bus.getDefault().post("分配取车员");
        mTextViewTop.setText("等待待泊员接单..");
        mLayoutParkAllpaction.setVisibility(View.VISIBLE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mLayoutDriverInfo.setVisibility(View.GONE);
        
        if (orderParams.pickupMode) {
            //取车服务，取消按钮隐藏
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            //代泊车服务，取消按钮显示
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }

        // The same formula as the per-tick update, so the ring matches the countdown before the
        // first tick.
        String pb = (100 - (remainingSeconds / 9d)) + "";
        progress = Float.valueOf(pb);
        roundProgress.setProgress(progress);
     
    }

    //分配代泊员失败的处理
    public void showDispatchFailed() {
        // Zeroing the counter keeps showOrderState from drawing the waiting state again.
        remainingSeconds = 0;

        Bus.getDefault().post("分配代泊员失败");

        mTextViewTop.setText("获取订单状态失败或代泊员尚未接单,请联系客服");
        // Text and ring both turn red to mark the failure.
        mTextViewTop.setTextColor(getResources().getColor(R.color.red));
        roundProgress.setProgress(0f);
        roundProgress.setCricleColor(getResources().getColor(R.color.red));

        mLayoutDriverInfo.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mViewServiceBtn.setVisibility(View.VISIBLE);

        if (orderParams.pickupMode) {
            //取车服务，取消按钮隐藏
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            //代泊车服务，取消按钮显示
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }

    }

    public void showDriverInfo() {
        // Without orderService nothing changes, and no receiver is registered.
        if (orderModel != null && orderModel.orderService != null) {
            mLayoutParkAllpaction.setVisibility(View.GONE);
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
            mPaperBtnCallPhone.setVisibility(View.VISIBLE);
            mLayoutDriverInfo.setVisibility(View.VISIBLE);
            mViewServiceBtn.setVisibility(View.GONE);
            String name = orderParams.pickupMode ? orderModel.orderService.returnMemberName : orderModel.orderService.pickMemberName;
            String phone = orderParams.pickupMode ? orderModel.orderService.returnMemberMobile : orderModel.orderService.pickMemberMobile;
            String imgPath = orderParams.pickupMode ? orderModel.orderService.returnMemberPhoto : orderModel.orderService.pickMemberPhoto;

            mTextViewDriverName.setText(name);
            mTextViewDriverPhone.setText(phone);
            mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place),
                    orderParams.pickupMode ? orderModel.orderService.takeCarAppointPlace : orderModel.orderService.parkedAppointmentPlace));

            // An empty path keeps the layout's default image; otherwise the photo is cropped to a
            // circle, with the default shown while loading and on error.
            if (!StringUtils.isEmpty(imgPath)) {
                Picasso.with(getActivity()).load(imgPath).transform(new CircleTransformation())
                        .placeholder(R.drawable.parking_driver_default)
                        .error(R.drawable.parking_driver_default).into(mIvDriverImg);
            }

            // Called on every redraw, but the guard in registerStatusReceiver keeps it to a single
            // receiver.
            registerStatusReceiver();
        }
    }

    public void startCountdown() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // The handler gets the current value, then the counter drops; starting at 3, the
                // handler sees 3, 2, 1, 0.
                msg.what = remainingSeconds--;
                timerHandler.sendMessage(msg);
            }
        };

        // 定时器
        countdownTimer = new Timer(true);
        // Daemon timer with no initial delay and one-second fixed-delay ticks.
        countdownTimer.schedule(task, 0, 1000);

    }

    public void loadOrderStatus() {
        OrderRequest request = new OrderRequest();
        request.orderNumber = orderId;

        ParkApi.getParkStatus(request).subscribe(new Action1<OrderStatusResponse>() {
            @Override
            public void call(OrderStatusResponse orderStatusResponse) {
                handleStatus(orderStatusResponse);
            }
            public void handleStatus(OrderStatusResponse orderStatusResponse){
                int code = orderStatusResponse.result.statusCode;
                // The first poll that reports any of these four active codes loads the full order,
                // which sets orderModel and switches polling to 30 s.
                if (orderModel == null && (code == ParkStatusManager.STATUS_RECEIVING
                        || code == ParkStatusManager.STATUS_PARKING || code == ParkStatusManager.STATUS_RETRIEVING
                        || code == ParkStatusManager.STATUS_VALET_ARRIVED)) {   //分配代泊员成功
                    fetchOrderDetail();
                } else if (orderModel != null) {   //  获取最新订单详情
                    // Final states stop the timer before the detail fetch, so no further polls
                    // race the closing screen.
                    if (code == ParkStatusManager.STATUS_PARK_DONE) { //停车成功提示
                        stopCountdown();
                        fetchOrderDetail();
                    }else if(code == ParkStatusManager.STATUS_CAR_RETRIEVED || code == ParkStatusManager.STATUS_CODE_31
                            || code == ParkStatusManager.STATUS_CODE_32){
                        stopCountdown();
                        fetchOrderDetail();
                    }
                    else {
                        notifyStatus(code);
                        mTextViewTop.setText(orderStatusResponse.result.statusDescription);
                        showDriverInfo();
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            // Errors are dropped; the next scheduled tick simply polls again.
            public void handleError(Throwable throwable){

            }
        });
    }

    public void fetchOrderDetail() {
        OrderRequest request = new OrderRequest();
        request.orderNumber = orderId;

        ParkApi.findOrderDetail(request).subscribe(new Action1<OrderResponse>() {
            @Override
            public void call(OrderResponse orderResponse) {
                handleOrderDetail(orderResponse);
            }
            public void handleOrderDetail(OrderResponse orderResponse){
                // getActivity() is null if the fragment has been detached.
                if (getActivity() == null) {
                    return;
                }

                // Stored before the status check, so the closing activities and later ticks see
                // the new model.
                orderModel = orderResponse.result;
                // The codes checked here match handleStatus and choose the closing screen.
                if (orderResponse.result.orderDetail.statusCode == ParkStatusManager.STATUS_PARK_DONE) {
                    Intent intent = new Intent(getActivity(), ParkingSucessActivity.class);
                    intent.putExtra("data", orderModel);
                    startActivity(intent);
                    getActivity().finish();

                } else if (orderResponse.result.orderDetail.statusCode == ParkStatusManager.STATUS_CAR_RETRIEVED
                        || orderResponse.result.orderDetail.statusCode == ParkStatusManager.STATUS_CODE_31
                        || orderResponse.result.orderDetail.statusCode == ParkStatusManager.STATUS_CODE_32) {

                    Intent intent = new Intent(getActivity(), ParkingOrderFinishActivity.class);
                    intent.putExtra("data", orderModel);
                    startActivity(intent);

                    getActivity().finish();

                } else {
                    // Any status other than these three redraws the current state from the fresh
                    // result.
                    showOrderState(orderResponse.result);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            public void handleError(Throwable throwable){
                // Polling may have been stopped for a finished order, so it resumes and a later
                // tick asks again.
                if (getView() != null) {
                    // Stopping first keeps only one timer ticking.
                    stopCountdown();
                    startCountdown();
                }
            }
        });
    }

    public void confirmCancel() {
        DialogHelper.createConfirmDialog(getActivity(), "确认取消订单吗？", new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                dialog.dismiss();
                // The cancel request is sent only after the user confirms.
                cancelOrder();

            }
        }).show();
    }

    public void cancelOrder() {

        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        // Non-cancelable, so the user waits for the result.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.cancel));
        dialog.show(getFragmentManager(), "");

        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderNumber = orderId;

        ParkApi.cancelOrder(request).subscribe(new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                handleCancelResponse(response);

            }
            public void handleCancelResponse(ApiResponse response){
                // On success the host activity closes once the success dialog is dismissed,
                // provided the fragment is still attached.
                dialog.showSuccess(getResources().getString(R.string.login_tip_success));

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            public void handleError(Throwable throwable){

                String msg = "";

                // Only RequestErrorThrowable gives a message, with cancel_order_failed when its
                // text is empty; any other error shows an empty string.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable t = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isEmpty(t.getMessage()) ? getString(R.string.cancel_order_failed) : t.getMessage();
                }

                dialog.showError(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so the handler does not write to views that are being released.
        stopCountdown();
    }


    public void stopCountdown(){
        if(countdownTimer != null){
            // Timer.cancel may be called again safely; a later startCountdown creates a new timer.
            countdownTimer.cancel();
        }
    }

}
