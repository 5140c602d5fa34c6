package com.veltatro.android.api;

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

import rx.b.o;
import rx.b_2;
import rx.schedulers.Schedulers;

public class FlightApiClient {

    /**
     * One FlightApi instance is built per client and shared by every query below. All methods
     * follow the same pattern: transport failures go through RequestHelper.toRequestError, and a
     * response is success only when result equals "0".
     */
    private FlightApi service = new ApiClientBuilder().createFlightApi();

    /**
     * Emits only the flight list, not the whole response. Work is scheduled with Schedulers.io().
     * Any result other than "0" becomes a RequestErrorThrowable carrying the server's errorCode
     * and errorMsg.
     */
    public b_2<ArrayList<FlightListModel>> queryFlightList(NormalFlightRequest request){
        return service.getNormalFlights(request)
                .q(new o<Throwable, b_2<? extends NormalFlightResponse>>() {
            @Override
            public b_2<? extends NormalFlightResponse> a(Throwable throwable) {
                // Every Throwable from the call is converted by RequestHelper.toRequestError, so
                // failures seen downstream share one error form whether they came from the network
                // or from the server.
                return b_2.a(RequestHelper.toRequestError(throwable));
            }
        }).l(new o<NormalFlightResponse, b_2<ArrayList<FlightListModel>>>() {
            @Override
            public b_2<ArrayList<FlightListModel>> a(NormalFlightResponse normalFlightResponse) {
                // Success needs both result "0" and a non-null flightList, so callers never get a
                // null list from the success path. A "0" result with no list falls through to the
                // error branch, where errorCode is probably null and so becomes -1.
                if("0".equals(normalFlightResponse.result) && normalFlightResponse.flightList != null)
                {
                    return b_2.a(normalFlightResponse.flightList);
                }
                else
                {
                    // A null errorCode becomes -1. A non-null errorCode must be a decimal integer
                    // string: "", "E12" or a value past Integer.MAX_VALUE makes Integer.parseInt
                    // throw NumberFormatException inside this function instead of building the
                    // RequestErrorThrowable.
                    return b_2.a(new RequestErrorThrowable(normalFlightResponse.errorCode == null ? -1 : Integer.parseInt(normalFlightResponse.errorCode), normalFlightResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the whole FlightListResult through on result "0".
     */
    public b_2<FlightListResult> queryFlightDetail(ApprovalOperateRequest3 request){
        // The value returned by requestToJson is not used here, so this line has no effect on what
        // is sent.
        RequestHelper.requestToJson(request);
        return service.getMoreFlightList(request).q(new o<Throwable, b_2<? extends FlightListResult>>() {
            @Override
            public b_2<? extends FlightListResult> a(Throwable throwable) {
                return b_2.a(RequestHelper.toRequestError(throwable));
            }
        }).l(new o<FlightListResult, b_2<FlightListResult>>() {
            @Override
            public b_2<FlightListResult> a(FlightListResult response) {
                // "0".equals is null-safe: a response with a null result is treated as a failure,
                // not a crash.
                if("0".equals(response.result))
                {
                    return b_2.a(response);
                }
                else
                {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the whole CommonResponse through on result "0".
     */
    public b_2<CommonResponse> queryFlightPrice(ApprovalOperateRequest2 request){
        return service.approvalOperate(request).q(new o<Throwable, b_2<? extends CommonResponse>>() {
            @Override
            public b_2<? extends CommonResponse> a(Throwable throwable) {
                return b_2.a(RequestHelper.toRequestError(throwable));
            }
        }).l(new o<CommonResponse, b_2<CommonResponse>>() {
            @Override
            public b_2<CommonResponse> a(CommonResponse response) {
                if("0".equals(response.result))
                {
                    return b_2.a(response);
                }
                else
                {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the cancel response through on result "0". The order state after a failed call is
     * decided by the server, not here.
     */
    public b_2<CancelOrderResponse2> cancelOrder(CancelOrderRequest2 request){
        return service.cancelOrder(request)
                .q(new o<Throwable, b_2<? extends CancelOrderResponse2>>() {
                    @Override
                    public b_2<? extends CancelOrderResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<CancelOrderResponse2, b_2<CancelOrderResponse2>>() {
                    @Override
                    public b_2<CancelOrderResponse2> a(CancelOrderResponse2 cancelOrderResponse2) {
                        if("0".equals(cancelOrderResponse2.result))
                        {
                            return b_2.a(cancelOrderResponse2);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(cancelOrderResponse2.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse2.errorCode), cancelOrderResponse2.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the fare-rule response through unchanged when result is "0".
     */
    public b_2<CanSellPriceTicketResponse2> queryFareRule(CanSellPriceTicketRequest2 request){
        return service.canSellPriceTicket(request)
                .q(new o<Throwable, b_2<? extends CanSellPriceTicketResponse2>>() {
                    @Override
                    public b_2<? extends CanSellPriceTicketResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<CanSellPriceTicketResponse2, b_2<CanSellPriceTicketResponse2>>() {
                    @Override
                    public b_2<CanSellPriceTicketResponse2> a(CanSellPriceTicketResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the apply-change result through unchanged when result is "0".
     */
    public b_2<ApplyChangeResult> queryFlightOrder(ApplyChangeRequest request){
        return service.applyChange(request)
                .q(new o<Throwable, b_2<? extends ApplyChangeResult>>() {
                    @Override
                    public b_2<? extends ApplyChangeResult> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<ApplyChangeResult, b_2<ApplyChangeResult>>() {
                    @Override
                    public b_2<ApplyChangeResult> a(ApplyChangeResult response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the VarFlightResult through on result "0". As in queryFlightDetail, the requestToJson
     * result is not used.
     */
    public b_2<VarFlightResult> queryFlightCheck(VarFlightRequest request){
        RequestHelper.requestToJson(request);
        return service.getVarFlight(request).q(new o<Throwable, b_2<? extends VarFlightResult>>() {
            @Override
            public b_2<? extends VarFlightResult> a(Throwable throwable) {
                return b_2.a(RequestHelper.toRequestError(throwable));
            }
        }).l(new o<VarFlightResult, b_2<VarFlightResult>>() {
            @Override
            public b_2<VarFlightResult> a(VarFlightResult response) {
                if("0".equals(response.result))
                {
                    return b_2.a(response);
                }
                else
                {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the change-rule response through when result is "0".
     */
    public b_2<ChangeRuleResponse> queryReservation(ApiChangeRuleRequest request){
        return service.getApiChangeRule(request)
                .q(new o<Throwable, b_2<? extends ChangeRuleResponse>>() {
                    @Override
                    public b_2<? extends ChangeRuleResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<ChangeRuleResponse, b_2<ChangeRuleResponse>>() {
                    @Override
                    public b_2<ChangeRuleResponse> a(ChangeRuleResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the delivery-types response through when result is "0".
     */
    public b_2<DeliveryOptionsResponse> queryAirport(DeliveryTypesRequest request){
        return service.getDeliveryTypes(request)
                .q(new o<Throwable, b_2<? extends DeliveryOptionsResponse>>() {
                    @Override
                    public b_2<? extends DeliveryOptionsResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<DeliveryOptionsResponse, b_2<DeliveryOptionsResponse>>() {
                    @Override
                    public b_2<DeliveryOptionsResponse> a(DeliveryOptionsResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Uses the V2 delivery-types call. This is the only method that also treats an empty errorCode
     * as -1.
     */
    public b_2<DeliveryListResponse> queryCity(CachedDeliveryTypesRequest request){
        return service.getDeliveryTypesV2(request)
                .q(new o<Throwable, b_2<? extends DeliveryListResponse>>() {
                    @Override
                    public b_2<? extends DeliveryListResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<DeliveryListResponse, b_2< DeliveryListResponse>>() {
                    @Override
                    public b_2<DeliveryListResponse> a(DeliveryListResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            // Unlike the other methods, an empty errorCode is also treated as
                            // missing here, so an empty string maps to -1 instead of making
                            // Integer.parseInt throw NumberFormatException. Example: errorCode ""
                            // gives code -1 and errorMsg is kept.
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null || response.errorCode.isEmpty() ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Uses getOrderList12 and returns OrderListResponse2. queryRefund takes the same request type
     * but a different call and response type.
     */
    public b_2<OrderListResponse2> queryBaggage(OrderListRequest2 request){
        return service.getOrderList12(request)
                .q(new o<Throwable, b_2<? extends OrderListResponse2>>() {
                    @Override
                    public b_2<? extends OrderListResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<OrderListResponse2, b_2<OrderListResponse2>>() {
                    @Override
                    public b_2<OrderListResponse2> a(OrderListResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Uses getOrderList and returns OrderListResultResponse, not OrderListResponse2.
     */
    public b_2<OrderListResultResponse> queryRefund(OrderListRequest2 request){
        return service.getOrderList(request)
                .q(new o<Throwable, b_2<? extends OrderListResultResponse>>() {
                    @Override
                    public b_2<? extends OrderListResultResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<OrderListResultResponse, b_2<OrderListResultResponse>>() {
                    @Override
                    public b_2<OrderListResultResponse> a(OrderListResultResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the insurance list response through when result is "0".
     */
    public b_2<InsuranceListResponse> queryInsurance(ApiInsuranceConfigRequest request){
        return service.getInsuranceConfig(request)
                .q(new o<Throwable, b_2<? extends InsuranceListResponse>>() {
                    @Override
                    public b_2<? extends InsuranceListResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<InsuranceListResponse, b_2<InsuranceListResponse>>() {
                    @Override
                    public b_2<InsuranceListResponse> a(InsuranceListResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Emits only reasonList, not the whole reject-reason response.
     */
    public b_2<ArrayList<String>> queryOptionList(GetRejectReasonRequest2 request){
        return service.getRejectReason(request)
                .q(new o<Throwable, b_2<? extends GetRejectReasonResponse2>>() {
                    @Override
                    public b_2<? extends GetRejectReasonResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<GetRejectReasonResponse2, b_2<ArrayList<String>>>() {
                    @Override
                    public b_2<ArrayList<String>> a(GetRejectReasonResponse2 response) {
                        if("0".equals(response.result))
                        {
                            // Only result is checked, so a "0" response whose reasonList is null
                            // passes that null on as the value.
                            return b_2.a(response.reasonList);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Emits only the flightStops list, not the whole stop-info response.
     */
    public b_2<ArrayList<FlightStop>> queryFlightItems(GetStopInfoRequest2 request){
        return service.getStopInfo(request)
                .q(new o<Throwable, b_2<? extends GetStopInfoResponse2>>() {
                    @Override
                    public b_2<? extends GetStopInfoResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<GetStopInfoResponse2, b_2<ArrayList<FlightStop>>>() {
                    @Override
                    public b_2<ArrayList<FlightStop>> a(GetStopInfoResponse2 response) {
                        if ("0".equals(response.result)) {
                            // As above, flightStops is passed on unchecked and may be null even
                            // when result is "0".
                            return b_2.a(response.flightStops);
                        } else {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Maps the save-refund response to a single Integer taken from its success field.
     */
    public b_2<Integer> queryCount(SaveApplyRefundRequest2 request){
        return service.saveApplyRefund(request)
                .q(new o<Throwable, b_2<? extends CancelResultModel>>() {
                    @Override
                    public b_2<? extends CancelResultModel> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<CancelResultModel, b_2<Integer>>() {
                    @Override
                    public b_2<Integer> a(CancelResultModel response) {
                        if("0".equals(response.result))
                        {
                            // Only the success field is emitted and the rest of the response is
                            // dropped. Integer.valueOf boxes or parses whatever type success has,
                            // so callers see an Integer, not the response.
                            return b_2.a(Integer.valueOf(response.success));
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the ContactResponse from saving delivery info through when result is "0".
     */
    public b_2<ContactResponse> queryAccount(SaveMemberDeliverRequest2 request){
        return service.saveMemberDeliverInfo(request)
                .q(new o<Throwable, b_2<? extends ContactResponse>>() {
                    @Override
                    public b_2<? extends ContactResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<ContactResponse, b_2<ContactResponse>>() {
                    @Override
                    public b_2<ContactResponse> a(ContactResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Passes the saved-order response through when result is "0".
     */
    public b_2<SaveOnlineOrderResponse2> queryTicket(SaveOnlineOrderRequest2 request){
        return service.newSaveOnlineOrder12(request)
                .q(new o<Throwable, b_2<? extends SaveOnlineOrderResponse2>>() {
                    @Override
                    public b_2<? extends SaveOnlineOrderResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<SaveOnlineOrderResponse2, b_2<SaveOnlineOrderResponse2>>() {
                    @Override
                    public b_2<SaveOnlineOrderResponse2> a(SaveOnlineOrderResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else
                        {
                            return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Same success rule as the other methods, but the null-errorCode case is a separate branch
     * instead of a ternary.
     */
    public b_2<ApprovalSearchResponse2> queryFlightStatus(ApprovalSearchRequest2 request){
        return service.approvalSearch(request)
                .q(new o<Throwable, b_2<? extends ApprovalSearchResponse2>>() {
                    @Override
                    public b_2<? extends ApprovalSearchResponse2> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<ApprovalSearchResponse2, b_2<ApprovalSearchResponse2>>() {
                    @Override
                    public b_2<ApprovalSearchResponse2> a(ApprovalSearchResponse2 response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else if(response.errorCode != null)
                        {
                            return b_2.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                        else
                        {
                            // Integer.parseInt("-1") is always -1, so this matches the
                            // null-errorCode fallback used by the other methods. A non-numeric
                            // errorCode in the branch above still throws.
                            return b_2.a(new RequestErrorThrowable(Integer.parseInt("-1"), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Uses searchFlightMeal and returns a FlightListResponse, handling errors the same way as
     * queryFlightStatus.
     */
    public b_2<FlightListResponse> queryRoute(SearchFlightMealRequest request){

        return service.searchFlightMeal(request)
                .q(new o<Throwable, b_2<? extends FlightListResponse>>() {
                    @Override
                    public b_2<? extends FlightListResponse> a(Throwable throwable) {
                        return b_2.a(RequestHelper.toRequestError(throwable));
                    }
                }).l(new o<FlightListResponse, b_2<FlightListResponse>>() {
                    @Override
                    public b_2<FlightListResponse> a(FlightListResponse response) {
                        if("0".equals(response.result))
                        {
                            return b_2.a(response);
                        }
                        else if(response.errorCode != null)
                        {
                            return b_2.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                        else
                        {
                            // Same -1 fallback as queryFlightStatus when errorCode is null.
                            return b_2.a(new RequestErrorThrowable(Integer.parseInt("-1"), response.errorMsg));
                        }
                    }
                }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

}
