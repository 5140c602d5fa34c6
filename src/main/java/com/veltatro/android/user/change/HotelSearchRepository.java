/*
 * Cancels a hotel order. It packs the order id and reason id into a CancelOrderRequest2 and hands
 * it to HotelRequests, and the returned Observable goes to the caller to subscribe to.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.hotel.CancelOrderRequest2;
import com.veltatro.android.business.hotel.CancelOrderResponse2;
import com.veltatro.android.hotel.api.HotelRequests;

import rx.Observable;

public class HotelSearchRepository {
    public Observable<CancelOrderResponse2> cancelOrder(String orderId, int reasonId) {
        CancelOrderRequest2 request = createCancelRequest(orderId, reasonId);
        return HotelRequests.cancelOrder(request);
    }

    /**
     * Public, so callers can build the same request without sending it. Both values are copied
     * over as given, with no checks.
     */
    public CancelOrderRequest2 createCancelRequest(String orderId, int reasonId) {
        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderId = orderId;
        request.reasonId = reasonId;
        return request;
    }
}
