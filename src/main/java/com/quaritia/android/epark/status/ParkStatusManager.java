/*
 * Fetches the current parking order's status and turns status codes into display text. loadStatus
 * requests the order through ParkApi, stores the response in order and statusCode, and publishes
 * it on statusSubject. It publishes null instead when there is no result or the order has ended,
 * and sends errors to statusSubject.onError. getStatusText reads statusCode and order, so the
 * codes that compare appointment times need a loaded order. describeStatus sets statusCode and
 * isPickup from a code passed in.
 */
package com.quaritia.android.epark.status;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.epark.OrderDetailRequest;
import com.quaritia.android.business.epark.OrderDetailResponse;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.util.DateUtils;

import rx.functions.Action1;
import rx.g.c;

public class ParkStatusManager {

    public static final int STATUS_VALET_ASSIGNED = 12;

    public static final int STATUS_PARK_DONE = 120;

    public static final int STATUS_RECEIVING_CAR = 13;

    public static final int STATUS_PARKING = 14;

    public static final int STATUS_PARKED = 15;

    public static final int STATUS_PICKUP_ASSIGNED = 22;

    public static final int STATUS_PICKUP_DONE = 220;

    public static final int STATUS_FETCHING = 23;

    public static final int STATUS_VALET_ARRIVED = 24;

    public static final int STATUS_PICKED_UP = 25;

    public static final int STATUS_CANCELED = 31;

    public static final int STATUS_CANCELED_ALT = 32;

    public static final int STATUS_CLOSED = 70;

    /**
     * Receives each loadStatus outcome: the response for an active order, null for no result or an
     * ended order, or the request's error.
     */
    public c<OrderDetailResponse> statusSubject;

    public OrderDetailResponse order;

    /**
     * Set only by describeStatus: true for codes 22, 23, 24 and 25, false for 12, 13 and 14. Other
     * codes leave it unchanged.
     */
    public boolean isPickup = false;

    /**
     * Written by both loadStatus and describeStatus, so whichever ran last decides what
     * getStatusText reports.
     */
    public int statusCode;

    private Context context;

    public ParkStatusManager(Context context) {
        this.context = context;
        statusSubject = c.H();
    }

    public void loadStatus() {
        // Sent with no fields set on the request.
        OrderDetailRequest request = new OrderDetailRequest();
        ParkApi.getOrderStatus(request).subscribe(new Action1<OrderDetailResponse>() {
            @Override
            public void call(OrderDetailResponse response) {
                onResponse(response);
            }

            public void onResponse(final OrderDetailResponse response) {

                // With no result there is nothing to show, and order and statusCode keep their
                // previous values.
                if (response.result == null) {
                    statusSubject.onNext(null);
                } else {
                    order = response;
                    statusCode = order.result.orderDetail.statusCode;
                    // Picked up (25), canceled (31, 32) and closed (70) count as ended.
                    // Subscribers get null, although order and statusCode were already updated
                    // just above.
                    if (statusCode == STATUS_PICKED_UP || statusCode == STATUS_CANCELED || statusCode == STATUS_CANCELED_ALT
                            || statusCode == STATUS_CLOSED) {
                        statusSubject.onNext(null);
                    } else {
                        statusSubject.onNext(response);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                // Request failures go to statusSubject.onError rather than onNext, so subscribers
                // see them in their error handler.
                statusSubject.onError(throwable);
            }
        });
    }

    public String getStatusText() {
        String result = "";
        Long now;
        Long appointment;

        switch (statusCode) {
            case STATUS_VALET_ASSIGNED:
                now = System.currentTimeMillis();
                // Needs order from a successful loadStatus, because the appointment comes from
                // order.result.orderDetail.
                appointment = DateUtils.parseDate(order.result.orderDetail.parkedAppointment).getTime();

                // positive once the appointment is less than 15 minutes away
                Long diff = now - (appointment - 900000L);
                // Example: with an appointment at 10:00 the switch point is 09:45. At 09:50 diff
                // is +5 minutes and tip1 shows; at 09:40 diff is −5 minutes and tip2 shows. At
                // exactly 09:45 diff is 0, which still gives tip2.
                if (diff > 0) {
                    result = context.getString(R.string.park_status_tip1);
                } else if (diff <= 0) {
                    result = context.getString(R.string.park_status_tip2);
                }
                break;
            case STATUS_RECEIVING_CAR:
                result = context.getString(R.string.park_status_tip3);
                break;
            case STATUS_PARKING:
                result = context.getString(R.string.park_status_tip4);
                break;
            case STATUS_PARKED:
                result = context.getString(R.string.park_status_tip5);
                break;
            case STATUS_PICKUP_ASSIGNED:
                appointment = DateUtils.parseDate(order.result.orderDetail.takeCarAppointment).getTime();
                now = System.currentTimeMillis();
                // 15 minutes ahead, or 1 minute for an immediate pickup
                long threshold = 900000L;
                // With immediate pickup the tip switches one minute before the appointment instead
                // of fifteen, so an appointment at 10:00 switches at 09:59.
                if (order.result.orderService.isUseTakeCarImmediately) {
                    threshold = 60000L;
                }
                diff = now - (appointment - threshold);
                if (diff > 0) {
                    result = context.getString(R.string.park_status_tip6);
                } else if (diff <= 0) {
                    result = context.getString(R.string.park_status_tip7);
                }
                break;
            case STATUS_FETCHING:
                result = context.getString(R.string.park_status_tip8);
                break;
            case STATUS_VALET_ARRIVED:
                result = context.getString(R.string.park_status_tip9);
                break;
            // Codes 25, 31, 32 and 70, and any unknown code, have no case and return the empty
            // string.
            case STATUS_PICKUP_DONE:
                result = context.getString(R.string.park_status_tip11);
                break;
            case STATUS_PARK_DONE:
                result = context.getString(R.string.park_status_tip10);
                break;
        }

        return result;
    }

    /**
     * Sets this.statusCode before mapping, so a later getStatusText uses this code together with
     * whatever order was last loaded. Code 22 shares its label with 12. Codes 15, 120, 220, 31, 32
     * and 70 return "" and leave isPickup as it was.
     */
    public String describeStatus(int statusCode) {
        String description = "";
        this.statusCode = statusCode;
        switch (statusCode) {
            case STATUS_VALET_ASSIGNED:
                description = "分配代泊员";
                isPickup = false;
                break;
            case STATUS_RECEIVING_CAR:
                description = "接车中";
                isPickup = false;
                break;
            case STATUS_PARKING:
                description = "停车中";
                isPickup = false;
                break;

            case STATUS_PICKUP_ASSIGNED:
                description = "分配代泊员";
                isPickup = true;
                break;
            case STATUS_FETCHING:
                description = "取车中";
                isPickup = true;
                break;
            case STATUS_VALET_ARRIVED:
                description = "取车员已到达";
                isPickup = true;
                break;
            case STATUS_PICKED_UP:
                description = "已取车";
                isPickup = true;
                break;
            default:
                description = "";
                break;
        }

        return description;
    }

}
