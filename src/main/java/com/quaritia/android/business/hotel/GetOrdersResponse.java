/*
 * Holds one page of orders read from the reply's Data array as HotelOrderModel entries, plus
 * TotalPage for paging.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取订单列表的Response Model
 * 
 */
public class GetOrdersResponse extends CacheItem {
	/**
	 * 订单列表
	 */
	@Expose
	@SerializedName("Data")
	public ArrayList<HotelOrderModel> orders;
	/**
	 * 总页数
	 */
	@Expose
	@SerializedName("TotalPage")
	public int totalPage;

	/**
	 * Left empty, so neither the orders list nor the page count is reset.
	 */
	@Override
	public void clearData() {

	}
}
