/*
 * A thin order-side wrapper over TaxiApi. Each method forwards its request for status, order id
 * re-creation or timely cancellation, and returns the Observable for the caller to subscribe to.
 * No state is held, so one instance serves any number of calls.
 */
package com.veltatro.android.taxi.presenter;

import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.taxi.api.TaxiApi;

import rx.Observable;

public class TaxiOrderRepository {

    /**
     * Uses TaxiApi.getStatusByOrderId, which returns the order's status as an Integer.
     */
    public Observable<Integer> getStatusByOrderId(GetStatusByOrderIdRequest2 options) {

        return TaxiApi.getStatusByOrderId(options);
    }

    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(DiReCreateOrderIdRequest2 options) {

        // Forwards the options unchanged to TaxiApi.reCreateOrderId.
        return TaxiApi.reCreateOrderId(options);
    }

    public Observable<EstimatePriceResponse> cancelOrderTimely(CancelOrderTimelyRequest2 options) {

        // The same call as TaxiPriceRepository.cancelOrderTimely; both reach
        // TaxiApi.cancelOrderTimely.
        return TaxiApi.cancelOrderTimely(options);
    }

    public interface OrderCallback {

        void onResult(boolean success, String error);
    }
}
