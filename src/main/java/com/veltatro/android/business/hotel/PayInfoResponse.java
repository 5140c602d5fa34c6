/*
 * Response carrying an order's payment data: its type, two serial ids and a pay string, all read
 * by Gson. clearData is empty.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayInfoResponse extends BaseResponse {

	@Expose
	@SerializedName("OrderType")
	public int orderType;

	@Expose
	@SerializedName("SerialId")
	public String serialId;

	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;

	@Expose
	@SerializedName("PayString")
	public String payString;

	@Override
	public void clearData() {
	}
}
