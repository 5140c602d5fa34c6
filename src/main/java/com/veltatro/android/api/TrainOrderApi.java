/*
 * Declares the Retrofit service for the train backend: eleven POST endpoints for searches,
 * remaining tickets, order creation, cancellation, order queries and two kinds of refund. Each
 * method takes one request object and returns an RxJava 1 Observable of a response type specific
 * to that call, with its path taken from a constant declared here. The interface holds no state,
 * and TrainOrderClient wraps every method with error mapping, a result-code check and thread
 * switching.
 */
package com.veltatro.android.api;

import com.veltatro.android.business.train.AddOrderRequest;
import com.veltatro.android.business.train.CancelOrderRequest2;
import com.veltatro.android.business.train.GetNotTravelOrdersRequest2;
import com.veltatro.android.business.train.GetOrdersListRequest;
import com.veltatro.android.business.train.GetOrdersRequest;
import com.veltatro.android.business.train.GetTripOrdersRequest2;
import com.veltatro.android.business.train.GetTrainListRequest;
import com.veltatro.android.business.train.PartRefundRequest2;
import com.veltatro.android.business.train.PortionRefundRequest2;
import com.veltatro.android.business.train.RemainingTicketsResponse2;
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

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit endpoint definitions. Every call is a multipart POST whose request object goes in a
 * single part named "Json". The converter set up by ApiClient decides how that object is
 * written into the part.
 */
public interface TrainOrderApi {

    /**
     * Paths have no leading slash, so Retrofit resolves each relative to the base URL it was built
     * with and keeps any path that URL carries. Each constant is used by exactly one method below.
     */
    String PATH_SEARCH_CHECI = "train_1_1/SearchCheci/api";
    String PATH_ADD_NEW_ORDER = "train_1_1/AddNewOrder/api";
    String PATH_CANCEL_ORDER = "train_1_1/CancelOrder/api";
    String PATH_GET_NOT_TRAVEL_ORDERS = "train_1_1/GetNotTravelOrders/api";
    String PATH_GET_ORDERS = "train_1_1/GetOrders/api";
    String PATH_PORTION_REFUND_TRAIN = "train_1_1/PortionRefundTrain/api";
    String PATH_PART_REFUND = "train_1_1/PartRefund/api";
    String PATH_SEARCH_REMAINING_TICKETS = "train_1_1/SearchRemainingTickets/api";
    String PATH_GET_TRAIN_LIST = "train_1_1/GetTrainList/api";
    String PATH_GET_ORDERS_LIST = "train_1_1/GetOrdersList/api";
    String PATH_GET_TRIP_ORDERS = "train_1_1/GetTripOrders/api";

    @Multipart
    @POST(PATH_ADD_NEW_ORDER)
    Observable<TrainPayResponse> addNewOrder(@Part("Json") AddOrderRequest param);

    @Multipart
    @POST(PATH_CANCEL_ORDER)
    Observable<TrainEmptyResponse> cancelOrder(@Part("Json") CancelOrderRequest2 param);

    @Multipart
    @POST(PATH_GET_NOT_TRAVEL_ORDERS)
    Observable<TrainOrderResponse> getNotTravelOrders(@Part("Json") GetNotTravelOrdersRequest2 param);


    @Multipart
    @POST(PATH_GET_ORDERS_LIST)
    Observable<TrainOrderListResponse> getOrdersList(@Part("Json") GetOrdersListRequest param);


    @Multipart
    @POST(PATH_GET_ORDERS)
    Observable<TrainOrderResponse> getOrders(@Part("Json") GetOrdersRequest param);

    @Multipart
    @POST(PATH_GET_TRIP_ORDERS)
    Observable<TripOrdersResponse> getTripOrders(@Part("Json") GetTripOrdersRequest2 param);

    @Multipart
    @POST(PATH_PART_REFUND)
    Observable<TrainVoidResponse> partRefund(@Part("Json") PartRefundRequest2 param);

    /**
     * PortionRefundTrain and PartRefund are separate server paths, each with its own request and
     * response type.
     */
    @Multipart
    @POST(PATH_PORTION_REFUND_TRAIN)
    Observable<TrainNoDataResponse> portionRefundTrain(@Part("Json") PortionRefundRequest2 param);

    @Multipart
    @POST(PATH_SEARCH_REMAINING_TICKETS)
    Observable<RemainingTicketsResponse2> searchRemainingTickets(@Part("Json") SearchRemainingTicketsRequest param);

    @Multipart
    @POST(PATH_SEARCH_CHECI)
    Observable<TrainRouteResponse> searchTrainNumbers(@Part("Json") SearchCheciRequest2 param);

    @Multipart
    @POST(PATH_GET_TRAIN_LIST)
    Observable<TrainListResponse> getTrainList(@Part("Json") GetTrainListRequest param);
}
