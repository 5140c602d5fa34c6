/*
 * Wraps each flight-related call on a FlightService obtained from ApiClient into an Observable
 * that emits either a useful payload or an error. Every public method follows one path. The
 * service call produces a response Observable, and onErrorResumeNext replaces any upstream failure
 * with the throwable returned by RequestUtil.toRequestError. A Func1 then checks the response's
 * result field and either passes the response, or one field of it, onward, or raises a
 * RequestErrorThrowable built from errorCode and errorMsg. The chain is finally handed
 * Schedulers.io() and AndroidSchedulers.mainThread() through d and a. The only shared state is the
 * service field set in the constructor, and the methods need no particular order of calls.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.flight.ApprovalOperateRequest;
import com.syvovio.android.business.flight.ApprovalOperateResponse;
import com.syvovio.android.business.flight.ApprovalSearchRequest;
import com.syvovio.android.business.flight.ApprovalSearchResponse;
import com.syvovio.android.business.flight.CanSellPriceTicketRequest;
import com.syvovio.android.business.flight.CanSellPriceTicketResponse;
import com.syvovio.android.business.flight.CancelOrderRequest;
import com.syvovio.android.business.flight.CancelOrderResponse;
import com.syvovio.android.business.flight.ChangeTicketRequest;
import com.syvovio.android.business.flight.ChangeTicketResponse;
import com.syvovio.android.business.flight.FlightClassRequest;
import com.syvovio.android.business.flight.FlightClassResponse;
import com.syvovio.android.business.flight.FlightDynamicRequest;
import com.syvovio.android.business.flight.FlightDynamicResponse;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.FlightSearchRequest;
import com.syvovio.android.business.flight.FlightSearchResponse;
import com.syvovio.android.business.flight.GetAPIChangeRuleRequest;
import com.syvovio.android.business.flight.GetAPIChangeRuleResponse;
import com.syvovio.android.business.flight.GetDeliveryTypesAddressRequest;
import com.syvovio.android.business.flight.GetDeliveryTypesAddressResponse;
import com.syvovio.android.business.flight.GetDeliveryTypesRequest;
import com.syvovio.android.business.flight.GetDeliveryTypesResponse;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderListResponse;
import com.syvovio.android.business.flight.GetFlightOrderShortListResponse;
import com.syvovio.android.business.flight.GetInsuranceConfigRequest;
import com.syvovio.android.business.flight.GetInsuranceConfigResponse;
import com.syvovio.android.business.flight.GetRejectReasonRequest;
import com.syvovio.android.business.flight.GetRejectReasonResponse;
import com.syvovio.android.business.flight.GetStopInfoRequest;
import com.syvovio.android.business.flight.GetStopInfoResponse;
import com.syvovio.android.business.flight.SaveApplyRefundRequest;
import com.syvovio.android.business.flight.SaveApplyRefundResponse;
import com.syvovio.android.business.flight.SaveMemberDeliverRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderResponse;
import com.syvovio.android.business.flight.SearchChangeFlightRequest;
import com.syvovio.android.business.flight.SearchChangeFlightResponse;
import com.syvovio.android.business.flight.StopFlightInfo;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Nothing is stored between calls: each method builds a new Observable from its request and reads
 * only the service field, so calls are independent of one another.
 */
public class FlightRepository {

    /**
     * Assigned only in the constructor and read by every method; a null from getUserApi would show
     * up as a NullPointerException on the first method call, not at construction.
     */
    private FlightService service;

    /**
     * Builds its own ApiClient instead of receiving one, so each FlightRepository gets its service
     * from a separate ApiClient instance.
     */
    public FlightRepository() {
        ApiClient apiClient = new ApiClient();
        // The ApiClient local is not kept as a field; only the result of getUserApi is stored.
        service = apiClient.getUserApi();
    }

    /**
     * 查询航班列表
     */
    public Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest request) {
        // Unlike most methods here, this emits only the flights list and treats a missing list as
        // a failure even when result is "0".
        return service.normalFlights(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightSearchResponse>>() {
                    @Override
                    public Observable<? extends FlightSearchResponse> call(Throwable throwable) {
                        // onErrorResumeNext swaps the upstream error for an Observable that errors
                        // with whatever RequestUtil.toRequestError returns, so subscribers see
                        // that converted throwable instead of the raw one; responses that arrive
                        // normally never pass through this function.
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<FlightSearchResponse, Observable<ArrayList<FlightListModel>>>() {
                    @Override
                    public Observable<ArrayList<FlightListModel>> call(FlightSearchResponse flightSearchResponse) {
                        // Success needs result to equal exactly the string "0", and "0".equals
                        // also accepts a null result without throwing, sending it to the error
                        // branch. Example: result "0" with flights null gives
                        // RequestErrorThrowable(-1, errorMsg) when errorCode is null, or (5,
                        // errorMsg) when errorCode is "5". A non-numeric errorCode such as "E5"
                        // makes Integer.parseInt throw NumberFormatException inside this function
                        // instead.
                        if ("0".equals(flightSearchResponse.result) && flightSearchResponse.flights != null) {
                            // The subscriber receives the list object held by the response; no
                            // copy is made here.
                            return Observable.just(flightSearchResponse.flights);
                        } else
                            return Observable.error(new RequestErrorThrowable(
                                    flightSearchResponse.errorCode == null ? -1 : Integer.parseInt(flightSearchResponse.errorCode),
                                    flightSearchResponse.errorMsg)
                            );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the request to service.moreFlightList and, on result "0", emits the whole
     * FlightClassResponse, so callers read its fields themselves.
     */
    public Observable<FlightClassResponse> getFlightClass(final FlightClassRequest request) {
        RequestUtil.toJson2(request);
        return service.moreFlightList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightClassResponse>>() {
                    @Override
                    public Observable<? extends FlightClassResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<FlightClassResponse, Observable<FlightClassResponse>>() {
                    @Override
                    public Observable<FlightClassResponse> call(FlightClassResponse flightClassResponse) {
                        // Unlike searchFlights, no payload field is checked for null here; result
                        // alone decides success.
                        if ("0".equals(flightClassResponse.result)) {
                            return Observable.just(flightClassResponse);
                        } else
                            return Observable.error(new RequestErrorThrowable(
                                    flightClassResponse.errorCode == null ? -1 : Integer.parseInt(flightClassResponse.errorCode),
                                    flightClassResponse.errorMsg)
                            );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());

    }

    /**
     * Submits an approval action through service.approvalOperate and emits the whole response when
     * result is "0". Otherwise it errors with RequestErrorThrowable carrying the parsed errorCode,
     * or -1 when errorCode is null, and errorMsg.
     */
    public Observable<ApprovalOperateResponse> approvalOperate(final ApprovalOperateRequest request) {
        return service.approvalOperate(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalOperateResponse>>() {
                    @Override
                    public Observable<? extends ApprovalOperateResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<ApprovalOperateResponse, Observable<ApprovalOperateResponse>>() {

                    @Override
                    public Observable<ApprovalOperateResponse> call(ApprovalOperateResponse approvalOperateResponse) {
                        if ("0".equals(approvalOperateResponse.result)) {
                            return Observable.just(approvalOperateResponse);
                        } else
                            return Observable.error(new RequestErrorThrowable(
                                    approvalOperateResponse.errorCode == null ? -1 : Integer.parseInt(approvalOperateResponse.errorCode),
                                    approvalOperateResponse.errorMsg)
                            );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a cancel request. A response whose result is anything but "0", such as "1" or null,
     * becomes an error, so a subscriber's onNext only ever sees responses with result "0".
     */
    public Observable<CancelOrderResponse> cancelOrder(final CancelOrderRequest request) {
        return service.cancelOrder(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {

                    @Override
                    public Observable<CancelOrderResponse> call(CancelOrderResponse cancelorder) {
                        if ("0".equals(cancelorder.result)) {
                            return Observable.just(cancelorder);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    cancelorder.errorCode == null ? -1 : Integer.parseInt(cancelorder.errorCode),
                                    cancelorder.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * The gate here is result alone; whatever else the response carries is passed through
     * unchecked for the caller to inspect.
     */
    public Observable<CanSellPriceTicketResponse> canSellPriceTicket(final CanSellPriceTicketRequest request) {
        return service.canSellPriceTicket(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CanSellPriceTicketResponse>>() {
                    @Override
                    public Observable<? extends CanSellPriceTicketResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<CanSellPriceTicketResponse, Observable<CanSellPriceTicketResponse>>() {

                    @Override
                    public Observable<CanSellPriceTicketResponse> call(CanSellPriceTicketResponse canSellPriceTicketResponse) {
                        if ("0".equals(canSellPriceTicketResponse.result)) {
                            return Observable.just(canSellPriceTicketResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    canSellPriceTicketResponse.errorCode == null ? -1 : Integer.parseInt(canSellPriceTicketResponse.errorCode),
                                    canSellPriceTicketResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Backed by service.applyChange. An errorCode of "-1" from the server and a null errorCode
     * both reach the subscriber as code -1, so the two cases cannot be told apart from the code
     * alone.
     */
    public Observable<ChangeTicketResponse> changeTicket(final ChangeTicketRequest request) {
        return service.applyChange(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeTicketResponse>>() {
                    @Override
                    public Observable<? extends ChangeTicketResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<ChangeTicketResponse, Observable<ChangeTicketResponse>>() {
                    @Override
                    public Observable<ChangeTicketResponse> call(ChangeTicketResponse changeTicketResponse) {
                        if ("0".equals(changeTicketResponse.result)) {
                            return Observable.just(changeTicketResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    changeTicketResponse.errorCode == null ? -1 : Integer.parseInt(changeTicketResponse.errorCode),
                                    changeTicketResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Calls service.varFlight after passing the request to RequestUtil.toJson2, as getFlightClass
     * does; the rest of the chain emits the whole response on result "0".
     */
    public Observable<FlightDynamicResponse> getFlightDynamic(final FlightDynamicRequest request) {
        RequestUtil.toJson2(request);
        return service.varFlight(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightDynamicResponse>>() {
                    @Override
                    public Observable<? extends FlightDynamicResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<FlightDynamicResponse, Observable<FlightDynamicResponse>>() {

                    @Override
                    public Observable<FlightDynamicResponse> call(FlightDynamicResponse flightDynamicResponse) {
                        if ("0".equals(flightDynamicResponse.result)) {
                            return Observable.just(flightDynamicResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    flightDynamicResponse.errorCode == null ? -1 : Integer.parseInt(flightDynamicResponse.errorCode),
                                    flightDynamicResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches rules from service.apiChangeRule. errorMsg is handed to RequestErrorThrowable as
     * given, with no default substituted, even when it is null.
     */
    public Observable<GetAPIChangeRuleResponse> getApiChangeRule(final GetAPIChangeRuleRequest request) {
        return service.apiChangeRule(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAPIChangeRuleResponse>>() {
                    @Override
                    public Observable<? extends GetAPIChangeRuleResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetAPIChangeRuleResponse, Observable<GetAPIChangeRuleResponse>>() {
                    @Override
                    public Observable<GetAPIChangeRuleResponse> call(GetAPIChangeRuleResponse getAPIChangeRuleResponse) {
                        if ("0".equals(getAPIChangeRuleResponse.result)) {
                            return Observable.just(getAPIChangeRuleResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getAPIChangeRuleResponse.errorCode == null ? -1 : Integer.parseInt(getAPIChangeRuleResponse.errorCode),
                                    getAPIChangeRuleResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole response on result "0". Network failures and server-side refusals both end
     * in onError, the first through RequestUtil.toRequestError and the second as
     * RequestErrorThrowable, so subscribers handle both in one place.
     */
    public Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(final GetDeliveryTypesAddressRequest request) {
        return service.deliveryTypesAddress(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesAddressResponse>>() {
                    @Override
                    public Observable<? extends GetDeliveryTypesAddressResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetDeliveryTypesAddressResponse, Observable<GetDeliveryTypesAddressResponse>>() {
                    @Override
                    public Observable<GetDeliveryTypesAddressResponse> call(GetDeliveryTypesAddressResponse getDeliveryTypesAddressResponse) {
                        if ("0".equals(getDeliveryTypesAddressResponse.result)) {
                            return Observable.just(getDeliveryTypesAddressResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getDeliveryTypesAddressResponse.errorCode == null ? -1 : Integer.parseInt(getDeliveryTypesAddressResponse.errorCode),
                                    getDeliveryTypesAddressResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * The only method here whose error branch also maps an empty errorCode to -1; the others check
     * only for null.
     */
    public Observable<GetDeliveryTypesResponse> getDeliveryTypes(final GetDeliveryTypesRequest request) {
        return service.deliveryTypes(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesResponse>>() {
                    @Override
                    public Observable<? extends GetDeliveryTypesResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetDeliveryTypesResponse, Observable<GetDeliveryTypesResponse>>() {
                    @Override
                    public Observable<GetDeliveryTypesResponse> call(GetDeliveryTypesResponse getDeliveryTypesResponse) {
                        if ("0".equals(getDeliveryTypesResponse.result)) {
                            return Observable.just(getDeliveryTypesResponse);
                        } else {
                            // Example: errorCode "" gives code -1 and never reaches
                            // Integer.parseInt, which would throw NumberFormatException on an
                            // empty string; "12" gives 12 and null gives -1. The null test must
                            // come first, because calling isEmpty on a null errorCode would throw
                            // NullPointerException, and the || short-circuits past it.
                            return Observable.error(new RequestErrorThrowable(
                                    getDeliveryTypesResponse.errorCode == null || getDeliveryTypesResponse.errorCode.isEmpty() ? -1 : Integer.parseInt(getDeliveryTypesResponse.errorCode),
                                    getDeliveryTypesResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Uses service.orderList1_2 and emits the full GetFlightOrderListResponse.
     * getFlightOrderShortList takes the same request type but calls a different service method and
     * returns a different response type.
     */
    public Observable<GetFlightOrderListResponse> getFlightOrderList(final GetFlightOrderListRequest request) {
        return service.orderList1_2(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetFlightOrderListResponse>>() {
                    @Override
                    public Observable<? extends GetFlightOrderListResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetFlightOrderListResponse, Observable<GetFlightOrderListResponse>>() {
                    @Override
                    public Observable<GetFlightOrderListResponse> call(GetFlightOrderListResponse getFlightOrderListResponse) {
                        if ("0".equals(getFlightOrderListResponse.result)) {
                            return Observable.just(getFlightOrderListResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getFlightOrderListResponse.errorCode == null ? -1 : Integer.parseInt(getFlightOrderListResponse.errorCode),
                                    getFlightOrderListResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Shares GetFlightOrderListRequest with getFlightOrderList but goes through
     * service.orderShortList. The callback parameter below is named after the long-list response,
     * yet it holds a GetFlightOrderShortListResponse.
     */
    public Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(final GetFlightOrderListRequest request) {
        return service.orderShortList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetFlightOrderShortListResponse>>() {
                    @Override
                    public Observable<? extends GetFlightOrderShortListResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetFlightOrderShortListResponse, Observable<GetFlightOrderShortListResponse>>() {
                    @Override
                    public Observable<GetFlightOrderShortListResponse> call(GetFlightOrderShortListResponse getFlightOrderListResponse) {
                        if ("0".equals(getFlightOrderListResponse.result)) {
                            return Observable.just(getFlightOrderListResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getFlightOrderListResponse.errorCode == null ? -1 : Integer.parseInt(getFlightOrderListResponse.errorCode),
                                    getFlightOrderListResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Reads configuration from service.insuranceConfig. On success the same response object is
     * re-emitted, and no field besides result is checked.
     */
    public Observable<GetInsuranceConfigResponse> getInsuranceConfig(final GetInsuranceConfigRequest request) {
        return service.insuranceConfig(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceConfigResponse>>() {
                    @Override
                    public Observable<? extends GetInsuranceConfigResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetInsuranceConfigResponse, Observable<GetInsuranceConfigResponse>>() {
                    @Override
                    public Observable<GetInsuranceConfigResponse> call(GetInsuranceConfigResponse getInsuranceConfigResponse) {
                        if ("0".equals(getInsuranceConfigResponse.result)) {
                            return Observable.just(getInsuranceConfigResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getInsuranceConfigResponse.errorCode == null ? -1 : Integer.parseInt(getInsuranceConfigResponse.errorCode),
                                    getInsuranceConfigResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the reasonList from the response rather than the response itself, so callers do
     * not see errorMsg or other fields on success.
     */
    public Observable<ArrayList<String>> getRejectReasons(final GetRejectReasonRequest request) {
        return service.rejectReason(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetRejectReasonResponse>>() {
                    @Override
                    public Observable<? extends GetRejectReasonResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetRejectReasonResponse, Observable<ArrayList<String>>>() {
                    @Override
                    public Observable<ArrayList<String>> call(GetRejectReasonResponse getRejectReasonResponse) {
                        if ("0".equals(getRejectReasonResponse.result)) {
                            // Unlike searchFlights, a null reasonList with result "0" is not
                            // turned into an error; it is passed to Observable.just as is.
                            return Observable.just(getRejectReasonResponse.reasonList);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getRejectReasonResponse.errorCode == null ? -1 : Integer.parseInt(getRejectReasonResponse.errorCode),
                                    getRejectReasonResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Returns only the flightStops list from service.stopInfo, so the subscriber gets an
     * ArrayList<StopFlightInfo> directly.
     */
    public Observable<ArrayList<StopFlightInfo>> getStopFlightInfos(final GetStopInfoRequest request) {
        return service.stopInfo(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStopInfoResponse>>() {
                    @Override
                    public Observable<? extends GetStopInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetStopInfoResponse, Observable<ArrayList<StopFlightInfo>>>() {
                    @Override
                    public Observable<ArrayList<StopFlightInfo>> call(GetStopInfoResponse getStopInfoResponse) {
                        if ("0".equals(getStopInfoResponse.result)) {
                            // flightStops is not null-checked: result "0" alone selects this
                            // branch.
                            return Observable.just(getStopInfoResponse.flightStops);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getStopInfoResponse.errorCode == null ? -1 : Integer.parseInt(getStopInfoResponse.errorCode),
                                    getStopInfoResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Narrows the refund response to its isSuccess value, which is emitted as an Integer.
     */
    public Observable<Integer> saveApplyRefund(final SaveApplyRefundRequest request) {
        return service.applyRefund(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveApplyRefundResponse>>() {
                    @Override
                    public Observable<? extends SaveApplyRefundResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<SaveApplyRefundResponse, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(SaveApplyRefundResponse getSaveApplyRefundResponse) {
                        if ("0".equals(getSaveApplyRefundResponse.result)) {
                            // Result "0" passes isSuccess through whatever its value, so a value
                            // can arrive in onNext that the caller must still inspect; only a
                            // result other than "0" reaches onError.
                            return Observable.just(getSaveApplyRefundResponse.isSuccess);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getSaveApplyRefundResponse.errorCode == null ? -1 : Integer.parseInt(getSaveApplyRefundResponse.errorCode),
                                    getSaveApplyRefundResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Saves delivery details through service.memberDeliver, whose response type is
     * GetContactResponse from the account package; that response is emitted whole on result "0".
     */
    public Observable<GetContactResponse> saveMemberDeliver(final SaveMemberDeliverRequest request) {
        return service.memberDeliver(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {
                    @Override
                    public Observable<? extends GetContactResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<GetContactResponse, Observable<GetContactResponse>>() {
                    @Override
                    public Observable<GetContactResponse> call(GetContactResponse getContactResponse) {
                        if ("0".equals(getContactResponse.result)) {
                            return Observable.just(getContactResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    getContactResponse.errorCode == null ? -1 : Integer.parseInt(getContactResponse.errorCode),
                                    getContactResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Submits an order through service.saveOnlineOrder. On result "0" the full
     * SaveOnlineOrderResponse is emitted; any other result becomes a RequestErrorThrowable with
     * errorCode parsed to an int, or -1 when it is null.
     */
    public Observable<SaveOnlineOrderResponse> saveOnlineOrder(final SaveOnlineOrderRequest request) {
        return service.saveOnlineOrder(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveOnlineOrderResponse>>() {
                    @Override
                    public Observable<? extends SaveOnlineOrderResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<SaveOnlineOrderResponse, Observable<SaveOnlineOrderResponse>>() {
                    @Override
                    public Observable<SaveOnlineOrderResponse> call(SaveOnlineOrderResponse saveOnlineOrderResponse) {
                        if ("0".equals(saveOnlineOrderResponse.result)) {
                            return Observable.just(saveOnlineOrderResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(
                                    saveOnlineOrderResponse.errorCode == null ? -1 : Integer.parseInt(saveOnlineOrderResponse.errorCode),
                                    saveOnlineOrderResponse.errorMsg)
                            );
                        }
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Gives the same outcome as the other methods but is written as a conditional expression. A
     * null errorCode gives Integer.parseInt("-1"), which is -1, and a non-null code is parsed
     * directly, so "7" yields code 7.
     */
    public Observable<ApprovalSearchResponse> searchApprovals(final ApprovalSearchRequest request) {
        return service.approvalSearch(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalSearchResponse>>() {
                    @Override
                    public Observable<? extends ApprovalSearchResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<ApprovalSearchResponse, Observable<ApprovalSearchResponse>>() {
                    @Override
                    public Observable<ApprovalSearchResponse> call(ApprovalSearchResponse response) {
                        // In the else branch, the explicit type argument on Observable.error fixes
                        // both arms of the conditional to Observable<ApprovalSearchResponse>, so
                        // the expression matches the function's declared return type.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else
                            return response.errorCode == null ?
                                    Observable.<ApprovalSearchResponse>error(new RequestErrorThrowable(
                                                    Integer.parseInt("-1"),
                                                    response.errorMsg)
                                    ) :
                                    Observable.<ApprovalSearchResponse>error(new RequestErrorThrowable(
                                            Integer.parseInt(response.errorCode),
                                            response.errorMsg)
                                    );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * Backed by service.searchMeal. Its error branch repeats the conditional form of
     * searchApprovals, so a null errorCode gives -1 and "3" gives 3.
     */
    public Observable<SearchChangeFlightResponse> searchChangeFlight(final SearchChangeFlightRequest request) {
        return service.searchMeal(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchChangeFlightResponse>>() {
                    @Override
                    public Observable<? extends SearchChangeFlightResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(new Func1<SearchChangeFlightResponse, Observable<SearchChangeFlightResponse>>() {
                    @Override
                    public Observable<SearchChangeFlightResponse> call(SearchChangeFlightResponse response) {
                        // result is the only field read before the response is emitted whole.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else
                            return response.errorCode == null ?
                                    Observable.<SearchChangeFlightResponse>error(new RequestErrorThrowable(
                                                    Integer.parseInt("-1"),
                                                    response.errorMsg)
                                    ) :
                                    Observable.<SearchChangeFlightResponse>error(new RequestErrorThrowable(
                                            Integer.parseInt(response.errorCode),
                                            response.errorMsg)
                                    );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

}
