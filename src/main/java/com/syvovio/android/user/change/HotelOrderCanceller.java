/*
 * Cancels a hotel order. buildCancelRequest packs the order ID and numeric reason ID into a
 * request, and cancelHotelOrder passes that request to the hotel API and returns the Observable
 * unsubscribed.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.hotel.CancelHotelOrderRequest;
import com.syvovio.android.business.hotel.CancelHotelOrderResponse;
import com.syvovio.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelOrderCanceller {
    public Observable<CancelHotelOrderResponse> cancelHotelOrder(String orderId, int reason) {
        return HotelApi.cancelHotelOrder(buildCancelRequest(orderId, reason));
    }

    public CancelHotelOrderRequest buildCancelRequest(String orderId, int reason) {
        CancelHotelOrderRequest request = new CancelHotelOrderRequest();
        request.orderId = orderId;
        request.reasonId = reason;
        return request;
    }
}
