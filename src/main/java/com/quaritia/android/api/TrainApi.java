/*
 * Declares the Retrofit endpoints of the train service. Each method POSTs one request object as a
 * multipart part named "Json" to a fixed relative path and returns an rx Observable of the decoded
 * response type. The paths are held in constants because annotation values must be compile-time
 * constants.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.train.RemainingTicketsRequest2;
import com.quaritia.android.business.train.RemainingTicketsResponse2;
import com.quaritia.android.business.train.SearchCheciRequest2;
import com.quaritia.android.business.train.TrainRouteResponse;
import com.quaritia.android.business.train.TrainListRequest;
import com.quaritia.android.business.train.TrainListResponse;
import com.quaritia.android.business.train.TrainAddOrderRequest;
import com.quaritia.android.business.train.TrainPayResponse;
import com.quaritia.android.business.train.CancelOrderRequest2;
import com.quaritia.android.business.train.NotTravelOrdersResponse;
import com.quaritia.android.business.train.NotTravelOrdersRequest;
import com.quaritia.android.business.train.OrdersResponse;
import com.quaritia.android.business.train.OrdersListRequest;
import com.quaritia.android.business.train.OrdersListResponse;
import com.quaritia.android.business.train.OrdersRequest;
import com.quaritia.android.business.train.TripOrdersRequest;
import com.quaritia.android.business.train.TripOrdersResponse;
import com.quaritia.android.business.train.PartRefundRequest2;
import com.quaritia.android.business.train.PartRefundResponse2;
import com.quaritia.android.business.train.PortionRefundRequest2;
import com.quaritia.android.business.train.PortionRefundResponse2;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime. Returning rx.Observable needs an RxJava call
 * adapter on the Retrofit instance that creates it, and the request and response types need a
 * converter that can write and read them.
 */
public interface TrainApi {
  /**
   * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
   * replacing it. Every path follows the pattern train_1_1/<Operation>/api.
   */
  String searchCheciPath = "train_1_1/SearchCheci/api";
  String addNewOrderPath = "train_1_1/AddNewOrder/api";
  String cancelOrderPath = "train_1_1/CancelOrder/api";
  String getNotTravelOrdersPath = "train_1_1/GetNotTravelOrders/api";
  String getOrdersPath = "train_1_1/GetOrders/api";
  String portionRefundTrainPath = "train_1_1/PortionRefundTrain/api";
  String partRefundPath = "train_1_1/PartRefund/api";
  String searchRemainingTicketsPath = "train_1_1/SearchRemainingTickets/api";
  String getTrainListPath = "train_1_1/GetTrainList/api";
  String getOrdersListPath = "train_1_1/GetOrdersList/api";
  String getTripOrdersPath = "train_1_1/GetTripOrders/api";

  /**
   * The request object is converted by the registered converter into the body of the "Json" part;
   * the method name differs from the SearchCheci operation it calls.
   */
  @Multipart @POST(searchCheciPath) Observable<TrainRouteResponse> searchTrain(@Part("Json") SearchCheciRequest2 request);

  @Multipart @POST(addNewOrderPath) Observable<TrainPayResponse> addNewOrder(@Part("Json") TrainAddOrderRequest request);

  /**
   * A cancellation is answered with a NotTravelOrdersResponse, not with a response type of its
   * own.
   */
  @Multipart @POST(cancelOrderPath) Observable<NotTravelOrdersResponse> cancelOrder(@Part("Json") CancelOrderRequest2 request);

  /**
   * This endpoint and getOrders both decode into OrdersResponse, so the two share one response
   * shape.
   */
  @Multipart @POST(getNotTravelOrdersPath)
  Observable<OrdersResponse> getNotTravelOrders(@Part("Json") NotTravelOrdersRequest request);

  @Multipart @POST(getOrdersPath) Observable<OrdersResponse> getOrders(@Part("Json") OrdersRequest request);

  @Multipart @POST(getTripOrdersPath)
  Observable<TripOrdersResponse> getTripOrders(@Part("Json") TripOrdersRequest request);

  /**
   * There are two refund endpoints, PortionRefundTrain and PartRefund, each with its own request
   * and response types. Callers must pick the one that matches the server operation they need.
   */
  @Multipart @POST(portionRefundTrainPath)
  Observable<PortionRefundResponse2> portionRefundTrain(@Part("Json") PortionRefundRequest2 request);

  @Multipart @POST(partRefundPath) Observable<PartRefundResponse2> partRefund(@Part("Json") PartRefundRequest2 request);

  @Multipart @POST(searchRemainingTicketsPath)
  Observable<RemainingTicketsResponse2> searchRemainingTickets(@Part("Json") RemainingTicketsRequest2 request);

  @Multipart @POST(getTrainListPath) Observable<TrainListResponse> getTrainList(@Part("Json") TrainListRequest request);

  @Multipart @POST(getOrdersListPath) Observable<OrdersListResponse> getOrdersList(@Part("Json") OrdersListRequest request);
}
