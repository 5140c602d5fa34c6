/*
 * Turns each raw TrainOrderApi call into an Observable that either emits one decoded response or
 * fails with one error. Every method builds the same chain: the api Observable, an
 * onErrorResumeNext that sends failures of the call itself through RequestUtil.toRequestError, a
 * Func1 passed to l that checks the response's result, then d with Schedulers.io() and a with
 * AndroidSchedulers.mainThread(). The only shared state is the api proxy set in the constructor,
 * so the methods can be called in any order and from several callers. remainingTickets differs
 * from the rest by emitting only the response's remainTickets list instead of the whole response.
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
import com.syvovio.android.business.train.RemainTicketItem;
import com.syvovio.android.business.train.RemainingTicketsRequest;
import com.syvovio.android.business.train.RemainingTicketsResponse;
import com.syvovio.android.business.train.SearchCheciRequest;
import com.syvovio.android.business.train.SearchCheciResponse;
import com.syvovio.android.business.train.SearchTrainRequest;
import com.syvovio.android.business.train.SearchTrainResponse;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Wraps the train API calls: transport errors are mapped through RequestUtil,
 * and any response whose result is not "0" is emitted as a RequestErrorThrowable.
 */
public class TrainOrderService {
	
	private Gson gson;
	/**
	 * Set once in the constructor and shared by every method; no method reassigns it.
	 */
	private TrainOrderApi api;
	
	public TrainOrderService() {
		// Each service instance asks a new ApiClient for its TrainOrderApi, so two instances do
		// not share this field.
		api = new ApiClient().getPushApi();
		gson = new GsonBuilder().disableHtmlEscaping().create();
	}

	/**
	 * Trace: a response with result "0" is emitted unchanged; a response with result "1",
	 * errorCode "105" and errorMsg m fails the stream with RequestErrorThrowable(105, m).
	 */
	public Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request) {
		return api.searchCheci(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchCheciResponse>> () {
						@Override
						public Observable<? extends SearchCheciResponse> call(Throwable throwable) {
							// This handler sits upstream of the result check, so only failures of
							// the call itself pass through toRequestError; the
							// RequestErrorThrowable built below reaches subscribers as it is.
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<SearchCheciResponse, Observable<SearchCheciResponse>> () {
						@Override
						public Observable<SearchCheciResponse> call(SearchCheciResponse response) {
							// The constant "0" is on the left, so a null result does not throw and
							// is treated as a failed result.
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * A response whose result is not "0" is reported only as an error, so its other fields never
	 * reach the subscriber.
	 */
	public Observable<AddNewOrderResponse> addNewOrder(AddNewOrderRequest request) {
		return api.addNewOrder(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends AddNewOrderResponse>> () {
						@Override
						public Observable<? extends AddNewOrderResponse> call(Throwable throwable) {
							// The converted throwable is wrapped in Observable.error so the stream
							// still ends with an error instead of completing without an item.
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<AddNewOrderResponse, Observable<AddNewOrderResponse>> () {
						@Override
						public Observable<AddNewOrderResponse> call(AddNewOrderResponse response) {
							// errorCode is parsed as a decimal int, so "1003" becomes 1003; when
							// the code is missing, -1 is used, which makes -1 the marker for an
							// absent code.
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Emits either the single CancelOrderResponse followed by completion, or one error; there is
	 * no retry at this level.
	 */
	public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
		return api.cancelOrder(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>> () {
						@Override
						public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>> () {
						@Override
						public Observable<CancelOrderResponse> call(CancelOrderResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Produces the same GetTrainOrdersResponse type as getTrainOrders, so one subscriber can
	 * handle the results of both calls.
	 */
	public Observable<GetTrainOrdersResponse> getNotTravelOrders(GetNotTravelOrdersRequest request) {
		return api.getNotTravelOrders(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>> () {
						@Override
						public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>> () {
						@Override
						public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response) {
							// Identical result check to the other methods; the response type alone
							// distinguishes this path from getTrainOrders.
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Same wrapping as getNotTravelOrders, but it calls the GetOrders path with a
	 * GetTrainOrdersRequest.
	 */
	public Observable<GetTrainOrdersResponse> getTrainOrders(GetTrainOrdersRequest request) {
		return api.getTrainOrders(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>> () {
						@Override
						public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>> () {
						@Override
						public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Posts to the GetTripOrders path; its success and error handling match the other methods.
	 */
	public Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
		return api.getTripOrders(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTripOrdersResponse>> () {
						@Override
						public Observable<? extends GetTripOrdersResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<GetTripOrdersResponse, Observable<GetTripOrdersResponse>> () {
						@Override
						public Observable<GetTripOrdersResponse> call(GetTripOrdersResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * portionRefund and partRefund hit separate endpoints with separate request and response
	 * types; the choice between them depends on the endpoint, because the wrapping is identical.
	 */
	public Observable<PortionRefundResponse> portionRefund(PortionRefundRequest request) {
		return api.portionRefund(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends PortionRefundResponse>> () {
						@Override
						public Observable<? extends PortionRefundResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<PortionRefundResponse, Observable<PortionRefundResponse>> () {
						@Override
						public Observable<PortionRefundResponse> call(PortionRefundResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Posts to the PartRefund path; a non-"0" result fails with the parsed errorCode, or -1 when
	 * that code is null.
	 */
	public Observable<PartRefundResponse> partRefund(PartRefundRequest request) {
		return api.partRefund(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends PartRefundResponse>> () {
						@Override
						public Observable<? extends PartRefundResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<PartRefundResponse, Observable<PartRefundResponse>> () {
						@Override
						public Observable<PartRefundResponse> call(PartRefundResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * The return type is the ticket list rather than the response, because the Func1 unwraps
	 * remainTickets on success; subscribers cannot read any other field of
	 * RemainingTicketsResponse.
	 */
	public Observable<ArrayList<RemainTicketItem>> remainingTickets(RemainingTicketsRequest request) {
		return api.remainingTickets(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse>> () {
						@Override
						public Observable<? extends RemainingTicketsResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<RemainingTicketsResponse, Observable<ArrayList<RemainTicketItem>>> () {
						@Override
						public Observable<ArrayList<RemainTicketItem>> call(RemainingTicketsResponse response) {
							// the whole list is emitted as a single item
							return "0".equals(response.result) ?
									Observable.just(response.remainTickets) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Posts to the GetTrainList path through api.searchTrain and emits the whole
	 * SearchTrainResponse when its result is "0".
	 */
	public Observable<SearchTrainResponse> searchTrain(SearchTrainRequest request) {
		return api.searchTrain(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchTrainResponse>> () {
						@Override
						public Observable<? extends SearchTrainResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<SearchTrainResponse, Observable<SearchTrainResponse>> () {
						@Override
						public Observable<SearchTrainResponse> call(SearchTrainResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * The last endpoint wrapper, built on the same chain; any new method added to this class
	 * should copy it, keeping the error handler ahead of the result check.
	 */
	public Observable<GetOrderListResponse>	getOrderList(GetOrderListRequest request) {
		return api.getOrderList(request)
				  .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrderListResponse>> () {
						@Override
						public Observable<? extends GetOrderListResponse> call(Throwable throwable) {
							return Observable.error(RequestUtil.toRequestError(throwable));
						}
				  })
				  .l(new Func1<GetOrderListResponse, Observable<GetOrderListResponse>> () {
						@Override
						public Observable<GetOrderListResponse> call(GetOrderListResponse response) {
							return "0".equals(response.result) ?
									Observable.just(response) :
									Observable.error(new RequestErrorThrowable(
										response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
										response.errorMsg));
						}
					}).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
	}
}
