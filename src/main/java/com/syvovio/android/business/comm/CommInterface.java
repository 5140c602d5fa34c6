/*
 * Collects the relative interface paths that request classes return from getInterfaceName, one
 * constant per server operation. All of them use the _1_1 prefix except the push registration
 * path, which uses _1_3. A request chooses its operation only by the constant it returns, so
 * editing a string here changes the endpoint for every request that refers to it.
 */
package com.syvovio.android.business.comm;

public class CommInterface {

	/**
	 * 登录
	 */
	public static final String API_COMM_LOGIN = "_1_1/Login";

	/**
	 * 获取发送短信验证码
	 */
	public static final String API_COMM_SEND_SMS = "_1_1/SendSMS";

	/**
	 * 获取App版本信息
	 */
	public static final String API_COMM_APP_VERSION = "_1_1/GetAppVersion";

	/**
	 * 获取总部所有城市列表
	 */
	public static final String API_COMM_ALL_CITY = "_1_1/GetAllCity";

	/**
	 * 获取所有城市与区域
	 */
	public static final String API_COMM_ALL_CANTONS = "_1_1/GetAllCantons";

	/**
	 * 获取所有省与城市
	 */
	public static final String API_COMM_ALL_PROVINCE = "_1_1/GerAllProvince";


	/**
	 * Returned by GetCantonsByCityIDRequest, which sends CityID.
	 */
	public static final String API_COMM_CANTONS_CITY_ID = "_1_1/GetCantonsByCityID";

	/**
	 * Returned by GetCantonByIDRequest, which sends ID.
	 */
	public static final String API_COMM_CANTON_ID = "_1_1/GetCantonById";

	public static final String API_COMM_CITY = "_1_1/GetCity";

	/**
	 * Returned by GetCityByNameRequest.
	 */
	public static final String API_COMM_CITY_NAME = "_1_1/GetCityByName";
	/**
	 * Returned by GetCantonByNameRequest.
	 */
	public static final String API_COMM_CANTON_NAME = "_1_1/GetCantonByName";

	public static final String API_COMM_CITY_PROVINCE_ID = "_1_1/GetCitysByProvinceID";

	//公告api
	public static final String API_COMM_SHOW_ANNOUNCEMENT = "_1_1/ShowAnnouncement";

	//BusinessDistinctName api
	public static final String API_COMM_BUSINESS_DISTINCT_NAME = "_1_1/GetBusinessAndDistinctByName";

	/**
	 *获取区域
	 */
	public static final String API_COMM_DISTRICTS = "_1_1/GetDistricts";

	/**
	 *获取行政
	 */
	public static final String API_COMM_SECTIONS_CITY_ID = "_1_1/GetSectionsByCityId";

	/**
	 * 注册push
	 */
	public static final String API_COMM_REGISTER_CLIENT = "_1_3/YunBaRegisterClient";
}
