/*
 * Shows a placed taxi order while the app waits for a driver, and reacts to whatever settles it. A
 * one-second Timer feeds ticks to a main-thread Handler, and every fifth tick polls the order
 * status. A status result or a local success broadcast then opens the route screen or the
 * recent-order list. The user can cancel, which may need a second, forced request once a
 * cancellation fee is accepted. After five minutes a button lets the user place the stored request
 * again, and a push about a driver cancelling can resubmit the order from shared order state and
 * reopen this screen.
 */
package com.veltatro.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.account.TaxiOrderState;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.taxi.presenter.TaxiOrderRepository;
import com.veltatro.android.user.activity.UserRecentOrderActivity;
import com.veltatro.android.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 叫车成功
 */
public class TaxiOrderActivity extends BaseActivity {

    /**
     * The only action the local receiver registers for; receiving it means a driver has taken the
     * order.
     */
    private static final String ACTION_SUCCESS = "SUCCESS";

    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;

    @Bind(R.id.start_loc)
    TextView mTvStartLocView;

    @Bind(R.id.dest_loc)
    TextView mTvDestLocView;

    @Bind(R.id.scale_view)
    ImageView mIvScalView;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.again_btn)
    View mViewAgainBtn;

    /**
     * Kept in a field and reused by every pulse, scaling from half to full size around the view's
     * centre; each pulse installs a new listener on it, replacing the old one.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Sent as order_id in the status poll and its signature, and passed on to the route screen.
     */
    private String tpOrderId;

    /**
     * Filled by getLongExtra with a default of 0, so a missing extra gives 0; used as the order id
     * in cancel requests.
     */
    private Long orderId;

    private UserInfoResponse userInfo;

    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver broadcastReceiver;

    private double startLat;

    private double startLng;

    private double destLat;

    private double destLng;

    /**
     * 1 means ride-now and leads to the route screen on success; 2 only changes the label; any
     * other value, 0 included, gets the third label and goes to the order list on success.
     */
    private int orderType;

    private TaxiOrderRepository orderService;

    /**
     * Set only in the cancel confirmation; a successful cancel (code 0) finishes the screen only
     * when this is true.
     */
    private boolean cancelledByUser = false;

    private CountDownTimer countDownTimer;

    /**
     * Once the user accepts the fee dialog this stays true, so every later cancel request from
     * this screen is sent with force set.
     */
    private boolean cancelCostConfirmed = false;

    /**
     * Null until resubmitOrder runs; the payment dialog dismisses it, so that dialog must only
     * appear after a resubmission has started.
     */
    private ProgressDialogFragment loadingDialog;

    /**
     * Read from the intent extra "request" and sent again unchanged by the again button.
     */
    private PlaceOrderMiutripRequest placeOrderRequest;

    /**
     * 每秒计数一次，用于定时查询订单状态
     * */
    private Timer timer;
    /**
     * Starts at 1 and is incremented on the timer thread; its value becomes Message.what, so the
     * ticks run 1, 2, 3 and so on.
     */
    private int tickCount = 1;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views, unlike the TimerTask.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Polls on ticks 5, 10, 15 and so on; with ticks one second apart starting at once,
            // the first query comes about 4 s after start, then every 5 s.
            if (msg.what % 5 == 0){
                queryOrderStatus();
            }
        }
    };

    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn() {
        confirmCancelOrder();
    }

    @OnClick(R.id.again_btn)
    void againBtn() {
        // Brings the pulse back and places the stored request again; the button itself is hidden
        // only when that placement succeeds.
        mIvScalView.setVisibility(View.VISIBLE);
        startPulseAnimation();
        placeOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        // Views must be bound before the text and visibility calls further down.
        ButterKnife.bind(this);
        initToolbar();
        orderService = new TaxiOrderRepository();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.taxi_normal_color)));

        // Runs on the Timer's own thread, so it only posts a message and leaves view work to the
        // handler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = tickCount++;
                handler.sendMessage(message);
            }
        };
        startPulseAnimation();
        // Daemon timer, first run at delay 0, then every 1000 ms; once cancel() is called this
        // Timer cannot be scheduled again.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
        tpOrderId = getIntent().getStringExtra("tpOrderId");
        orderId = getIntent().getLongExtra("orderId", 0);
        String startLoc = getIntent().getStringExtra("startLoc");
        String destLoc = getIntent().getStringExtra("destLoc");
        startLat = getIntent().getDoubleExtra("start_lat", 0);
        startLng = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLng = getIntent().getDoubleExtra("dest_lang", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        placeOrderRequest = (PlaceOrderMiutripRequest) getIntent().getSerializableExtra("request");

        // Example: orderType 2 shows the subscribe label, while 0 (a missing extra) falls through
        // to the third label.
        if (orderType == 1) {
            mTvTaxiType.setText(getString(R.string.user_car_now));
        } else if (orderType == 2) {
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        } else {
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));
        }

        // Its mobile number goes into the cancel request and its signature, so cancelOrder relies
        // on this being non-null.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(destLoc);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SUCCESS);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A push model in the broadcast is shown first, before the success handling below
                // runs on the same intent.
                if(intent.getSerializableExtra("PushModel")!=null)
                    showPushDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                // The filter holds only ACTION_SUCCESS, so this check always passes for intents
                // delivered to this receiver.
                if (intent.getAction().equals(ACTION_SUCCESS)) {
                    // Stops polling so a later status 35 cannot open the route screen a second
                    // time.
                    timer.cancel();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_driver_sucess));
                    // Same branch as status 35 in queryOrderStatus: ride-now orders go to the
                    // route screen with ids and coordinates, others to the order list at index 3.
                    if (orderType == 1) {
                        Intent newIntent = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        newIntent.putExtra("tpOrderId", tpOrderId);
                        newIntent.putExtra("orderId", orderId);
                        newIntent.putExtra("start_lat", startLat);
                        newIntent.putExtra("start_lang", startLng);
                        newIntent.putExtra("dest_lat", destLat);
                        newIntent.putExtra("dest_lang", destLng);

                        startActivity(newIntent);
                        finish();
                    } else {
                        openOrderList(3);
                    }
                }
            }
        };

        // With no stored service number the phone row is hidden, so customer_service_click is
        // never offered an empty number.
        if(PrefsStore.getTmcMobile(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }

        // Paired with the unregister in onDestroy; registration happens after the receiver and
        // filter are fully built.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        // Starts the five-minute wait before the again button appears.
        startCountdown();
    }

    /**
     * 重写父类initToolbar, 设置自定义 toolbar
     */
    @Override
    public void initToolbar() {
        // The base setup runs first; then the layout's toolbar, if present, becomes the action bar
        // with the back icon.
        super.initToolbar();
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks to cancel, and the screen closes only after a
        // successful cancel.
        confirmCancelOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down everything onCreate started: receiver, polling timer and countdown, so no
        // callback touches the finished activity.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        timer.cancel();
        countDownTimer.cancel();
        countDownTimer = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through the same cancel confirmation as the back
                // key.
                onBackPressed();
                handled = true;
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    /* 每隔5秒查询一次订单状态 (更新画面） */
    private void queryOrderStatus() {


        GetStatusByOrderIdRequest2 getStatusByOrderIdRequest = new GetStatusByOrderIdRequest2();
        // The signature input is the API suffix, app key and third-party order id joined as query
        // parameters; the request's orderId must match the order_id used here.
        String originBody = ApiUrlConfig.getInstance().apiSuffix
                + "&appkey=APP_KEY_PLACEHOLDER"
                + "&order_id=" + tpOrderId;
        getStatusByOrderIdRequest.orderId = this.tpOrderId ;
        // The signature is the Base64 of the body, then passed through ParamEncoder.
        getStatusByOrderIdRequest.sig = ParamEncoder.encode(Base64Encoder.encode(originBody.getBytes()).getBytes());
        // Failures are ignored by the empty error handler; the next fifth tick simply asks again.
        orderService.getStatusByOrderId(getStatusByOrderIdRequest)
                .subscribe((Integer status) -> {
                    // 35 ends waiting with the same routing as the success broadcast; 30 ends it
                    // with a failure dialog; any other value leaves polling running.
                    if (status == 35) {
                        timer.cancel();
                        if(orderType==1){
                            Intent newIntent = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                            newIntent.putExtra("tpOrderId", tpOrderId);
                            newIntent.putExtra("orderId", orderId);
                            newIntent.putExtra("start_lat", startLat);
                            newIntent.putExtra("start_lang", startLng);
                            newIntent.putExtra("dest_lat", destLat);
                            newIntent.putExtra("dest_lang", destLng);

                            startActivity(newIntent);
                            finish();
                        }else {
                            openOrderList(3);
                        }
                    }else if(status == 30) {
                        //接单失败 取消订单 让重新排单
                        timer.cancel();
                        // Closing this dialog finishes the screen, since the order cannot go on.
                        showReassignFailedDialog();
                    }

                } , (Throwable throwable) -> {

                });
    }

    private void placeOrder() {
        // Uses the request handed over in the intent, not the shared order state that submitOrder
        // reads.
        TaxiApi.placeOrder(placeOrderRequest).subscribe(
                (PlaceOrderResponse placeOrderResponse) -> {
                    // The new order replaces the old one for polling, cancel and the route screen.
                    tpOrderId = placeOrderResponse.tpOrderId;
                    orderId = placeOrderResponse.orderId;
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_order_sucess));
                    // Hiding the button and restarting the countdown means another retry appears
                    // only five minutes after this success.
                    mViewAgainBtn.setVisibility(View.GONE);
                    //重新开启5分钟倒计时
                    startCountdown();
                }, (Throwable throwable) -> {
                    // Errors that are not RequestErrorThrowable are not shown; the again button
                    // stays visible for another try.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        MessageDialogFragment dialogFragment = new MessageDialogFragment();
                        dialogFragment.setMessage(error.getMessage());
                        dialogFragment.show(getFragmentManager(), "");
                    }
                });
    }


    private void openOrderList(int position) {
        // The list opens at the tab index passed in, given as the "index" extra; every caller here
        // passes 3.
        finish();
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    private void showReassignFailedDialog() {
        MaterialDialog alertDialog = DialogHelper.createAlertDialog(this, "接订单司机改派订单失败，订单取消，请重新叫车。");
        alertDialog.show();
        // The listener is attached after show, and closing the dialog in any way finishes the
        // activity.
        alertDialog.setOnDismissListener((DialogInterface dialog) -> {
            finish();
        });
    }


    private void confirmCancelOrder() {

        DialogHelper.createConfirmDialog(
                this, getString(R.string.user_cancel),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        // Marked before the request so the success branch can finish the screen.
                        cancelledByUser = true;
                        dialog.dismiss();
                        cancelOrder();
                    }
                }).show();
    }


    private void cancelOrder() {
        // Stays up through the request; it carries the success or error text and its dismissal
        // drives the next step.
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");

        // Unlike the status poll, this signature uses the numeric orderId plus the customer phone;
        // both must match the fields set on the request below.
        String originBody = ApiUrlConfig.getInstance().apiSuffix
                + "&appkey=APP_KEY_PLACEHOLDER"
                + "&order_id=" + orderId
                + "&tp_customer_phone=" + userInfo.mobile;
        CancelOrderTimelyRequest2 request = new CancelOrderTimelyRequest2();
        // force is set only after the user has agreed to pay the cancellation fee.
        if (cancelCostConfirmed) {
            request.force = true;
        }
        request.orderId = this.orderId;
        request.tpCustomerPhone = userInfo.mobile;
        // A fixed provider value sent with every cancel request from this screen.
        request.orderProvider = 19;
        request.sig = ParamEncoder.encode(Base64Encoder.encode(originBody.getBytes()).getBytes());
        orderService.cancelOrderTimely(request)
                .subscribe((EstimatePriceResponse estimatePriceResponse) -> {
                    dialog.showMessage(getString(R.string.cancel_order_success));
                    // The outcome is acted on only when the user dismisses the progress message,
                    // not when the response arrives.
                    dialog.setOnDismissListener((DialogInterface dialoginterface) -> {
                        timer.cancel();
                        // Code 0 with a user-started cancel closes the screen; polling has already
                        // stopped either way.
                        if (estimatePriceResponse.code == 0) {
                            if (cancelledByUser) {
                                finish();
                            }
                        }
                        // Code 24 carries a fee: the progress dialog closes and the user is asked
                        // to accept the cost, which leads to a forced retry.
                        if (estimatePriceResponse.code == 24) {
                            dialog.dismissAllowingStateLoss();
                            showCancelCostDialog(estimatePriceResponse.cost);
                        }
                    });

                }, (Throwable throwable) -> {
                    // Stays empty for errors other than RequestErrorThrowable, so the progress
                    // dialog then shows an empty error.
                    String message = "";
                    // Polling stops even when the cancel fails, so status changes are no longer
                    // picked up on this screen.
                    timer.cancel();
                    if (throwable instanceof RequestErrorThrowable) {

                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        message = error.getMessage();
                        MessageDialogFragment dialogFragment = new MessageDialogFragment();
                        dialogFragment.setMessage(error.getMessage());
                        dialogFragment.show(getFragmentManager(), "");

                    }
                    dialog.showError(message);
                });

    }

    private void showCancelCostDialog(float cost) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // The cost float is inserted into the localized template, e.g. a cost of 5.0 is formatted
        // by the template's own specifier.
        builder.content(String.format(getString(R.string.cancelCost), cost));

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // The flag is set before calling cancelOrder so the new request carries force.
                cancelCostConfirmed = true;
                cancelOrder();
            }
        });
        builder.show();
    }


    /* 开启扫描动画 */
    private void startPulseAnimation() {
        // true makes the scale and alpha animations share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnim = AnimationUtils.loadAnimation(TaxiOrderActivity.this, R.anim.alpha);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnim);
        mIvScalView.startAnimation(animationSet);

        // The listener goes on the scale leg, and each end restarts the whole set, so the pulse
        // loops for as long as the activity lives.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPulseAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //拨打客服电话
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(
                this, getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        // ACTION_DIAL only opens the dialer with the stored number filled in; the
                        // user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+PrefsStore.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    //5分钟后按钮显示出来
    private void startCountdown() {
        // 5 × 60 × 1000 = 300000 ms; the per-second ticks do nothing, only onFinish matters.
        countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long m) {
            }

            @Override
            public void onFinish() {
                mViewAgainBtn.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    //取消原因弹框
    private void showPushDialog(YunBarPushModel model){
        // Only push action 4006 opens the recall dialog; other push models are ignored here.
        if(model.action==4006){
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog,null,false);

            MaterialDialog.Builder dialogBuild = new MaterialDialog.Builder(this);
            dialogBuild.title("司机因故取消订单，请重新叫车");
            dialogBuild.positiveText("重新叫车");
            dialogBuild.positiveColorRes(R.color.blue);
            dialogBuild.customView(view,false);
            dialogBuild.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    // Recalling goes through resubmitOrder, so a loading dialog exists before any
                    // payment prompt needs to dismiss it.
                    resubmitOrder();
                }
            });
            dialogBuild.build().show();
        }
    }

    /**
     * 重新提交叫车订单
     */
    private void submitOrder(ProgressDialogFragment dialog) {
        // Reads the shared order state, not placeOrderRequest, so the request and both points come
        // from that singleton.
        TaxiOrderState order = TaxiOrderState.getInstance();
        TaxiApi.placeOrder(order.request).subscribe(
                (PlaceOrderResponse response) -> {
                    // Success opens a fresh instance of this screen with the new ids and the
                    // shared state's points, and this one finishes.
                    Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                    intent.putExtra("tpOrderId", response.tpOrderId);
                    intent.putExtra("orderId", response.orderId);
                    intent.putExtra("startLoc", order.startPoi.toString());
                    intent.putExtra("start_lat", order.startPoi.getLatLonPoint().getLatitude());
                    intent.putExtra("start_lang", order.startPoi.getLatLonPoint().getLongitude());
                    intent.putExtra("destLoc", order.destPoi.toString());
                    intent.putExtra("dest_lat", order.destPoi.getLatLonPoint().getLatitude());
                    intent.putExtra("dest_lang", order.destPoi.getLatLonPoint().getLongitude());
                    intent.putExtra("orderType", order.orderType);
                    intent.putExtra("request", order.request);
                    startActivity(intent);
                    finish();

                }
                , (Throwable throwable) -> {
                    String errorMsg = "";
                    if (throwable instanceof RequestErrorThrowable) {

                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        // Code 10010 switches to the payment prompt; returning here leaves the
                        // loading dialog up for that prompt to dismiss.
                        if (error.getErrorCode() == 10010) {
                            showPaymentDialog();
                            return;

                        }
                        // Falls back to the generic failure text when the server message is empty.
                        errorMsg = StringUtils.isEmpty(error.getMessage()) ? getString(R.string.submit_order_failed) : error.getMessage();

                    }
                    // The suffix is always added, so a non-request error shows only the suffix
                    // after an empty message.
                    errorMsg = errorMsg + ",请重试或联系客服";
                    dialog.showFailure(errorMsg);

                });


    }

    /**
     * 开启支付控件弹框
     */
    private void showPaymentDialog() {
        MaterialDialog.Builder paidDialog = new MaterialDialog.Builder(this);
        paidDialog.positiveText(R.string.ok);
        paidDialog.negativeText(R.string.cancel);
        paidDialog.positiveColorRes(R.color.blue);
        paidDialog.negativeColorRes(R.color.blue);
        paidDialog.content(getString(R.string.taxi_acount_confirm));
        // Declining closes both the prompt and the pending loading dialog without retrying.
        paidDialog.onNegative((@NonNull MaterialDialog dialog, @NonNull DialogAction which) -> {
            dialog.dismiss();
            loadingDialog.dismissAllowingStateLoss();
        });

        paidDialog.onPositive((@NonNull MaterialDialog dialog, @NonNull DialogAction which) -> {
            TaxiOrderState order = TaxiOrderState.getInstance();
            // payType 2 is written into the shared request, so the resubmission below and any
            // later submit from this state carry it.
            order.request.payType = 2;
            dialog.dismiss();
            loadingDialog.dismissAllowingStateLoss();
            resubmitOrder();
        });
        paidDialog.build().show();

    }

    /**
     * 调用重新提交叫车请求
     */
    public void resubmitOrder() {
        // Not cancelable, so the user must wait for submitOrder's outcome; kept in a field so the
        // payment prompt can close it.
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        submitOrder(loadingDialog);
    }
}
