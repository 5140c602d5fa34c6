/*
 * Response whose JSON object "Data" becomes a GetHotelImageListData page. clearData is an empty
 * override, so that page is kept.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *获取酒店图片集合返回
 *
 */
public class GetHotelImageListResponse extends CachedResponse {
	/** 返回酒店数据信息 */

	@SerializedName("Data")
	@Expose
	public GetHotelImageListData data;

	@Override
	public void clearData() {

	}

}
