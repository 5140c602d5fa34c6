/*
 * Passes taxi order calls straight to TaxiApi and returns its Observables untouched, keeping no
 * state. createOrder emits an Integer from the order status lookup. getOrderStatus goes to
 * TaxiApi.getOrderStatus, which wraps the repository's cancelOrder. reCreateOrderId goes to the
 * method of the same name.
 */
package com.quaritia.android.taxi.presenter;

import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.DiReCreateOrderIdResponse;
import com.quaritia.android.business.taxi.OrderStatusRequest;
import com.quaritia.android.business.taxi.ReCreateOrderIdRequest;
import com.quaritia.android.taxi.api.TaxiApi;

import rx.Observable;

public class TaxiOrderPresenter {


    public Observable<Integer> createOrder(OrderStatusRequest requestContent) {
        return TaxiApi.createOrder(requestContent);
    }


    //  实时查询取消订单能否执行退款操作
    public Observable<CancelOrderResponse2> getOrderStatus(CancelOrderTimelyRequest2 requestContent) {
        return TaxiApi.getOrderStatus(requestContent);
    }



    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(ReCreateOrderIdRequest requestContent) {
        return TaxiApi.reCreateOrderId(requestContent);
    }


    public interface OrderCallback {
        void onResult(boolean ok, String msg);
    }
}
