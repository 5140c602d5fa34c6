/*
 * Declares the flight endpoints as a Retrofit service interface: each constant is a path relative
 * to the client's base URL, and each method binds one path to a POST request. Every method that
 * returns an Observable sends its request object as a single multipart part named "Json", so the
 * body is produced by whatever converter the Retrofit instance has. saveMemberDeliver instead
 * posts a caller-built string as a form field of the same name and returns a Call. The
 * rx.Observable results need an RxJava 1 call adapter on the Retrofit instance that creates this
 * interface. Two paths, GetDeliveryTypes and SaveMemberDeliver, are each reached by two methods
 * that differ only in request and response types.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.SaveMemberDeliverResponse;
import com.quaritia.android.business.flight.ApprovalOperateRequest2;
import com.quaritia.android.business.flight.ApprovalOperateRequest3;
import com.quaritia.android.business.flight.ApprovalSearchRequest2;
import com.quaritia.android.business.flight.ApprovalSearchResponse2;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.business.flight.CancelOrderRequest2;
import com.quaritia.android.business.flight.CancelOrderResponse2;
import com.quaritia.android.business.flight.CancelOrderResponse3;
import com.quaritia.android.business.flight.CanSellPriceRequest;
import com.quaritia.android.business.flight.ChangeRuleRequest;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.DeliveryOptionsResponse;
import com.quaritia.android.business.flight.DeliveryTypesRequest;
import com.quaritia.android.business.flight.CachedDeliveryTypesRequest;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.EmptyResponse;
import com.quaritia.android.business.flight.FlightClassResponse2;
import com.quaritia.android.business.flight.FlightListResponse;
import com.quaritia.android.business.flight.FlightResultResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest2;
import com.quaritia.android.business.flight.GetRejectReasonResponse2;
import com.quaritia.android.business.flight.GetStopInfoRequest2;
import com.quaritia.android.business.flight.GetStopInfoResponse2;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface FlightApi2 {
    String CANCEL_ORDER = "flight_1_5/CancelOrder/api/";//取消机票订单
    String APPLY_CHANGE = "flight_1_5/ApplyChange/api/";//机票改签
    String GET_VAR_FLIGHT = "flight_1_5/GetVarFlight/api/";
    String GET_API_CHANGE_RULE = "flight_1_5/GetAPIChangeRule/api/";// 查询改签规则
    String GET_DELIVERY_TYPES = "flight_1_5/GetDeliveryTypes/api/";//查询机票配送方式
    /**
     * Holds the same string as GET_DELIVERY_TYPES, so getDeliveryTypes and getDeliveryTypesAlt hit
     * one endpoint and differ only in how the body and reply are typed; editing either constant
     * splits them apart.
     */
    String GET_DELIVERY_TYPES_2 = "flight_1_5/GetDeliveryTypes/api/";//查询机票配送方式
    String GET_ORDER_LIST_1_2 = "flight_1_5/GetOrderList1_2/api/";//机票订单列表
    String GET_API_INSURANCE_CONFIG = "flight_1_5/GetAPIInsuranceConfig/api/";//查询保险配置
    String GET_REJECT_REASON = "flight_1_5/GetRejectReason/api/";//查询驳回原因
    String GET_STOP_INFO = "flight_1_5/GetStopInfo/api/";//查询机票经停信息
    String SAVE_APPLY_REFUND = "flight_1_5/SaveApplyRefund/api/";//机票申请退款
    /**
     * Used by saveMemberDeliverOrder. saveMemberDeliver spells the same path as a literal in its
     * annotation, so editing this constant does not move that method.
     */
    String SAVE_MEMBER_DELIVER = "flight_1_5/SaveMemberDeliver/api/";//保存配送信息
    String SAVE_MEMBER_DELIVER_2 = "flight_1_5/SaveMemberDeliver/api/";//保存配送信息
    String NEW_SAVE_ONLINE_ORDER_1_2 = "flight_1_5/NewSaveOnlineOrder1_2/api/";//保存在线订单
    String GET_NORMAL_FLIGHTS = "flight_1_5/GetNormalFlights/api/";//航班查询
    String GET_MORE_FLIGHT_LIST = "flight_1_5/GetMoreFlightList/api/";//查询更多航班
    String APPROVAL_OPERATE = "flight_1_5/ApprovalOperate/api/";//审批操作
    String CAN_SELL_PRICE_TICKET = "flight_1_5/CanSellPriceTicket/api/";//预订价格校验
    /**
     * From here most paths start with flight_1_1 or flight_1_3 instead of flight_1_5. As a result
     * the two GetMoreFlightList, GetOrderList and GetAPIInsuranceConfig constants point at
     * distinct endpoints despite their matching names.
     */
    String APPROVAL_SEARCH = "flight_1_1/ApprovalSearch/api/";//查询审批状态
    String GET_URL_FOR_PAY = "flight_1_1/GetUrlForPay/api/";//获取支付链接
    String GET_MORE_FLIGHT_LIST_1_3 = "flight_1_3/GetMoreFlightList/api/";//查询更多航班
    String GET_ORDER = "flight_1_1/GetOrder/api/";//查询机票订单
    String GET_ORDER_LIST_1_3 = "flight_1_3/GetOrderList/api/";//机票订单列表
    String GET_API_INSURANCE_CONFIG_1_1 = "flight_1_1/GetAPIInsuranceConfig/api/";//查询保险配置
    String GET_API_MAIL_CONFIG = "flight_1_1/GetAPIMailConfig/api/";//查询邮寄配置
    String GET_API_STOP_INFO = "flight_1_1/GetAPIStopInfo/api/";//查询机票经停信息
    String GET_CABIN = "flight_1_1/GetCabin/api/";//查询机票舱位信息
    String GET_CRAFT_TYPE = "flight_1_1/GetCraftType/api/";//查询机型信息
    String GET_ORDER_LIST = "flight_1_5/GetOrderList/api/";//机票订单列表
    String SEARCH_FLIGHT_MEAL = "flight_1_5/SearchFlight_Meal/api/";//航班查询（餐食）


    /**
     * The only method that does not use the converter: the caller supplies already-serialized JSON
     * text, which is sent as the url-encoded form field "Json". The reply is typed as a String
     * inside a Call, which the caller must execute or enqueue and then parse itself.
     */
    @FormUrlEncoded
    @POST("flight_1_5/SaveMemberDeliver/api/")
    retrofit2.Call<String> saveMemberDeliver(@Field("Json") String getDeliveryTypesRequest);

    /**
     * The NormalFlightRequest is serialized into the part named "Json". No thread switching is
     * declared here, so callers choose schedulers on the returned Observable.
     */
    @Multipart
    @POST(GET_NORMAL_FLIGHTS)
    Observable<FlightListResponse> getNormalFlights(@Part("Json") NormalFlightRequest normalFlightRequest);


    @Multipart
    @POST(GET_API_CHANGE_RULE)
    Observable<ChangeRuleResponse> getApiChangeRule(@Part("Json") ChangeRuleRequest normalFlightRequest);

    @Multipart
    @POST(GET_DELIVERY_TYPES)
    Observable<DeliveryOptionsResponse> getDeliveryTypes(@Part("Json") DeliveryTypesRequest getDeliveryTypesRequest);

    /**
     * Same endpoint as getDeliveryTypes, but the body is a CachedDeliveryTypesRequest and the
     * reply is read as a DeliveryMethodResponse instead of a DeliveryOptionsResponse.
     */
    @Multipart
    @POST(GET_DELIVERY_TYPES_2)
    Observable<DeliveryMethodResponse> getDeliveryTypesAlt(@Part("Json") CachedDeliveryTypesRequest cachedDeliveryTypesRequest);
    @Multipart
    @POST(APPROVAL_OPERATE)
    Observable<FlightResultResponse> approvalOperate(@Part("Json") ApprovalOperateRequest2 approvalOperateRequest);
    /**
     * Posts to GetOrderList1_2 and reads an OrderListPageResponse. getOrderList sends the same
     * OrderListRequest2 type to GetOrderList and reads an OrderListResultResponse, so choose the
     * method by the reply shape you need.
     */
    @Multipart
    @POST(GET_ORDER_LIST_1_2)
    Observable<OrderListPageResponse> getOrderList12(@Part("Json") OrderListRequest2 orderListRequest);
    @Multipart
    @POST(GET_API_INSURANCE_CONFIG)
    Observable<InsuranceConfigResponse> getInsuranceConfig(@Part("Json") InsuranceConfigV3Request insuranceConfigRequest);
    @Multipart
    @POST(GET_REJECT_REASON)
    Observable<GetRejectReasonResponse2> getRejectReason(@Part("Json") GetRejectReasonRequest2 getRejectReasonRequest);
    @Multipart
    @POST(GET_STOP_INFO)
    Observable<GetStopInfoResponse2> getStopInfo(@Part("Json") GetStopInfoRequest2 getStopInfoRequest);
    @Multipart
    @POST(SAVE_APPLY_REFUND)
    Observable<CancelOrderResponse2> saveApplyRefund(@Part("Json") SaveApplyRefundRequest2 saveApplyRefundRequest);
    /**
     * Multipart counterpart of saveMemberDeliver on the same path. Here the converter serializes a
     * SaveMemberDeliverRequest2, and the reply comes back as a SaveMemberDeliverResponse through
     * an Observable instead of a raw String Call.
     */
    @Multipart
    @POST(SAVE_MEMBER_DELIVER)
    Observable<SaveMemberDeliverResponse> saveMemberDeliverOrder(@Part("Json") SaveMemberDeliverRequest2 saveMemberDeliverRequestOrder);

    @Multipart
    @POST(NEW_SAVE_ONLINE_ORDER_1_2)
    Observable<SaveOnlineOrderResponse2> saveOnlineOrder(@Part("Json") SaveOnlineOrderRequest2 saveOnlineOrderRequest2);

    @Multipart
    @POST(SEARCH_FLIGHT_MEAL)
    Observable<SearchFlightResponse> searchFlightMeal(@Part("Json") SearchFlightMealRequest searchFlightMealRequest);

    /**
     * Posts under the flight_1_1 segment, unlike the flight_1_5 neighbours around it.
     */
    @Multipart
    @POST(APPROVAL_SEARCH)
    Observable<ApprovalSearchResponse2> approvalSearch(@Part("Json") ApprovalSearchRequest2 approvalSearchRequest);
    /**
     * 预订价格校验
     */
    @Multipart
    @POST(CAN_SELL_PRICE_TICKET)
    Observable<PriceResponse> canSellPriceTicket(@Part("Json") CanSellPriceRequest canSellPriceRequest);


    @Multipart
    @POST(CANCEL_ORDER)
    Observable<CancelOrderResponse3> cancelOrder(@Part("Json") CancelOrderRequest2 cancelOrderRequest);
    @Multipart
    @POST(APPLY_CHANGE)
    Observable<EmptyResponse> applyChange(@Part("Json") ApplyChangeRequest cancelOrderRequest);
    /**
     * Uses the flight_1_5 GetMoreFlightList path, not GET_MORE_FLIGHT_LIST_1_3. The body type is
     * ApprovalOperateRequest3 and the reply is read as FlightClassResponse2.
     */
    @Multipart
    @POST(GET_MORE_FLIGHT_LIST)
    Observable<FlightClassResponse2> getMoreFlightList(@Part("Json") ApprovalOperateRequest3 approvalOperateRequest);
    /**
     * Sends a GetVarFlightRequest to the flight_1_5 GetVarFlight path and reads a
     * GetVarFlightResponse.
     */
    @Multipart
    @POST(GET_VAR_FLIGHT)
    Observable<GetVarFlightResponse> getVarFlight(@Part("Json") GetVarFlightRequest getVarFlightRequest);

    /**
     * 获取订单列表
     *
     * @return {@link OrderListResultResponse}
     */
    @Multipart
    @POST(GET_ORDER_LIST)
    Observable<OrderListResultResponse> getOrderList(@Part("Json") OrderListRequest2 orderListRequest);
}
