/*
 * Forwards order follow-up calls to TaxiApi without adding state. getEstimatePrice fetches driver
 * info for an order through TaxiApi.getTaxiRoute. getOrderStatus goes to TaxiApi.getOrderStatus,
 * which wraps the repository's cancelOrder. payTaxi returns the order detail reply.
 */
package com.quaritia.android.taxi.presenter;

import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.DriverByOrderIdRequest;
import com.quaritia.android.business.taxi.DriverInfoResponse;
import com.quaritia.android.business.taxi.GetOrderDetailRequest;
import com.quaritia.android.business.taxi.OrderDetailResponse;
import com.quaritia.android.taxi.api.TaxiApi;

import rx.Observable;

public class TaxiPricePresenter {


    public Observable<DriverInfoResponse> getEstimatePrice(DriverByOrderIdRequest requestContent) {
        // Returns a DriverInfoResponse from the driver lookup by order id.
        return TaxiApi.getTaxiRoute(requestContent);
    }


    //  实时查询取消订单能否执行退款操作
    public Observable<CancelOrderResponse2> getOrderStatus(CancelOrderTimelyRequest2 requestContent) {
        return TaxiApi.getOrderStatus(requestContent);
    }

    //   从服务端查询订单包含的订单状态信息、支付方式、支付状态等相关信息

    public Observable<OrderDetailResponse> payTaxi(GetOrderDetailRequest requestContent){
        return TaxiApi.payTaxi(requestContent);
    }



    public interface PriceCallback {
        void onResult(boolean ok, String msg);
    }
}
