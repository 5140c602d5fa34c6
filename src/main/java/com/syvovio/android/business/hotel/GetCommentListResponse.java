/*
 * Response whose JSON object "Data" becomes one HotelCommentModel. clearData is an empty override,
 * so data survives a call to it.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 获取酒店评价返回
 *
 */
public class GetCommentListResponse extends CachedResponse {
	/** 评论集合 */

	@SerializedName("Data")
	@Expose
	public HotelCommentModel data;

	@Override
	public void clearData() {

	}
}
