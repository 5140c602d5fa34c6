/*
 * Holds the relative path of the order-list endpoint as a string constant.
 */
package com.syvovio.android.business.epark;

public class ParkInterface {

	// 停车接口
	public static final String API_PARK_ORDER_LIST = "/Order/FindOrderList";// 获取订单列表
	
}
