/*
 * Shows a placed taxi order while it waits for a driver, and moves on once one is found. onCreate
 * reads the order ids, addresses, coordinates, order type and original request from the launching
 * intent. It then starts a pulsing animation, a one-second Timer whose ticks reach the main-thread
 * handler and trigger a status query on every fifth tick, a five-minute countdown that reveals the
 * again button, and a local broadcast receiver. A SUCCESS broadcast or a polled status of 35 stops
 * polling, then opens TaxiRouteActivity for type 1 orders or the recent-orders list otherwise.
 * Back, the up arrow and the cancel button all pass through a confirmation to a signed cancel
 * request, which may need a second, forced attempt after a cost is accepted.
 */
package com.quaritia.android.taxi.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.OrderStatusRequest;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.common2.TaxiOrderState;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.taxi.presenter.TaxiOrderPresenter;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.util.StringHelper;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 叫车自由行用车详情，订单状态
 */
public class TaxiOrderActivity extends BaseActivity {

    /**
     * These are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate, and are
     * null before that.
     */
    @Bind(R.id.taxi_type)   TextView mTvTaxiType;
    @Bind(R.id.start_loc)   TextView mTvStartLocView;
    @Bind(R.id.dest_loc)   TextView mTvDestLocView;

    @Bind(R.id.scale_view)   ImageView mIvScalView;
    @Bind(R.id.phone_layout)   LinearLayout phoneLayout;
    @Bind(R.id.again_btn)   View mViewAgainBtn;

    /**
     * This id is sent as order_id when polling status and is passed to the route screen;
     * placeOrder replaces it with the new order's id.
     */
    private String tpOrderId;
    /**
     * This id is used for cancelling and defaults to 0 when the intent has no orderId extra;
     * placeOrder overwrites it from the response.
     */
    private Long orderId;
    /**
     * Values 1 and 2 select their own labels, and 1 alone leads to the route screen once a driver
     * is found; any other value, including the default 0, gets the generic label and the
     * recent-orders path.
     */
    private int orderType;
    /**
     * This is the original place-order request from the intent, which againBtn sends again
     * unchanged.
     */
    private PlaceOrderMiutripRequest request;
    private  TaxiOrderPresenter taxiApi;
    private LocalBroadcastManager localBroadcastManager;
    private ProgressDialogFragment submitDialog;
    /**
     * Scales from half to full size around the view's centre; the object is shared by every
     * playScaleAnimation call, so its listener is replaced each round.
     */
    private ScaleAnimation scaleAnimation =new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
    /**
     * This is a daemon Timer that drives the status poll; once cancelled it accepts no new tasks,
     * so polling stays off for the rest of this instance.
     */
    private Timer pollTimer;
    private BroadcastReceiver resultReceiver;
    private static final String ACTION_SUCCESS = "SUCCESS";
    /**
     * confirmCancel sets this before the first cancel request; a response code of 0 only closes
     * the screen when it is true.
     */
    private boolean cancelRequested = false;
    /**
     * Becomes true once the cancellation cost is accepted, so the next cancel request carries
     * force = true.
     */
    private boolean costConfirmed = false;
    private UserInfoResponse userInfo;
    /**
     * These coordinates are copied from the intent and passed unchanged to TaxiRouteActivity;
     * missing extras become 0.
     */
    private double startLat;
    private double  startLang;
    private double destLat;
    private double destLang;
    private CountDownTimer timeoutTimer;//5分钟倒计时器，如果超时为没有司机接单，就会显示再次呼车按钮

    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn(){
        confirmCancel();
    }

    /**
     * Shows the pulse again and resends the saved request; the again button is hidden only after
     * the order succeeds.
     */
    @OnClick(R.id.again_btn)
    void againBtn(){
        mIvScalView.setVisibility(View.VISIBLE);
        playScaleAnimation();
        placeOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        ButterKnife.bind(this);
        initToolbar();
        taxiApi = new TaxiOrderPresenter();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.taxi_normal_color)));

        // This task runs on the Timer's background thread, so it only numbers the tick and hands
        // it to handler, whose handleMessage runs on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = tickCount++;
                handler.sendMessage(message);
            }
        };

        playScaleAnimation();
        pollTimer = new Timer(true);
        // With zero delay and a 1000 ms period, ticks 1, 2, 3 arrive about once a second; the
        // modulo in handleMessage puts the first poll at tick 5, roughly four seconds in, and then
        // every five seconds.
        pollTimer.schedule(task, 0, 1000);

        tpOrderId = getIntent().getStringExtra("tpOrderId");
        orderId = getIntent().getLongExtra("orderId",0);
        String startLoc = getIntent().getStringExtra("startLoc");
        String endLoc  = getIntent().getStringExtra("destLoc");

        startLat =  getIntent().getDoubleExtra("start_lat",0);
        startLang =  getIntent().getDoubleExtra("start_lang",0);

        destLat =  getIntent().getDoubleExtra("dest_lat",0);
        destLang =  getIntent().getDoubleExtra("dest_lang",0);

        orderType = getIntent().getIntExtra("orderType", 0);
        request = (PlaceOrderMiutripRequest) getIntent().getSerializableExtra("request");
        if (orderType == 1) {
            mTvTaxiType.setText(getString(R.string.user_car_now));
        }else if(orderType == 2){
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        }else{
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));
        }
        // The cached user info supplies the mobile number used in the cancel request and in its
        // signature.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(endLoc);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_SUCCESS);

        // A PushModel extra is handed to showDriverCancelDialog first, and the SUCCESS branch then
        // does the same hand-off as status 35 in queryOrderStatus.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getSerializableExtra("PushModel")!=null) {
                    showDriverCancelDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
                if (intent.getAction().equals(ACTION_SUCCESS)) {
                    // Stopping polling keeps later ticks from querying an order that has already
                    // been picked up.
                    pollTimer.cancel();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_driver_sucess));
                    // Only type 1 orders open the route screen with the ids and coordinates; other
                    // types go to recent orders with index 3.
                    if(orderType==1) {
                        Intent taxiRouterIntent = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        taxiRouterIntent.putExtra("tpOrderId", tpOrderId);
                        taxiRouterIntent.putExtra("orderId", orderId);
                        taxiRouterIntent.putExtra("start_lat", startLat);
                        taxiRouterIntent.putExtra("start_lang", startLang);
                        taxiRouterIntent.putExtra("dest_lat", destLat);
                        taxiRouterIntent.putExtra("dest_lang", destLang);
                        startActivity(taxiRouterIntent);
                        finish();
                    }else
                        openRecentOrders(3);
                }
            }
        };

       // The contact row is hidden when no service number is stored, because
       // customer_service_click dials that same stored number.
       if( AppPreferences.getTmcMobile(getApplicationContext()).equals(""))
       {
           phoneLayout.setVisibility(View.GONE);
       }

        // onDestroy unregisters this receiver.
        localBroadcastManager.registerReceiver(resultReceiver, intentFilter);

        // Starts the five-minute wait after which the again button appears.
        startCountdown();
    }

    /**
     * Installs the layout's toolbar as the action bar when it is present and enables the up arrow,
     * whose clicks arrive as android.R.id.home in onOptionsItemSelected.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Back never finishes the activity directly; it always goes through the cancel confirmation.
     */
    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * Unregisters the receiver and cancels both timers so that no broadcast, poll or countdown
     * callback reaches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(resultReceiver);
        pollTimer.cancel();
        timeoutTimer.cancel();
        timeoutTimer = null;
    }

    /**
     * The up arrow gets the same confirmation as back, and all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            ret = true;
        }
        else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * This handler is created while the activity is constructed on the main thread, so it handles
     * messages on the main looper; only multiples of 5 start a query, for example what values 5,
     * 10 and 15.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what%5==0)
            {
                queryOrderStatus();
            }
        }
    };
    /**
     * Starts at 1 so the first tick's message carries 1; only the Timer thread increments it.
     */
    private int tickCount =1;

    /**
     * 轮询订单状态
     */
    private void queryOrderStatus() {

        // order_id in the signed string and statusRequest.orderId both use tpOrderId; if only one
        // changed, the signature would cover a different value than the one sent.
        OrderStatusRequest statusRequest = new OrderStatusRequest();
        String urlStr = ApiConfig.getInstance().emptyPrefix + "&appkey=miutrip&order_id=" + tpOrderId;
        statusRequest.orderId = tpOrderId;
        // The string's bytes go through ByteEncoder.encode, and the bytes of that result are what
        // gets signed.
        statusRequest.sig =  AlipayHelper.sign(ByteEncoder.encode(urlStr.getBytes()).getBytes());

        // Status values other than 35 and 30 are ignored and polling keeps running; errors are
        // dropped as well, so the next fifth tick simply retries.
        taxiApi.getOrderStatus(statusRequest).b(new Action1<Integer>() {
            @Override
            public void call(Integer status) {

                // Does the same hand-off as the SUCCESS broadcast: stop polling, then open the
                // route screen for type 1 or recent orders otherwise.
                if (status == 35)
                {
                    pollTimer.cancel();
                    if(orderType==1) {
                        Intent taxiRouterIntent = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        taxiRouterIntent.putExtra("tpOrderId", tpOrderId);
                        taxiRouterIntent.putExtra("orderId", orderId);
                        taxiRouterIntent.putExtra("start_lat", startLat);
                        taxiRouterIntent.putExtra("start_lang", startLang);
                        taxiRouterIntent.putExtra("dest_lat", destLat);
                        taxiRouterIntent.putExtra("dest_lang", destLang);
                        startActivity(taxiRouterIntent);
                        finish();
                    }else
                        openRecentOrders(3);
                }
                else if (status == 30)   // 改派失败
                {
                    // Polling stops before the dialog opens, so later polls cannot show it again.
                    pollTimer.cancel();
                    showReassignFailedDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    // 再次呼车
    private void placeOrder() {
        // On success the new ids replace the old ones so polling and cancelling target the new
        // order, the again button hides, and a fresh five-minute countdown starts.
        TaxiApi.placeOrder(request).b(new Action1<PlaceOrderResponse>() {
            @Override
            public void call(PlaceOrderResponse response) {

                tpOrderId = response.tpOrderId;
                orderId = Long.valueOf(response.orderId);
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_order_sucess));
                mViewAgainBtn.setVisibility(View.GONE);
                startCountdown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable errors are shown; other failures leave the screen
                // unchanged with the again button still visible.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    MessageDialogFragment2 dialog = new MessageDialogFragment2();
                    String errorMsg = rt.getMessage();
                    dialog.setMessage(errorMsg);
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * 跳转到最近订单列表
     */
    private void openRecentOrders(int index) {
        // Closes this screen and opens UserRecentOrderActivity with the given index extra; every
        // caller in this class passes 3.
        finish();
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * 接单司机取消订单且重新派单失败
     */
    private void showReassignFailedDialog() {
        // The listener is on dismiss, so closing the dialog in any way finishes the activity.
        MaterialDialog materialDialog = DialogHelper.showMessageDialog(TaxiOrderActivity.this, "接订单司机改派订单失败，订单取消，请重新叫车。");
        materialDialog.show();
        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * The cancel button, back and the up arrow all share this; only confirming proceeds, and
     * cancelRequested is set before the request goes out.
     */
    private void confirmCancel(){
        DialogHelper.showConfirmDialog(TaxiOrderActivity.this, getString(R.string.user_cancel), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                TaxiOrderActivity.this.cancelRequested = true;
                dialog.dismiss();
                submitCancelOrder();
            }
        }).show();
    }

    private  void submitCancelOrder(){

        // Each attempt gets a new progress dialog, so the forced retry from showCancelCostDialog
        // shows its own.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        // The signed string carries orderId and the user's mobile, which match
        // cancelRequest.orderId and customerPhone; force is not part of it.
        String urlStr = ApiConfig.getInstance().emptyPrefix + "&appkey=miutrip&order_id=" + orderId  +"&tp_customer_phone="+ userInfo.mobile;
        final CancelOrderTimelyRequest2 cancelRequest = new CancelOrderTimelyRequest2();
        if(costConfirmed){
            cancelRequest.force = true;
        }
        cancelRequest.orderId = orderId;
        cancelRequest.customerPhone = userInfo.mobile;
        cancelRequest.orderProvider = 19;
        cancelRequest.sig = AlipayHelper.sign(ByteEncoder.encode(urlStr.getBytes()).getBytes());

        taxiApi.cancelOrder(cancelRequest).b(new Action1<CancelOrderResponse2>() {
            @Override
            public void call(final CancelOrderResponse2 response) {

                // The success text is shown for every response, even a non-zero code; what happens
                // next is decided only when that dialog is dismissed.
                progressDialog.showSuccess(getString(R.string.cancel_order_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Polling stops whatever the code. Code 0 closes the screen, and code 24
                        // switches to the cost dialog; for example, a cost of 12.5 is formatted
                        // into the cancelCost text, and accepting it resubmits with force. Any
                        // other code leaves the screen open with polling stopped.
                        pollTimer.cancel();
                        if(response.code==0 && cancelRequested){
                            finish();
                        }
                        if(response.code==24){
                            progressDialog.dismissAllowingStateLoss();
                            showCancelCostDialog(response.cost);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // Polling also stops on failure. message stays empty for other throwable types, so
                // showError then gets an empty string; a RequestErrorThrowable shows its text both
                // in a MessageDialogFragment2 and in the progress dialog.
                pollTimer.cancel();
                String message = "";
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    message = rt.getMessage();
                    MessageDialogFragment2 dialog = new MessageDialogFragment2();
                    String errorMsg = rt.getMessage();
                    dialog.setMessage(errorMsg);
                    dialog.show(getFragmentManager(), "");
                }
                progressDialog.showError(message);
            }
        });
    }

    /**
     * cost is put into the cancelCost resource with String.format, so that resource needs a format
     * specifier that accepts a float.
     */
    private void showCancelCostDialog(float cost){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiOrderActivity.this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.a(
                new MaterialDialog.ButtonCallback() {
                    // This callback only dismisses, which leaves costConfirmed false and the order
                    // not cancelled.
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    // Marks the cost as accepted and sends the cancel again, now with force set to
                    // true.
                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        dialog.dismiss();
                        costConfirmed = true;
                        submitCancelOrder();
                    }
                });
        builder.i();
    }


    /**
     * Plays the half-to-full scale for 1500 ms together with the R.anim.alpha animation, then
     * restarts itself from onAnimationEnd, which gives an endless pulse.
     */
    private void playScaleAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        Animation   alphaAnimation = AnimationUtils.loadAnimation(this,R.anim.alpha);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        mIvScalView.startAnimation(animationSet);
        // The listener is attached after startAnimation but before the animation can end; it
        // replaces the previous round's listener because scaleAnimation is shared.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                playScaleAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 联系客服
     */
    public void customer_service_click(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed until the
        // user presses call there.
        DialogHelper.showConfirmDialog(TaxiOrderActivity.this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                //进入到呼出电话界面
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ AppPreferences.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * The countdown is 5 * 60 * 1000 = 300000 ms with one-second ticks that do nothing, so only
     * onFinish matters. Each call builds a new timer and assigns it to timeoutTimer, which
     * onDestroy cancels.
     */
    private void startCountdown() {//开启5分钟倒计时器
        timeoutTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mViewAgainBtn.setVisibility(View.VISIBLE);
            }
        };
        timeoutTimer.start();
    }

    /**
     * Only push action 4006 opens a dialog, and any other action is ignored. The dialog's callback
     * resubmits through submitOrder, which uses the shared TaxiOrderState request rather than the
     * request field.
     */
    private void showDriverCancelDialog(YunBarPushModel model){
        if(model.action==4006){
            View contentView  = LayoutInflater.from(TaxiOrderActivity.this).inflate(R.layout.fresh_call_car_dialog,null,false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiOrderActivity.this);
            builder.a((CharSequence)"司机因故取消订单，请重新叫车");
            builder.c("重新叫车");
            builder.x(R.color.blue);
            builder.a(contentView,false);
            builder.a(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                    submitOrder();
                }
            });
            builder.h().show();
        }
    }

    /**
     * On success, this screen is replaced by a fresh TaxiOrderActivity built from the new ids plus
     * TaxiOrderState's points and type; on failure, the progress dialog reports the error.
     */
    private void placeOrderWithDialog(final ProgressDialogFragment progressDialog) {
        final TaxiOrderState state = TaxiOrderState.getInstance();
        TaxiApi.placeOrder(state.taxiRequest).b(new Action1<PlaceOrderResponse>() {
            @Override
            public void call(PlaceOrderResponse response) {
                Intent intent = new Intent(getApplicationContext(),TaxiOrderActivity.class);
                intent.putExtra("tpOrderId",response.tpOrderId);
                intent.putExtra("orderId",response.orderId);
                intent.putExtra("startLoc",state.startPoi.toString());
                intent.putExtra("start_lat",state.startPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang",state.startPoi.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc",state.endPoi.toString());
                intent.putExtra("dest_lat",state.endPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang",state.endPoi.getLatLonPoint().getLongitude());
                intent.putExtra("orderType",state.requestType);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                int errorCode = -1;
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    errorCode = rt.getErrorCode();
                    // Error 10010 hands over to showConfirmPaymentDialog, which dismisses
                    // submitDialog itself, so the failure text is skipped.
                    if(errorCode==10010){
                        showConfirmPaymentDialog();
                        return;
                    }
                    errorMsg = rt.getMessage();
                    if (StringHelper.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.submit_order_failed);
                    }
                }
                // The suffix is always appended. A non-request error produces the suffix alone,
                // and an empty server message is first replaced by submit_order_failed.
                errorMsg = errorMsg + ",请重试或联系客服";
                progressDialog.showFailure(errorMsg);
            }
        });
    }

    /**
     * Both callbacks close this dialog and the pending submitDialog. The one given to builder.a
     * also sets payType to 2 on the shared TaxiOrderState request before submitting again, so the
     * change stays for later submissions.
     */
    private void showConfirmPaymentDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiOrderActivity.this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.taxi_acount_confirm));
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                submitDialog.dismissAllowingStateLoss();
            }
        });
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TaxiOrderState state = TaxiOrderState.getInstance();
                state.taxiRequest.payType = 2;
                dialog.dismiss();
                submitDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        builder.h().show();
    }

    /**
     * The progress dialog is kept in submitDialog so showConfirmPaymentDialog can close it; it is
     * not cancelable, so it stays until that flow closes it or the activity finishes.
     */
    public void submitOrder() {
        submitDialog = new ProgressDialogFragment();
        submitDialog.setMessage(getString(R.string.send_submit));
        submitDialog.setCancelable(false);
        submitDialog.show(getFragmentManager(), "");
        placeOrderWithDialog(submitDialog);
    }
}
