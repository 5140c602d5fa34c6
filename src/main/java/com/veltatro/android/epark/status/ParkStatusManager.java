/*
 * Tracks one parking order and turns its status code into display text. loadStatus fetches the
 * order detail, stores the order and its status code, and publishes either the response or null on
 * statusSubject; getStatusText then builds a message from the stored status and the order's times.
 * applyStatus sets the status directly and switches pickupMode between the parking and pickup
 * phases. Because statusSubject is a PublishSubject, only subscribers present when loadStatus
 * answers receive the result.
 */
package com.veltatro.android.epark.status;

import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.business.epark.OrderRequest;
import com.veltatro.android.util.DateUtils;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ParkStatusManager {

    /**
     * Codes 12 to 15 are the parking phase and 22 to 25 the pickup phase. applyStatus sets
     * pickupMode to false for 12 to 14 and to true for 22 to 25.
     */
    public static final int STATUS_ASSIGN_VALET = 12;
    public static final int STATUS_RECEIVING = 13;
    public static final int STATUS_PARKING = 14;
    public static final int STATUS_PARK_DONE = 15;

    public static final int STATUS_PICKUP_ASSIGNED = 22;
    public static final int STATUS_RETRIEVING = 23;
    public static final int STATUS_VALET_ARRIVED = 24;
    public static final int STATUS_CAR_RETRIEVED = 25;

    public static final int STATUS_FINISHED = 120;
    public static final int STATUS_PICKUP_FINISHED = 220;

    /**
     * loadStatus publishes null for these codes as well as for STATUS_CAR_RETRIEVED.
     */
    public static final int STATUS_CODE_31 = 31;
    public static final int STATUS_CODE_32 = 32;
    public static final int STATUS_CODE_70 = 70;

    public boolean pickupMode = false;
    public int status;
    public OrderResponse order;
    private Context context;

    public PublishSubject<OrderResponse> statusSubject;

    public ParkStatusManager(Context context) {
        this.context = context;
        this.statusSubject = PublishSubject.create();
    }


    public void loadStatus() {
        ParkApi.findOrderDetail(new OrderRequest()).subscribe(new Action1<OrderResponse>() {
            @Override
            public void call(OrderResponse response) {
                // With no result, null is published and the previous order and status stay as they
                // were.
                if (response.result == null) {
                    statusSubject.onNext(null);
                } else {
                    order = response;
                    status = response.result.orderDetail.statusCode;
                    // For these four codes the order and status are still stored, but subscribers
                    // get null, the same as for a missing order.
                    if (status == STATUS_CAR_RETRIEVED || status == STATUS_CODE_31 || status == STATUS_CODE_32 || status == STATUS_CODE_70) {
                        statusSubject.onNext(null);
                    } else {
                        statusSubject.onNext(response);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // onError terminates the PublishSubject, so after one failed load no later load
                // reaches subscribers.
                statusSubject.onError(throwable);
            }
        });
    }

    public String getStatusText() {
        String statusStr = "";
        // Codes 12 and 22 read the stored order, so loadStatus must have stored one first. Codes
        // without a case here, such as 25, give an empty string.
        switch (status) {
            case STATUS_ASSIGN_VALET:
                Long appointTime = DateUtils.parseDate(order.result.orderDetail.parkedAppointment).getTime();
                // 15 minutes before the appointment
                Long freeTime = appointTime - 900000L;
                Long currentTime = System.currentTimeMillis();
                Long intervalTime = currentTime - freeTime;
                // Example: an appointment at 10:00 gives a threshold of 9:45. At 9:50 the interval
                // is positive and tip1 is shown; at exactly 9:45 or earlier, tip2 is shown.
                if (intervalTime > 0) {
                    statusStr = context.getString(R.string.park_status_tip1);
                } else {
                    statusStr = context.getString(R.string.park_status_tip2);
                }
                break;
            case STATUS_RECEIVING:
                statusStr = context.getString(R.string.park_status_tip3);
                break;
            case STATUS_PARKING:
                statusStr = context.getString(R.string.park_status_tip4);
                break;
            case STATUS_PARK_DONE:
                statusStr = context.getString(R.string.park_status_tip5);
                break;
            case STATUS_PICKUP_ASSIGNED:
                appointTime = DateUtils.parseDate(order.result.orderDetail.takeCarAppointment).getTime();
                // Immediate pickup shortens the window to one minute, so a 10:00 appointment
                // switches to tip6 after 9:59 instead of after 9:45.
                freeTime = appointTime - (order.result.orderService.isUseTakeCarImmediately ? 60 * 1000 : 900000L);
                currentTime = System.currentTimeMillis();
                intervalTime = currentTime - freeTime;
                if (intervalTime > 0) {
                    statusStr = context.getString(R.string.park_status_tip6);
                } else {
                    statusStr = context.getString(R.string.park_status_tip7);
                }
                break;
            case STATUS_RETRIEVING:
                statusStr = context.getString(R.string.park_status_tip8);
                break;
            case STATUS_VALET_ARRIVED:
                statusStr = context.getString(R.string.park_status_tip9);
                break;
            case STATUS_FINISHED:
                statusStr = context.getString(R.string.park_status_tip10);
                break;
            case STATUS_PICKUP_FINISHED:
                statusStr = context.getString(R.string.park_status_tip11);
                break;
        }
        return statusStr;
    }

    /**
     * Codes 15, 120 and 220 have no case here: status is still set, but the text is empty and
     * pickupMode keeps its old value. Codes 12 and 22 return the same label and differ only in
     * pickupMode.
     */
    public String applyStatus(int status) {
        this.status = status;
        String statusStr = "";
        switch (status) {
            case STATUS_ASSIGN_VALET:
                statusStr = "分配代泊员";
                pickupMode = false;
                break;
            case STATUS_RECEIVING:
                statusStr = "接车中";
                pickupMode = false;
                break;
            case STATUS_PARKING:
                statusStr = "停车中";
                pickupMode = false;
                break;
            case STATUS_PICKUP_ASSIGNED:
                statusStr = "分配代泊员";
                pickupMode = true;
                break;
            case STATUS_RETRIEVING:
                statusStr = "取车中";
                pickupMode = true;
                break;
            case STATUS_VALET_ARRIVED:
                statusStr = "取车员已到达";
                pickupMode = true;
                break;
            case STATUS_CAR_RETRIEVED:
                statusStr = "已取车";
                pickupMode = true;
                break;
        }
        return statusStr;
    }

}
