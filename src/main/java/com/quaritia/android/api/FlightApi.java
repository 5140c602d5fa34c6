/*
 * Wraps calls on one shared FlightApi2 service so that each public method takes a request object
 * and returns an Observable of the result or of a field taken from it. Every chain has the same
 * shape. First, onErrorResumeNext turns any throwable from the service call into
 * RequestUtils.toRequestError. Then a Func1 checks that the response's result equals "0": on
 * success it emits the response, a field of it, or a converted value, and otherwise it emits a
 * RequestErrorThrowable built from errorCode and errorMsg. Each chain then passes Schedulers.io()
 * and AndroidSchedulers.mainThread() to two further operators. Methods share only the service
 * field and do not call each other, so callers need no order between them.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.NormalFlightRequest;
import com.quaritia.android.business.flight.FlightListResponse;
import com.quaritia.android.business.flight.ChangeRuleRequest;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.DeliveryTypesRequest;
import com.quaritia.android.business.flight.DeliveryOptionsResponse;
import com.quaritia.android.business.flight.CachedDeliveryTypesRequest;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.OrderListPageResponse;
import com.quaritia.android.business.flight.OrderListResultResponse;
import com.quaritia.android.business.flight.InsuranceConfigV3Request;
import com.quaritia.android.business.flight.InsuranceConfigResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest2;
import com.quaritia.android.business.flight.GetRejectReasonResponse2;
import com.quaritia.android.business.flight.GetStopInfoRequest2;
import com.quaritia.android.business.flight.GetStopInfoResponse2;
import com.quaritia.android.business.flight.SaveApplyRefundRequest2;
import com.quaritia.android.business.flight.CancelOrderResponse2;
import com.quaritia.android.business.flight.SaveMemberDeliverRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse2;
import com.quaritia.android.business.flight.SearchFlightMealRequest;
import com.quaritia.android.business.flight.SearchFlightResponse;
import com.quaritia.android.business.flight.FlightStop;
import com.quaritia.android.business.flight.ApprovalOperateRequest3;
import com.quaritia.android.business.flight.FlightClassResponse2;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.business.flight.GetVarFlightResponse;
import com.quaritia.android.business.flight.FlightResultResponse;
import com.quaritia.android.business.flight.ApprovalOperateRequest2;
import com.quaritia.android.business.flight.CancelOrderResponse3;
import com.quaritia.android.business.flight.CancelOrderRequest2;
import com.quaritia.android.business.flight.PriceResponse;
import com.quaritia.android.business.flight.CanSellPriceRequest;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.business.flight.EmptyResponse;
import com.quaritia.android.business.flight.ApprovalSearchRequest2;
import com.quaritia.android.business.flight.ApprovalSearchResponse2;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.rx.RequestUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each public method pairs one service call with one response type, and the Java method names do
 * not always match the service call they make. A maintainer should follow the service method that
 * is invoked, not the Java method name, when working out which request each one sends.
 */
public class FlightApi {

    /**
     * Built once for each FlightApi instance from a new ApiClient's getPayApi(). Every method
     * below sends its request through this single object, so swapping it changes every call at
     * once.
     */
    private FlightApi2 service = new ApiClient().getPayApi();

    /**
     * Sends the NormalFlightRequest to getNormalFlights and, on success, emits only the response's
     * flightList instead of the whole FlightListResponse.
     */
    public Observable<ArrayList<FlightListModel>> queryFlightList(NormalFlightRequest normalFlightRequest) {
        return service.getNormalFlights(normalFlightRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightListResponse>>() {
                    @Override
                    public Observable<? extends FlightListResponse> call(Throwable t) {
                        // Replacing the throwable here means subscribers never see the raw failure
                        // from the service observable, only the converted error that
                        // RequestUtils.toRequestError returns. This is why both transport failures
                        // and server-side failures arrive as errors.
                        return Observable.error(RequestUtils.toRequestError(t));
                    }
                }).l(new Func1<FlightListResponse, Observable<ArrayList<FlightListModel>>>() {
                    @Override
                    public Observable<ArrayList<FlightListModel>> call(FlightListResponse response) {
                        // Success needs two things: result must be "0" and flightList must be
                        // non-null. For example, result "0" with flightList null and errorCode
                        // null still yields RequestErrorThrowable(-1, errorMsg). Result "1" with
                        // errorCode "502" yields code 502. A non-numeric errorCode makes
                        // Integer.parseInt throw NumberFormatException inside this function.
                        return "0".equals(response.result) && response.flightList != null ?
                                Observable.just(response.flightList) :
                                Observable.<ArrayList<FlightListModel>>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());}

    /**
     * Sends an ApprovalOperateRequest3 to getMoreFlightList and emits the whole
     * FlightClassResponse2 when it succeeds.
     */
    public Observable<FlightClassResponse2> queryFlightDetail(ApprovalOperateRequest3 approvalOperateRequest) {
        RequestUtils.toJson3(approvalOperateRequest);
        return service.getMoreFlightList(approvalOperateRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightClassResponse2>>() {
                    @Override
                    public Observable<? extends FlightClassResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<FlightClassResponse2, Observable<FlightClassResponse2>>() {
                    @Override
                    public Observable<FlightClassResponse2> call(FlightClassResponse2 response){
                        // Writing "0".equals(response.result) rather than the reverse means a null
                        // result counts as a failure instead of throwing. That null case then
                        // falls into the RequestErrorThrowable branch like any other non-"0"
                        // value.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<FlightClassResponse2>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());}

    /**
     * Sends an ApprovalOperateRequest2 to approvalOperate and passes the FlightResultResponse
     * through unchanged when its result is "0".
     */
    public Observable<FlightResultResponse> queryFlightPrice(ApprovalOperateRequest2 approvalOperateRequest) {
        return this.service.approvalOperate(approvalOperateRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightResultResponse>>() {
            @Override
            public Observable<? extends FlightResultResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<FlightResultResponse, Observable<FlightResultResponse>>() {
            @Override
            public Observable<FlightResultResponse> call(FlightResultResponse flightResultResponse) {
                // Example: result "0" emits the response itself. Result "2" with errorCode "17"
                // emits RequestErrorThrowable(17, errorMsg). Result "2" with errorCode null emits
                // code -1.
                return "0".equals(flightResultResponse.result) ? Observable.just(flightResultResponse) : Observable.<FlightResultResponse>error(new RequestErrorThrowable(flightResultResponse.errorCode == null ? -1 : Integer.parseInt(flightResultResponse.errorCode), flightResultResponse.errorMsg));
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a CancelOrderRequest2 to cancelOrder and emits the CancelOrderResponse3 itself on
     * success.
     */
    public Observable<CancelOrderResponse3> checkFlight(CancelOrderRequest2 cancelOrderRequest){
        return service.cancelOrder(cancelOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse3>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse3> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<CancelOrderResponse3, Observable<CancelOrderResponse3>>() {
                    @Override
                    public Observable<CancelOrderResponse3> call(CancelOrderResponse3 response){
                        // Only result "0" counts as success; any other value, null included,
                        // becomes an error carrying the parsed errorCode, or -1 when errorCode is
                        // null.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<CancelOrderResponse3>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a CanSellPriceRequest to canSellPriceTicket and emits the PriceResponse unchanged when
     * its result is "0".
     */
    public Observable<PriceResponse> bookFlight(CanSellPriceRequest canSellPriceRequest) {
        return this.service.canSellPriceTicket(canSellPriceRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends PriceResponse>>() {
            @Override
            public Observable<? extends PriceResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<PriceResponse, Observable<PriceResponse>>() {
            @Override
            public Observable<PriceResponse> call(PriceResponse priceResponse) {
                // A failing PriceResponse with errorCode "300" produces RequestErrorThrowable(300,
                // errorMsg). If its errorCode is null, the code is -1.
                return "0".equals(priceResponse.result) ? Observable.just(priceResponse) : Observable.<PriceResponse>error(new RequestErrorThrowable(priceResponse.errorCode == null ? -1 : Integer.parseInt(priceResponse.errorCode), priceResponse.errorMsg));
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an ApplyChangeRequest to applyChange. The EmptyResponse carries no payload that is
     * used here, so the caller learns of success only because an item is emitted rather than an
     * error.
     */
    public Observable<EmptyResponse> cancelFlight(ApplyChangeRequest applyChangeRequest){
        return service.applyChange(applyChangeRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends EmptyResponse>>() {
                    @Override
                    public Observable<? extends EmptyResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
                    @Override
                    public Observable<EmptyResponse> call(EmptyResponse response) {
                        // Same success rule as the other methods: the response is emitted only for
                        // result "0", and every other result becomes a RequestErrorThrowable.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<EmptyResponse>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a GetVarFlightRequest to getVarFlight and emits the GetVarFlightResponse when it
     * succeeds.
     */
    public Observable<GetVarFlightResponse> refundFlight(GetVarFlightRequest getVarFlightRequest) {
        RequestUtils.toJson3(getVarFlightRequest);
        return this.service.getVarFlight(getVarFlightRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetVarFlightResponse>>() {
            @Override
            public Observable<? extends GetVarFlightResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<GetVarFlightResponse, Observable<GetVarFlightResponse>>() {
            @Override
            public Observable<GetVarFlightResponse> call(GetVarFlightResponse getVarFlightResponse) {
                // Tests for failure first and returns early. Only a response whose result equals
                // "0" reaches the Observable.just below.
                if (!"0".equals(getVarFlightResponse.result)) {
                    return Observable.error(new RequestErrorThrowable(getVarFlightResponse.errorCode == null ? -1 : Integer.parseInt(getVarFlightResponse.errorCode), getVarFlightResponse.errorMsg));
                }
                Observable<GetVarFlightResponse> observable = Observable.just(getVarFlightResponse);
                return observable;
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a ChangeRuleRequest to getApiChangeRule and emits the ChangeRuleResponse unchanged on
     * success.
     */
    public Observable<ChangeRuleResponse> searchFlights(ChangeRuleRequest changeRuleRequest) {
        return service.getApiChangeRule(changeRuleRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeRuleResponse>>() {
                    @Override
                    public Observable<? extends ChangeRuleResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<ChangeRuleResponse, Observable<ChangeRuleResponse>>() {
                    @Override
                    public Observable<ChangeRuleResponse> call(ChangeRuleResponse response) {
                        // Example: errorCode "8" with result "1" gives RequestErrorThrowable(8,
                        // errorMsg). With errorCode null it gives code -1.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<ChangeRuleResponse>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a DeliveryTypesRequest to getDeliveryTypes and emits the DeliveryOptionsResponse when
     * its result is "0".
     */
    public Observable<DeliveryOptionsResponse> queryFlightStatus(DeliveryTypesRequest deliveryTypesRequest){
        return service.getDeliveryTypes(deliveryTypesRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeliveryOptionsResponse>>() {
                    @Override
                    public Observable<? extends DeliveryOptionsResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));
                    }
                }).l(new Func1<DeliveryOptionsResponse, Observable<DeliveryOptionsResponse>>() {
                    @Override
                    public Observable<DeliveryOptionsResponse> call(DeliveryOptionsResponse response) {
                        // Any result other than "0" fails. The error code falls back to -1 only
                        // when errorCode is null.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<DeliveryOptionsResponse>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a CachedDeliveryTypesRequest to getDeliveryTypesAlt and emits the
     * DeliveryMethodResponse on success.
     */
    public Observable<DeliveryMethodResponse> queryTickets(CachedDeliveryTypesRequest cachedDeliveryTypesRequest){
        return service.getDeliveryTypesAlt(cachedDeliveryTypesRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeliveryMethodResponse>>() {
                    @Override
                    public Observable<? extends DeliveryMethodResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));
                    }
                }).l(new Func1<DeliveryMethodResponse, Observable<DeliveryMethodResponse>>() {
                    @Override
                    public Observable<DeliveryMethodResponse> call(DeliveryMethodResponse response) {
                        // This check differs from the other methods: both a null and an empty
                        // errorCode map to -1. So errorCode "" with result "1" gives
                        // RequestErrorThrowable(-1, errorMsg) instead of reaching
                        // Integer.parseInt. A code such as "45" still parses to 45.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<DeliveryMethodResponse>error(new RequestErrorThrowable(
                                        response.errorCode == null || "".equals(response.errorCode) ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
            ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an OrderListRequest2 to getOrderList12 and emits the OrderListPageResponse unchanged
     * on success.
     */
    public Observable<OrderListPageResponse> queryCities(OrderListRequest2 orderListRequest) {
        return service.getOrderList12(orderListRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListPageResponse>>() {
            @Override
            public Observable<? extends OrderListPageResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<OrderListPageResponse, Observable<OrderListPageResponse>>() {
            @Override
            public Observable<OrderListPageResponse> call(OrderListPageResponse orderListPageResponse) {
                // The success branch returns early. Every other result, null included, falls
                // through to the error below.
                if ("0".equals(orderListPageResponse.result)) {
                    return Observable.just(orderListPageResponse);
                }

                // The error code is Integer.parseInt(errorCode), or -1 when errorCode is null. For
                // example, "12" becomes 12.
                return Observable.error(new RequestErrorThrowable(orderListPageResponse.errorCode == null?-1:Integer.parseInt(orderListPageResponse.errorCode), orderListPageResponse.errorMsg));
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

    }

    /**
     * Takes the same OrderListRequest2 type as queryCities but calls getOrderList instead, and
     * emits an OrderListResultResponse. Callers must pick the method that matches the response
     * type they expect.
     */
    public Observable<OrderListResultResponse> queryAirports(OrderListRequest2 orderListRequest) {
        return service.getOrderList(orderListRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResultResponse>>() {
            @Override
            public Observable<? extends OrderListResultResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<OrderListResultResponse, Observable<OrderListResultResponse>>() {
            @Override
            public Observable<OrderListResultResponse> call(OrderListResultResponse orderListResultResponse) {
                // As in queryCities, only result "0" returns the response. Anything else becomes a
                // RequestErrorThrowable.
                if ("0".equals(orderListResultResponse.result)) {
                    return Observable.just(orderListResultResponse);
                }
                return Observable.error(new RequestErrorThrowable(orderListResultResponse.errorCode == null ? -1 : Integer.parseInt(orderListResultResponse.errorCode), orderListResultResponse.errorMsg));
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an InsuranceConfigV3Request to getInsuranceConfig and emits the
     * InsuranceConfigResponse when its result is "0".
     */
    public Observable<InsuranceConfigResponse> queryAirlines(InsuranceConfigV3Request insuranceConfigV3Request) {
        return this.service.getInsuranceConfig(insuranceConfigV3Request).onErrorResumeNext(new Func1<Throwable, Observable<? extends InsuranceConfigResponse>>() {
            @Override
            public Observable<? extends InsuranceConfigResponse> call(Throwable th) {
                return Observable.error(RequestUtils.toRequestError(th));
            }
        }).l(new Func1<InsuranceConfigResponse, Observable<InsuranceConfigResponse>>() {
            @Override
            public Observable<InsuranceConfigResponse> call(InsuranceConfigResponse insuranceConfigResponse) {
                // Example: result "0" emits the response. Result "1" with errorCode "21" emits
                // RequestErrorThrowable(21, errorMsg).
                return "0".equals(insuranceConfigResponse.result) ? Observable.just(insuranceConfigResponse) : Observable.<InsuranceConfigResponse>error(new RequestErrorThrowable(insuranceConfigResponse.errorCode == null ? -1 : Integer.parseInt(insuranceConfigResponse.errorCode), insuranceConfigResponse.errorMsg));
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a GetRejectReasonRequest2 to getRejectReason and, on success, emits only the
     * response's reasonList.
     */
    public Observable<ArrayList<String>> queryTags(GetRejectReasonRequest2 getRejectReasonRequest2){
        return service.getRejectReason(getRejectReasonRequest2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetRejectReasonResponse2>>() {
                    @Override
                    public Observable<? extends GetRejectReasonResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<GetRejectReasonResponse2, Observable<ArrayList<String>>>() {
            @Override
            public Observable<ArrayList<String>> call(GetRejectReasonResponse2 response) {
                // Unlike queryFlightList, there is no null check on the list. With result "0",
                // whatever reasonList holds, null included, is handed to Observable.just rather
                // than being turned into an error.
                return "0".equals(response.result) ?
                        Observable.just(response.reasonList) :
                        Observable.<ArrayList<String>>error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
            }
        }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

}

    /**
     * Sends a GetStopInfoRequest2 to getStopInfo and, on success, emits only the flightStops list
     * from the response.
     */
    public Observable<ArrayList<FlightStop>> queryHistory(GetStopInfoRequest2 getStopInfoRequest2){
        return service.getStopInfo(getStopInfoRequest2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStopInfoResponse2>>() {
                    @Override
                    public Observable<? extends GetStopInfoResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<GetStopInfoResponse2, Observable<ArrayList<FlightStop>>>() {
                    @Override
                    public Observable<ArrayList<FlightStop>> call(GetStopInfoResponse2 response) {
                        // As with queryTags, flightStops is passed on as it stands whenever result
                        // is "0". A failing response gives the parsed errorCode, or -1 when
                        // errorCode is null.
                        return "0".equals(response.result) ?
                                Observable.just(response.flightStops) :
                                Observable.<ArrayList<FlightStop>>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SaveApplyRefundRequest2 to saveApplyRefund. On success it emits the response's
     * cancelSuccess field converted through Integer.valueOf, not the response itself.
     */
    public Observable<Integer> queryCount(SaveApplyRefundRequest2 cancelOrderRequest){
        return service.saveApplyRefund(cancelOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse2>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<CancelOrderResponse2, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(CancelOrderResponse2 response) {
                        // Only result "0" reaches Integer.valueOf(response.cancelSuccess). A
                        // failing response emits RequestErrorThrowable with the parsed errorCode,
                        // or -1 when errorCode is null, and never reads cancelSuccess.
                        return "0".equals(response.result) ?
                                Observable.just(Integer.valueOf(response.cancelSuccess)) :
                                Observable.<Integer>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SaveMemberDeliverRequest2 to saveMemberDeliverOrder and emits the ContactResponse
     * unchanged on success.
     */
    public Observable<ContactResponse> queryProfile(SaveMemberDeliverRequest2 saveMemberDeliverRequest2){
        return service.saveMemberDeliverOrder(saveMemberDeliverRequest2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ContactResponse>>() {
                    @Override
                    public Observable<? extends ContactResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<ContactResponse, Observable<ContactResponse>>() {
                    @Override
                    public Observable<ContactResponse> call(ContactResponse response) {
                        // Same rule as the other methods: result "0" emits the response. Any other
                        // result gives the parsed errorCode, or -1 when errorCode is null.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<ContactResponse>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

    }

    /**
     * Sends a SaveOnlineOrderRequest2 to saveOnlineOrder and emits the SaveOnlineOrderResponse2
     * when its result is "0".
     */
    public Observable<SaveOnlineOrderResponse2> queryComments(SaveOnlineOrderRequest2 saveOnlineOrderRequest2){
        return service.saveOnlineOrder(saveOnlineOrderRequest2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveOnlineOrderResponse2>>() {
                    @Override
                    public Observable<? extends SaveOnlineOrderResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<SaveOnlineOrderResponse2, Observable<SaveOnlineOrderResponse2>>() {
                    @Override
                    public Observable<SaveOnlineOrderResponse2> call(SaveOnlineOrderResponse2 response) {
                        // Example: result "3" with errorCode "99" produces
                        // RequestErrorThrowable(99, errorMsg). Result "3" with a null errorCode
                        // produces code -1.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<SaveOnlineOrderResponse2>error(new RequestErrorThrowable(
                                        response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SearchFlightMealRequest to searchFlightMeal and emits the SearchFlightResponse
     * unchanged on success.
     */
    public Observable<SearchFlightResponse> queryRatings(SearchFlightMealRequest searchFlightMealRequest){
        return service.searchFlightMeal(searchFlightMealRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchFlightResponse>>() {
                    @Override
                    public Observable<? extends SearchFlightResponse> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<SearchFlightResponse, Observable<SearchFlightResponse>>() {
                    @Override
                    public Observable<SearchFlightResponse> call(SearchFlightResponse response) {
                        // Written as a nested conditional rather than a single ternary on
                        // errorCode. Its null branch parses the literal "-1", which gives -1, so
                        // the codes match those of the other methods. A non-null errorCode is
                        // still passed to Integer.parseInt.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                response.errorCode != null ?
                                        Observable.<SearchFlightResponse>error(new RequestErrorThrowable(
                                        Integer.parseInt(response.errorCode), response.errorMsg)) :
                                Observable.<SearchFlightResponse>error(new RequestErrorThrowable(
                                        Integer.parseInt("-1"), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

    }

    /**
     * Sends an ApprovalSearchRequest2 to approvalSearch and emits the ApprovalSearchResponse2 when
     * its result is "0".
     */
    public Observable<ApprovalSearchResponse2> querySeats(ApprovalSearchRequest2 approvalSearchRequest2){
        return service.approvalSearch(approvalSearchRequest2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalSearchResponse2>>() {
                    @Override
                    public Observable<? extends ApprovalSearchResponse2> call(Throwable t) {
                        return Observable.error(RequestUtils.toRequestError(t));

                    }
                }).l(new Func1<ApprovalSearchResponse2, Observable<ApprovalSearchResponse2>>() {
                    @Override
                    public Observable<ApprovalSearchResponse2> call(ApprovalSearchResponse2 response) {
                        // Same nested form as queryRatings: result "0" emits the response.
                        // Otherwise errorCode "14" becomes code 14, and a null errorCode becomes
                        // Integer.parseInt("-1"), that is -1.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                response.errorCode != null ?
                                        Observable.<ApprovalSearchResponse2>error(new RequestErrorThrowable(
                                        Integer.parseInt(response.errorCode), response.errorMsg)) :
                                Observable.<ApprovalSearchResponse2>error(new RequestErrorThrowable(
                                        Integer.parseInt("-1"), response.errorMsg));
                    }
                }
        ).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

    }

}
