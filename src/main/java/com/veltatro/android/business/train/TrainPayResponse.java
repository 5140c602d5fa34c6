/*
 * Holds a train payment reply: a success flag, a PayString, the order ID and a PaySerialId.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainPayResponse extends BaseResponse {
	/**
	 * If the IsSuccess key is missing, this boolean keeps its default of false.
	 */
	@Expose
	@SerializedName("IsSuccess")
	public boolean isSuccess;
	
	@Expose
	@SerializedName("PayString")
	public String payString;

	@Expose
	@SerializedName("OrderId")
	public String orderId;

	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;
	
	@Override
	public void clearData() {
		
	}

}
