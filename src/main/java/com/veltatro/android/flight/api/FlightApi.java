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
 * Static entry points for flight requests. Each call builds a new FlightApiClient and returns that
 * client's Observable unchanged.
 */
public class FlightApi {

    public static Observable<ArrayList<FlightListModel>> requestFlights(NormalFlightRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightList(request);
    }
    public static Observable<FlightListResult> requestDetail(ApprovalOperateRequest3 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightDetail(request);
    }
    public static Observable<CommonResponse> requestPrice(ApprovalOperateRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightPrice(request);
    }
    public static Observable<CancelOrderResponse2> requestOrder(CancelOrderRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.cancelOrder(request);
    }
    public static Observable<CanSellPriceTicketResponse2> requestCabin(CanSellPriceTicketRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFareRule(request);
    }
    public static Observable<ApplyChangeResult> requestInsurance(ApplyChangeRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightOrder(request);
    }
    public static Observable<VarFlightResult> requestSeat(VarFlightRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightCheck(request);
    }
    public static Observable<ChangeRuleResponse> requestBooking(ApiChangeRuleRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryReservation(request);
    }
    public static Observable<DeliveryOptionsResponse> requestPassengers(DeliveryTypesRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryAirport(request);
    }
    public static Observable<DeliveryListResponse> requestBaggage(CachedDeliveryTypesRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryCity(request);
    }
    /**
     * Takes the same request type as requestRebookFee, but calls a different client method and
     * returns a different response type.
     */
    public static Observable<OrderListResponse2> requestRebook(OrderListRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryBaggage(request);
    }
    public static Observable<OrderListResultResponse> requestRebookFee(OrderListRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryRefund(request);
    }
    public static Observable<InsuranceListResponse> requestCancel(ApiInsuranceConfigRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryInsurance(request);
    }
    /**
     * Emits a list of plain strings rather than a response object.
     */
    public static Observable<ArrayList<String>> requestCities(GetRejectReasonRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryOptionList(request);
    }
    public static Observable<ArrayList<FlightStop>> requestTags(GetStopInfoRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightItems(request);
    }
    /**
     * Emits a single Integer.
     */
    public static Observable<Integer> requestCount(SaveApplyRefundRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryCount(request);
    }
    public static Observable<ContactResponse> requestUser(SaveMemberDeliverRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryAccount(request);
    }
    public static Observable<SaveOnlineOrderResponse2> requestCoupons(SaveOnlineOrderRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryTicket(request);
    }
    public static Observable<FlightListResponse> requestMileage(SearchFlightMealRequest request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryRoute(request);
    }
    public static Observable<ApprovalSearchResponse2> requestAvailability(ApprovalSearchRequest2 request){
        FlightApiClient apiClient = new FlightApiClient();
        return apiClient.queryFlightStatus(request);
    }
}
