/*
 * Tracks a valet-parking order's status code and turns it into user-facing text. fetchOrderDetail
 * requests the order detail and stores the response and its status code. It then emits the
 * response on resultSubject, or null for a missing result or for a taken, abnormal, refunding or
 * closed order; request errors go to onError. getStatusTip maps the stored status to a string
 * resource; for the two assignment states it compares the appointment time with the current time,
 * so it needs orderDetail from an earlier fetch. updateStatus sets the status directly, returns a
 * short label and sets takingCarPhase.
 */
package com.syvovio.android.epark.model;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.epark.FindOrderDetailRequest;
import com.syvovio.android.business.epark.FindOrderDetailResponse;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.util.DateUtils;

import rx.functions.Action1;
import rx.g.c;

/**
 * @Description 处理代泊订单状态显示
 */
public class OrderStatusPresenter {
    //代泊阶段
    public int status;
    private Context context;

    //当前是否是取车阶段
    public boolean takingCarPhase = false;

    //停车状态
    public static final int STATUS_ASSIGNING = 12;
    public static final int STATUS_RECEIVING = 13;
    public static final int STATUS_PARKING = 14;
    public static final int STATUS_PARKED = 15;

    //取车状态
    public static final int STATUS_ASSIGNED_TAKE = 22;
    public static final int STATUS_TAKING = 23;
    public static final int STATUS_ARRIVED = 24;
    public static final int STATUS_TAKEN = 25;

    //异常和关闭
    public static final int STATUS_ABNORMAL = 31;
    public static final int STATUS_REFUNDING = 32;
    public static final int STATUS_CLOSED = 70;

    //停车完成
    public static final int STATUS_PARK_DONE = 12 * 10;
    //订单完成
    public static final int STATUS_FINISHED = 22 * 10;


    /**
     * Receives each fetch result through onNext and fetch failures through onError.
     */
    public c<FindOrderDetailResponse> resultSubject;
    public FindOrderDetailResponse orderDetail;

    public OrderStatusPresenter(Context context) {
        this.context = context;
        resultSubject = c.H();
    }

    /**
     * 读取订单详情信息
     */
    public void fetchOrderDetail() {
        // The request is sent as a newly constructed FindOrderDetailRequest, with no fields set
        // here.
        OrderApi.findOrderDetail(new FindOrderDetailRequest()).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse findOrderDetailResponse) {
                // A response without resultmodel emits null and leaves status and orderDetail at
                // their previous values.
                if (findOrderDetailResponse.resultmodel == null) {
                    resultSubject.onNext(null);
                    return;
                }
                // orderDetail and status are stored before the terminal-status check, so for a
                // taken, abnormal, refunding or closed order the fields still change even though
                // subscribers receive null.
                orderDetail = findOrderDetailResponse;
                //状态码
                status = findOrderDetailResponse.resultmodel.orderDetail.statusCode;

                if (status == STATUS_TAKEN || status == STATUS_ABNORMAL
                        || status == STATUS_REFUNDING
                        || status == STATUS_CLOSED) {
                    //已取车、异常和关闭的订单不回传详情
                    resultSubject.onNext(null);
                } else {
                    resultSubject.onNext(findOrderDetailResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                resultSubject.onError(throwable);
            }
        });
    }

    public String getStatusTip() {
        String tipLabel = "";

        // Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
        Long minuteAgo = 15 * 60 * 1000L;

        switch (status) {
            case STATUS_ASSIGNING:
                Long preParkTime = DateUtils.parseDate(orderDetail.resultmodel.orderDetail.parkedAppointment).getTime();
                // Positive once the current time has passed the point 15 minutes before the
                // parking appointment: for an appointment at 10:00, at 9:50 left is +5 minutes and
                // tip1 is chosen, while at 9:40 it is −5 minutes and tip2 is chosen.
                Long left = System.currentTimeMillis() - (preParkTime - minuteAgo);
                tipLabel =
                        left > 0 ?
                                context.getString(R.string.park_status_tip1)
                                : context.getString(R.string.park_status_tip2);
                break;
            case STATUS_RECEIVING:
                tipLabel = context.getString(R.string.park_status_tip3);
                break;
            case STATUS_PARKING:
                tipLabel = context.getString(R.string.park_status_tip4);
                break;
            case STATUS_PARKED:
                tipLabel = context.getString(R.string.park_status_tip5);
                break;

            case STATUS_ASSIGNED_TAKE:
                Long preTakeTime = DateUtils.parseDate(orderDetail.resultmodel.orderDetail.takeCarAppointment).getTime();
                Long nowTime = System.currentTimeMillis();
                // Same test as the parking case, but the lead time drops to 60000 ms for immediate
                // pick-up: with a 10:00 appointment, 9:58 gives takeLeft of −1 minute and tip7,
                // while 9:59:30 gives +30 seconds and tip6.
                Long offset = 15 * 60 * 1000L;

                //立即取车时只提前1分钟
                if (orderDetail.resultmodel.orderService.isUseTakeCarImmediately) {
                    offset = 60 * 1000L;
                }

                Long takeLeft = nowTime - (preTakeTime - offset);
                tipLabel =
                        takeLeft > 0 ?
                                context.getString(R.string.park_status_tip6)
                                : context.getString(R.string.park_status_tip7);

                break;
            case STATUS_TAKING:
                tipLabel = context.getString(R.string.park_status_tip8);
                break;
            case STATUS_ARRIVED:
                tipLabel = context.getString(R.string.park_status_tip9);
                break;

            // STATUS_PARK_DONE is 12 × 10 = 120 and STATUS_FINISHED is 22 × 10 = 220, which differ
            // from every other status code, so one switch can hold them all.
            case STATUS_PARK_DONE:
                tipLabel = context.getString(R.string.park_status_tip10);
                break;
            case STATUS_FINISHED:
                tipLabel = context.getString(R.string.park_status_tip11);
                break;
        }
        // Any status without a case here, such as taken, abnormal, refunding or closed, yields the
        // empty string.
        return tipLabel;
    }


    /**
     * Sets status even for codes it has no case for; those return an empty label and leave
     * takingCarPhase unchanged. Parking-side codes clear takingCarPhase and pick-up codes set it,
     * so STATUS_PARKED, STATUS_PARK_DONE and STATUS_FINISHED keep the previous phase.
     */
    public String updateStatus(int newStatus) {
        status = newStatus;
        String tipText = "";
        switch (newStatus) {
            case STATUS_ASSIGNING:
                tipText = "分配代泊员";
                takingCarPhase = false;
                break;
            case STATUS_RECEIVING:
                tipText = "接车中";
                takingCarPhase = false;
                break;
            case STATUS_PARKING:
                tipText = "停车中";
                takingCarPhase = false;
                break;
            case STATUS_ASSIGNED_TAKE:
                tipText = "分配代泊员";
                takingCarPhase = true;
                break;
            case STATUS_TAKING:
                tipText = "取车中";
                takingCarPhase = true;
                break;
            case STATUS_ARRIVED:
                tipText = "取车员已到达";
                takingCarPhase = true;
                break;
            case STATUS_TAKEN:
                tipText = "已取车";
                takingCarPhase = true;
                break;
        }
        return tipText;
    }
}
