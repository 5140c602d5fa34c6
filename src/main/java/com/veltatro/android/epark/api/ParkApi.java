/*
 * Static entry points for the parking order endpoints. Each method creates a fresh
 * ParkRequestClient, passes the request straight to the client method of the same name, and
 * returns that Observable as is. No state is kept between calls, so when a request runs, which
 * thread it uses and how errors arrive are decided by ParkRequestClient and by the caller's
 * subscription.
 */
package com.veltatro.android.epark.api;

import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.business.epark.CancelOrderRequest2;
import com.veltatro.android.business.epark.ApiResponse;
import com.veltatro.android.business.epark.OrderRequest;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.ParkDetailRequest;
import com.veltatro.android.business.epark.FindOrderListResponse2;
import com.veltatro.android.business.epark.ChangeTimeRequest;
import com.veltatro.android.business.epark.ApiResultResponse;
import com.veltatro.android.business.epark.ChangeTimeAltRequest;
import com.veltatro.android.business.epark.MessageResponse;
import com.veltatro.android.business.epark.OrderNumberModel;
import com.veltatro.android.business.epark.CityListRequest;
import com.veltatro.android.business.epark.CreateOrderRequest;
import com.veltatro.android.business.epark.OrderStatusResponse;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.business.epark.PickCarStateRequest;
import com.veltatro.android.business.epark.MessageResultResponse;
import com.veltatro.android.api.ParkRequestClient;

import java.util.ArrayList;

import rx.Observable;

/**
 * Has only static methods and no fields, so callers never need an instance.
 */
public class ParkApi {

    /**
     * Cancels a parking order (Order/CancelOrder); the answer is an ApiResponse.
     */
    public static Observable<ApiResponse> cancelOrder(CancelOrderRequest2 request) {
        return new ParkRequestClient().cancelOrder(request);
    }

    /**
     * Returns the order list as FindOrderListResponse2. ParkStatusManager uses findOrderDetail for
     * its order, not this method.
     */
    public static Observable<FindOrderListResponse2> findOrderList(ParkDetailRequest request) {
        return new ParkRequestClient().findOrderList(request);
    }

    public static Observable<OrderResponse> findOrderDetail(OrderRequest request) {
        return new ParkRequestClient().findOrderDetail(request);
    }

    /**
     * Takes the same OrderRequest type as findOrderDetail but answers with an OrderStatusResponse.
     */
    public static Observable<OrderStatusResponse> getParkStatus(OrderRequest request) {
        return new ParkRequestClient().getParkStatus(request);
    }

    /**
     * Creating an order answers with an OrderNumberModel rather than a full OrderResponse.
     */
    public static Observable<OrderNumberModel> createOrder(CreateOrderRequest request) {
        return new ParkRequestClient().createOrder(request);
    }

    public static Observable<ApiResultResponse> modifyParkingTime(ChangeTimeRequest request) {
        return new ParkRequestClient().modifyParkingTime(request);
    }

    /**
     * Takes a ChangeTimeAltRequest and returns a MessageResponse.
     */
    public static Observable<MessageResponse> modifyTakingTime(ChangeTimeAltRequest request) {
        return new ParkRequestClient().modifyTakingTime(request);
    }

    /**
     * Emits the city list as a single ArrayList of CityModel.
     */
    public static Observable<ArrayList<CityModel>> getCities(CityListRequest request) {
        return new ParkRequestClient().getCities(request);
    }

    /**
     * takeCarImmediately answers with a TakeCarTimeResponse, while takeCar below takes a
     * PickCarStateRequest and answers with a MessageResultResponse.
     */
    public static Observable<TakeCarTimeResponse> takeCarImmediately(PickCarRequest request) {
        return new ParkRequestClient().takeCarImmediately(request);
    }

    public static Observable<MessageResultResponse> takeCar(PickCarStateRequest request) {
        return new ParkRequestClient().takeCar(request);
    }
}
