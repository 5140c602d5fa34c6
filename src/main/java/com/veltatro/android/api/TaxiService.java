/*
 * Declares the Retrofit POST endpoints that TaxiRepository calls, each returning an RxJava
 * Observable. The multipart methods send one request object as a part named "Json" and receive a
 * typed response body. estimateFee and getAirportList instead send a map as form fields and return
 * the raw body as a String, which TaxiRepository rewrites and parses itself.
 */
package com.veltatro.android.api;

import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.DiGetOrderDetailRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdResponse;
import com.veltatro.android.business.taxi.DiEstimatePriceRequest;
import com.veltatro.android.business.taxi.DriverInfoResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.CityCarResponse;
import com.veltatro.android.business.taxi.GetDiEstimatePriceResponse;
import com.veltatro.android.business.taxi.GetDriverByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetOrderDetailResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListResponse2;
import com.veltatro.android.business.taxi.OrderStatusResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit definitions for the taxi endpoints. The paths are relative, so the base URL comes from
 * whichever ApiClient created the service.
 */
public interface TaxiService {
    String ESTIMATE_FEE_PATH = "yhzc/estFee";
    String AIRPORT_LIST_PATH = "yhzc/airportList";
    String CANCEL_ORDER_PATH = "SpecialCar_1_3/CancelOrderTimely/api";
    String DRIVER_BY_ORDER_PATH = "SpecialCar_1_3/GetDriverByOrderId/api";
    String STATUS_BY_ORDER_PATH = "SpecialCar_1_3/GetStatusByOrderId/api";
    String ORDER_LIST_PATH = "SpecialCar_1_3/OrderList/api";
    String NEW_ORDER_LIST_PATH = "SpecialCar_1_3/NewOrderList/api";
    String PLACE_ORDER_PATH = "SpecialCar_1_3/PlaceOrder/api";
    String ALL_CITY_PATH = "SpecialCar_1_5/GetAllCity/api";
    String ESTIMATE_PRICE_PATH = "SpecialCar_1_5/DiEstimatePrice/api";
    String RECREATE_ORDER_ID_PATH = "SpecialCar_1_3/DiReCreateOrderId/api";
    String ORDER_DETAIL_PATH = "SpecialCar_1_3/DiGetOrderDetail/api";

    @Multipart
    @POST(PLACE_ORDER_PATH)
    Observable<PlaceOrderResponse> placeOrder(@Part("Json") PlaceOrderMiutripRequest request);

    /**
     * The response is typed as EstimatePriceResponse; TaxiRepository reads its result, code, msg
     * and error fields to decide success.
     */
    @Multipart
    @POST(CANCEL_ORDER_PATH)
    Observable<EstimatePriceResponse> cancelOrderTimely(@Part("Json") CancelOrderTimelyRequest2 request);

    @Multipart
    @POST(ORDER_DETAIL_PATH)
    Observable<GetOrderDetailResponse> getOrderDetail(@Part("Json") DiGetOrderDetailRequest2 request);

    @Multipart
    @POST(RECREATE_ORDER_ID_PATH)
    Observable<DiReCreateOrderIdResponse> reCreateOrderId(@Part("Json") DiReCreateOrderIdRequest2 request);

    @Multipart
    @POST(ALL_CITY_PATH)
    Observable<CityCarResponse> getAllCities(@Part("Json") GetCityCarRequest2 request);

    @Multipart
    @POST(ESTIMATE_PRICE_PATH)
    Observable<GetDiEstimatePriceResponse> getEstimatePrice(@Part("Json") DiEstimatePriceRequest request);

    @Multipart
    @POST(DRIVER_BY_ORDER_PATH)
    Observable<DriverInfoResponse> getDriverByOrderId(@Part("Json") GetDriverByOrderIdRequest2 request);

    @Multipart
    @POST(STATUS_BY_ORDER_PATH)
    Observable<OrderStatusResponse> getStatusByOrderId(@Part("Json") GetStatusByOrderIdRequest2 request);

    @Multipart
    @POST(ORDER_LIST_PATH)
    Observable<OrderListResponse2> getOrderList(@Part("Json") OrderListRequest2 request);

    /**
     * Each map entry becomes one form field, and the body comes back as a String so that it can be
     * rewritten before any JSON parsing.
     */
    @FormUrlEncoded
    @POST(ESTIMATE_FEE_PATH)
    Observable<String> estimateFee(@FieldMap Map<String, String> params);

    /**
     * TaxiRepository calls this only through altTaxiService, the service built with ApiClient(1).
     */
    @Multipart
    @POST(NEW_ORDER_LIST_PATH)
    Observable<OrderListNewResponse> getNewOrderList(@Part("Json") OrderListRequest2 request);

    /**
     * Also returns the raw String body; TaxiRepository calls it on a client built against
     * generalApiUrl, like estimateFee.
     */
    @FormUrlEncoded
    @POST(AIRPORT_LIST_PATH)
    Observable<String> getAirportList(@FieldMap Map<String, String> params);
}
