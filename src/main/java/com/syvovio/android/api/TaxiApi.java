/*
 * Declares the taxi endpoints as a Retrofit interface; ApiClient creates the proxies and
 * TaxiRepository calls them. Two calls post form fields from a map and return the raw body as
 * String, so they need a client built with ApiClient's string converter. The rest post one request
 * object as the multipart part named by ApiClient.JSON_PART and receive typed responses. Paths are
 * relative and resolve against the base URL of the client that created the proxy.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.DiGetOrderDetailRequest;
import com.syvovio.android.business.taxi.DiGetOrderDetailResponse;
import com.syvovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.syvovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.syvovio.android.business.taxi.GetCityCarRequest;
import com.syvovio.android.business.taxi.GetCityCarResponse;
import com.syvovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.syvovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.syvovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.syvovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.syvovio.android.business.taxi.GetStatusByOrderIdResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderListResponse;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface TaxiApi {
    String estFeePath = "yhzc/estFee";
    String airportListPath = "yhzc/airportList";
    String cancelOrderTimelyPath = "SpecialCar_1_3/CancelOrderTimely/api";
    String driverByOrderIdPath = "SpecialCar_1_3/GetDriverByOrderId/api";
    String statusByOrderIdPath = "SpecialCar_1_3/GetStatusByOrderId/api";
    String orderListPath = "SpecialCar_1_3/OrderList/api";
    String newOrderListPath = "SpecialCar_1_3/NewOrderList/api";
    String placeOrderPath = "SpecialCar_1_3/PlaceOrder/api";
    String getAllCityPath = "SpecialCar_1_5/GetAllCity/api";
    String diEstimatePricePath = "SpecialCar_1_5/DiEstimatePrice/api";
    String diReCreateOrderIdPath = "SpecialCar_1_3/DiReCreateOrderId/api";
    String diGetOrderDetailPath = "SpecialCar_1_3/DiGetOrderDetail/api";

    /**
     * The map's entries become the url-encoded form fields. The String result depends on the
     * client's converter, which getTaxiTypes in TaxiRepository provides by using generalApiBase
     * with isGeneralApi true.
     */
    @FormUrlEncoded
    @POST(estFeePath)
    public Observable<String> estimateFee(@FieldMap Map<String, String> request);

    @FormUrlEncoded
    @POST(airportListPath)
    public Observable<String> getAirportList(@FieldMap Map<String, String> request);

    /**
     * Each Multipart call carries its request object in one part named ApiClient.JSON_PART. How
     * the object is serialized is decided by the converter factory of the ApiClient that built the
     * proxy.
     */
    @Multipart
    @POST(diEstimatePricePath)
    public Observable<GetDiEstimatePriceResponse> estimatePrice(@Part(ApiClient.JSON_PART) GetDiEstimatePriceRequest request);

    @Multipart
    @POST(cancelOrderTimelyPath)
    public Observable<CancelOrderTimelyResponse> cancelOrderTimely(@Part(ApiClient.JSON_PART) CancelOrderTimelyRequest request);

    @Multipart
    @POST(driverByOrderIdPath)
    public Observable<GetDriverByOrderIdResponse> getDriverByOrderId(@Part(ApiClient.JSON_PART) GetDriverByOrderIdRequest request);

    @Multipart
    @POST(statusByOrderIdPath)
    public Observable<GetStatusByOrderIdResponse> getStatusByOrderId(@Part(ApiClient.JSON_PART) GetStatusByOrderIdRequest request);

    @Multipart
    @POST(orderListPath)
    public Observable<OrderListResponse> getOrderList(@Part(ApiClient.JSON_PART) OrderListRequest request);

    /**
     * Takes the same OrderListRequest as getOrderList but posts to newOrderListPath and parses
     * OrderNewListResponse. TaxiRepository reaches it only through the proxy built with
     * ApiClient(1).
     */
    @Multipart
    @POST(newOrderListPath)
    public Observable<OrderNewListResponse> getNewOrderList(@Part(ApiClient.JSON_PART) OrderListRequest request);

    @Multipart
    @POST(placeOrderPath)
    public Observable<PlaceOrderMiutripResponse> placeOrder(@Part(ApiClient.JSON_PART) PlaceOrderMiutripRequest request);

    @Multipart
    @POST(getAllCityPath)
    public Observable<GetCityCarResponse> getCityCars(@Part(ApiClient.JSON_PART) GetCityCarRequest request);

    @Multipart
    @POST(diReCreateOrderIdPath)
    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(@Part(ApiClient.JSON_PART) DiReCreateOrderIdRequest request);

    @Multipart
    @POST(diGetOrderDetailPath)
    public Observable<DiGetOrderDetailResponse> getDiOrderDetail(@Part(ApiClient.JSON_PART) DiGetOrderDetailRequest request);
}
