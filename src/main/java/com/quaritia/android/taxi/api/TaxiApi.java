/*
 * Gives static entry points to the taxi back end, each turning one request object or parameter map
 * into an RxJava Observable of the typed reply. Every method builds a fresh TaxiRepository and
 * hands the argument straight to one repository call, so no state is kept between requests. This
 * class adds no scheduling or error handling of its own. Several method names differ from the
 * repository call they wrap, so callers should go by the target given for each method.
 */
package com.quaritia.android.taxi.api;

import com.quaritia.android.business.taxi.AirportListModel;
import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.DiReCreateOrderIdResponse;
import com.quaritia.android.business.taxi.DriverByOrderIdRequest;
import com.quaritia.android.business.taxi.DriverInfoResponse;
import com.quaritia.android.business.taxi.EstimatePriceRequest;
import com.quaritia.android.business.taxi.GetDiEstimatePriceResponse;
import com.quaritia.android.business.taxi.GetOrderDetailRequest;
import com.quaritia.android.business.taxi.GetTaxiTypeResponse;
import com.quaritia.android.business.taxi.OrderDetailResponse;
import com.quaritia.android.business.taxi.OrderListRequest2;
import com.quaritia.android.business.taxi.OrderStatusRequest;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.ReCreateOrderIdRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.taxi.ZcOrderListResponse;
import com.quaritia.android.api.TaxiRepository;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class TaxiApi {
    public TaxiApi() {}

    public static Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String,String> requestContent) {
        // The parameter map is passed through unchanged.
        return new TaxiRepository().getTaxiType(requestContent);
    }

    public static Observable<ArrayList<AirportListModel>> getAirportList(Map<String,String> requestContent) {
        return new TaxiRepository().getAirportList(requestContent);
    }

    public static Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest requestContent) {
        return new TaxiRepository().placeOrder(requestContent);
    }

    public static Observable<DiReCreateOrderIdResponse> reCreateOrderId( ReCreateOrderIdRequest requestContent) {
        return new TaxiRepository().reCreateOrderId(requestContent);
    }


    public static Observable<GetDiEstimatePriceResponse> getEstimatePrice(EstimatePriceRequest requestContent) {
        // Wraps estimateDiPrice. TaxiMapPresenter.getMinPrice reads the data map of this reply.
        return new TaxiRepository().estimateDiPrice(requestContent);
    }

    //时时取消订单
    public static Observable<CancelOrderResponse2> getOrderStatus(CancelOrderTimelyRequest2 requestContent){
        // Delegates to the repository's cancelOrder with a CancelOrderTimelyRequest2 and returns
        // its CancelOrderResponse2.
        return new TaxiRepository().cancelOrder(requestContent);
    }
    //   从服务端查询订单包含的订单状态信息、支付方式、支付状态等相关信息
    public static Observable<OrderDetailResponse> payTaxi(GetOrderDetailRequest requestContent){
        // Backed by getOrderDetail, so the result is an OrderDetailResponse; no payment step
        // happens here.
        return new TaxiRepository().getOrderDetail(requestContent);
    }

    public static Observable<DriverInfoResponse> getTaxiRoute (DriverByOrderIdRequest requestContent){
        // Looks up the driver for an order through getDriverByOrderId. TaxiPricePresenter exposes
        // this as getEstimatePrice.
        return new TaxiRepository().getDriverByOrderId(requestContent);
    }

    //创建订单时查询已创建订单的信息
    public static Observable<Integer> createOrder(OrderStatusRequest requestContent){
        // Emits a bare Integer from the repository's getOrderStatus, and this method does not
        // interpret the value.
        return new TaxiRepository().getOrderStatus(requestContent);
    }

    //获取我的用车记录列表数据
    public static Observable<ZcOrderListResponse> getTaxiDetail(OrderListRequest2 requestContent){
        // Backed by getOrderList.
        return new TaxiRepository().getOrderList(requestContent);
    }

    public static Observable<ZcOrderListNewResponse> getTaxiStatus(OrderListRequest2 requestContent){
        // Takes the same request type as getTaxiDetail, but goes to getNewOrderList and yields a
        // ZcOrderListNewResponse.
        return new TaxiRepository().getNewOrderList(requestContent);
    }

    public static Observable<ArrayList<TaxiCityModel>> getTaxiCities (CityCarRequest requestContent){
        // Backed by getAllCity. TaxiMapPresenter.getTaxiCities forwards to it.
        return new TaxiRepository().getAllCity(requestContent);
    }
}
