/*
 * Each public method forwards its request to the matching TrainApi method and builds the same
 * pipeline on the result. Failures from the call are first converted by
 * RequestUtils.toRequestError. Each decoded response is then checked for a result of "0". The
 * chain ends with two calls that pass Schedulers.io() and then AndroidSchedulers.mainThread(). The
 * service holds no mutable state, since api and gson are set once in the constructor. Only
 * searchRemainingTickets reshapes its output, emitting the ticket list instead of the whole
 * response.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.train.RemainingTicketModel;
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
import com.quaritia.android.business.train.NotTravelOrdersRequest;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.rx.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Train service: wraps {@link TrainApi} calls, maps request failures and turns
 * responses whose result is not "0" into {@link RequestErrorThrowable} errors.
 */
public class TrainOrderService {

  /**
   * Set once in the constructor from a newly created ApiClient; all eleven public methods route
   * through it.
   */
  private final TrainApi api;
  /**
   * Built with disableHtmlEscaping, so when it serializes, characters such as <, >, & and = are
   * written as-is rather than as unicode escape sequences.
   */
  private final Gson gson;

  /**
   * The constructor takes no arguments and creates both the API client and the Gson here. A
   * different TrainApi cannot be supplied without changing this constructor.
   */
  public TrainOrderService() {
    this.api = new ApiClient().getDriverApi();
    gson = new GsonBuilder()
        .disableHtmlEscaping()
        .create();
  }

  /**
   * The same pipeline is repeated in every method below, so a change to the error handling here
   * has to be made in all eleven.
   */
  public Observable<TrainRouteResponse> searchTrain(SearchCheciRequest2 request) {
    return api.searchTrain(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends TrainRouteResponse>>() {
          @Override
      public Observable<? extends TrainRouteResponse> call(Throwable error) {
            // This step sits before the result check, so it converts only errors emitted by the
            // TrainApi call itself. Errors produced by the result check below are not passed
            // through RequestUtils.
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<TrainRouteResponse, Observable<TrainRouteResponse>>() {
          @Override
      public Observable<TrainRouteResponse> call(TrainRouteResponse response) {
              // The literal is compared first, so a null result falls into the error branch
              // instead of throwing. For example, result "0" emits the response unchanged. Result
              // "1" with errorCode "1003" and errorMsg "bad date" yields
              // RequestErrorThrowable(1003, "bad date"). A null errorCode gives code -1.
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Emits the TrainPayResponse the server returned for the new order only when its result is "0".
   * Any other result reaches the subscriber as an error, not as a response.
   */
  public Observable<TrainPayResponse> addNewOrder(TrainAddOrderRequest request) {
    return api.addNewOrder(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends TrainPayResponse>>() {
          @Override
      public Observable<? extends TrainPayResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<TrainPayResponse, Observable<TrainPayResponse>>() {
          @Override
      public Observable<TrainPayResponse> call(TrainPayResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * A non-zero result arrives through onError, so subscribers must handle errors to learn that a
   * cancellation failed.
   */
  public Observable<NotTravelOrdersResponse> cancelOrder(CancelOrderRequest2 request) {
    return api.cancelOrder(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends NotTravelOrdersResponse>>() {
          @Override
      public Observable<? extends NotTravelOrdersResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<NotTravelOrdersResponse, Observable<NotTravelOrdersResponse>>() {
          @Override
      public Observable<NotTravelOrdersResponse> call(NotTravelOrdersResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * The check reads only result, errorCode and errorMsg, so every response type used in this class
   * must carry those three fields.
   */
  public Observable<OrdersResponse> getNotTravelOrders(NotTravelOrdersRequest request) {
    return api.getNotTravelOrders(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends OrdersResponse>>() {
          @Override
      public Observable<? extends OrdersResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<OrdersResponse, Observable<OrdersResponse>>() {
          @Override
      public Observable<OrdersResponse> call(OrdersResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Identical to getNotTravelOrders apart from the endpoint and the request type; both emit an
   * OrdersResponse.
   */
  public Observable<OrdersResponse> getOrders(OrdersRequest request) {
    return api.getOrders(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends OrdersResponse>>() {
          @Override
      public Observable<? extends OrdersResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<OrdersResponse, Observable<OrdersResponse>>() {
          @Override
      public Observable<OrdersResponse> call(OrdersResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Follows the shared pipeline unchanged and emits the whole TripOrdersResponse on success.
   */
  public Observable<TripOrdersResponse> getTripOrders(TripOrdersRequest request) {
    return api.getTripOrders(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends TripOrdersResponse>>() {
          @Override
      public Observable<? extends TripOrdersResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<TripOrdersResponse, Observable<TripOrdersResponse>>() {
          @Override
      public Observable<TripOrdersResponse> call(TripOrdersResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Differs from partRefund only in its endpoint and in its request and response types; the error
   * mapping and result check are identical.
   */
  public Observable<PortionRefundResponse2> portionRefundTrain(PortionRefundRequest2 request) {
    return api.portionRefundTrain(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends PortionRefundResponse2>>() {
          @Override
      public Observable<? extends PortionRefundResponse2> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<PortionRefundResponse2, Observable<PortionRefundResponse2>>() {
          @Override
      public Observable<PortionRefundResponse2> call(PortionRefundResponse2 response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Follows the shared pipeline; a refund that the server rejects with a non-zero result reaches
   * the subscriber as a RequestErrorThrowable.
   */
  public Observable<PartRefundResponse2> partRefund(PartRefundRequest2 request) {
    return api.partRefund(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends PartRefundResponse2>>() {
          @Override
      public Observable<? extends PartRefundResponse2> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<PartRefundResponse2, Observable<PartRefundResponse2>>() {
          @Override
      public Observable<PartRefundResponse2> call(PartRefundResponse2 response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Unlike the other methods, the success branch emits response.remainTickets, so subscribers
   * receive the ticket list alone and lose the rest of the response.
   */
  public Observable<ArrayList<RemainingTicketModel>>
      searchRemainingTickets(RemainingTicketsRequest2 request) {
    return api.searchRemainingTickets(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends RemainingTicketsResponse2>>() {
          @Override
      public Observable<? extends RemainingTicketsResponse2> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<RemainingTicketsResponse2, Observable<ArrayList<RemainingTicketModel>>>() {
          @Override
      public Observable<ArrayList<RemainingTicketModel>> call(RemainingTicketsResponse2 response) {
              // For example, result "0" with three tickets emits one ArrayList of three models,
              // not three separate items. The list is passed on exactly as the field holds it,
              // with no filtering.
              return "0".equals(response.result) ?
                  Observable.just(response.remainTickets) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Follows the shared pipeline and emits the whole TrainListResponse when its result is "0".
   */
  public Observable<TrainListResponse> getTrainList(TrainListRequest request) {
    return api.getTrainList(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends TrainListResponse>>() {
          @Override
      public Observable<? extends TrainListResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<TrainListResponse, Observable<TrainListResponse>>() {
          @Override
      public Observable<TrainListResponse> call(TrainListResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }

  /**
   * Follows the shared pipeline; on success it emits the whole OrdersListResponse, not only the
   * list it carries.
   */
  public Observable<OrdersListResponse> getOrdersList(OrdersListRequest request) {
    return api.getOrdersList(request)
        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<? extends OrdersListResponse>>() {
          @Override
      public Observable<? extends OrdersListResponse> call(Throwable error) {
            return Observable.error(RequestUtils.toRequestError(error));
          }
        })
        .l(new rx.functions.Func1<OrdersListResponse, Observable<OrdersListResponse>>() {
          @Override
      public Observable<OrdersListResponse> call(OrdersListResponse response) {
              return "0".equals(response.result) ?
                  Observable.just(response) :
                  Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                      Integer.parseInt(response.errorCode),
                      response.errorMsg));
            }
        })
        .d(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
  }
}
