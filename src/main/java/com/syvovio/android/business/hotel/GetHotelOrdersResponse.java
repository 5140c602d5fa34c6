/*
 * Response carrying the total page count from TotalPage and one page of HotelOrderModel entries
 * from the JSON array Data. clearData is an empty override and keeps both fields.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * 获取订单列表返回接口
 *
 */
public class GetHotelOrdersResponse extends CachedResponse {

	/** 总页数 */
	@SerializedName("TotalPage")
	@Expose
	public int totalPage;

	/** 订单信息 */
	@SerializedName("Data")
	@Expose
	public ArrayList<HotelOrderModel> data;

	@Override
	public void clearData() {

	}
}
