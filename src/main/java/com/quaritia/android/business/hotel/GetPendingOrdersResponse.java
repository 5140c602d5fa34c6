package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取待审批订单
 * 
 */
public class GetPendingOrdersResponse extends CacheItem {
	/**
	 * 待审批订单
	 */
	@Expose
	@SerializedName("Data")
	public ArrayList<HotelOrderModel> pendingOrders;


}
