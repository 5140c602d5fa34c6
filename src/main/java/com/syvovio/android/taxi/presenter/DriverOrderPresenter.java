/*
 * Gives the driver-order screen three calls: driver lookup, timely cancellation and order detail.
 * Each returns the TaxiApi Observable without subscribing, so the caller decides when to subscribe
 * and handles results and errors itself. The presenter holds no state.
 */
package com.syvovio.android.taxi.presenter;

import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.DiGetOrderDetailRequest;
import com.syvovio.android.business.taxi.DiGetOrderDetailResponse;
import com.syvovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.syvovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.syvovio.android.taxi.api.TaxiApi;

import rx.Observable;

public class DriverOrderPresenter {

    public interface ResultCallback {
        void onResult(boolean success, String msg);
    }

    public Observable<GetDriverByOrderIdResponse> getDriverByOrderId(GetDriverByOrderIdRequest request) {
        return TaxiApi.getDriverByOrderId(request);
    }

    public Observable<CancelOrderTimelyResponse> cancelOrder(CancelOrderTimelyRequest request) {
        // This is the same TaxiApi.cancelOrderTimely call that OrderActionPresenter.cancelOrder
        // makes.
        return TaxiApi.cancelOrderTimely(request);
    }

    public Observable<DiGetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest request) {
        return TaxiApi.getOrderDetail(request);
    }
}
