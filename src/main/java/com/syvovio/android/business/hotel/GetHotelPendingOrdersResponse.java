package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * 获取待处理订单返回
 *
 */
public class GetHotelPendingOrdersResponse extends CachedResponse {

	/** 待处理订单数据 */
	@SerializedName("Data")
	@Expose
	public ArrayList<HotelOrderModel> data;

}
