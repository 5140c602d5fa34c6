/*
 * Declares the Retrofit endpoints for the ride-hailing backend. Each one is a POST that returns an
 * RxJava 1 Observable, and the request is sent only when that Observable is subscribed. Ten calls
 * send one request object as a multipart part named ApiClient.JSON_PART and get back a typed
 * response. Two form-encoded calls send a flat field map and return the raw body as a String.
 * TaxiRepository gets implementations through ApiClient and wraps every method with response
 * checks and thread scheduling. For the two String bodies, it also does the JSON parsing itself.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.CityCarResponse;
import com.quaritia.android.business.taxi.DiReCreateOrderIdResponse;
import com.quaritia.android.business.taxi.DriverByOrderIdRequest;
import com.quaritia.android.business.taxi.DriverInfoResponse;
import com.quaritia.android.business.taxi.EstimatePriceRequest;
import com.quaritia.android.business.taxi.GetDiEstimatePriceResponse;
import com.quaritia.android.business.taxi.GetOrderDetailRequest;
import com.quaritia.android.business.taxi.OrderDetailResponse;
import com.quaritia.android.business.taxi.OrderListRequest2;
import com.quaritia.android.business.taxi.OrderStatusRequest;
import com.quaritia.android.business.taxi.OrderStatusResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.ReCreateOrderIdRequest;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.taxi.ZcOrderListResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface TaxiApi {
    /**
     * Relative paths for the two form-encoded calls. TaxiRepository calls these only through an
     * ApiClient built with ApiConfig's generalApiUrl.
     */
    String ESTIMATE_FEE_PATH = "yhzc/estFee";
    String AIRPORT_LIST_PATH = "yhzc/airportList";

    /**
     * Relative paths for the multipart calls. GET_ALL_CITY_PATH and DI_ESTIMATE_PRICE_PATH use the
     * SpecialCar_1_5 prefix, and the others use SpecialCar_1_3.
     */
    String CANCEL_ORDER_PATH = "SpecialCar_1_3/CancelOrderTimely/api";
    String GET_DRIVER_PATH = "SpecialCar_1_3/GetDriverByOrderId/api";
    String GET_STATUS_PATH = "SpecialCar_1_3/GetStatusByOrderId/api";
    String ORDER_LIST_PATH = "SpecialCar_1_3/OrderList/api";
    String NEW_ORDER_LIST_PATH = "SpecialCar_1_3/NewOrderList/api";
    String PLACE_ORDER_PATH = "SpecialCar_1_3/PlaceOrder/api";
    String GET_ALL_CITY_PATH = "SpecialCar_1_5/GetAllCity/api";
    String DI_ESTIMATE_PRICE_PATH = "SpecialCar_1_5/DiEstimatePrice/api";
    String DI_RECREATE_ORDER_ID_PATH = "SpecialCar_1_3/DiReCreateOrderId/api";
    String DI_GET_ORDER_DETAIL_PATH = "SpecialCar_1_3/DiGetOrderDetail/api";
    /**
     * The whole request object goes out as one part named ApiClient.JSON_PART. Retrofit encodes it
     * with whichever converter the ApiClient instance has registered.
     */
    @Multipart
    @POST(PLACE_ORDER_PATH)
    Observable<PlaceOrderResponse> placeOrder(@Part(ApiClient.JSON_PART) PlaceOrderMiutripRequest request);

    @Multipart
    @POST(CANCEL_ORDER_PATH)
    Observable<CancelOrderResponse2> cancelOrder(@Part(ApiClient.JSON_PART) CancelOrderTimelyRequest2 request);

    @Multipart
    @POST(DI_GET_ORDER_DETAIL_PATH)
    Observable<OrderDetailResponse> getOrderDetail(@Part(ApiClient.JSON_PART) GetOrderDetailRequest request);

    @Multipart
    @POST(DI_RECREATE_ORDER_ID_PATH)
    Observable<DiReCreateOrderIdResponse> reCreateOrderId(@Part(ApiClient.JSON_PART) ReCreateOrderIdRequest request);

    @Multipart
    @POST(GET_ALL_CITY_PATH)
    Observable<CityCarResponse> getAllCity(@Part(ApiClient.JSON_PART) CityCarRequest request);

    @Multipart
    @POST(DI_ESTIMATE_PRICE_PATH)
    Observable<GetDiEstimatePriceResponse> estimateDiPrice(@Part(ApiClient.JSON_PART) EstimatePriceRequest request);

    @Multipart
    @POST(GET_DRIVER_PATH)
    Observable<DriverInfoResponse> getDriverByOrderId(@Part(ApiClient.JSON_PART) DriverByOrderIdRequest request);

    @Multipart
    @POST(GET_STATUS_PATH)
    Observable<OrderStatusResponse> getOrderStatus(@Part(ApiClient.JSON_PART) OrderStatusRequest request);

    @Multipart
    @POST(ORDER_LIST_PATH)
    Observable<ZcOrderListResponse> getOrderList(@Part(ApiClient.JSON_PART) OrderListRequest2 request);

    /**
     * Every map entry becomes one form field. The reply comes back unparsed, and
     * TaxiRepository.getTaxiType rewrites it with fixJsonResponse before Gson reads it.
     */
    @FormUrlEncoded
    @POST(ESTIMATE_FEE_PATH)
    Observable<String> estimateFee(@FieldMap Map<String, String> params);
    /**
     * Takes the same request type as getOrderList but uses a different path and response type.
     * TaxiRepository sends it only through its client built with ApiClient(1).
     */
    @Multipart
    @POST(NEW_ORDER_LIST_PATH)
    Observable<ZcOrderListNewResponse> getNewOrderList(@Part(ApiClient.JSON_PART) OrderListRequest2 request);
    @FormUrlEncoded
    @POST(AIRPORT_LIST_PATH)
    Observable<String> getAirportList(@FieldMap Map<String, String> params);


}
