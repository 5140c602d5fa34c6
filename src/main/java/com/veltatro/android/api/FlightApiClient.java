/*
 * Wraps each flight-related call of the FlightApi service in the same RxJava pipeline, so callers
 * get an Observable that either emits a usable value or fails with an error. Each method first
 * maps failures of the call itself through RequestHelper.toRequestError. It then inspects the
 * response: a result of "0" counts as success, and anything else becomes a RequestErrorThrowable
 * carrying the parsed numeric errorCode (or -1) and the errorMsg. Most methods emit the whole
 * response; queryFlightList, getRejectReason, getStopInfo and saveApplyRefund emit one value taken
 * from it. Every chain subscribes on the IO scheduler and delivers on the Android main thread.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.ApprovalOperateRequest2;
import com.veltatro.android.business.flight.ApprovalOperateRequest3;
import com.veltatro.android.business.flight.ApprovalSearchRequest2;
import com.veltatro.android.business.flight.ApprovalSearchResponse2;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.business.flight.ApplyChangeResult;
import com.veltatro.android.business.flight.ApiChangeRuleRequest;
import com.veltatro.android.business.flight.ApiInsuranceConfigRequest;
import com.veltatro.android.business.flight.CachedDeliveryTypesRequest;
import com.veltatro.android.business.flight.CancelOrderRequest2;
import com.veltatro.android.business.flight.CancelOrderResponse2;
import com.veltatro.android.business.flight.CancelResultModel;
import com.veltatro.android.business.flight.CanSellPriceTicketRequest2;
import com.veltatro.android.business.flight.CanSellPriceTicketResponse2;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.CommonResponse;
import com.veltatro.android.business.flight.DeliveryListResponse;
import com.veltatro.android.business.flight.DeliveryOptionsResponse;
import com.veltatro.android.business.flight.DeliveryTypesRequest;
import com.veltatro.android.business.flight.FlightListResponse;
import com.veltatro.android.business.flight.FlightListResult;
import com.veltatro.android.business.flight.FlightStop;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.business.flight.GetRejectReasonResponse2;
import com.veltatro.android.business.flight.GetStopInfoRequest2;
import com.veltatro.android.business.flight.GetStopInfoResponse2;
import com.veltatro.android.business.flight.InsuranceListResponse;
import com.veltatro.android.business.flight.NormalFlightRequest;
import com.veltatro.android.business.flight.NormalFlightResponse;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResponse2;
import com.veltatro.android.business.flight.OrderListResultResponse;
import com.veltatro.android.business.flight.SaveApplyRefundRequest2;
import com.veltatro.android.business.flight.SaveMemberDeliverRequest2;
import com.veltatro.android.business.flight.SaveOnlineOrderRequest2;
import com.veltatro.android.business.flight.SaveOnlineOrderResponse2;
import com.veltatro.android.business.flight.SearchFlightMealRequest;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.business.flight.VarFlightResult;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;

import java.util.ArrayList;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The only state is the service handle, which no method changes, so the methods do not depend on
 * one another and may be called in any order. Each call builds a new chain, and a subscriber of
 * that chain never receives a response whose result is not "0", because such responses are turned
 * into onError.
 */
public class FlightApiClient {

    /**
     * Obtained once per FlightApiClient from a newly built ApiClient; every method below sends its
     * request through this one handle.
     */
    private FlightApi service = new ApiClient().getFlightApi();

    /**
     * Emits only the flight list, not the response wrapper. Success needs both result "0" and a
     * non-null flightList, so a "0" response that carries no list is still reported as an error.
     * That error uses whatever errorCode and errorMsg the response holds, with code -1 when
     * errorCode is null.
     */
    public Observable<ArrayList<FlightListModel>> queryFlightList(NormalFlightRequest request){
        return service.getNormalFlights(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NormalFlightResponse>>() {
            @Override
            public Observable<? extends NormalFlightResponse> call(Throwable throwable) {
                // This onErrorResumeNext sits before flatMap, so it only sees failures raised by
                // the service call itself. The RequestErrorThrowable built below for a non-"0"
                // result reaches the subscriber as it is and is not passed through toRequestError
                // again.
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<NormalFlightResponse, Observable<ArrayList<FlightListModel>>>() {
            @Override
            public Observable<ArrayList<FlightListModel>> call(NormalFlightResponse normalFlightResponse) {
                // The constant is the receiver of equals, so a null result falls into the error
                // branch instead of throwing a NullPointerException. The same order is used in
                // every method of this class.
                if("0".equals(normalFlightResponse.result) && normalFlightResponse.flightList != null)
                {
                    return Observable.just(normalFlightResponse.flightList);
                }
                else
                {
                    // Worked example: errorCode "1005" becomes RequestErrorThrowable(1005,
                    // errorMsg), and a null errorCode becomes code -1. Integer.parseInt throws
                    // NumberFormatException for text that is not a decimal integer, and an
                    // exception thrown inside a flatMap function is delivered to the subscriber as
                    // onError.
                    return Observable.error(new RequestErrorThrowable(normalFlightResponse.errorCode == null ? -1 : Integer.parseInt(normalFlightResponse.errorCode), normalFlightResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole FlightListResult on result "0". Unlike queryFlightList, it does not require
     * any list inside the response to be non-null.
     */
    public Observable<FlightListResult> getMoreFlightList(ApprovalOperateRequest3 request){
        // This call runs on the caller's thread when the method is invoked, not on the IO
        // scheduler, because subscribeOn only moves the work done at subscription time.
        RequestHelper.requestToJson(request);
        return service.getMoreFlightList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightListResult>>() {
            @Override
            public Observable<? extends FlightListResult> call(Throwable throwable) {
                // Only failures of the getMoreFlightList call itself come through here. The
                // mapping keeps the error type consistent with the server-side errors produced in
                // flatMap.
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<FlightListResult, Observable<FlightListResult>>() {
            @Override
            public Observable<FlightListResult> call(FlightListResult response) {
                // Any result other than "0", including null, goes to the error branch; there is no
                // partial-success path.
                if("0".equals(response.result))
                {
                    return Observable.just(response);
                }
                else
                {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same contract as the other pass-through methods. Result "0" emits the CommonResponse
     * unchanged, and any other result fails with the parsed code, so a rejected operation never
     * arrives in onNext.
     */
    public Observable<CommonResponse> approvalOperate(ApprovalOperateRequest2 request){
        return service.approvalOperate(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CommonResponse>>() {
            @Override
            public Observable<? extends CommonResponse> call(Throwable throwable) {
                // Transport failures are converted here. Because this step runs before flatMap, it
                // never wraps the RequestErrorThrowable built further down.
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<CommonResponse, Observable<CommonResponse>>() {
            @Override
            public Observable<CommonResponse> call(CommonResponse response) {
                if("0".equals(response.result))
                {
                    return Observable.just(response);
                }
                else
                {
                    // For example, errorCode "12" yields code 12 and a null errorCode yields -1,
                    // each paired with errorMsg as the message.
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the CancelOrderResponse2 unchanged when result is "0". A cancellation the server
     * refuses arrives as onError, never as a response with another result value.
     */
    public Observable<CancelOrderResponse2> cancelOrder(CancelOrderRequest2 request){
        return service.cancelOrder(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse2>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CancelOrderResponse2, Observable<CancelOrderResponse2>>() {
                    @Override
                    public Observable<CancelOrderResponse2> call(CancelOrderResponse2 cancelOrderResponse2) {
                        // The result check is the only test applied. Other fields of the response
                        // are passed on as they are, without inspection.
                        if("0".equals(cancelOrderResponse2.result))
                        {
                            return Observable.just(cancelOrderResponse2);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(cancelOrderResponse2.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse2.errorCode), cancelOrderResponse2.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Passes the can-sell-price-ticket response through unchanged when result is "0".
     */
    public Observable<CanSellPriceTicketResponse2> canSellPriceTicket(CanSellPriceTicketRequest2 request){
        // The request goes to the service's canSellPriceTicket call, and nothing is added to it
        // before sending.
        return service.canSellPriceTicket(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CanSellPriceTicketResponse2>>() {
                    @Override
                    public Observable<? extends CanSellPriceTicketResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CanSellPriceTicketResponse2, Observable<CanSellPriceTicketResponse2>>() {
                    @Override
                    public Observable<CanSellPriceTicketResponse2> call(CanSellPriceTicketResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // With errorCode "20" the subscriber sees code 20. With no errorCode
                            // it sees -1, which tells apart a server reply without a code from one
                            // that has a code.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the ApplyChangeResult itself on result "0". Callers read the outcome of the change
     * from that object, while every non-"0" reply becomes onError.
     */
    public Observable<ApplyChangeResult> applyChange(ApplyChangeRequest request){
        return service.applyChange(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyChangeResult>>() {
                    @Override
                    public Observable<? extends ApplyChangeResult> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<ApplyChangeResult, Observable<ApplyChangeResult>>() {
                    @Override
                    public Observable<ApplyChangeResult> call(ApplyChangeResult response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // The errorCode is parsed here only on the failure path. A successful
                            // response is never parsed, whatever its errorCode field holds.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Passes the VarFlightResult through on result "0". As in getMoreFlightList, the requestToJson
     * result is not used.
     */
    public Observable<VarFlightResult> getVarFlight(VarFlightRequest request){
        // As in getMoreFlightList, this runs when the method is called, on the calling thread,
        // before the Observable exists, and whether or not anyone subscribes.
        RequestHelper.requestToJson(request);
        return service.getVarFlight(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends VarFlightResult>>() {
            @Override
            public Observable<? extends VarFlightResult> call(Throwable throwable) {
                return Observable.error(RequestHelper.toRequestError(throwable));
            }
        }).flatMap(new Func1<VarFlightResult, Observable<VarFlightResult>>() {
            @Override
            public Observable<VarFlightResult> call(VarFlightResult response) {
                // Result "0" passes the VarFlightResult through unchanged. Any other value is
                // converted exactly as in the other methods.
                if("0".equals(response.result))
                {
                    return Observable.just(response);
                }
                else
                {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Passes the ChangeRuleResponse through unchanged on result "0". Any other result fails with
     * the parsed code, or with -1 when errorCode is null.
     */
    public Observable<ChangeRuleResponse> getApiChangeRule(ApiChangeRuleRequest request){
        return service.getApiChangeRule(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeRuleResponse>>() {
                    @Override
                    public Observable<? extends ChangeRuleResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<ChangeRuleResponse, Observable<ChangeRuleResponse>>() {
                    @Override
                    public Observable<ChangeRuleResponse> call(ChangeRuleResponse response) {
                        // Same success test as the rest of the class. A subscriber therefore sees
                        // onNext at most once, followed by completion.
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Takes a DeliveryTypesRequest and emits a DeliveryOptionsResponse. getDeliveryTypesV2 below
     * uses a different request and response type and a different service call.
     */
    public Observable<DeliveryOptionsResponse> getDeliveryTypes(DeliveryTypesRequest request){
        return service.getDeliveryTypes(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeliveryOptionsResponse>>() {
                    @Override
                    public Observable<? extends DeliveryOptionsResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<DeliveryOptionsResponse, Observable<DeliveryOptionsResponse>>() {
                    @Override
                    public Observable<DeliveryOptionsResponse> call(DeliveryOptionsResponse response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // A null errorCode maps to -1 here. An empty errorCode is not covered
                            // by that test, unlike in getDeliveryTypesV2.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Takes a CachedDeliveryTypesRequest and emits a DeliveryListResponse. The error path accepts
     * one more form of errorCode than the other methods do.
     */
    public Observable<DeliveryListResponse> getDeliveryTypesV2(CachedDeliveryTypesRequest request){
        return service.getDeliveryTypesV2(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeliveryListResponse>>() {
                    @Override
                    public Observable<? extends DeliveryListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<DeliveryListResponse, Observable< DeliveryListResponse>>() {
                    @Override
                    public Observable<DeliveryListResponse> call(DeliveryListResponse response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // Both null and empty errorCode map to -1 here. For example, "" gives
                            // -1, "7" gives 7, and null gives -1.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null || response.errorCode.isEmpty() ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Uses getOrderList12 and returns OrderListResponse2. getOrderList takes the same request type
     * but a different call and response type.
     */
    public Observable<OrderListResponse2> getOrderList12(OrderListRequest2 request){
        return service.getOrderList12(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResponse2>>() {
                    @Override
                    public Observable<? extends OrderListResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<OrderListResponse2, Observable<OrderListResponse2>>() {
                    @Override
                    public Observable<OrderListResponse2> call(OrderListResponse2 response) {
                        // The success test matches getOrderList below. The two methods differ only
                        // in the service call they use and the response type they emit.
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits an OrderListResultResponse from the service's getOrderList call, using the same
     * OrderListRequest2 that getOrderList12 accepts.
     */
    public Observable<OrderListResultResponse> getOrderList(OrderListRequest2 request){
        return service.getOrderList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResultResponse>>() {
                    @Override
                    public Observable<? extends OrderListResultResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<OrderListResultResponse, Observable<OrderListResultResponse>>() {
                    @Override
                    public Observable<OrderListResultResponse> call(OrderListResultResponse response) {
                        // Only the result field decides success. The response is emitted whole,
                        // with no check on any list it contains.
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the InsuranceListResponse unchanged on result "0". Despite the name, no configuration
     * is cached or kept by this class.
     */
    public Observable<InsuranceListResponse> getInsuranceConfig(ApiInsuranceConfigRequest request){
        return service.getInsuranceConfig(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends InsuranceListResponse>>() {
                    @Override
                    public Observable<? extends InsuranceListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<InsuranceListResponse, Observable<InsuranceListResponse>>() {
                    @Override
                    public Observable<InsuranceListResponse> call(InsuranceListResponse response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // Failure example: result "1" with errorCode "404" gives
                            // RequestErrorThrowable(404, errorMsg).
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the reasonList field of the response. Unlike queryFlightList, a result of "0" is
     * enough to emit it, with no null check on the list.
     */
    public Observable<ArrayList<String>> getRejectReason(GetRejectReasonRequest2 request){
        return service.getRejectReason(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetRejectReasonResponse2>>() {
                    @Override
                    public Observable<? extends GetRejectReasonResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<GetRejectReasonResponse2, Observable<ArrayList<String>>>() {
                    @Override
                    public Observable<ArrayList<String>> call(GetRejectReasonResponse2 response) {
                        if("0".equals(response.result))
                        {
                            // The list is handed on as the response holds it, without being
                            // copied. Changes the subscriber makes to it act on that same list.
                            return Observable.just(response.reasonList);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the flightStops field. As in getRejectReason, the success test looks at result
     * alone.
     */
    public Observable<ArrayList<FlightStop>> getStopInfo(GetStopInfoRequest2 request){
        return service.getStopInfo(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStopInfoResponse2>>() {
                    @Override
                    public Observable<? extends GetStopInfoResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<GetStopInfoResponse2, Observable<ArrayList<FlightStop>>>() {
                    @Override
                    public Observable<ArrayList<FlightStop>> call(GetStopInfoResponse2 response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response.flightStops);
                        } else {
                            // Non-"0" replies become onError, with code -1 when errorCode is null,
                            // so subscribers never receive an empty stop list as a failure signal.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Reduces the CancelResultModel to its success field, converted with Integer.valueOf. A result
     * of "0" emits whatever success holds, so the caller must read that value to learn the refund
     * outcome.
     */
    public Observable<Integer> saveApplyRefund(SaveApplyRefundRequest2 request){
        return service.saveApplyRefund(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelResultModel>>() {
                    @Override
                    public Observable<? extends CancelResultModel> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CancelResultModel, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(CancelResultModel response) {
                        if("0".equals(response.result))
                        {
                            // result and success are separate fields. Passing the "0" check here
                            // only means the call was processed, while success carries the value
                            // the caller acts on.
                            return Observable.just(Integer.valueOf(response.success));
                        }
                        else
                        {
                            // The server's failure is reported through the same
                            // RequestErrorThrowable type as in the other methods, so callers can
                            // share one error handler.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits a ContactResponse, a type from the account package, unchanged on result "0". Otherwise
     * it follows the same error mapping as the flight calls.
     */
    public Observable<ContactResponse> saveMemberDeliverInfo(SaveMemberDeliverRequest2 request){
        return service.saveMemberDeliverInfo(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ContactResponse>>() {
                    @Override
                    public Observable<? extends ContactResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<ContactResponse, Observable<ContactResponse>>() {
                    @Override
                    public Observable<ContactResponse> call(ContactResponse response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            // A null errorCode gives code -1; otherwise the parsed value is used,
                            // for example "9" gives 9.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends the order through the service's newSaveOnlineOrder12 call and emits the
     * SaveOnlineOrderResponse2 unchanged when result is "0".
     */
    public Observable<SaveOnlineOrderResponse2> newSaveOnlineOrder12(SaveOnlineOrderRequest2 request){
        return service.newSaveOnlineOrder12(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveOnlineOrderResponse2>>() {
                    @Override
                    public Observable<? extends SaveOnlineOrderResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<SaveOnlineOrderResponse2, Observable<SaveOnlineOrderResponse2>>() {
                    @Override
                    public Observable<SaveOnlineOrderResponse2> call(SaveOnlineOrderResponse2 response) {
                        // Only the result decides success. A "0" response is emitted even when
                        // other fields in it are empty.
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else
                        {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the ApprovalSearchResponse2 unchanged on result "0". The error path uses explicit
     * branches instead of the ternary used elsewhere, with the same codes in the end.
     */
    public Observable<ApprovalSearchResponse2> approvalSearch(ApprovalSearchRequest2 request){
        return service.approvalSearch(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalSearchResponse2>>() {
                    @Override
                    public Observable<? extends ApprovalSearchResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<ApprovalSearchResponse2, Observable<ApprovalSearchResponse2>>() {
                    @Override
                    public Observable<ApprovalSearchResponse2> call(ApprovalSearchResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else if(response.errorCode != null)
                        {
                            // Reached only when result is not "0" and errorCode is present. For
                            // example, "3001" gives code 3001 with the server's errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                        else
                        {
                            // Integer.parseInt("-1") evaluates to -1, the same fallback code the
                            // ternary form produces in the other methods.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Uses searchFlightMeal and returns a FlightListResponse, handling errors the same way as
     * approvalSearch.
     */
    public Observable<FlightListResponse> searchFlightMeal(SearchFlightMealRequest request){

        return service.searchFlightMeal(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightListResponse>>() {
                    @Override
                    public Observable<? extends FlightListResponse> call(Throwable throwable) {
                        // As in every method, only failures of the searchFlightMeal call itself
                        // are mapped here. Errors raised in flatMap pass through unchanged.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<FlightListResponse, Observable<FlightListResponse>>() {
                    @Override
                    public Observable<FlightListResponse> call(FlightListResponse response) {
                        // Result "0" emits the FlightListResponse whole. The flight data inside it
                        // is not checked for null, unlike in queryFlightList.
                        if("0".equals(response.result))
                        {
                            return Observable.just(response);
                        }
                        else if(response.errorCode != null)
                        {
                            // A present errorCode is parsed directly, for example "15" gives 15. A
                            // value that is not a decimal integer makes parseInt throw, and that
                            // exception reaches the subscriber as onError.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                        else
                        {
                            // Same -1 fallback as approvalSearch when errorCode is null.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), response.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
