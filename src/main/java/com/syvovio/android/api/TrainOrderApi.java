/*
 * Declares the Retrofit endpoints for train searches, orders, refunds and remaining-ticket
 * queries, each as a POST under the train_1_1 prefix. Each of the eleven methods is multipart,
 * sends its request object as one part named "Json", and returns an rx Observable of the matching
 * response type, which TrainOrderService then wraps with error handling.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.train.AddNewOrderRequest;
import com.syvovio.android.business.train.AddNewOrderResponse;
import com.syvovio.android.business.train.CancelOrderRequest;
import com.syvovio.android.business.train.CancelOrderResponse;
import com.syvovio.android.business.train.GetNotTravelOrdersRequest;
import com.syvovio.android.business.train.GetOrderListRequest;
import com.syvovio.android.business.train.GetOrderListResponse;
import com.syvovio.android.business.train.GetTrainOrdersRequest;
import com.syvovio.android.business.train.GetTrainOrdersResponse;
import com.syvovio.android.business.train.GetTripOrdersRequest;
import com.syvovio.android.business.train.GetTripOrdersResponse;
import com.syvovio.android.business.train.PartRefundRequest;
import com.syvovio.android.business.train.PartRefundResponse;
import com.syvovio.android.business.train.PortionRefundRequest;
import com.syvovio.android.business.train.PortionRefundResponse;
import com.syvovio.android.business.train.RemainingTicketsRequest;
import com.syvovio.android.business.train.RemainingTicketsResponse;
import com.syvovio.android.business.train.SearchCheciRequest;
import com.syvovio.android.business.train.SearchCheciResponse;
import com.syvovio.android.business.train.SearchTrainRequest;
import com.syvovio.android.business.train.SearchTrainResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface TrainOrderApi {
		
	String searchCheciPath = "train_1_1/SearchCheci/api";
	String addNewOrderPath = "train_1_1/AddNewOrder/api";
	String cancelOrderPath = "train_1_1/CancelOrder/api";
	String getNotTravelOrdersPath = "train_1_1/GetNotTravelOrders/api";
	String getOrdersPath = "train_1_1/GetOrders/api";
	String portionRefundPath = "train_1_1/PortionRefundTrain/api";
	String partRefundPath = "train_1_1/PartRefund/api";
	String remainingTicketsPath = "train_1_1/SearchRemainingTickets/api";
	String trainListPath = "train_1_1/GetTrainList/api";
	String orderListPath = "train_1_1/GetOrdersList/api";
	String tripOrdersPath = "train_1_1/GetTripOrders/api";
	
	@Multipart
	@POST(searchCheciPath)
	Observable<SearchCheciResponse> searchCheci(@Part("Json") SearchCheciRequest request);
	
	@Multipart
	@POST(addNewOrderPath)
	Observable<AddNewOrderResponse> addNewOrder(@Part("Json") AddNewOrderRequest request);
	
	@Multipart
	@POST(cancelOrderPath)
	Observable<CancelOrderResponse> cancelOrder(@Part("Json") CancelOrderRequest request);
	
	/**
	 * Decoded into GetTrainOrdersResponse, the same type getTrainOrders uses, even though it posts
	 * to a different path with its own request type.
	 */
	@Multipart
	@POST(getNotTravelOrdersPath)
	Observable<GetTrainOrdersResponse> getNotTravelOrders(@Part("Json") GetNotTravelOrdersRequest request);
	
	@Multipart
	@POST(getOrdersPath)
	Observable<GetTrainOrdersResponse> getTrainOrders(@Part("Json") GetTrainOrdersRequest request);
	
	@Multipart
	@POST(tripOrdersPath)
	Observable<GetTripOrdersResponse> getTripOrders(@Part("Json") GetTripOrdersRequest request);
	
	@Multipart
	@POST(portionRefundPath)
	Observable<PortionRefundResponse> portionRefund(@Part("Json") PortionRefundRequest request);
	
	@Multipart
	@POST(partRefundPath)
	Observable<PartRefundResponse> partRefund(@Part("Json") PartRefundRequest request);
	
	@Multipart
	@POST(remainingTicketsPath)
	Observable<RemainingTicketsResponse> remainingTickets(@Part("Json") RemainingTicketsRequest request);
	
	/**
	 * Bound to trainListPath, so the method name and the GetTrainList path differ; to retarget
	 * this call, change the constant rather than the method name.
	 */
	@Multipart
	@POST(trainListPath)
	Observable<SearchTrainResponse> searchTrain(@Part("Json") SearchTrainRequest request);
	
	@Multipart
	@POST(orderListPath)
	Observable<GetOrderListResponse> getOrderList(@Part("Json") GetOrderListRequest request);
	
}
