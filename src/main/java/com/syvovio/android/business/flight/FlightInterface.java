/*
 * Holds the endpoint paths that flight request classes return from getInterfaceName. Each path is
 * a prefix segment such as "_1_1", a slash, then a method name. As static final String constants
 * they are inlined into callers at compile time, so changing a value requires rebuilding those
 * callers. One method name appears under two prefixes, and two constants hold the same string.
 */
package com.syvovio.android.business.flight;

public class FlightInterface {

	/**
	 * 机票搜索接口
	 */
	public static final String API_FLIGHT_SEARCH = "_1_1/GetNormalFlights";

	/**
	 * 机票更多仓位查询接口
	 */
	public static final String API_FLIGHT_MORE_LIST = "_1_3/GetMoreFlightList";

	/**
	 * 获取仓位信息
	 */
	public static final String API_FLIGHT_CABIN ="_1_1/GetCabin";

	/**
	 * 经停信息查询
	 */
	public static final String API_FLIGHT_STOP_INFO = "_1_2/GetStopInfo";

	/**
	 * 生成订单
	 */
	public static final String API_FLIGHT_NEW_SAVE = "_1_2/NewSaveOnlineOrder1_2";

	/**
	 * 生成订单
	 */
	public static final String API_FLIGHT_SAVE_ONLINE_ORDER = "_1_1/SaveOnlineOrder";

	/**
	 * 查询航班特价票是否可售
	 */
	public static final String API_FLIGHT_SELL_PRICE_TICKET = "_1_3/CanSellPriceTicket";

	/**
	 * 订单列表
	 */
	public static final String API_FLIGHT_ORDER_LIST = "_1_2/GetOrderList1_2";

	/**
	 * 获取订单详细信息
	 */
	public static final String API_FLIGHT_ORDER = "_1_1/GetOrder";

	/**
	 * Returned by FlightDynamicRequest.getInterfaceName.
	 */
	public static final String  API_FLIGHT_DYNAMIC = "_1_3/GetVarFlight";

	public static final String  API_FLIGHT_CANCEL_ORDER = "_1_1/CancelOrder";

	public static final String  API_FLIGHT_URL_PAY = "_1_1/GetUrlForPay";

	/**
	 * The same method as API_FLIGHT_API_INSURANCE_CONFIG below, but under the "_1_3" prefix
	 * instead of "_1_1".
	 */
	public static final String  API_FLIGHT_INSURANCE_CONFIG = "_1_3/GetAPIInsuranceConfig";

	/**
	 * Shares the "_1_5" prefix with API_FLIGHT_SEARCH_CHANGE_FLIGHT.
	 */
	public static final String  API_FLIGHT_CHANGE_TICKET = "_1_5/ApplyChange";

	public static final String  API_FLIGHT_APPROVAL_SEARCH = "_1_1/ApprovalSearch";

	/**
	 * Returned by FlightClassRequest.getInterfaceName.
	 */
	public static final String  API_FLIGHT_APPROVAL_OPERATE = "_1_4/ApprovalOperate";

	/**
	 * 获取机票保险配置
	 */
	public static final String API_FLIGHT_API_INSURANCE_CONFIG = "_1_1/GetAPIInsuranceConfig";

	public static final String API_FLIGHT_SAVE_APPLY_REFUND = "_1_1/SaveApplyRefund";

	/**
	 * A different method from API_FLIGHT_STOP_INFO above: "GetAPIStopInfo" under "_1_1".
	 */
	public static final String API_FLIGHT_API_STOP_INFO = "_1_1/GetAPIStopInfo";

	public static final String API_FLIGHT_DELIVERY_TYPES_ADDRESS = "_1_1/GetDeliveryTypes";

	public static final String API_FLIGHT_SAVE_MEMBER_DELIVER = "_1_1/SaveMemberDeliver";

	public static final String API_FLIGHT_REJECT_REASON = "_1_1/GetRejectReason";

	public static final String API_FLIGHT_API_MAIL_CONFIG = "_1_1/GetAPIMailConfig";

	/**
	 * Holds the same string as API_FLIGHT_DELIVERY_TYPES_ADDRESS, so both constants reach one
	 * endpoint.
	 */
	public static final String API_FLIGHT_DELIVERY_TYPES = "_1_1/GetDeliveryTypes";

	public static final String API_FLIGHT_CRAFT_TYPE = "_1_1/GetCraftType";

	public static final String API_FLIGHT_SEARCH_CHANGE_FLIGHT = "_1_5/SearchFlight_Meal";

	public static final String API_FLIGHT_API_CHANGE_RULE= "_1_3/GetAPIChangeRule";
}
