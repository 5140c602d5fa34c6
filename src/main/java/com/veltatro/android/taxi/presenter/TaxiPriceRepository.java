/*
 * Holds no state. Each method forwards its request and hands back TaxiApi's Observable untouched,
 * leaving subscription and error handling to the caller.
 */
package com.veltatro.android.taxi.presenter;

import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.DiGetOrderDetailRequest2;
import com.veltatro.android.business.taxi.DriverInfoResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetDriverByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetOrderDetailResponse;
import com.veltatro.android.taxi.api.TaxiApi;

import rx.Observable;

/**
 * Pass-throughs to TaxiApi for driver info, timely cancellation and order detail.
 */
public class TaxiPriceRepository {


    public Observable<DriverInfoResponse> getDriverInfo(GetDriverByOrderIdRequest2 options) {

        // Reaches the repository's getDriverByOrderId through TaxiApi.getDriverInfo.
        return TaxiApi.getDriverInfo(options);
    }

    /**
     * Backed by TaxiApi.cancelOrderTimely.
     */
    public Observable<EstimatePriceResponse> cancelOrderTimely(CancelOrderTimelyRequest2 options) {

        return TaxiApi.cancelOrderTimely(options);
    }

    public Observable<GetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest2 options) {

        // The same call that TaxiApi.getOrderDetail makes; the request is passed on unchanged.
        return TaxiApi.getOrderDetail(options);
    }

    public interface PriceCallback {

        void onResult(boolean success, String error);
    }
}
