/*
 * Declares the flight endpoints as a Retrofit interface. Each path constant is a route relative to
 * the base URL, and each annotated method binds one of those routes to a request type and a
 * response type. Most methods post a multipart body with a single part named Json that holds the
 * request object. They return an rx Observable, so the request is sent when that Observable is
 * subscribed and the converted reply arrives as its item. One method instead posts a form-encoded
 * Json field and returns a Retrofit Call of String. Some path strings are declared twice, and one
 * path is used by two methods.
 */
package com.veltatro.android.api;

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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface FlightApi {

    String getCabinPath = "flight_1_1/GetCabin/api/";

    String getCraftTypePath = "flight_1_1/GetCraftType/api/";

    String getOrderListPath = "flight_1_5/GetOrderList/api/";

    String searchFlightMealPath = "flight_1_5/SearchFlight_Meal/api/";

    String getNormalFlightsPath = "flight_1_5/GetNormalFlights/api/";

    String getMoreFlightListPath = "flight_1_5/GetMoreFlightList/api/";

    String approvalOperatePath = "flight_1_5/ApprovalOperate/api/";

    String cancelOrderPath = "flight_1_5/CancelOrder/api/";

    String canSellPriceTicketPath = "flight_1_5/CanSellPriceTicket/api/";

    String applyChangePath = "flight_1_5/ApplyChange/api/";

    String getVarFlightPath = "flight_1_5/GetVarFlight/api/";

    String getApiChangeRulePath = "flight_1_5/GetAPIChangeRule/api/";

    String getDeliveryTypesPath = "flight_1_5/GetDeliveryTypes/api/";

    /**
     * This is the same string as getDeliveryTypesPath, so getDeliveryTypes and getDeliveryTypesV2
     * post to one endpoint. They differ only in the request object written to the Json part and in
     * the type the reply body is converted to.
     */
    String getDeliveryTypesPath2 = "flight_1_5/GetDeliveryTypes/api/";

    String getOrderList12Path = "flight_1_5/GetOrderList1_2/api/";

    String getInsuranceConfigPath = "flight_1_5/GetAPIInsuranceConfig/api/";

    String getRejectReasonPath = "flight_1_5/GetRejectReason/api/";

    String getStopInfoPath = "flight_1_5/GetStopInfo/api/";

    String saveApplyRefundPath = "flight_1_5/SaveApplyRefund/api/";

    String saveMemberDeliverPath = "flight_1_5/SaveMemberDeliver/api/";

    /**
     * This holds the same string as saveMemberDeliverPath, which is the constant both
     * member-deliver methods in this interface reference.
     */
    String saveMemberDeliverPath2 = "flight_1_5/SaveMemberDeliver/api/";

    /**
     * Unlike the others, this method sends a form-encoded body whose single field, Json, carries a
     * string the caller has already serialised. It returns a Retrofit Call rather than an
     * Observable, so the caller must execute or enqueue it, and the reply arrives as a raw String.
     */
    @FormUrlEncoded
    @POST(saveMemberDeliverPath)
    Call<String> saveMemberDeliver(@Field("Json") String request);

    String newSaveOnlineOrder12Path = "flight_1_5/NewSaveOnlineOrder1_2/api/";

    String approvalSearchPath = "flight_1_1/ApprovalSearch/api/";

    String getUrlForPayPath = "flight_1_1/GetUrlForPay/api/";

    /**
     * This uses the same GetMoreFlightList name as getMoreFlightListPath but under the flight_1_3
     * prefix, so the two constants resolve to different paths on the server.
     */
    String getMoreFlightList13Path = "flight_1_3/GetMoreFlightList/api/";

    String getOrderPath = "flight_1_1/GetOrder/api/";

    String getOrderList13Path = "flight_1_3/GetOrderList/api/";

    String getInsuranceConfig11Path = "flight_1_1/GetAPIInsuranceConfig/api/";

    String getMailConfigPath = "flight_1_1/GetAPIMailConfig/api/";

    String getStopInfo11Path = "flight_1_1/GetAPIStopInfo/api/";

    /**
     * The request object is turned into the "Json" part body by the Retrofit converter that
     * ApiClient installs.
     */
    @Multipart
    @POST(getNormalFlightsPath)
    Observable<NormalFlightResponse> getNormalFlights(
            @Part("Json") NormalFlightRequest request
    );

    @Multipart
    @POST(getApiChangeRulePath)
    Observable<ChangeRuleResponse> getApiChangeRule(
            @Part("Json") ApiChangeRuleRequest request
    );

    @Multipart
    @POST(getDeliveryTypesPath)
    Observable<DeliveryOptionsResponse> getDeliveryTypes(
            @Part("Json") DeliveryTypesRequest request
    );

    @Multipart
    @POST(getDeliveryTypesPath2)
    Observable<DeliveryListResponse> getDeliveryTypesV2(
            @Part("Json") CachedDeliveryTypesRequest request
    );

    @Multipart
    @POST(approvalOperatePath)
    Observable<CommonResponse> approvalOperate(
            @Part("Json") ApprovalOperateRequest2 request
    );

    /**
     * getOrderList12 and getOrderList both take an OrderListRequest2. They post to different paths
     * and convert the reply to different response types, so choosing one method also decides the
     * shape of the response.
     */
    @Multipart
    @POST(getOrderList12Path)
    Observable<OrderListResponse2> getOrderList12(
            @Part("Json") OrderListRequest2 request
    );

    @Multipart
    @POST(getInsuranceConfigPath)
    Observable<InsuranceListResponse> getInsuranceConfig(
            @Part("Json") ApiInsuranceConfigRequest request
    );

    @Multipart
    @POST(getRejectReasonPath)
    Observable<GetRejectReasonResponse2> getRejectReason(
            @Part("Json") GetRejectReasonRequest2 request
    );

    @Multipart
    @POST(getStopInfoPath)
    Observable<GetStopInfoResponse2> getStopInfo(
            @Part("Json") GetStopInfoRequest2 request
    );

    @Multipart
    @POST(saveApplyRefundPath)
    Observable<CancelResultModel> saveApplyRefund(
            @Part("Json") SaveApplyRefundRequest2 request
    );

    /**
     * This shares saveMemberDeliverPath with saveMemberDeliver. Here the request object is written
     * as a multipart Json part and the reply is converted to ContactResponse, rather than sent as
     * a form field and returned as a raw String.
     */
    @Multipart
    @POST(saveMemberDeliverPath)
    Observable<ContactResponse> saveMemberDeliverInfo(
            @Part("Json") SaveMemberDeliverRequest2 request
    );

    @Multipart
    @POST(newSaveOnlineOrder12Path)
    Observable<SaveOnlineOrderResponse2> newSaveOnlineOrder12(
            @Part("Json") SaveOnlineOrderRequest2 request
    );

    @Multipart
    @POST(searchFlightMealPath)
    Observable<FlightListResponse> searchFlightMeal(
            @Part("Json") SearchFlightMealRequest request
    );

    @Multipart
    @POST(approvalSearchPath)
    Observable<ApprovalSearchResponse2> approvalSearch(
            @Part("Json") ApprovalSearchRequest2 request
    );

    @Multipart
    @POST(canSellPriceTicketPath)
    Observable<CanSellPriceTicketResponse2> canSellPriceTicket(
            @Part("Json") CanSellPriceTicketRequest2 request
    );

    @Multipart
    @POST(cancelOrderPath)
    Observable<CancelOrderResponse2> cancelOrder(
            @Part("Json") CancelOrderRequest2 request
    );

    @Multipart
    @POST(applyChangePath)
    Observable<ApplyChangeResult> applyChange(
            @Part("Json") ApplyChangeRequest request
    );

    /**
     * This sends an ApprovalOperateRequest3, not the ApprovalOperateRequest2 taken by
     * approvalOperate. Because the request types are separate, an object built for one method
     * cannot be passed to the other.
     */
    @Multipart
    @POST(getMoreFlightListPath)
    Observable<FlightListResult> getMoreFlightList(
            @Part("Json") ApprovalOperateRequest3 request
    );

    @Multipart
    @POST(getVarFlightPath)
    Observable<VarFlightResult> getVarFlight(
            @Part("Json") VarFlightRequest request
    );

    @Multipart
    @POST(getOrderListPath)
    Observable<OrderListResultResponse> getOrderList(
            @Part("Json") OrderListRequest2 request
    );
}
