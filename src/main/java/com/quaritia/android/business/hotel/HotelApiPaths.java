/*
 * Keeps the relative path strings for the hotel calls; each request class returns one of these
 * from getInterfaceName, and the request classes here use eight of the twenty.
 */
package com.quaritia.android.business.hotel;

/**
 * Holds only constants; each value is a leading segment plus a call name, and that segment differs
 * between entries.
 */
public class HotelApiPaths {
    public static final String GET_DISTRICTS = "_1_2/GetDistricts";
    public static final String GET_HOTEL_IMAGE_LIST = "_1_2/GetHotelImageList";
    public static final String GET_ORDERS = "_1_2/GetOrders";
    public static final String GET_PENDING_ORDERS = "_1_2/GetPendingOrders";
    public static final String CANCEL_ORDER = "_1_2/CancelOrder";
    public static final String SEARCH_HOTELS = "_1_2/SearchHotels";
    public static final String SEARCH_HOTEL_ROOMS = "_1_2/SearchHotelRooms";
    public static final String GET_BOUTIQUE_HOTELS = "_1_2/GetBoutiqueHotels";
    public static final String AES_ENCRYPT = "_1_2/AESEncrypt";
    public static final String SUBMIT_ORDER = "_1_2/SubmitOrder";
    public static final String VALIDATE_CREDIT_CARD = "_1_2/ValidateCreditCard";
    /**
     * This one and the two approval paths use _1_3, while GET_TRIP_ORDERS uses _1_0 and
     * GET_ORDERS_LIST uses _1_1; keep each prefix when copying a path.
     */
    public static final String SUBMIT_WARRANTY_INFO = "_1_3/SubmitWarrantyInfo";
    public static final String GET_HOTEL_DETAIL = "_1_2/GetHotelDetail";
    public static final String GET_ORDERS_LIST = "_1_1/GetOrdersList";
    public static final String GET_GUARANTEE_POLICY = "_1_2/GetGuaranteePolicy";
    public static final String SEARCH_APPROVAL_ORDER = "_1_3/SearchApprovalOrder";
    public static final String UPDATE_APPROVAL_STATUS = "_1_3/UpdateApprovalStatus";
    public static final String GET_COMMENT_LIST = "_1_2/GetCommentList";
    public static final String GET_COOPERATIVE_BANKS = "_1_2/GeteLongCooperativeBanks";
    public static final String GET_TRIP_ORDERS = "_1_0/GetTripOrders";
}
