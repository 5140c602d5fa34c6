/*
 * Static entry points for the valet-order network calls. Each method creates a new
 * ProcessingDialogFragment, passes the request to its method of the same name and returns that
 * Observable unchanged. OrderApi therefore holds no state, and callers subscribe to the returned
 * Observable themselves.
 */
package com.syvovio.android.epark.order;

import com.syvovio.android.api.ProcessingDialogFragment;
import com.syvovio.android.business.epark.CancelOrderRequest;
import com.syvovio.android.business.epark.CancelOrderResponse;
import com.syvovio.android.business.epark.CityModel;
import com.syvovio.android.business.epark.FindOrderDetailRequest;
import com.syvovio.android.business.epark.FindOrderDetailResponse;
import com.syvovio.android.business.epark.FindOrderListRequest;
import com.syvovio.android.business.epark.FindOrderListResponse;
import com.syvovio.android.business.epark.ModifyParkingTimeRequest;
import com.syvovio.android.business.epark.ModifyParkingTimeResponse;
import com.syvovio.android.business.epark.ModifyTakingTimeRequest;
import com.syvovio.android.business.epark.ModifyTakingTimeResponse;
import com.syvovio.android.business.epark.OrderModel;
import com.syvovio.android.business.epark.ParkCityRequest;
import com.syvovio.android.business.epark.ParkCreateOrderRequest;
import com.syvovio.android.business.epark.ParkStatusResultRespone;
import com.syvovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.syvovio.android.business.epark.TakingCarRequest;
import com.syvovio.android.business.epark.TakingCarResponse;

import java.util.ArrayList;

import rx.Observable;

/**
 * @Description 订单模块网络请求api
 */
public class OrderApi {

    /**
     * Emits the city list as an ArrayList of CityModel rather than as a response wrapper.
     */
    public static Observable<ArrayList<CityModel>> queryCities(ParkCityRequest request) {
        return new ProcessingDialogFragment().queryCities(request);
    }

    /**
     * @return 订单列表
     */
    public static Observable<FindOrderListResponse> findOrders(FindOrderListRequest request) {
        return new ProcessingDialogFragment().findOrders(request);
    }

    /**
     * OrderStatusPresenter.fetchOrderDetail subscribes to this with separate success and error
     * actions.
     */
    public static Observable<FindOrderDetailResponse> findOrderDetail(FindOrderDetailRequest request) {
        return new ProcessingDialogFragment().findOrderDetail(request);
    }

    /**
     * Takes the same FindOrderDetailRequest type as findOrderDetail but yields a
     * ParkStatusResultRespone.
     */
    public static Observable<ParkStatusResultRespone> getParkStatus(FindOrderDetailRequest request) {
        return new ProcessingDialogFragment().getParkStatus(request);
    }

    /**
     * 下单
     */
    public static Observable<OrderModel> createOrder(ParkCreateOrderRequest request) {
        // Emits the created OrderModel directly instead of a response object.
        return new ProcessingDialogFragment().createOrder(request);
    }

    /**
     * 修改停车时间
     */
    public static Observable<ModifyParkingTimeResponse> modifyParkingTime(ModifyParkingTimeRequest request) {
        // Parking-time and pick-up-time changes each use their own request and response types.
        return new ProcessingDialogFragment().modifyParkingTime(request);
    }

    /**
     * 修改取车时间
     */
    public static Observable<ModifyTakingTimeResponse> modifyTakingTime(ModifyTakingTimeRequest request) {
        return new ProcessingDialogFragment().modifyTakingTime(request);
    }

    /**
     * 创建取车单
     */
    public static Observable<TakingCarResponse> takeCar(TakingCarRequest request) {
        return new ProcessingDialogFragment().takeCar(request);
    }

    /**
     * 创建取车单(立即取车)
     */
    public static Observable<TakingCaiImmediatelyResponse> takeCarImmediately(TakingCaiImmediatelyRequest request) {
        // Uses its own request type, separate from takeCar, for an immediate pick-up.
        return new ProcessingDialogFragment().takeCarImmediately(request);
    }

    /**
     * 取消订单
     */
    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        return new ProcessingDialogFragment().cancelOrder(request);
    }
}
