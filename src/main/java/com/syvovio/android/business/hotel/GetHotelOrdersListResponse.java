package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * 获取订单返回
 *
 */
public class GetHotelOrdersListResponse extends CachedResponse {

	/** 总页数 */
	@SerializedName("TotalPage")
	@Expose
	public int totalPage;

	/** 订单信息 */
	@SerializedName("Data")
	@Expose
	public ArrayList<HotelOrdersListModel> data;

}
