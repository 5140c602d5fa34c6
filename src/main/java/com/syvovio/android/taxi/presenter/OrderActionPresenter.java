/*
 * Bundles the order status, re-create and timely cancel calls used for order actions. Each is
 * forwarded to TaxiApi and returned unsubscribed, so the caller runs it and handles both outcomes.
 * No state is held.
 */
package com.syvovio.android.taxi.presenter;

import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.syvovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.syvovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.syvovio.android.taxi.api.TaxiApi;

import rx.Observable;

public class OrderActionPresenter {

    public interface ResultCallback {
        void onResult(boolean success, String msg);
    }

    public Observable<Integer> getOrderStatus(GetStatusByOrderIdRequest request) {
        // The status comes back as a plain Integer from TaxiApi.getOrderStatus.
        return TaxiApi.getOrderStatus(request);
    }

    public Observable<DiReCreateOrderIdResponse> reCreateOrder(DiReCreateOrderIdRequest request) {
        return TaxiApi.reCreateOrderId(request);
    }

    public Observable<CancelOrderTimelyResponse> cancelOrder(CancelOrderTimelyRequest request) {
        return TaxiApi.cancelOrderTimely(request);
    }

}
