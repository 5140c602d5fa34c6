/*
 * Response model that reads the Data object into orderDetail, typed as CommentListResponse;
 * clearData is an empty override.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class OrderDetailResponse extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public CommentListResponse orderDetail;

	@Override
	public void clearData() {
	}
}
