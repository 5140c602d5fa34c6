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

import rx.Observable;

/**
 * Static entry points that hand each request to a new
 * {@link com.quaritia.android.api.FlightApi} instance.
 */
public class FlightApi {


    /**
     * Each method builds a new api FlightApi per call and returns its Observable as is. The method names
     * here do not match the request types or the api methods they call. For example, fetchSeatMap
     * calls cancelFlight, and fetchAirlineList calls queryHistory with a GetStopInfoRequest2. The
     * api method called and the request and response types define what each one does, not the
     * name.
     */
    public static Observable<ArrayList<FlightListModel>> fetchFlightList(NormalFlightRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ArrayList<FlightListModel>> observable = flightApi.queryFlightList(request);
        return observable;
    }

    public static Observable<FlightClassResponse2> fetchFlightDetail(ApprovalOperateRequest3 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<FlightClassResponse2> observable = flightApi.queryFlightDetail(request);
        return observable;
    }

    public static Observable<FlightResultResponse> fetchOrderInfo(ApprovalOperateRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<FlightResultResponse> observable = flightApi.queryFlightPrice(request);
        return observable;
    }

    public static Observable<CancelOrderResponse3> fetchPriceDetail(CancelOrderRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<CancelOrderResponse3> observable = flightApi.checkFlight(request);
        return observable;
    }


    public static Observable<PriceResponse> fetchSearchResult(CanSellPriceRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<PriceResponse> observable = flightApi.bookFlight(request);
        return observable;
    }

    public static Observable<EmptyResponse> fetchSeatMap(ApplyChangeRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<EmptyResponse> observable = flightApi.cancelFlight(request);
        return observable;
    }

    public static Observable<GetVarFlightResponse> fetchCabinInfo(GetVarFlightRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<GetVarFlightResponse> observable = flightApi.refundFlight(request);
        return observable;
    }

    public static Observable<ChangeRuleResponse> fetchBaggageRules(ChangeRuleRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ChangeRuleResponse> observable = flightApi.searchFlights(request);
        return observable;
    }

    public static Observable<DeliveryOptionsResponse> fetchRefundRules(DeliveryTypesRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<DeliveryOptionsResponse> observable = flightApi.queryFlightStatus(request);
        return observable;
    }


    public static Observable<DeliveryMethodResponse> fetchChangeRules(CachedDeliveryTypesRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<DeliveryMethodResponse> observable = flightApi.queryTickets(request);
        return observable;
    }


    /**
     * fetchCalendarPrices and fetchOrderListResult take the same OrderListRequest2 but call
     * different api methods, queryCities and queryOrderListResult, and return different response
     * types.
     */
    public static Observable<OrderListPageResponse> fetchCalendarPrices(OrderListRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<OrderListPageResponse> observable = flightApi.queryCities(request);
        return observable;
    }

    public static Observable<OrderListResultResponse> fetchOrderListResult(OrderListRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<OrderListResultResponse> observable = flightApi.queryOrderListResult(request);
        return observable;
    }

    public static Observable<InsuranceConfigResponse> fetchInsuranceConfig(InsuranceConfigV3Request request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<InsuranceConfigResponse> observable = flightApi.queryInsuranceConfig(request);
        return observable;
    }


    /**
     * The result is a list of plain strings from queryTags, even though the method is called
     * fetchAirportCodes.
     */
    public static Observable<ArrayList<String>> fetchAirportCodes(GetRejectReasonRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ArrayList<String>> observable = flightApi.queryTags(request);
        return observable;
    }


    public static Observable<ArrayList<FlightStop>> fetchAirlineList(GetStopInfoRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ArrayList<FlightStop>> observable = flightApi.queryHistory(request);
        return observable;
    }

    public static Observable<Integer> fetchPassengerCount(SaveApplyRefundRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<Integer> observable = flightApi.queryCount(request);
        return observable;
    }

    public static Observable<ContactResponse> fetchUserAccount(SaveMemberDeliverRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ContactResponse> observable = flightApi.queryProfile(request);
        return observable;

    }

    public static Observable<ApprovalSearchResponse2> fetchTripSummary(ApprovalSearchRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<ApprovalSearchResponse2> observable = flightApi.querySeats(request);
        return observable;

    }

    public static Observable<SaveOnlineOrderResponse2> fetchInsurance(SaveOnlineOrderRequest2 request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<SaveOnlineOrderResponse2> observable = flightApi.queryComments(request);
        return observable;

    }

    public static Observable<SearchFlightResponse> fetchPromotion(SearchFlightMealRequest request) {
        com.quaritia.android.api.FlightApi flightApi = new com.quaritia.android.api.FlightApi();
        Observable<SearchFlightResponse> observable = flightApi.queryRatings(request);
        return observable;

    }
}
