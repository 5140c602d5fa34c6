/*
 * Wraps each TrainOrderApi endpoint in a method whose result callers can consume on the Android
 * main thread. Every method builds the same chain: failures of the network call go through
 * RequestHelper.toRequestError; a response whose result is not the string "0" becomes a
 * RequestErrorThrowable carrying its numeric error code and message; and the request runs on the
 * IO scheduler. Only searchRemainingTickets changes the emitted value, unwrapping the ticket list
 * from its response, while the other methods pass the whole response through. Each client keeps
 * its own Retrofit proxy and holds no per-request state.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.business.train.AddOrderRequest;
import com.veltatro.android.business.train.CancelOrderRequest2;
import com.veltatro.android.business.train.GetNotTravelOrdersRequest2;
import com.veltatro.android.business.train.GetOrdersListRequest;
import com.veltatro.android.business.train.GetOrdersRequest;
import com.veltatro.android.business.train.GetTripOrdersRequest2;
import com.veltatro.android.business.train.GetTrainListRequest;
import com.veltatro.android.business.train.PartRefundRequest2;
import com.veltatro.android.business.train.PortionRefundRequest2;
import com.veltatro.android.business.train.RemainingTicket;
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
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrainOrderClient {

    /**
     * Obtained once in the constructor and shared by every method below, so a client is ready to
     * use as soon as it is constructed.
     */
    private TrainOrderApi api;

    private Gson gson;

    public TrainOrderClient() {
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // The Retrofit interface comes from ApiClient. Each TrainOrderClient builds its own
        // instance.
        api = new ApiClient().getTrainOrderApi();
    }

    /**
     * This chain is shared by every method in the class and is traced once here. Operator order
     * matters: onErrorResumeNext sits before flatMap, so it converts only failures of the network
     * call itself. Errors raised by the result check below reach the subscriber unconverted.
     */
    public Observable<TrainRouteResponse> searchTrainNumbers(SearchCheciRequest2 request) {
        // subscribeOn(Schedulers.io()) runs the blocking HTTP call on RxJava's IO pool, and
        // observeOn(AndroidSchedulers.mainThread()) delivers emissions and errors on the main
        // thread, so subscribers can touch views directly. The request is sent only when the
        // Observable is subscribed.
        return api.searchTrainNumbers(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainRouteResponse>>() {
                    @Override
                    public Observable<? extends TrainRouteResponse> call(Throwable throwable) {
                        // Replaces the raw Retrofit throwable, such as an I/O or HTTP exception,
                        // with what RequestHelper.toRequestError builds from it.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<TrainRouteResponse, Observable<TrainRouteResponse>>() {
                    @Override
                    public Observable<TrainRouteResponse> call(TrainRouteResponse trainRouteResponse) {
                        // A successful HTTP response can still carry a server-side failure, and
                        // only a result of exactly "0" passes; null, "00" or any other value
                        // fails. For example, result "1" with errorCode "105" emits
                        // RequestErrorThrowable(105, errorMsg), and a null errorCode gives code
                        // -1. A non-numeric errorCode makes Integer.parseInt throw
                        // NumberFormatException, which RxJava delivers as the error in place of a
                        // RequestErrorThrowable.
                        return "0".equals(trainRouteResponse.result) ? Observable.just(trainRouteResponse)
                                : Observable.error(new RequestErrorThrowable(
                                        trainRouteResponse.errorCode == null ? -1 : Integer.parseInt(trainRouteResponse.errorCode),
                                        trainRouteResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the AddNewOrder request through the same chain. The Retrofit Observable issues a fresh
     * call on each subscription, so resubscribing, for example through retry, submits the request
     * again.
     */
    public Observable<TrainPayResponse> addNewOrder(AddOrderRequest request) {
        return api.addNewOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainPayResponse>>() {
            @Override
            public Observable<? extends TrainPayResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainPayResponse, Observable<TrainPayResponse>>() {
            @Override
            public Observable<TrainPayResponse> call(TrainPayResponse trainPayResponse) {
                return "0".equals(trainPayResponse.result) ? Observable.just(trainPayResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainPayResponse.errorCode == null ? -1 : Integer.parseInt(trainPayResponse.errorCode),
                        trainPayResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as searchTrainNumbers. The TrainEmptyResponse is still emitted on success, so
     * callers get one onNext followed by onCompleted.
     */
    public Observable<TrainEmptyResponse> cancelOrder(CancelOrderRequest2 request) {
        return api.cancelOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainEmptyResponse>>() {
            @Override
            public Observable<? extends TrainEmptyResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainEmptyResponse, Observable<TrainEmptyResponse>>() {
            @Override
            public Observable<TrainEmptyResponse> call(TrainEmptyResponse trainEmptyResponse) {
                return "0".equals(trainEmptyResponse.result) ? Observable.just(trainEmptyResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainEmptyResponse.errorCode == null ? -1 : Integer.parseInt(trainEmptyResponse.errorCode),
                        trainEmptyResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses into the same TrainOrderResponse as getOrders and applies an identical result check,
     * so callers can handle the output of both methods the same way.
     */
    public Observable<TrainOrderResponse> getNotTravelOrders(GetNotTravelOrdersRequest2 request) {
        return api.getNotTravelOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainOrderResponse>>() {
            @Override
            public Observable<? extends TrainOrderResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainOrderResponse, Observable<TrainOrderResponse>>() {
            @Override
            public Observable<TrainOrderResponse> call(TrainOrderResponse trainOrderResponse) {
                return "0".equals(trainOrderResponse.result) ? Observable.just(trainOrderResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainOrderResponse.errorCode == null ? -1 : Integer.parseInt(trainOrderResponse.errorCode),
                        trainOrderResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same error mapping and result check. The list response is emitted whole, not unwrapped the
     * way searchRemainingTickets unwraps its list.
     */
    public Observable<TrainOrderListResponse> getOrdersList(GetOrdersListRequest request) {
        return api.getOrdersList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainOrderListResponse>>() {
            @Override
            public Observable<? extends TrainOrderListResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainOrderListResponse, Observable<TrainOrderListResponse>>() {
            @Override
            public Observable<TrainOrderListResponse> call(TrainOrderListResponse trainOrderListResponse) {
                return "0".equals(trainOrderListResponse.result) ? Observable.just(trainOrderListResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainOrderListResponse.errorCode == null ? -1 : Integer.parseInt(trainOrderListResponse.errorCode),
                        trainOrderListResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same chain. On result "0" the full TrainOrderResponse reaches the subscriber on the main
     * thread.
     */
    public Observable<TrainOrderResponse> getOrders(GetOrdersRequest request) {
        return api.getOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainOrderResponse>>() {
            @Override
            public Observable<? extends TrainOrderResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainOrderResponse, Observable<TrainOrderResponse>>() {
            @Override
            public Observable<TrainOrderResponse> call(TrainOrderResponse trainOrderResponse) {
                return "0".equals(trainOrderResponse.result) ? Observable.just(trainOrderResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainOrderResponse.errorCode == null ? -1 : Integer.parseInt(trainOrderResponse.errorCode),
                        trainOrderResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain. A TripOrdersResponse with result "0" passes through unchanged.
     */
    public Observable<TripOrdersResponse> getTripOrders(GetTripOrdersRequest2 request) {
        return api.getTripOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TripOrdersResponse>>() {
            @Override
            public Observable<? extends TripOrdersResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TripOrdersResponse, Observable<TripOrdersResponse>>() {
            @Override
            public Observable<TripOrdersResponse> call(TripOrdersResponse tripOrdersResponse) {
                return "0".equals(tripOrdersResponse.result) ? Observable.just(tripOrdersResponse)
                        : Observable.error(new RequestErrorThrowable(
                        tripOrdersResponse.errorCode == null ? -1 : Integer.parseInt(tripOrdersResponse.errorCode),
                        tripOrdersResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A failed refund reaches the subscriber on the main thread as a RequestErrorThrowable with
     * the server's code, or -1 when errorCode is null.
     */
    public Observable<TrainVoidResponse> partRefund(PartRefundRequest2 request) {
        return api.partRefund(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainVoidResponse>>() {
            @Override
            public Observable<? extends TrainVoidResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainVoidResponse, Observable<TrainVoidResponse>>() {
            @Override
            public Observable<TrainVoidResponse> call(TrainVoidResponse trainVoidResponse) {
                return "0".equals(trainVoidResponse.result) ? Observable.just(trainVoidResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainVoidResponse.errorCode == null ? -1 : Integer.parseInt(trainVoidResponse.errorCode),
                        trainVoidResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same handling as partRefund, but against the PortionRefundTrain path and with
     * TrainNoDataResponse as the success value.
     */
    public Observable<TrainNoDataResponse> portionRefundTrain(PortionRefundRequest2 request) {
        return api.portionRefundTrain(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainNoDataResponse>>() {
            @Override
            public Observable<? extends TrainNoDataResponse> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<TrainNoDataResponse, Observable<TrainNoDataResponse>>() {
            @Override
            public Observable<TrainNoDataResponse> call(TrainNoDataResponse trainNoDataResponse) {
                return "0".equals(trainNoDataResponse.result) ? Observable.just(trainNoDataResponse)
                        : Observable.error(new RequestErrorThrowable(
                        trainNoDataResponse.errorCode == null ? -1 : Integer.parseInt(trainNoDataResponse.errorCode),
                        trainNoDataResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This is the only method whose emitted type differs from the API's. On success it emits
     * remainTickets instead of the response, so subscribers cannot see result, errorCode or
     * errorMsg. If remainTickets is null, RxJava 1's just emits that null, and subscribers must
     * handle it.
     */
    public Observable<ArrayList<RemainingTicket>> searchRemainingTickets(SearchRemainingTicketsRequest request) {
        return api.searchRemainingTickets(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse2>>() {
                    @Override
                    public Observable<? extends RemainingTicketsResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<RemainingTicketsResponse2, Observable<ArrayList<RemainingTicket>>>() {
                    @Override
                    public Observable<ArrayList<RemainingTicket>> call(RemainingTicketsResponse2 remainingTickets) {
                        return "0".equals(remainingTickets.result) ? Observable.just(remainingTickets.remainTickets)
                                : Observable.error(new RequestErrorThrowable(
                                remainingTickets.errorCode == null ? -1 : Integer.parseInt(remainingTickets.errorCode),
                                remainingTickets.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as searchTrainNumbers. The whole TrainListResponse is emitted on success.
     */
    public Observable<TrainListResponse> getTrainList(GetTrainListRequest request) {
        return api.getTrainList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends TrainListResponse>>() {
                    @Override
                    public Observable<? extends TrainListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<TrainListResponse, Observable<TrainListResponse>>() {
                    @Override
                    public Observable<TrainListResponse> call(TrainListResponse trainListResponses) {
                        // errorCode is checked only for null, so the -1 fallback does not cover an
                        // empty string: "" reaches Integer.parseInt, which throws
                        // NumberFormatException, and the subscriber receives that exception.
                        return "0".equals(trainListResponses.result) ? Observable.just(trainListResponses)
                                : Observable.error(new RequestErrorThrowable(
                                trainListResponses.errorCode == null ? -1 : Integer.parseInt(trainListResponses.errorCode),
                                trainListResponses.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
