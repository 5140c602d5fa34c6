package com.syvovio.android.business.hotel;

/**
 * 酒店模块接口名称
 * 
 */
public class HotelInterface {
	
	// AES加密
	public static final String AES_KEY = "_1_2/AESEncrypt";
	
	// 获得酒店列表
	public static final String SEARCH_HOTEL = "_1_2/SearchHotels";
	
	// 获得房间列表
	public static final String SEARCH_HOTEL_ROOMS = "_1_2/SearchHotelRooms";
	
	// 获得待付款
	public static final String GET_PADDING_ORDERS = "_1_2/GetPendingOrders";
	
	// 获得酒店详情
	public static final String GRT_HOTEL_DETAIL = "_1_2/GetHotelDetail";

	// 获取订单
	public static final String GET_ORDERS = "_1_2/GetOrders";
	
	// 提交酒店订单
	public static final String SUBMIT_ORDER = "_1_2/SubmitOrder";


	// 获取订单列表
	public static final String GET_HOTEL_ORDERS_LIST = "_1_1/GetOrdersList";

	// 取消订单
	public static final String CANCEL_ORDER = "_1_2/CancelOrder";

	// 验证信用卡
	public static final String VALI_DATE_CREDIT_CARD = "_1_2/ValidateCreditCard";
	
	//获得精品酒店列表
	public static final String GET_BOUTIQUE_HOTELS = "_1_2/GetBoutiqueHotels";
	
	//获得酒店商圈
	public static final String GET_DISTRICT = "_1_2/GetDistricts";
	
	//获取酒店点评
	public static final String GET_COMMENT_LIST = "_1_2/GetCommentList";
	
	//获取酒店图片
	public static final String GET_HOTEL_IMAGE_LIST = "_1_2/GetHotelImageList";
	
	//获得合作银行政策
	public static final String GET_BANKS_POLICY = "_1_2/GeteLongCooperativeBanks";
	
	//获得担保政策
	public static final String GET_GUARANTEE_POLICY = "_1_2/GetGuaranteePolicy";
	
	//获得差旅订单
	public static final String GET_TRIP_ORDERS = "_1_0/GetTripOrders";
	
	//提交担保信息
	public static final String SUBMIT_WARRANTY_INFO = "_1_3/SubmitWarrantyInfo";
	
	//获得审批订单
	public static final String SEARCH_APPROVAL_ORDER = "_1_3/SearchApprovalOrder";
	
	//更新审批状态
	public static final String UPDATE_APPROVAL_STATUS = "_1_3/UpdateApprovalStatus";
	

}
