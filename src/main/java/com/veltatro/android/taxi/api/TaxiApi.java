/*
 * Static facade over TaxiRepository for the taxi network calls: every method builds a new
 * repository, forwards its request or option map, and returns the repository's Observable
 * unchanged. No state is kept between calls, so they can be made in any order, and the caller
 * subscribes to get the result and any error. Some methods forward to repository methods with a
 * different name, such as getTaxiCities to getAllCities and getDriverInfo to getDriverByOrderId.
 */
package com.veltatro.android.taxi.api;

import com.veltatro.android.api.TaxiRepository;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.DiEstimatePriceRequest;
import com.veltatro.android.business.taxi.DiGetOrderDetailRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdResponse;
import com.veltatro.android.business.taxi.DriverInfoResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.GetDiEstimatePriceResponse;
import com.veltatro.android.business.taxi.GetDriverByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetOrderDetailResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetTaxiTypeResponse;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListResponse2;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class TaxiApi {

    /**
     * All members are static, so callers reach them through the class and an instance adds
     * nothing.
     */
    public TaxiApi() {
    }

    public static Observable<GetDiEstimatePriceResponse> getDiEstimatePrice(DiEstimatePriceRequest request) {
        // A fresh repository per call; no repository is shared or cached across the methods.
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getDiEstimatePrice(request);
    }

    /**
     * The option map is passed through as is, to the repository's getTaxiTypes.
     */
    public static Observable<GetTaxiTypeResponse> getTaxiType(Map<String, String> options) {
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getTaxiTypes(options);
    }

    /**
     * Each emission is a whole ArrayList of airports, not a single airport.
     */
    public static Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> options) {
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getAirportList(options);
    }

    /**
     * Returns the repository's cancelOrderTimely result.
     */
    public static Observable<EstimatePriceResponse> cancelOrderTimely(CancelOrderTimelyRequest2 request) {
        // A timely cancel comes back typed as EstimatePriceResponse, and both presenter
        // repositories expose it with that type.
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.cancelOrderTimely(request);
    }

    public static Observable<DriverInfoResponse> getDriverInfo(GetDriverByOrderIdRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        // Forwards to getDriverByOrderId, so a search for the repository method has to use that
        // name.
        return taxiRepository.getDriverByOrderId(request);
    }

    /**
     * Returns the repository's getStatusByOrderId result, emitted as an
     * Integer.
     */
    public static Observable<Integer> getStatusByOrderId(GetStatusByOrderIdRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getStatusByOrderId(request);
    }

    /**
     * Returns the repository's getOrderList result.
     */
    public static Observable<OrderListResponse2> getOrderList(OrderListRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getOrderList(request);
    }

    /**
     * Uses the repository's getNewOrderList, which has a different response type from getOrderList.
     */
    public static Observable<OrderListNewResponse> getNewOrderList(OrderListRequest2 request){
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.getNewOrderList(request);
    }

    /**
     * TaxiBookingPresenter and TaxiUserPresenter both place orders through this one method.
     */
    public static Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        return taxiRepository.placeOrder(request);
    }

    public static Observable<ArrayList<TaxiCityModel>> getTaxiCities(GetCityCarRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        // Forwards to the repository's getAllCities.
        return taxiRepository.getAllCities(request);
    }

    public static Observable<DiReCreateOrderIdResponse> reCreateOrderId(DiReCreateOrderIdRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        // Returns the repository's reCreateOrderId result unchanged; TaxiOrderRepository reaches
        // it through here.
        return taxiRepository.reCreateOrderId(request);
    }

    public static Observable<GetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest2 request) {
        TaxiRepository taxiRepository = new TaxiRepository();
        // TaxiPriceRepository.getOrderDetail reaches the repository through this method.
        return taxiRepository.getOrderDetail(request);
    }

}
