/*
 * Exposes the taxi backend calls as static methods. Each method builds a fresh TaxiRepository and
 * returns the Observable that repository hands back. No state is kept between calls, and no
 * scheduler, retry or error mapping is added here. Threading and failure handling therefore depend
 * on the repository and on the caller that subscribes. The taxi presenters reach the backend
 * through these methods rather than through the repository directly.
 */
package com.syvovio.android.taxi.api;

import com.syvovio.android.api.TaxiRepository;
import com.syvovio.android.business.taxi.AirportListModel;
import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.DiGetOrderDetailRequest;
import com.syvovio.android.business.taxi.DiGetOrderDetailResponse;
import com.syvovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.syvovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.syvovio.android.business.taxi.GetCityCarRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.syvovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.syvovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.syvovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.syvovio.android.business.taxi.GetTaxiTypeResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderListResponse;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class TaxiApi {

    /**
     * Passes the estimate request straight through. TaxiOrderPresenter.lowestPrice reads its
     * per-level prices from this response type.
     */
    public static Observable<GetDiEstimatePriceResponse> estimatePrice(GetDiEstimatePriceRequest request) {
        TaxiRepository repository = new TaxiRepository();
        return repository.estimatePrice(request);
    }

    /**
     * The params map is handed on unchanged, so its keys must match what the repository expects.
     * The same holds for getAirportList below.
     */
    public static Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getTaxiTypes(params);
    }

    public static Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getAirportList(params);
    }

    public static Observable<CancelOrderTimelyResponse> cancelOrderTimely(CancelOrderTimelyRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.cancelOrderTimely(params);
    }

    public static Observable<GetDriverByOrderIdResponse> getDriverByOrderId(GetDriverByOrderIdRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getDriverByOrderId(params);
    }

    /**
     * Delegates to getStatusByOrderId. The status arrives as a bare Integer, with no mapping to
     * named states here.
     */
    public static Observable<Integer> getOrderStatus(GetStatusByOrderIdRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getStatusByOrderId(params);
    }

    public static Observable<OrderListResponse> getOrderList(OrderListRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getOrderList(params);
    }

    /**
     * Takes the same request type as getOrderList but is routed to the repository's
     * getNewOrderList, which yields OrderNewListResponse instead.
     */
    public static Observable<OrderNewListResponse> getOrderNewList(OrderListRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getNewOrderList(params);
    }

    /**
     * Forwards to the repository's placeOrder. TaxiHomePresenter and TaxiOrderPresenter both reach
     * it through their own placeOrder methods.
     */
    public static Observable<PlaceOrderMiutripResponse> placeOrderMiutrip(PlaceOrderMiutripRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.placeOrder(params);
    }

    public static Observable<ArrayList<TaxiCityModel>> getCityCars(GetCityCarRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getCityCars(params);
    }

    /**
     * A new TaxiRepository is created per call, as in every other method here, so no repository
     * instance is shared between requests.
     */
    public static Observable<DiReCreateOrderIdResponse> reCreateOrderId(DiReCreateOrderIdRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.reCreateOrderId(params);
    }

    /**
     * Routed to getDiOrderDetail in the repository; DriverOrderPresenter.getOrderDetail calls it.
     */
    public static Observable<DiGetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest params) {
        TaxiRepository repository = new TaxiRepository();
        return repository.getDiOrderDetail(params);
    }
}
