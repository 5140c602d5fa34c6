package com.veltatro.android.taxi.service;

import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.taxi.api.TaxiApi;

import rx.Observable;

/**
 * Static entry point used when a ride has to be called again (the driver cancelled): it sends the
 * kept order request once more through SpecialCar_1_3/PlaceOrder.
 */
public class TaxiOrderService {

    /**
     * This only forwards the request; nothing is subscribed and no threading is added here, so the
     * caller's subscription decides when it is sent.
     */
    public static Observable<PlaceOrderResponse> createOrder(PlaceOrderMiutripRequest request) {
        return TaxiApi.placeOrder(request);
    }
}
