/*
 * Collects relative endpoint paths as string constants, each made of a versioned prefix segment
 * such as "_1_1" and an operation name, joined by a slash. The class holds only these constants
 * and has no methods or state.
 */
package com.quaritia.android.business.flight;

public class FlightApiPaths {
    /**
     * The prefix differs between constants, so one operation name can appear under more than one
     * prefix, and the prefix is part of the path that must match.
     */
    public static final String SEARCH_FLIGHT_MEAL         = "_1_5/SearchFlight_Meal";
    public static final String GET_NORMAL_FLIGHTS         = "_1_1/GetNormalFlights";
    public static final String APPROVAL_OPERATE           = "_1_4/ApprovalOperate";
    public static final String CANCEL_ORDER               = "_1_1/CancelOrder";
    public static final String CAN_SELL_PRICE_TICKET      = "_1_3/CanSellPriceTicket";
    public static final String APPLY_CHANGE               = "_1_5/ApplyChange";
    public static final String GET_VAR_FLIGHT             = "_1_3/GetVarFlight";
    public static final String GET_API_CHANGE_RULE        = "_1_3/GetAPIChangeRule";
    public static final String GET_API_INSURANCE_CONFIG   = "_1_1/GetAPIInsuranceConfig";
    public static final String GET_API_MAIL_CONFIG        = "_1_1/GetAPIMailConfig";
    public static final String GET_API_STOP_INFO          = "_1_1/GetAPIStopInfo";
    public static final String GET_CABIN                  = "_1_1/GetCabin";
    public static final String GET_CRAFT_TYPE             = "_1_1/GetCraftType";
    public static final String GET_DELIVERY_TYPES         = "_1_1/GetDeliveryTypes";
    /**
     * Holds exactly the same string as GET_DELIVERY_TYPES, so both constants name one and the same
     * path.
     */
    public static final String GET_DELIVERY_TYPES_ALT     = "_1_1/GetDeliveryTypes";
    public static final String GET_ORDER_LIST_1_2         = "_1_2/GetOrderList1_2";
    /**
     * Same operation name as GET_API_INSURANCE_CONFIG but under the "_1_3" prefix instead of
     * "_1_1"; choosing one constant over the other changes only that segment.
     */
    public static final String GET_API_INSURANCE_CONFIG_1_3 = "_1_3/GetAPIInsuranceConfig";
    public static final String GET_MORE_FLIGHT_LIST       = "_1_3/GetMoreFlightList";
    public static final String GET_ORDER                  = "_1_1/GetOrder";
    public static final String GET_REJECT_REASON          = "_1_1/GetRejectReason";
    /**
     * Differs from GET_API_STOP_INFO in both prefix and operation name, so the two are not
     * interchangeable.
     */
    public static final String GET_STOP_INFO              = "_1_2/GetStopInfo";
    public static final String GET_URL_FOR_PAY            = "_1_1/GetUrlForPay";
    public static final String SAVE_APPLY_REFUND          = "_1_1/SaveApplyRefund";
    public static final String SAVE_MEMBER_DELIVER        = "_1_1/SaveMemberDeliver";
    public static final String SAVE_ONLINE_ORDER          = "_1_1/SaveOnlineOrder";
    /**
     * The "1_2" appears both in the prefix and inside the operation name, unlike
     * SAVE_ONLINE_ORDER, which has neither.
     */
    public static final String NEW_SAVE_ONLINE_ORDER_1_2  = "_1_2/NewSaveOnlineOrder1_2";
    public static final String APPROVAL_SEARCH = "_1_1/ApprovalSearch";
}
