/*
 * Shows the waiting screen after a taxi order is submitted, until a driver accepts. onCreate reads
 * the order from intent extras and starts a one-second Timer whose ticks make the handler poll
 * status every fifth tick. It also registers a local broadcast receiver; acceptance by either path
 * opens the route screen for orderType 1, else the order list. A five-minute countdown reveals the
 * retry button, whose request replaces tpOrderId and orderId for later polls and cancels. Back, up
 * and the cancel button all lead through a confirm dialog to cancelOrder, which may resend as a
 * forced cancel when a fee applies.
 */
package com.syvovio.android.taxi.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.YunBarPushModel;
import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.session.TaxiOrderState;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.taxi.presenter.OrderActionPresenter;
import com.syvovio.android.user.activity.UserRecentOrderActivity;
import com.syvovio.android.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 *  叫车提交成功Activity
 */
public class TaxiOrderActivity extends BaseActivity{

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate; null before that
     * call and after unbind.
     */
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
     * Client for the status query and the cancel request; it is created in onCreate before the
     * timer is scheduled, so the first poll finds it set.
     */
    private OrderActionPresenter taxiApiClient;

    /**
     * Set only by submitOrder and dismissed from showAccountConfirm, so that dialog assumes a
     * submit is in progress.
     */
    private LoadingDialogFragment loadingDialog;


    /**
     * Polling timer. A cancelled java.util.Timer cannot be rescheduled, so each path that stops
     * polling (acceptance, reassignment, cancel result) ends it for the life of this screen.
     */
    private Timer timer;
    /**
     * 本地广播，接收推送及接单成功通知
     */
    private LocalBroadcastManager broadcastManager;
    
    /**
     * The receiver is registered only for this action, so the acceptance broadcast must be sent
     * with exactly this string.
     */
    private static final String SUCCESS_ACTION = "SUCCESS";

    /**
     * tpOrderId keys the status poll and orderId keys the cancel request; both are replaced when
     * retryPlaceOrder succeeds.
     */
    private String tpOrderId;
    private Long orderId;
    /**
     * Pickup and destination coordinates, passed on unchanged to the route screen; 0.0 when the
     * extra is absent.
     */
    private double startLat, startLang,
                    destLat, destLang;
    private UserInfoResponse userInfo;

    /**
     * userCancelled is set by the confirm dialog and gates finish() after a successful cancel.
     * forceCancel is set once the fee dialog is accepted and stays true for every later cancel
     * request.
     */
    private boolean userCancelled = false;
    private boolean forceCancel = false;

    private BroadcastReceiver receiver;//接收云巴透传的推送

    /**
     * 提交订单的时候忙碌动画
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * 时间定时器
     */
    private int tickCount = 1;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * even though the TimerTask posts from the timer thread. msg.what is the tick count: ticks 5,
     * 10, 15 and so on trigger a poll, so the first query comes about four seconds after onCreate,
     * because tick 1 fires immediately.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what % 5 == 0) {//每5秒查询一次状态
                queryOrderStatus();
            }
        }
    };

    /**
     * Chooses the label in onCreate and, after acceptance, whether the route screen (1) or the
     * order list (any other value) opens. It defaults to 0 when the extra is missing.
     */
    private int orderType;
    /**
     * Read from the "request" extra and resent unchanged by retryPlaceOrder. The push-driven
     * resubmit uses TaxiOrderState instead.
     */
    private PlaceOrderMiutripRequest placeOrderRequest;//异常叫车重试

    /**
     * 取消叫车按钮
     */
    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn() {
        // Only opens the confirm dialog; nothing is sent until the user confirms.
        showCancelConfirm();
    }

    /**
     * 重新叫车按钮
     */
    @OnClick(R.id.again_btn)
    void againBtn() {
        // Restarts the busy pulse before resending the saved request. The button itself is hidden
        // again only when the retry succeeds.
        mIvScalView.setVisibility(View.VISIBLE);
        startScaleAnimation();
        retryPlaceOrder();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, and every view field below is used only
        // after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        ButterKnife.bind(this);
        setupToolbar();
        //
        taxiApiClient = new OrderActionPresenter();
        //
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        }
        int accentColor = ContextCompat.getColor(this, R.color.taxi_normal_color);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(accentColor));

        //启动定时器，每秒计数一次
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts the count to handler. The
                // post-increment sends 1, 2, 3 and so on, starting at 1.
                Message message = new Message();
                message.what = tickCount++;
                handler.sendMessage(message);

            }
        };
        //
        startScaleAnimation();
        // Daemon thread, so it never keeps the process alive by itself; it is stopped explicitly
        // in onDestroy and on the terminal status paths.
        timer = new Timer(true);
        timer.schedule(mTimerTask, 0, 1000);//不延时，每隔一秒就执行一次
        //
        tpOrderId = getIntent().getStringExtra("tpOrderId");
        // Missing extras fall back to 0 for orderId, 0.0 for coordinates and 0 for orderType,
        // while tpOrderId, startLoc, destLoc and the request become null.
        orderId = getIntent().getLongExtra("orderId",0L);
        String startLoc = getIntent().getStringExtra("startLoc");
        String destLoc = getIntent().getStringExtra("destLoc");
        startLat  = getIntent().getDoubleExtra("start_lat", 0.0);
        startLang = getIntent().getDoubleExtra("start_lang", 0.0);
        destLat   = getIntent().getDoubleExtra("dest_lat", 0.0);
        destLang  = getIntent().getDoubleExtra("dest_lang", 0.0);
        orderType = getIntent().getIntExtra("orderType", 0);
        placeOrderRequest =(PlaceOrderMiutripRequest)getIntent().getSerializableExtra("request");

        if (orderType == 1) {//实时叫车
            mTvTaxiType.setText(getString(R.string.user_car_now));
        } else if (orderType == 2) {//预约叫车
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        } else {
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));
        }
        //缓存中取出用户信息
        userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext());
        //
        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(destLoc);
        //
        broadcastManager =  LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SUCCESS_ACTION);
        //
        receiver=new BroadcastReceiver() {
			// One receiver handles both push payloads and the acceptance broadcast. A push is
			// handed to handlePush first, then the action check runs on the same intent.
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getSerializableExtra("PushModel") != null) {
					//
					handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
				}
				// Stops polling before navigating, so no status query fires after finish. This
				// branch repeats the status-35 path in queryOrderStatus, and the route screen
				// receives only the ids and coordinates, so both copies must change together.
				if (intent.getAction().equals(SUCCESS_ACTION)) {//司机接单成功
					//
					timer.cancel();//关闭刷新状态
                    //
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_driver_sucess));
					//
					if (orderType == 1) {//实时叫车的请求分配:跳转到路线界面
                        Intent intent2 = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        intent2.putExtra("tpOrderId", tpOrderId);
                        intent2.putExtra("orderId", orderId);
                        intent2.putExtra("start_lat", startLat);
                        intent2.putExtra("start_lang", startLang);
                        intent2.putExtra("dest_lat", destLat);
                        intent2.putExtra("dest_lang", destLang);
                        startActivity(intent2);
                        finish();
					} else {//跳转到预约订单界面
                        openOrderList(3);
					}
				}
			}
		};
		//如果没有客服电话，则隐藏热线
        if (SharedPrefs.getTmcMobile(this.getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        //注册广播
        broadcastManager.registerReceiver(receiver,intentFilter);

        //启动重新叫车定时器
        startCountDown();
    }
    //初始化toolbar
    @Override
    public void setupToolbar() {
        // Runs the base setup first, then installs this layout's toolbar as the action bar with a
        // custom back icon. The null checks cover a layout without R.id.toolbar.
        super.setupToolbar();
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            //以下代码处理toolbar左边显示回退按钮样式修改
            toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
            //
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    //界面回退处理函数
    @Override
    public void onBackPressed() {
        // super is not called, so back cannot leave the screen while the order is open; the user
        // must go through the cancel confirmation.
        showCancelConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播，结束倒计时
        broadcastManager.unregisterReceiver(receiver);
        // Assumes startCountDown ran in onCreate; the cancelled timer is dropped so a late
        // onFinish cannot touch views. The polling timer is cancelled as well.
        countDownTimer.cancel();
        countDownTimer = null;
        timer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hasHandeld = false;
        // The up arrow is routed to onBackPressed, so it also asks to cancel.
        if (item.getItemId() == android.R.id.home) {//左上角回退按钮
            onBackPressed();
            hasHandeld = true;
        } else  {
            hasHandeld = super.onOptionsItemSelected(item);
        }

        return hasHandeld;
    }
    /**
     * 查看订单的状态，通了状态自动跳转
     */
    private void queryOrderStatus() {
        //
        GetStatusByOrderIdRequest orderIdRequest = new GetStatusByOrderIdRequest();
        String baseUrl = ApiUrls.getInstance().emptyBase;
        baseUrl = baseUrl + "&appkey=miutrip&order_id=" + tpOrderId ;
        //
        orderIdRequest.orderId = tpOrderId;
        // The signed string repeats tpOrderId, the same value placed in orderIdRequest.orderId. It
        // is rebuilt on every call, so the signature follows the id after a retry replaces it.
        orderIdRequest.sig = SignUtils.sign(ByteEncoder.encode(baseUrl.getBytes()).getBytes());
        //
        taxiApiClient.getOrderStatus(orderIdRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleStatus((Integer)o);
            }

            // Receives the status as an Integer from the first callback. Statuses other than 35
            // and 30 change nothing, so polling carries on at the next fifth tick.
            public void handleStatus(Integer statusCode) {
                //30——司机改派订单，需重新叫车
                //35-司机已确认，转到司机跟踪界面
                if (statusCode == 35) {//接受
                    //
                    timer.cancel();//关闭刷新状态
                    // Same navigation as the receiver's acceptance branch.
                    if (orderType == 1) {//实时叫车的请求分配:跳转到路线界面
                        Intent intent2 = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        intent2.putExtra("tpOrderId", tpOrderId);
                        intent2.putExtra("orderId", orderId);
                        intent2.putExtra("start_lat", startLat);
                        intent2.putExtra("start_lang", startLang);
                        intent2.putExtra("dest_lat", destLat);
                        intent2.putExtra("dest_lang", destLang);
                        startActivity(intent2);
                        finish();
                    } else {//跳转到预约订单界面
                        openOrderList(3);
                    }
                } else if (statusCode == 30) {
                    // Polling stops for good here; dismissing the dialog that follows finishes the
                    // screen.
                    timer.cancel();
                    //提示改派失败，需重新叫车
                    showReassignFailedDialog();
                }
            }
        },new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) {

            }
        });
    }

    /**
     * 重新提交订单
     */
    private void retryPlaceOrder() {
        // On success the new ids replace the old ones, so later polls and cancels address the new
        // order. The retry button is hidden and a new five-minute countdown starts before it can
        // reappear.
        TaxiApi.placeOrderMiutrip(placeOrderRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((PlaceOrderMiutripResponse) o);
            }

            public void handleResponse(PlaceOrderMiutripResponse response) {

                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_order_sucess));
                tpOrderId = response.tpOrderId;
                orderId = response.orderId;
                mViewAgainBtn.setVisibility(View.GONE);
                startCountDown();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            // Only a RequestErrorThrowable produces a message dialog. Other error types show
            // nothing, and the retry button stays visible for another attempt.
            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;

                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(rt.getMessage());
                    messageDialog.show(getFragmentManager(), "");
                }
            }
        });
    }


    /**
     * 跳转到叫车订单
     */
    private void openOrderList(int index) {
        // finish only schedules teardown, so the startActivity that follows still runs. index is
        // passed through to UserRecentOrderActivity unchanged.
        finish();
        Intent intent = new Intent(this.getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * 收到改派回应，弹出改派失败对话框（当前页面）
     */
    private void showReassignFailedDialog() {
        // Any dismissal of this dialog finishes the activity; the caller has already cancelled
        // polling.
        MaterialDialog dialog = DialogHelper.createMessageDialog(this,
                "接订单司机改派订单失败，订单取消，请重新叫车。");
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 订单取消确认提示框（当前页面）
     */
    private void showCancelConfirm() {
        DialogHelper.createConfirmDialog(this, getString(R.string.user_cancel),
                        new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {
                                // Set before the request so the success handler knows to close the
                                // screen.
                                userCancelled = true;
                                dialog.dismiss();

                                cancelOrder();
                            }
                        })
                .show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        //
        final LoadingDialogFragment progressDialog = new LoadingDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        //
        String baseUrl = ApiUrls.getInstance().emptyBase;
        // The signed string carries orderId and the user's mobile, the same values set on the
        // request below. userInfo comes from the cache read in onCreate and must be non-null here.
        baseUrl = baseUrl + "&appkey=miutrip&order_id="
                + orderId + "&tp_customer_phone="
                + userInfo.mobile ;

        //订单提交之后，服务端已经生成唯一id
        CancelOrderTimelyRequest cancelOrderTimelyRequest = new CancelOrderTimelyRequest();
        // force is only ever set to true, after the fee dialog has been accepted; the first
        // request leaves the field at its default.
        if (forceCancel) {
            cancelOrderTimelyRequest.force = true;
        }

        cancelOrderTimelyRequest.orderId = orderId;
        cancelOrderTimelyRequest.tpCustomerPhone = userInfo.mobile;
        cancelOrderTimelyRequest.orderProvider = 19;
        cancelOrderTimelyRequest.sig = SignUtils.sign(ByteEncoder.encode(baseUrl.getBytes()).getBytes());

        // The outcome is shown in the progress dialog, and the follow-up actions wait until that
        // dialog is dismissed.
        taxiApiClient.cancelOrder(cancelOrderTimelyRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((CancelOrderTimelyResponse)o);
            }

            public void handleResponse(final CancelOrderTimelyResponse response) {
                //
                progressDialog.showSuccess(getString(R.string.cancel_order_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Code 0 closes the screen, and code 24 opens the fee dialog with
                        // response.cost. Any other code only stops polling and leaves the screen
                        // open. For example, code 24 with cost 5.0 shows the fee prompt; if
                        // accepted, the same order is resent with force set.
                        timer.cancel();//关闭刷新状态
                        if (response.code == 0) {//取消成功，退出该界面
                            if (userCancelled) {//取消订单
                                finish();
                            }
                        }
                        //弹出费用说明框
                        if (response.code == 24) {//有取消费用则弹出付费提醒
                            progressDialog.dismissAllowingStateLoss();

                            showCancelCostDialog(response.cost);
                        }
                    }
                });
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable)o);
            }

            public void handleError(Throwable throwable) {
                // Polling stops on any failure, so after a failed cancel the screen no longer
                // tracks the order.
                timer.cancel();//关闭刷新状态
                // str stays empty for errors other than RequestErrorThrowable, so the progress
                // dialog then shows an error without text. Request errors appear twice: in a
                // message dialog and in the progress dialog.
                String str = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    str = rt.getMessage();
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(rt.getMessage());
                    messageDialog.show(getFragmentManager(), "");
                }

                progressDialog.showError(str);
            }
        });
    }
    /**
     * 费用说明框
     * @param cost
     */
    private void showCancelCostDialog(float cost) {
        // The format string receives the float cost, for example 5.0. The b callback sets
        // forceCancel and calls cancelOrder again, while c only dismisses.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        //
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog materialDialog) {
                super.c(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void b(MaterialDialog materialDialog) {
                super.b(materialDialog);
                materialDialog.dismiss();
                // Never reset, so any later cancel from this screen is also forced.
                forceCancel = true;//设置为强制取消
                //
                cancelOrder();
            }
        });
        builder.i();
    }
    /**
     * 开始动画
     */
    private void startScaleAnimation() {
        // Each call builds a new set from the shared scaleAnimation plus the alpha animation and
        // restarts it on mIvScalView. The end listener calls this method again, giving an endless
        // 1.5 s pulse that scales from 0.5 to 1.0 about the view's centre. Setting the listener on
        // each call replaces the previous one, since an Animation holds a single listener.
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnim = AnimationUtils.loadAnimation(TaxiOrderActivity.this, R.anim.alpha);

        scaleAnimation.setDuration(1500);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnim);
        mIvScalView.startAnimation(animationSet);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startScaleAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 客服电话
     * @param view
     */
    public void customer_service_click(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. The number is read from SharedPrefs again at click time.
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();

    }
    /// 以下代码实现重新叫车按钮在一定时间之后呈现出来，重新提交订单成功之后再次启动counter

    private CountDownTimer countDownTimer;
    /**
     * 5分钟后显示重新叫车按钮
     */
    private void startCountDown() {
        // 300000 ms is five minutes; onTick does nothing, and only onFinish matters. Each call
        // replaces countDownTimer, and onDestroy cancels whichever timer the field holds at that
        // moment.
        countDownTimer = new CountDownTimer(300000L, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                mViewAgainBtn.setVisibility(View.VISIBLE);//显示重新叫车按钮
            }
        };
        countDownTimer.start();
    }
    private void handlePush(YunBarPushModel PushModel) {
		// Only action 4006 is handled. The dialog's b callback resubmits through submitOrder,
		// which uses TaxiOrderState rather than placeOrderRequest.
		if (PushModel.action == 4006) {//司机取消订单

            //重新叫车
            View customView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a("司机因故取消订单，请重新叫车");
            builder.c("重新叫车");
            builder.x(R.color.blue);
            builder.customView(customView, false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog materialDialog) {
                    super.b(materialDialog);
                    materialDialog.dismiss();
                    //继续提交订单
                    submitOrder();
                }
            });
            MaterialDialog materialDialog = builder.h();
            materialDialog.show();
		}
	}


    /**
     * 异常叫车,重新叫车
     */
    private void placeOrder(final LoadingDialogFragment    loadingDialog) {

        //1. 先提交订单
        final TaxiOrderState state = TaxiOrderState.getInstance();

        // state.fromPoi and state.toPoi must be set, because both are dereferenced on success. A
        // new TaxiOrderActivity then starts with the extra keys onCreate reads and this one
        // finishes, so polling and the countdown restart under the new ids.
        TaxiApi.placeOrderMiutrip(state.taxiOrderRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((PlaceOrderMiutripResponse) o);
            }

            public void handleResponse(PlaceOrderMiutripResponse response) {

                //
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);

                intent.putExtra("tpOrderId", response.tpOrderId);//提供商提供的uuid订单标识
                intent.putExtra("orderId", response.orderId);
                //起点 + 城市
                intent.putExtra("startLoc", state.fromPoi.toString());
                intent.putExtra("start_lat", state.fromPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", state.fromPoi.getLatLonPoint().getLongitude());//司机前往上车点
                //终点 + 城市
                intent.putExtra("destLoc", state.toPoi.toString());
                intent.putExtra("dest_lat", state.toPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", state.toPoi.getLatLonPoint().getLongitude());//司机直接到达目的地
                intent.putExtra("orderType", state.orderType);
                // Passed as a Serializable extra so the new screen can resend it from
                // retryPlaceOrder.
                intent.putExtra("request", state.taxiOrderRequest);
                //启动订单提交成功界面
                startActivity(intent);
                finish();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            // Error 10010 hands off to showAccountConfirm without touching the loading dialog,
            // which that dialog later dismisses. Other errors show a failure ending in the retry
            // hint. A blank server message becomes submit_order_failed plus the suffix, and an
            // error of another type shows only the suffix.
            public void handleError(Throwable throwable) {
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    if (rt.getErrorCode() == 10010) {
                        showAccountConfirm();//对公账户确认
                        return;
                    } else {
                        errorMsg = StringUtils.isBlank(rt.getMessage()) ? getString(R.string.submit_order_failed) : rt.getMessage();
                    }
                }
                errorMsg += ",请重试或联系客服";
                loadingDialog.showFailure(errorMsg);

            }
        });
    }
    /**
     * 对公账户确认
     */
    private void showAccountConfirm() {
        //
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        //
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        //
        builder.b(getString(R.string.taxi_acount_confirm));
        // Both callbacks dismiss the loadingDialog opened by submitOrder. One stops there; the
        // other sets payType 2 on the shared request and resubmits, which opens a new loading
        // dialog.
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                //
                loadingDialog.dismissAllowingStateLoss();
            }
        });
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //继续提交对公订单
                TaxiOrderState.getInstance().taxiOrderRequest.payType = 2;
                dialog.dismiss();
                //
                loadingDialog.dismissAllowingStateLoss();
                //
                submitOrder();
            }
        });
        builder.h().show();
    }

    /**
     * 重新提交订单
     */
    public void submitOrder() {
        //
        loadingDialog = new LoadingDialogFragment();
        // The dialog is stored in the field before placeOrder runs, because showAccountConfirm
        // dismisses it through that field. Making it non-cancelable keeps it up until a result
        // arrives.
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        //提交订单
        placeOrder(loadingDialog);
    }

}
