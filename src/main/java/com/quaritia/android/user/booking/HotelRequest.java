/*
 * Builds a CancelOrderRequest2 from an order id and a reason id, sends it through
 * HotelApi.fetchHotelDetail and returns the Observable of cancel responses. createHotelQuery is
 * public, so callers can build the same request without sending it.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.hotel.CancelOrderRequest2;
import com.quaritia.android.business.hotel.CancelOrderResponse2;
import com.quaritia.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelRequest {

    public Observable<CancelOrderResponse2> queryHotels(String orderId, int reasonId) {
        CancelOrderRequest2 request = createHotelQuery(orderId, reasonId);
        return HotelApi.fetchHotelDetail(request);
    }

    public CancelOrderRequest2 createHotelQuery(String orderId, int reasonId) {
        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderId = orderId;
        request.reasonId = reasonId;
        return request;
    }
}
