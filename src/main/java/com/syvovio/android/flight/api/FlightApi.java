/*
 * Static entry points for flight operations: searches, seat classes, approvals, orders, ticket
 * changes, refunds, delivery, insurance and stop data. Every method builds a new FlightRepository,
 * forwards its single request argument to the matching repository method, and returns that
 * method's Observable without mapping, caching or scheduling it. No fields are kept, so the
 * methods share no state and can be called in any order. What a caller receives, and when any work
 * starts, is decided by the repository call and by whoever subscribes.
 */
package com.syvovio.android.flight.api;

import com.syvovio.android.api.FlightRepository;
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
import com.syvovio.android.business.flight.GetStopInfoRequest;
import com.syvovio.android.business.flight.SaveApplyRefundRequest;
import com.syvovio.android.business.flight.SaveMemberDeliverRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderResponse;
import com.syvovio.android.business.flight.SearchChangeFlightRequest;
import com.syvovio.android.business.flight.SearchChangeFlightResponse;
import com.syvovio.android.business.flight.StopFlightInfo;

import java.util.ArrayList;

import rx.Observable;

/**
 * 机票API的产生来源
 */
public class FlightApi {

    /**
     * Emits the search result as a single ArrayList value rather than one flight at a time, so a
     * subscriber gets the whole list in one call.
     */
    public static Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest flightSearchRequest) {
        return new FlightRepository().searchFlights(flightSearchRequest);
    }

    /**
     * The facade name is plural but it forwards to the repository's getFlightClass, passing the
     * request through untouched.
     */
    public static Observable<FlightClassResponse> getFlightClasses(FlightClassRequest request) {
        return new FlightRepository().getFlightClass(request);
    }

    public static Observable<ApprovalOperateResponse> operateApproval(ApprovalOperateRequest request) {
        return new FlightRepository().approvalOperate(request);
    }

    /**
     * A fresh repository is built here as in every method, so nothing from an earlier search or
     * cancel is reused.
     */
    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        return new FlightRepository().cancelOrder(request);
    }

    public static Observable<CanSellPriceTicketResponse> canSellPriceTicket(CanSellPriceTicketRequest request) {
        return new FlightRepository().canSellPriceTicket(request);
    }

    public static Observable<ChangeTicketResponse> changeTicket(ChangeTicketRequest request) {
        return new FlightRepository().changeTicket(request);
    }

    public static Observable<FlightDynamicResponse> getFlightDynamic(FlightDynamicRequest request) {
        return new FlightRepository().getFlightDynamic(request);
    }

    /**
     * Forwards to getApiChangeRule; the capitalisation differs between this facade and the
     * repository, which matters when searching for callers.
     */
    public static Observable<GetAPIChangeRuleResponse> getChangeRule(GetAPIChangeRuleRequest request) {
        return new FlightRepository().getApiChangeRule(request);
    }

    public static Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(GetDeliveryTypesAddressRequest request) {
        return new FlightRepository().getDeliveryTypesAddress(request);
    }

    public static Observable<GetDeliveryTypesResponse> getDeliveryTypes(GetDeliveryTypesRequest request) {
        return new FlightRepository().getDeliveryTypes(request);
    }

    public static Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {
        return new FlightRepository().getFlightOrderList(request);
    }

    /**
     * Takes the same GetFlightOrderListRequest type as getFlightOrderList but asks the repository
     * for the short form, so one request object can feed either call.
     */
    public static Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(GetFlightOrderListRequest request) {
        return new FlightRepository().getFlightOrderShortList(request);
    }

    public static Observable<GetInsuranceConfigResponse> getInsuranceConfig(GetInsuranceConfigRequest request) {
        return new FlightRepository().getInsuranceConfig(request);
    }

    /**
     * Reject reasons come back as plain strings, not model objects.
     */
    public static Observable<ArrayList<String>> getRejectReasons(GetRejectReasonRequest request) {
        return new FlightRepository().getRejectReasons(request);
    }

    /**
     * Forwards to getStopFlightInfos and emits all stops as one ArrayList.
     */
    public static Observable<ArrayList<StopFlightInfo>> getStopInfo(GetStopInfoRequest request) {
        return new FlightRepository().getStopFlightInfos(request);
    }


    /**
     * Emits an Integer instead of a response object; what that number means is set by the
     * repository.
     */
    public static Observable<Integer> saveApplyRefund(SaveApplyRefundRequest request) {
        return new FlightRepository().saveApplyRefund(request);
    }

    /**
     * Emits a GetContactResponse from the account package, not a flight response type.
     */
    public static Observable<GetContactResponse> saveMemberDeliver(SaveMemberDeliverRequest request) {
        return new FlightRepository().saveMemberDeliver(request);
    }

    public static Observable<ApprovalSearchResponse> searchApprovals(ApprovalSearchRequest request) {
        return new FlightRepository().searchApprovals(request);
    }

    public static Observable<SaveOnlineOrderResponse> saveOnlineOrder(SaveOnlineOrderRequest request) {
        return new FlightRepository().saveOnlineOrder(request);
    }

    /**
     * A plural facade name in front of the singular repository method searchChangeFlight.
     */
    public static Observable<SearchChangeFlightResponse> searchChangeFlights(SearchChangeFlightRequest request) {
        return new FlightRepository().searchChangeFlight(request);
    }
}
