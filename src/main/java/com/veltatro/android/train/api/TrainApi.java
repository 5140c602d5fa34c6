/*
 * Exposes each train order and search call as a static method that returns an rx Observable. Every
 * call builds a new TrainOrderClient, hands the request over unchanged and returns that client's
 * Observable. No state is kept between calls, so the methods need no setup and no particular call
 * order.
 */
package com.veltatro.android.train.api;

import com.veltatro.android.business.train.AddOrderRequest;
import com.veltatro.android.business.train.CancelOrderRequest2;
import com.veltatro.android.business.train.GetNotTravelOrdersRequest2;
import com.veltatro.android.business.train.GetOrdersListRequest;
import com.veltatro.android.business.train.GetOrdersRequest;
import com.veltatro.android.business.train.GetTrainListRequest;
import com.veltatro.android.business.train.GetTripOrdersRequest2;
import com.veltatro.android.business.train.PartRefundRequest2;
import com.veltatro.android.business.train.PortionRefundRequest2;
import com.veltatro.android.business.train.RemainingTicket;
import com.veltatro.android.business.train.SearchCheciRequest2;
import com.veltatro.android.business.train.SearchRemainingTicketsRequest;
import com.veltatro.android.business.train.TrainEmptyResponse;
import com.veltatro.android.business.train.TrainListResponse;
import com.veltatro.android.business.train.TrainNoDataResponse;
import com.veltatro.android.business.train.TrainOrderListResponse;
import com.veltatro.android.business.train.TrainOrderResponse;
import com.veltatro.android.business.train.TrainPayResponse;
import com.veltatro.android.business.train.TrainRouteResponse;
import com.veltatro.android.business.train.TrainVoidResponse;
import com.veltatro.android.business.train.TripOrdersResponse;
import com.veltatro.android.api.TrainOrderClient;

import java.util.ArrayList;

import rx.Observable;

/**
 * Static entry points onto TrainOrderClient, with a fresh client per call. Each method is named
 * after the TrainOrderClient call it makes.
 */
public class TrainApi {

    /**
     * No request checking happens here; a null or invalid request goes to the client as it is.
     */
    public static Observable<TrainRouteResponse> searchTrainNumbers(SearchCheciRequest2 request) {

        return new TrainOrderClient().searchTrainNumbers(request);
    }

    public static Observable<TrainPayResponse> addNewOrder(AddOrderRequest request) {

        return new TrainOrderClient().addNewOrder(request);
    }

    public static Observable<TrainEmptyResponse> cancelOrder(CancelOrderRequest2 request) {

        return new TrainOrderClient().cancelOrder(request);
    }

    /**
     * getNotTravelOrders and getOrders both yield TrainOrderResponse and differ only in their
     * request type.
     */
    public static Observable<TrainOrderResponse> getNotTravelOrders(GetNotTravelOrdersRequest2 request) {

        return new TrainOrderClient().getNotTravelOrders(request);
    }

    public static Observable<TripOrdersResponse> getTripOrders(GetTripOrdersRequest2 request) {

        return new TrainOrderClient().getTripOrders(request);
    }

    public static Observable<TrainOrderResponse> getOrders(GetOrdersRequest request) {

        return new TrainOrderClient().getOrders(request);
    }

    /**
     * Separate from partRefund: this method takes PortionRefundRequest2 and yields
     * TrainNoDataResponse, while partRefund uses PartRefundRequest2 and TrainVoidResponse.
     */
    public static Observable<TrainNoDataResponse> portionRefundTrain(PortionRefundRequest2 request) {

        return new TrainOrderClient().portionRefundTrain(request);
    }

    /**
     * Requests a partial refund.
     */
    public static Observable<TrainVoidResponse> partRefund(PartRefundRequest2 request) {

        return new TrainOrderClient().partRefund(request);
    }

    /**
     * Unlike the other methods, this Observable carries a bare ArrayList of RemainingTicket rather
     * than a response type.
     */
    public static Observable<ArrayList<RemainingTicket>> searchRemainingTickets(SearchRemainingTicketsRequest request) {

        return new TrainOrderClient().searchRemainingTickets(request);
    }

    /**
     * Fetches the train list for a route.
     */
    public static Observable<TrainListResponse> getTrainList(GetTrainListRequest request) {

        // Each call creates its own client, so two list requests made together share no client
        // object.
        return new TrainOrderClient().getTrainList(request);
    }

    /**
     * Fetches the order list.
     */
    public static Observable<TrainOrderListResponse> getOrdersList(GetOrdersListRequest request) {

        // Yields TrainOrderListResponse, a different type from the TrainOrderResponse that
        // getOrders returns.
        return new TrainOrderClient().getOrdersList(request);
    }

}
