/*
 * Holds the order list path as a constant that starts with a slash.
 */
package com.veltatro.android.business.epark;

public class OrderUrls {

	public static final String findOrderListPath = "/Order/FindOrderList";// 获取订单列表

}
