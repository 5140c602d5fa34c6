/*
 * Static entry points for the flight screens' server calls. Each method builds a fresh
 * FlightApiClient, passes the request to exactly one client method and returns that method's
 * Observable unchanged. No client, field or cache is shared between calls, so the methods need no
 * setup and can be called in any order. This class adds no subscription, thread switching or error
 * handling of its own; those are left to the client method and to whoever subscribes. Each wrapper
 * pairs one request type with one response type, so a signature change on a client method must be
 * mirrored here.
 */
package com.veltatro.android.flight.api;

import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.flight.ApiChangeRuleRequest;
import com.veltatro.android.business.flight.ApiInsuranceConfigRequest;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.business.flight.ApplyChangeResult;
import com.veltatro.android.business.flight.ApprovalOperateRequest2;
import com.veltatro.android.business.flight.ApprovalOperateRequest3;
import com.veltatro.android.business.flight.ApprovalSearchRequest2;
import com.veltatro.android.business.flight.ApprovalSearchResponse2;
import com.veltatro.android.business.flight.CachedDeliveryTypesRequest;
import com.veltatro.android.business.flight.CancelOrderRequest2;
import com.veltatro.android.business.flight.CancelOrderResponse2;
import com.veltatro.android.business.flight.CanSellPriceTicketRequest2;
import com.veltatro.android.business.flight.CanSellPriceTicketResponse2;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.CommonResponse;
import com.veltatro.android.business.flight.DeliveryListResponse;
import com.veltatro.android.business.flight.DeliveryOptionsResponse;
import com.veltatro.android.business.flight.DeliveryTypesRequest;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightListResponse;
import com.veltatro.android.business.flight.FlightListResult;
import com.veltatro.android.business.flight.FlightStop;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.business.flight.GetStopInfoRequest2;
import com.veltatro.android.business.flight.InsuranceListResponse;
import com.veltatro.android.business.flight.NormalFlightRequest;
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
import com.veltatro.android.api.FlightApiClient;

import java.util.ArrayList;

import rx.Observable;

/**
 * Holds no fields, so an instance carries nothing; all use goes through the static methods.
 */
public class FlightApi {

    /**
     * Emits the flights as a plain ArrayList of FlightListModel rather than a response wrapper.
     */
    public static Observable<ArrayList<FlightListModel>> requestFlights(NormalFlightRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightList(request);
    }
    /**
     * Takes an ApprovalOperateRequest3, not the NormalFlightRequest used by requestFlights, and
     * yields a FlightListResult instead of a bare list, so the two flight-list calls are not
     * interchangeable.
     */
    public static Observable<FlightListResult> requestMoreFlightList(ApprovalOperateRequest3 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getMoreFlightList(request);
    }
    /**
     * Sends the approval operation and yields a CommonResponse rather than a result type of its
     * own.
     */
    public static Observable<CommonResponse> requestApprovalOperate(ApprovalOperateRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.approvalOperate(request);
    }
    public static Observable<CancelOrderResponse2> requestCancelOrder(CancelOrderRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.cancelOrder(request);
    }
    public static Observable<CanSellPriceTicketResponse2> requestCanSellPriceTicket(CanSellPriceTicketRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.canSellPriceTicket(request);
    }
    public static Observable<ApplyChangeResult> requestApplyChange(ApplyChangeRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.applyChange(request);
    }
    public static Observable<VarFlightResult> requestVarFlight(VarFlightRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getVarFlight(request);
    }
    public static Observable<ChangeRuleResponse> requestChangeRule(ApiChangeRuleRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getApiChangeRule(request);
    }
    /**
     * Two delivery-type calls exist: this one takes a DeliveryTypesRequest and yields
     * DeliveryOptionsResponse, while requestDeliveryTypesV2 takes a CachedDeliveryTypesRequest and
     * yields DeliveryListResponse, so pick by the request the caller builds.
     */
    public static Observable<DeliveryOptionsResponse> requestDeliveryTypes(DeliveryTypesRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getDeliveryTypes(request);
    }
    public static Observable<DeliveryListResponse> requestDeliveryTypesV2(CachedDeliveryTypesRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getDeliveryTypesV2(request);
    }
    /**
     * Takes the same request type as requestOrderList, but calls a different client method and
     * returns a different response type.
     */
    public static Observable<OrderListResponse2> requestOrderList12(OrderListRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getOrderList12(request);
    }
    /**
     * Goes through getOrderList and yields OrderListResultResponse from the same OrderListRequest2
     * that requestOrderList12 accepts.
     */
    public static Observable<OrderListResultResponse> requestOrderList(OrderListRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getOrderList(request);
    }
    public static Observable<InsuranceListResponse> requestInsuranceConfig(ApiInsuranceConfigRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getInsuranceConfig(request);
    }
    /**
     * Emits the rejection reasons as bare strings, with no codes attached.
     */
    public static Observable<ArrayList<String>> requestRejectReasons(GetRejectReasonRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getRejectReason(request);
    }
    /**
     * Emits the stops as a list of FlightStop entries directly, with no wrapper response.
     */
    public static Observable<ArrayList<FlightStop>> requestStopInfo(GetStopInfoRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.getStopInfo(request);
    }
    /**
     * Emits a bare Integer for the refund request; its meaning comes from the client method, not
     * from this wrapper.
     */
    public static Observable<Integer> requestSaveApplyRefund(SaveApplyRefundRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.saveApplyRefund(request);
    }
    /**
     * Saving delivery details yields a ContactResponse, the only business type here that comes
     * from the account package.
     */
    public static Observable<ContactResponse> requestSaveMemberDeliver(SaveMemberDeliverRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.saveMemberDeliverInfo(request);
    }
    /**
     * Delegates to newSaveOnlineOrder12, so the client method's name differs from this wrapper's;
     * search for that name when tracing order saving.
     */
    public static Observable<SaveOnlineOrderResponse2> requestSaveOnlineOrder(SaveOnlineOrderRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.newSaveOnlineOrder12(request);
    }
    /**
     * Meal search yields a FlightListResponse rather than a meal-specific response type.
     */
    public static Observable<FlightListResponse> requestSearchFlightMeal(SearchFlightMealRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.searchFlightMeal(request);
    }
    /**
     * Searches approvals; acting on one goes through requestApprovalOperate with its own request
     * type.
     */
    public static Observable<ApprovalSearchResponse2> requestApprovalSearch(ApprovalSearchRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.approvalSearch(request);
    }
}
