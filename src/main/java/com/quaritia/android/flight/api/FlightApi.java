/*
 * Exposes static methods that each build a new com.quaritia.android.api.FlightApi delegate, pass
 * the given request to one of its instance methods, and return that method's b_2 result unchanged.
 * No state is kept between calls, because every call creates and then drops its own delegate, so
 * the methods can be called in any order. The delegate method a wrapper calls often has a
 * different name from the wrapper, so the body, not the name, tells which call is made.
 */
package com.quaritia.android.flight.api;

import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.flight.ApprovalOperateRequest2;
import com.quaritia.android.business.flight.ApprovalOperateRequest3;
import com.quaritia.android.business.flight.ApprovalSearchRequest2;
import com.quaritia.android.business.flight.ApprovalSearchResponse2;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.business.flight.CachedDeliveryTypesRequest;
import com.quaritia.android.business.flight.CancelOrderRequest2;
import com.quaritia.android.business.flight.CancelOrderResponse3;
import com.quaritia.android.business.flight.CanSellPriceRequest;
import com.quaritia.android.business.flight.ChangeRuleRequest;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.DeliveryOptionsResponse;
import com.quaritia.android.business.flight.DeliveryTypesRequest;
import com.quaritia.android.business.flight.EmptyResponse;
import com.quaritia.android.business.flight.FlightClassResponse2;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.FlightResultResponse;
import com.quaritia.android.business.flight.FlightStop;
import com.quaritia.android.business.flight.GetRejectReasonRequest2;
import com.quaritia.android.business.flight.GetStopInfoRequest2;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.business.flight.GetVarFlightResponse;
import com.quaritia.android.business.flight.InsuranceConfigResponse;
import com.quaritia.android.business.flight.InsuranceConfigV3Request;
import com.quaritia.android.business.flight.NormalFlightRequest;
import com.quaritia.android.business.flight.OrderListPageResponse;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.OrderListResultResponse;
import com.quaritia.android.business.flight.PriceResponse;
import com.quaritia.android.business.flight.SaveApplyRefundRequest2;
import com.quaritia.android.business.flight.SaveMemberDeliverRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse2;
import com.quaritia.android.business.flight.SearchFlightMealRequest;
import com.quaritia.android.business.flight.SearchFlightResponse;

import java.util.ArrayList;

import rx.b_2;

/**
 * Static entry points that hand each request to a new
 * {@link com.quaritia.android.api.FlightApi} instance.
 */
public class FlightApi {


    /**
     * Returns queryFlightList's result for the request as is; the wrapper adds no null check or
     * error handling of its own, so a null request reaches the delegate unchanged.
     */
    public static b_2<ArrayList<FlightListModel>> fetchFlightList(NormalFlightRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ArrayList<FlightListModel>> observable = flightApi.queryFlightList(request);
        return observable;
    }

    /**
     * Routes an ApprovalOperateRequest3 to queryFlightDetail on a fresh delegate and yields its
     * FlightClassResponse2 result.
     */
    public static b_2<FlightClassResponse2> fetchFlightDetail(ApprovalOperateRequest3 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<FlightClassResponse2> observable = flightApi.queryFlightDetail(request);
        return observable;
    }

    /**
     * The delegate call here is queryFlightPrice, which takes the ApprovalOperateRequest2 and
     * produces a FlightResultResponse.
     */
    public static b_2<FlightResultResponse> fetchOrderInfo(ApprovalOperateRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<FlightResultResponse> observable = flightApi.queryFlightPrice(request);
        return observable;
    }

    /**
     * Sends the CancelOrderRequest2 through checkFlight; the caller receives a
     * CancelOrderResponse3 wrapped in b_2.
     */
    public static b_2<CancelOrderResponse3> fetchPriceDetail(CancelOrderRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<CancelOrderResponse3> observable = flightApi.checkFlight(request);
        return observable;
    }


    /**
     * Uses bookFlight with a CanSellPriceRequest and gives back a PriceResponse; nothing from
     * earlier calls is involved.
     */
    public static b_2<PriceResponse> fetchSearchResult(CanSellPriceRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<PriceResponse> observable = flightApi.bookFlight(request);
        return observable;
    }

    /**
     * Hands the ApplyChangeRequest to cancelFlight, whose result type is EmptyResponse.
     */
    public static b_2<EmptyResponse> fetchSeatMap(ApplyChangeRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<EmptyResponse> observable = flightApi.cancelFlight(request);
        return observable;
    }

    /**
     * Routes the GetVarFlightRequest to refundFlight and returns its GetVarFlightResponse.
     */
    public static b_2<GetVarFlightResponse> fetchCabinInfo(GetVarFlightRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<GetVarFlightResponse> observable = flightApi.refundFlight(request);
        return observable;
    }

    /**
     * Calls searchFlights with a ChangeRuleRequest, so the result is a ChangeRuleResponse rather
     * than a flight list.
     */
    public static b_2<ChangeRuleResponse> fetchBaggageRules(ChangeRuleRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ChangeRuleResponse> observable = flightApi.searchFlights(request);
        return observable;
    }

    /**
     * Passes the DeliveryTypesRequest to queryFlightStatus and returns the DeliveryOptionsResponse
     * it yields.
     */
    public static b_2<DeliveryOptionsResponse> fetchRefundRules(DeliveryTypesRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<DeliveryOptionsResponse> observable = flightApi.queryFlightStatus(request);
        return observable;
    }


    /**
     * Calls queryTickets with a CachedDeliveryTypesRequest; it shares no delegate or cache with
     * fetchRefundRules, even though both take delivery-type requests.
     */
    public static b_2<DeliveryMethodResponse> fetchChangeRules(CachedDeliveryTypesRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<DeliveryMethodResponse> observable = flightApi.queryTickets(request);
        return observable;
    }


    /**
     * Sends an OrderListRequest2 to queryCities and returns an OrderListPageResponse; the same
     * request type also drives fetchOrderListResult below.
     */
    public static b_2<OrderListPageResponse> fetchCalendarPrices(OrderListRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<OrderListPageResponse> observable = flightApi.queryCities(request);
        return observable;
    }

    /**
     * Takes the same OrderListRequest2 as fetchCalendarPrices but calls queryOrderListResult,
     * yielding an OrderListResultResponse instead of a page response.
     */
    public static b_2<OrderListResultResponse> fetchOrderListResult(OrderListRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<OrderListResultResponse> observable = flightApi.queryOrderListResult(request);
        return observable;
    }

    /**
     * Forwards the InsuranceConfigV3Request to queryInsuranceConfig and returns its
     * InsuranceConfigResponse.
     */
    public static b_2<InsuranceConfigResponse> fetchInsuranceConfig(InsuranceConfigV3Request request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<InsuranceConfigResponse> observable = flightApi.queryInsuranceConfig(request);
        return observable;
    }


    /**
     * Calls queryTags with a GetRejectReasonRequest2; the result is a list of plain strings.
     */
    public static b_2<ArrayList<String>> fetchAirportCodes(GetRejectReasonRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ArrayList<String>> observable = flightApi.queryTags(request);
        return observable;
    }


    /**
     * Calls queryHistory with a GetStopInfoRequest2 and yields a list of FlightStop entries.
     */
    public static b_2<ArrayList<FlightStop>> fetchAirlineList(GetStopInfoRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ArrayList<FlightStop>> observable = flightApi.queryHistory(request);
        return observable;
    }

    /**
     * Uses queryCount with a SaveApplyRefundRequest2; the result carries a single Integer.
     */
    public static b_2<Integer> fetchPassengerCount(SaveApplyRefundRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<Integer> observable = flightApi.queryCount(request);
        return observable;
    }

    /**
     * Calls queryProfile with a SaveMemberDeliverRequest2 and returns a ContactResponse, the only
     * result type here imported from the account package.
     */
    public static b_2<ContactResponse> fetchUserAccount(SaveMemberDeliverRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ContactResponse> observable = flightApi.queryProfile(request);
        return observable;

    }

    /**
     * Forwards the ApprovalSearchRequest2 to querySeats and returns its ApprovalSearchResponse2.
     */
    public static b_2<ApprovalSearchResponse2> fetchTripSummary(ApprovalSearchRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<ApprovalSearchResponse2> observable = flightApi.querySeats(request);
        return observable;

    }

    /**
     * Calls queryComments with a SaveOnlineOrderRequest2, returning a SaveOnlineOrderResponse2.
     */
    public static b_2<SaveOnlineOrderResponse2> fetchInsurance(SaveOnlineOrderRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<SaveOnlineOrderResponse2> observable = flightApi.queryComments(request);
        return observable;

    }

    /**
     * Calls queryRatings with a SearchFlightMealRequest and returns a SearchFlightResponse.
     */
    public static b_2<SearchFlightResponse> fetchPromotion(SearchFlightMealRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        b_2<SearchFlightResponse> observable = flightApi.queryRatings(request);
        return observable;

    }
}
