/*
 * Holds relative endpoint paths for flight requests as string constants. Each path is a segment
 * such as _1_1 followed by an operation name, with no host and no leading slash. The literal text
 * is what identifies the endpoint, so changing one character changes the path. Some operations
 * appear under more than one segment, for example GetAPIInsuranceConfig under _1_1 and _1_3, and
 * those constants name different paths.
 */
package com.veltatro.android.business.flight;

/**
 * 请求相关path关键字
 * 
 */
public class FlightApiPaths {
	/**
     * 航班餐食查询
     */
    public static final String SEARCH_FLIGHT_MEAL = "_1_5/SearchFlight_Meal";
    /**
     * 机票搜索
     */
    public static final String GET_NORMAL_FLIGHTS = "_1_1/GetNormalFlights";
    /**
     * 审批操作
     */
    public static final String APPROVAL_OPERATE = "_1_4/ApprovalOperate";
    /**
     * 取消
     */
    public static final String CANCEL_ORDER = "_1_1/CancelOrder";
    
    public static final String CAN_SELL_PRICE_TICKET = "_1_3/CanSellPriceTicket";

    /**
     * 新改签
     */
    public static final String APPLY_CHANGE = "_1_5/ApplyChange";

    /**
     * 获取变异航班
     */
    public static final String GET_VAR_FLIGHT = "_1_3/GetVarFlight";
    
    /**
     * All the GetAPI* paths in this group sit under _1_1 except the change rule, which sits under
     * _1_3.
     */
    public static final String GET_API_CHANGE_RULE="_1_3/GetAPIChangeRule";
    public static final String GET_API_INSURANCE_CONFIG="_1_1/GetAPIInsuranceConfig";
    public static final String GET_API_MAIL_CONFIG="_1_1/GetAPIMailConfig";
    /**
     * GET_STOP_INFO further down uses another operation name and segment (_1_2/GetStopInfo), so it
     * is a separate path from this one.
     */
    public static final String GET_API_STOP_INFO="_1_1/GetAPIStopInfo";
    public static final String GET_CABIN="_1_1/GetCabin";
    public static final String GET_CRAFT_TYPE="_1_1/GetCraftType";
    public static final String GET_DELIVERY_TYPES="_1_1/GetDeliveryTypes";
    
    /**
     * Holds the same string as GET_DELIVERY_TYPES, so both constants produce the identical path.
     */
    public static final String GET_DELIVERY_TYPES_2="_1_1/GetDeliveryTypes";
    
    /**
     * The operation name repeats the version, so both the _1_2 prefix and the 1_2 suffix belong to
     * the path.
     */
    public static final String GET_ORDER_LIST_1_2 = "_1_2/GetOrderList1_2";
    
    /**
     * Differs from GET_API_INSURANCE_CONFIG only in its leading segment, _1_3 instead of _1_1.
     */
    public static final String GET_API_INSURANCE_CONFIG_1_3 = "_1_3/GetAPIInsuranceConfig";
    public static final String GET_MORE_FLIGHT_LIST = "_1_3/GetMoreFlightList";
    
    public static final String GET_ORDER = "_1_1/GetOrder";
    
    /**
     * 拒绝原因
     */
    public static final String GET_REJECT_REASON = "_1_1/GetRejectReason";
    
    
    /**
     * 获取经停信息
     */
    public static final String GET_STOP_INFO="_1_2/GetStopInfo";
    
    /**
     * 预支付
     */
    public static final String GET_URL_FOR_PAY = "_1_1/GetUrlForPay";
    
    /**
     * 退票
     */
    public static final String SAVE_APPLY_REFUND="_1_1/SaveApplyRefund";
    
    public static final String SAVE_MEMBER_DELIVER = "_1_1/SaveMemberDeliver";
    
    
    /**
     * 订单提交
     */
    public static final String SAVE_ONLINE_ORDER = "_1_1/SaveOnlineOrder";
    
    /**
     * 订单提交 含有保险，差旅原因等(1.2接口）
     */
    public static final String NEW_SAVE_ONLINE_ORDER = "_1_2/NewSaveOnlineOrder1_2";
    
    /**
     * 审批单搜索
     */
    public static final String APPROVAL_SEARCH = "_1_1/ApprovalSearch";
}
