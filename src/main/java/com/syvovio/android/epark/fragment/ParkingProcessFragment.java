/*
 * Tracks one order on screen, first while waiting for a driver to be assigned and then while
 * following that driver. A Timer posts the remaining seconds to timerHandler once a second. Each
 * tick redraws the mm:ss clock and, through queryOrderStatus, polls the status every 5 ticks while
 * no ResultModel is loaded and every 30 ticks after that. Certain status codes make
 * fetchOrderDetail load the full model, which either redraws the view or opens a result activity
 * and finishes the host. The host must call setParkState and setOrderNumber before the view is
 * created, because the show methods read parkState and every request sends orderNumber.
 */
package com.syvovio.android.epark.fragment;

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
import com.syvovio.android.R;
import com.syvovio.android.business.epark.CancelOrderRequest;
import com.syvovio.android.business.epark.CancelOrderResponse;
import com.syvovio.android.business.epark.FindOrderDetailRequest;
import com.syvovio.android.business.epark.FindOrderDetailResponse;
import com.syvovio.android.business.epark.ParkStatusResultRespone;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.epark.activity.ParkRouteActivity;
import com.syvovio.android.epark.activity.ParkingOrderFinishActivity;
import com.syvovio.android.epark.activity.ParkingSucessActivity;
import com.syvovio.android.epark.model.OrderStatusPresenter;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.CircleTransformation;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RoundProgressBar;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.b.c;

public class ParkingProcessFragment extends BaseFragment {
    public static final String TAG = "ParkingProcessFragment";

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

    /**
     * Counts down once per tick and can go below zero. With the default of 1 and no model, the
     * wait times out on the second tick.
     */
    private int remainingSeconds = 1;

    private float progressValue = 0;

    private Timer timer;

    private ResultModel resultModel;
    /**
     * Its takingCarPhase flag picks the return-side or the pick-side driver fields throughout.
     */
    private OrderStatusPresenter parkState;
    private String orderNumber;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver statusReceiver;

    /**
     * Set to the published status in publishStatus; the map button opens only when this is 13 or
     * 23.
     */
    private int orderStatus;

    @OnClick(R.id.phone_btn)

    void callPhoneBtn() {

        // Does nothing until a ResultModel is loaded. ACTION_DIAL only opens the dialer with the
        // number filled in.
        if (resultModel != null) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (parkState.takingCarPhase ?
                    resultModel.orderService.returnMemberMobile : resultModel.orderService.pickMemberMobile)));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelOrderBtn() {
        confirmCancelOrder();
    }

    @OnClick(R.id.service_phone_btn)
    void servicePhoneBtn() {
        Intent dialIntent;
        // Falls back to a fixed service number when no stored mobile exists or it is blank.
        if (StringUtils.isBlank(SharedPrefs.getTmcMobile(getActivity()))) {
            dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
        } else {
            dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getActivity())));
        }
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }


    @OnClick(R.id.address_map_layout)
        /* 地址‘查看地图 按键支持点击*/
    void addressMapBtn() {
        if (resultModel != null && (orderStatus == 13 || orderStatus == 23)) {
            Intent intent = new Intent(getActivity(), ParkRouteActivity.class);
            intent.putExtra("model", resultModel);
            intent.putExtra("isTake", parkState.takingCarPhase);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only in registerStatusReceiver, so nothing is unregistered if
        // driver info was never shown.
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(statusReceiver);

    }

    public void registerStatusReceiver() {
        // only one receiver is kept and unregistered in onDestroy
        if (statusReceiver != null) {
            return;
        }
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra("msg");
                // If the msg extra contains either of two completion phrases, polling stops and
                // the detail is fetched, which can lead to a result screen. The text is shown in
                // the top line in every case.
                if (status.contains("订单完成") || status.contains("停车完成")) {
                    ParkingProcessFragment.this.stopCountdown();
                   fetchOrderDetail();
                }
                mTextViewTop.setText(intent.getStringExtra("msg"));
            }
        };
        broadcastManager.registerReceiver(statusReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.park_process_layout, container, false);
        ButterKnife.bind(this, view);
        // The countdown starts with the view, and updateOrderView draws the waiting, failed or
        // driver state from whatever model was set beforehand.
        startCountdown();
        updateOrderView(resultModel);
        return view;
    }

    public void setTakeMode(boolean value) {
        // Writes into the presenter, so setParkState must have been called first.
        parkState.takingCarPhase = value;
    }

    public void setResultModel(ResultModel model) {
        this.resultModel = model;
    }

    public void setParkState(OrderStatusPresenter state) {
        this.parkState = state;
    }

    public void setOrderNumber(String orderno) {
        this.orderNumber = orderno;
    }

    public void setRemainingSeconds(Long secs){
        // Converts through the decimal text, so a value outside int range makes Integer.valueOf
        // throw NumberFormatException.
        this.remainingSeconds = Integer.valueOf(secs.toString());
    }

    /**
     * Update order status
     */
    public void updateOrderView(ResultModel model) {
        // Without a model, a negative counter means the wait has run out, while 0 or more still
        // counts as waiting.
        if (model == null) {
            if (remainingSeconds < 0) {
                showAssignFailed();

            } else {
                showWaitingDriver();
            }

        } else {

            publishStatus(model.orderDetail.statusCode);
            showDriverInfo();
            // showDriverInfo reads the resultModel field, not the parameter. Every caller shown
            // passes that field or has just stored the same model in it.
            mTextViewTop.setText(model.orderDetail.statusDescription);
        }

    }

    public void publishStatus(int status) {
        // orderStatus takes the status being published, so it is current after this update.
        this.orderStatus = status;
        Bus.a().d(parkState.updateStatus(status));
    }

    public void showWaitingDriver() {

        Bus.a().d("分配取车员");

        mTextViewTop.setText("等待待泊员接单..");
        mLayoutParkAllpaction.setVisibility(View.VISIBLE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mLayoutDriverInfo.setVisibility(View.GONE);

        // The cancel button is offered only outside the taking phase.
        if (parkState.takingCarPhase) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }

        // progress follows the remaining waiting time
        progressValue = Float.valueOf("" + (100.0 - remainingSeconds / 9.0));
        // With remainingSeconds at 900 the progress is 0, at 450 it is 50 and at 0 it is 100, so a
        // 900-second wait fills the circle.
        roundProgress.setProgress(progressValue);

    }

    public void showAssignFailed() {
        remainingSeconds = 0;
        Bus.a().d("分配代泊员失败");
        mTextViewTop.setText("获取订单状态失败或代泊员尚未接单,请联系客服");
        // The text and circle turn red and the progress empties, and the service call button is
        // shown in place of driver info.
        mTextViewTop.setTextColor(getResources().getColor(R.color.red));

        roundProgress.setProgress(0);
        roundProgress.setCricleColor(getResources().getColor(R.color.red));

        mLayoutDriverInfo.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mViewServiceBtn.setVisibility(View.VISIBLE);
        if (parkState.takingCarPhase) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showDriverInfo() {
        // Without orderService nothing changes, and no receiver is registered.
        if (resultModel != null && resultModel.orderService != null) {

            mLayoutParkAllpaction.setVisibility(View.GONE);
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
            mPaperBtnCallPhone.setVisibility(View.VISIBLE);
            mLayoutDriverInfo.setVisibility(View.VISIBLE);
            mViewServiceBtn.setVisibility(View.GONE);

            // Name, phone and photo each come from the return-side fields in the taking phase and
            // from the pick-side fields otherwise. The place line likewise uses the take-car or
            // the parked appointment place.
            String name = parkState.takingCarPhase ? resultModel.orderService.returnMemberName : resultModel.orderService.pickMemberName;
            String phone = parkState.takingCarPhase ? resultModel.orderService.returnMemberMobile : resultModel.orderService.pickMemberMobile;
            String imgUrl = parkState.takingCarPhase ? resultModel.orderService.returnMemberPhoto : resultModel.orderService.pickMemberPhoto;

            mTextViewDriverName.setText(name);
            mTextViewDriverPhone.setText(phone);
            mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place),parkState.takingCarPhase?resultModel.orderService.takeCarAppointPlace:
                    resultModel.orderService.parkedAppointmentPlace));


            // A blank photo URL leaves the image view as it was. Otherwise Picasso loads the photo
            // cropped to a circle and shows the default drawable while loading and on failure.
            if (!StringUtils.isBlank(imgUrl)) {
                Picasso.with(getActivity()).load(imgUrl)
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.parking_driver_default)
                        .error(R.drawable.parking_driver_default)
                        .into(mIvDriverImg);
            }
            // This runs on every refresh, but the guard in registerStatusReceiver keeps a single
            // receiver.
            this.registerStatusReceiver();
        }

    }

    public void startCountdown() {
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                // The post-decrement sends the current value before lowering it. Starting at 900,
                // the ticks carry 900, 899 and so on, and 0 arrives on the 901st tick.
                message.what = remainingSeconds--;
                timerHandler.sendMessage(message);
            }
        };
        // Timer(true) runs on a daemon thread, fires at once and then every 1000 ms. Each call
        // makes a new Timer and replaces the field, so only the newest one can be cancelled
        // through it.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
    }


    /**
     * Created without a Looper argument, so messages are handled on the thread that constructs the
     * fragment. The view updates here rely on that being the main thread.
     */
    public Handler timerHandler = new Handler() {
        public void handleMessage(Message message) {
            // For a value of 125 this gives minute 2 and seconds 5, shown as 02:05.
            int minute = message.what / 60;
            int seconds = message.what % 60;

            String minuteStr = minute < 10 ? "0" + minute : "" + minute;
            String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
            mTextViewTime.setText(minuteStr + ":" + secondsStr);

            if (resultModel == null) {
                float value = Float.valueOf("" + (100.0 - message.what / 9.0));
                roundProgress.setProgress(value);
            }

            // Before a model exists, the status is polled on every fifth value, such as 900, 895
            // and 890.
            if (message.what % 5 == 0 && resultModel == null) {
                queryOrderStatus();
            }

            // Java's remainder is 0 for negative multiples too, so once the counter drops below
            // zero this poll keeps running at -30, -60 and so on.
            if (message.what % 30 == 0 && resultModel != null) {
                queryOrderStatus();
            }

            // Both parts are 0 only when the value is 0, so without a model the timeout fires once
            // and then stops the timer.
            if (minute == 0 && seconds == 0 && resultModel == null) {
                stopCountdown();
                showAssignFailed();
            }
        }

    };


    public void queryOrderStatus() {
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        request.orderNumber = orderNumber;

        OrderApi.getParkStatus(request).b(new c<ParkStatusResultRespone>() {
            @Override
            public void call(ParkStatusResultRespone parkStatusResultModel) {

                final int status = parkStatusResultModel.parkStatusModel.statusCode;

                // Without a model, only codes 13, 14, 23 and 24 trigger loading the detail, and
                // any other code is ignored until the next poll.
                if ((resultModel == null && (status == 13 || status == 14 || status == 23 || status == 24))) {
                    fetchOrderDetail();
                    return;
                } else {

                    // With a model loaded, code 15 and codes 25, 31 and 32 stop polling and hand
                    // over to fetchOrderDetail, which opens the matching result screen. Any other
                    // code refreshes the status text and driver info.
                    if (resultModel != null) {
                        if (status == 15) {
                            // parking finished
                            stopCountdown();
                            fetchOrderDetail();
                            return;

                        } else if (status == 25 || status == 31 || status == 32) {
                            // order finished
                            stopCountdown();
                            fetchOrderDetail();
                            return;

                        } else {
                            publishStatus(status);
                            mTextViewTop.setText(parkStatusResultModel.parkStatusModel.statusDescription);
                            showDriverInfo();
                        }
                    }
                }
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // handleError has an empty body, so a failed poll is dropped and the next
                // scheduled poll tries again.
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
            }
        });
    }


    public void fetchOrderDetail() {
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        request.orderNumber = orderNumber;

        OrderApi.findOrderDetail(request).b(new c<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse findOrderDetailResponse) {
                handleDetailResponse(findOrderDetailResponse);
            }

            public void handleDetailResponse(FindOrderDetailResponse response) {
                // The response can arrive after the fragment has been detached, and returning here
                // avoids using a null activity.
                if (getActivity() == null) {
                    return;
                }

                // Stored before branching, so the result screens and showDriverInfo see the new
                // model.
                resultModel = response.resultmodel;
                if (response.resultmodel.orderDetail.statusCode == 15) {
                    // parking completed
                    Intent intent = new Intent(getActivity(), ParkingSucessActivity.class);
                    intent.putExtra("data", resultModel);
                    startActivity(intent);
                    getActivity().finish();

                } else if (response.resultmodel.orderDetail.statusCode == 25 || response.resultmodel.orderDetail.statusCode == 31
                        || response.resultmodel.orderDetail.statusCode == 32) {
                    // order finished

                    Intent intent = new Intent(getActivity(), ParkingOrderFinishActivity.class);
                    intent.putExtra("data", resultModel);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    // Any other code redraws through updateOrderView, which also publishes the
                    // status.
                    updateOrderView(response.resultmodel);
                }

            }

        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                // Resumes polling so a later tick asks for the order again.
                if (getView() != null) {
                    stopCountdown();
                    startCountdown();
                }
            }
        });


    }

    public void confirmCancelOrder() {
        // cancelOrder runs only after the user confirms.
        DialogHelper.createConfirmDialog(
                getActivity(),
                "确认取消订单吗？",
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        cancelOrder();
                    }
                }).show();
    }

    public void cancelOrder() {
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        // The loading dialog cannot be cancelled, so it stays until the request reports success or
        // an error.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.cancel));
        dialog.show(getFragmentManager(), "");

        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = orderNumber;

        OrderApi.cancelOrder(request).b(new c<CancelOrderResponse>() {
                         @Override
                         public void call(CancelOrderResponse cancelOrderResponse) {
                             handleCancelResponse(cancelOrderResponse);
                         }

                         public void handleCancelResponse(CancelOrderResponse response) {
                             dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                             // The host activity finishes only when the success dialog is
                             // dismissed, and only if the fragment is still attached.
                             dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                 @Override
                                 public void onDismiss(DialogInterface dialog) {
                                     if (getActivity() != null)
                                         getActivity().finish();
                                 }
                             });
                         }
                     }, new c<Throwable>() {
                         @Override
                         public void call(Throwable throwable) {
                             handleError(throwable);
                         }

                         public void handleError(Throwable e) {
                             // Only a RequestErrorThrowable yields text: its message, or the
                             // cancel-failed string when that message is blank. Any other error
                             // shows an empty message.
                             String errMsg = "";
                             if (e instanceof RequestErrorThrowable) {
                                 RequestErrorThrowable throwable = (RequestErrorThrowable) e;
                                 errMsg = StringUtils.isBlank(throwable.getMessage())
                                         ? getString(R.string.cancel_order_failed)
                                         : throwable.getMessage();
                             }
                             dialog.showError(errMsg);
                         }
                     }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, so ticks no longer touch the destroyed layout.
        stopCountdown();
    }

    // stop counting down
    public void stopCountdown() {
        // Timer.cancel stops further ticks but leaves messages already queued on timerHandler.
        // With no timer yet, this does nothing.
        if (timer != null) {
            timer.cancel();
        }
    }

}
