/*
 * Holds the relative path strings that hotel request classes return from getInterfaceName. Each
 * path is a prefix segment and an action name joined by a slash.
 */
package com.veltatro.android.business.hotel;

/**
 * Contains all hotel api paths.
 */
public class HotelApiPaths {
	/**
	 * Most paths use the _1_2 prefix. Changing a string here changes every request that returns
	 * that constant.
	 */
	public static final String AES_ENCRYPT = "_1_2/AESEncrypt";
	public static final String CANCEL_ORDER = "_1_2/CancelOrder";
	public static final String GET_COMMENT_LIST = "_1_2/GetCommentList";
	public static final String GET_GUARANTEE_POLICY = "_1_2/GetGuaranteePolicy";
	public static final String GET_HOTEL_DETAIL = "_1_2/GetHotelDetail";
	public static final String GET_DISTRICTS = "_1_2/GetDistricts";
	public static final String GET_HOTEL_IMAGE_LIST = "_1_2/GetHotelImageList";
	public static final String GET_ORDERS = "_1_2/GetOrders";
	public static final String GET_PENDING_ORDERS = "_1_2/GetPendingOrders";
	public static final String SEARCH_HOTELS = "_1_2/SearchHotels";
	public static final String SEARCH_HOTEL_ROOMS = "_1_2/SearchHotelRooms";
	public static final String GET_BOUTIQUE_HOTELS = "_1_2/GetBoutiqueHotels";
	public static final String SUBMIT_ORDER = "_1_2/SubmitOrder";
	public static final String GET_ELONG_COOPERATIVE_BANKS = "_1_2/GeteLongCooperativeBanks";
	public static final String VALIDATE_CREDIT_CARD = "_1_2/ValidateCreditCard";
	/**
	 * This path and the next two use the _1_3 prefix, so each entry keeps its own prefix rather
	 * than sharing one.
	 */
	public static final String SUBMIT_WARRANTY_INFO = "_1_3/SubmitWarrantyInfo";
	public static final String SEARCH_APPROVAL_ORDER = "_1_3/SearchApprovalOrder";
	public static final String UPDATE_APPROVAL_STATUS = "_1_3/UpdateApprovalStatus";
	/**
	 * The last two use _1_1 and _1_0. TripOrdersRequest returns GET_TRIP_ORDERS.
	 */
	public static final String GET_ORDERS_LIST = "_1_1/GetOrdersList";
	public static final String GET_TRIP_ORDERS = "_1_0/GetTripOrders";
}
