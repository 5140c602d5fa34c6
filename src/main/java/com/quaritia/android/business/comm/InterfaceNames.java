package com.quaritia.android.business.comm;

/**
 * 通用接口名称
 */

public class InterfaceNames
{
	/**
	 * 根据省份ID获取对应的所有城市信息
	 */
	public static final String GET_CITYS_BY_PROVINCE_ID = "_1_1/GetCitysByProvinceID";
	/**
	 * 根据名称查询城市信息
	 */
	public static final String GET_CITY_BY_NAME = "_1_1/GetCityByName";
	/***
	 * 获取所有商区
	 */
	public static final String GET_ALL_CANTONS = "_1_1/GetAllCantons";
	/**
	 * 根据城市ID获取对应城市下的所有商区
	 */
	public static final String GET_CANTONS_BY_CITY_ID = "_1_1/GetCantonsByCityID";
	/**
	 * 获取城市信息
	 */
	public static final String GET_CITY = "_1_1/GetCity";
	/**
	 * 根据名称查询商区信息
	 */
	public static final String GET_CANTON_BY_NAME = "_1_1/GetCantonByName";
	/**
	 * 根据ID获取商区详细信息
	 */
	public static final String GET_CANTON_BY_ID = "_1_1/GetCantonById";
	/**
	 * 根据名称查询商圈及行政区信息
	 */
	public static final String GET_BUSINESS_AND_DISTINCT_BY_NAME = "_1_1/GetBusinessAndDistinctByName";
	
	/**
	 * 根据城市ID获取区域信息
	 */
	public static final String GET_SECTIONS_BY_CITY_ID = "_1_1/GetSectionsByCityId";
	/**
	 * 获取行政区
	 */
	public static final String GET_DISTRICTS = "_1_1/GetDistricts";
	/**
	 * 获取所有省份
	 */
	public static final String GET_ALL_PROVINCE = "_1_1/GerAllProvince";
	/**
	 * 获取所有城市信息
	 */
	public static final String GET_ALL_CITY = "_1_1/GetAllCity";
	/**
	 * 获取app版本信息
	 */
	public static final String GET_APP_VERSION = "_1_1/GetAppVersion";
	
	/**
	 * 发送短信
	 */
	public static final String SEND_SMS = "_1_1/SendSMS";
	
	/***
	 * 公告
	 */
	public static final String SHOW_ANNOUNCEMENT = "_1_1/ShowAnnouncement";
	
	/***
	 * 登录
	 */
	public static final String LOGIN = "_1_1/Login";

	/***
	 * 注册云巴客户端
	 */
	public static final String YUNBA_REGISTER_CLIENT  = "_1_3/YunBaRegisterClient";
	
}
