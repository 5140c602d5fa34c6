/*
 * Gson target for the order-detail reply. The "result" object becomes a ResultModel that pairs the
 * order detail with its service record.
 */
package com.syvovio.android.business.epark;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindOrderDetailResponse extends CachedResponse {
	/**
	 * Stays null when the reply has no "result" object, so check it before reaching orderDetail.
	 */
	@SerializedName(value="result")
	@Expose
	public ResultModel resultmodel;
	
	@SerializedName(value = "code")
	@Expose
	public int code;
	@SerializedName(value = "success")
	@Expose
	public boolean success;
}
