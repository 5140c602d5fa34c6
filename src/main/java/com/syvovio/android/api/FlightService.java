/*
 * Declares the flight-booking HTTP endpoints as a Retrofit interface, from which Retrofit builds
 * the client at runtime. Each method POSTs to one of the relative path constants below, resolved
 * against the Retrofit base URL. All methods but one send their request object as a multipart part
 * named "Json" and return an rx Observable, so the call runs only when subscribed.
 * SaveMemberDeliver1_2 instead sends a prebuilt JSON string as a form field and returns a Call of
 * the raw body text. Paths carry a version segment (flight_1_1, flight_1_3 or flight_1_5), and
 * some versions of one endpoint name sit side by side.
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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 机票接口
 */
public interface FlightService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
     * replacing it; a leading slash would drop any path segment of the base URL.
     */
    String getCabinPath = "flight_1_1/GetCabin/api/";

    /**
     * Sits under the flight_1_1 version segment, like getCabinPath above.
     */
    String getCraftTypePath = "flight_1_1/GetCraftType/api/";

    /**
     * Used by getOrderList1_5, which yields the short order list; getOrderList1_2 takes the same
     * request type but posts to GetOrderList1_2 and yields the full response.
     */
    String getOrderList1_5Path = "flight_1_5/GetOrderList/api/";

    /**
     * searchChangeFlight posts here, so a change-flight search goes to the SearchFlight_Meal
     * endpoint despite the method's name.
     */
    String Search_MealPath = "flight_1_5/SearchFlight_Meal/api/";

    //国内机票查询
    String getNormalFlightsPath = "flight_1_5/GetNormalFlights/api/";

    //国内更多舱位查询
    String getMoreFlightListPath = "flight_1_5/GetMoreFlightList/api/";

    //审批操作
    String ApprovalOperatePath = "flight_1_5/ApprovalOperate/api/";

    //取消订单
    String cancelOrderPath = "flight_1_5/CancelOrder/api/";

    //调价查询
    String canSellPricePath = "flight_1_5/CanSellPriceTicket/api/";

    //申请改签
    String changeAPIPath = "flight_1_5/ApplyChange/api/";

   //航班动态查询
    String GetVarFlightPath = "flight_1_5/GetVarFlight/api/";

    //查询改签规则
    String GetAPIChangeRulePath = "flight_1_5/GetAPIChangeRule/api/";

    //机票报销
    //获取可供选择的快递方式
    String getDeliveryTypesPath = "flight_1_5/GetDeliveryTypes/api/";

    //获取快递方式和地址
    String getDeliveryTypesAddressPath = "flight_1_5/GetDeliveryTypes/api/";

    //订单列表
    String getOrderList1_2Path = "flight_1_5/GetOrderList1_2/api/";

    /**
     * The flight_1_5 insurance-config path, used by getAPIInsuranceConfig1_2;
     * GetAPIInsuranceConfig1_1Path holds the same endpoint name under flight_1_1.
     */
    String getAPIInsuranceConfig1_2Path = "flight_1_5/GetAPIInsuranceConfig/api/";

    /**
     * Used by getRejectReason.
     */
    String getRejectReasonPath = "flight_1_5/GetRejectReason/api/";

    /**
     * Used by getStopInfo1_2; note the endpoint is GetStopInfo here, while the flight_1_1 constant
     * below names GetAPIStopInfo.
     */
    String getStopInfo1_2Path = "flight_1_5/GetStopInfo/api/";

    /**
     * Used by SaveApplyRefund.
     */
    String SaveApplyRefundPath = "flight_1_5/SaveApplyRefund/api/";

    /**
     * Holds the same path as SaveMemberDeliver1_2Path, so NewSaveMemberDeliver and
     * SaveMemberDeliver1_2 hit one endpoint, the first as multipart and the second as a form
     * field.
     */
    String NewSaveMemberDeliverPath = "flight_1_5/SaveMemberDeliver/api/";

    /**
     * Shares its value with NewSaveMemberDeliverPath; changing one without the other splits the
     * two delivery-save calls onto different endpoints.
     */
    String SaveMemberDeliver1_2Path = "flight_1_5/SaveMemberDeliver/api/";

    /**
     * Used by NewSaveOnlineOrder1_2, the order-saving call.
     */
    String NewSaveOnlineOrder1_2Path = "flight_1_5/NewSaveOnlineOrder1_2/api/";

    /**
     * The only flight_1_1 path that a method in this interface posts to.
     */
    String approvalSearch1_1Path = "flight_1_1/ApprovalSearch/api/";

    /**
     * A flight_1_1 path constant for GetUrlForPay.
     */
    String GetUrlForPayPath = "flight_1_1/GetUrlForPay/api/";

    /**
     * The flight_1_3 version of GetMoreFlightList; getMoreFlightList posts to the flight_1_5 one.
     */
    String getMoreFlightList1_3Path = "flight_1_3/GetMoreFlightList/api/";

    /**
     * A flight_1_1 path constant for GetOrder.
     */
    String getOrder1_1Path = "flight_1_1/GetOrder/api/";

    /**
     * The flight_1_3 version of GetOrderList, beside the flight_1_5 path in getOrderList1_5Path.
     */
    String GetOrderList1_3Path = "flight_1_3/GetOrderList/api/";

    /**
     * The flight_1_1 version of the insurance-config endpoint.
     */
    String GetAPIInsuranceConfig1_1Path = "flight_1_1/GetAPIInsuranceConfig/api/";

    /**
     * A flight_1_1 path constant for GetAPIMailConfig.
     */
    String GetAPIMailConfigPath = "flight_1_1/GetAPIMailConfig/api/";

    /**
     * A flight_1_1 path constant; its endpoint name carries the API prefix that getStopInfo1_2Path
     * lacks.
     */
    String getAPIStopInfo1_1Path = "flight_1_1/GetAPIStopInfo/api/";


    /**
     * 国内-获取机票航班订单简要列表
     */
    @Multipart
    @POST(value = getOrderList1_5Path)
    Observable<GetFlightOrderShortListResponse> getOrderList1_5(@Part(value = "Json") GetFlightOrderListRequest request);


    /**
     * The request is turned into the "Json" part by the converter on the Retrofit instance, and
     * the reply is read as a SearchChangeFlightResponse.
     */
    @Multipart
    @POST(value = Search_MealPath)
    Observable<SearchChangeFlightResponse> searchChangeFlight(@Part(value = "Json") SearchChangeFlightRequest request);


    /**
     * 国内机票查询
     */
    @Multipart
    @POST(value = getNormalFlightsPath)
    Observable<FlightSearchResponse> getNormalFlights(@Part(value = "Json") FlightSearchRequest request);

    /**
     * 国内更多舱位查询
     */
    @Multipart
    @POST(value = getMoreFlightListPath)
    Observable<FlightClassResponse> getMoreFlightList(@Part(value = "Json") FlightClassRequest request);


    /**
     * 审批操作
     */
    @Multipart
    @POST(value = ApprovalOperatePath)
    Observable<ApprovalOperateResponse> approvalOperate(@Part(value = "Json") ApprovalOperateRequest request);

    /**
     *取消或拒绝机票订单
     */
    @Multipart
    @POST(value = cancelOrderPath)
    Observable<CancelOrderResponse> cancelOrder(@Part(value = "Json") CancelOrderRequest request);


    /**
     * 调价查询
     */
    @Multipart
    @POST(value = canSellPricePath)
    Observable<CanSellPriceTicketResponse> canSellPrice(@Part(value = "Json") CanSellPriceTicketRequest request);

    /**
     * 申请改签操作
     */
    @Multipart
    @POST(value = changeAPIPath)
    Observable<ChangeTicketResponse> changeAPI(@Part(value = "Json") ChangeTicketRequest request);

    /**
     * 航班动态查询
     */
    @Multipart
    @POST(value = GetVarFlightPath)
    Observable<FlightDynamicResponse> GetVarFlight(@Part(value = "Json") FlightDynamicRequest request);

    /**
     *查询改签规则
     */
    @Multipart
    @POST(value = GetAPIChangeRulePath)
    Observable<GetAPIChangeRuleResponse> GetAPIChangeRule(@Part(value = "Json") GetAPIChangeRuleRequest request);


    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //=======================报销=======================================
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 获取可供选择的快递方式类型
     */
    @Multipart
    @POST(value = getDeliveryTypesPath)
    Observable<GetDeliveryTypesResponse> getDeliveryTypes(@Part(value = "Json") GetDeliveryTypesRequest request);
    /**
     * 获取快递方式和地址
     */
    @Multipart
    @POST(value = getDeliveryTypesAddressPath)
    Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(@Part(value = "Json") GetDeliveryTypesAddressRequest request);

    /**
     * Same request type as getOrderList1_5 but a different path and a fuller response type, so
     * callers choose by which response shape they need.
     */
    @Multipart
    @POST(value = getOrderList1_2Path)
    Observable<GetFlightOrderListResponse> getOrderList1_2(@Part(value = "Json") GetFlightOrderListRequest request);

    /**
     * Posts to the flight_1_5 insurance-config path despite the 1_2 suffix in its name.
     */
    @Multipart
    @POST(value = getAPIInsuranceConfig1_2Path)
    Observable<GetInsuranceConfigResponse> getAPIInsuranceConfig1_2(@Part(value = "Json") GetInsuranceConfigRequest request);
    /**
     * Fetches reject reasons for the path in getRejectReasonPath.
     */
    @Multipart
    @POST(value = getRejectReasonPath)
    Observable<GetRejectReasonResponse> getRejectReason(@Part(value = "Json") GetRejectReasonRequest request);

    /**
     * Reads stop information from the flight_1_5 GetStopInfo endpoint.
     */
    @Multipart
    @POST(value = getStopInfo1_2Path)
    Observable<GetStopInfoResponse> getStopInfo1_2(@Part(value = "Json") GetStopInfoRequest request);

    /**
     * Submits a refund application.
     */
    @Multipart
    @POST(value = SaveApplyRefundPath)
    Observable<SaveApplyRefundResponse> SaveApplyRefund(@Part(value = "Json") SaveApplyRefundRequest request);

    /**
     * The reply is read as GetContactResponse from the account package, not as a flight response
     * type.
     */
    @Multipart
    @POST(value = NewSaveMemberDeliverPath)
    Observable<GetContactResponse> NewSaveMemberDeliver(@Part(value = "Json") SaveMemberDeliverRequest request);

    /**
     * Saves an online order through the flight_1_5 NewSaveOnlineOrder1_2 path.
     */
    @Multipart
    @POST(value = NewSaveOnlineOrder1_2Path)
    Observable<SaveOnlineOrderResponse> NewSaveOnlineOrder1_2(@Part(value = "Json") SaveOnlineOrderRequest request);

    // 以表单字段提交 JSON 字符串，返回原始响应文本
    @FormUrlEncoded
    @POST(value = SaveMemberDeliver1_2Path)
    Call<String> SaveMemberDeliver1_2(@Field(value = "Json") String json);

    /**
     * Searches approvals at the flight_1_1 path; the only method here that uses a flight_1_1 path.
     */
    @Multipart
    @POST(value = approvalSearch1_1Path)
    Observable<ApprovalSearchResponse> approvalSearch1_1(@Part(value = "Json") ApprovalSearchRequest request);

}
