/*
 * Result object of OrderResponse, pairing an order's detail with its service data; both parts are
 * Serializable, so the whole object is too.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultModel implements Serializable {

	@Expose
	@SerializedName("orderDetail")
	public OrderDetailModel orderDetail;

	@Expose
	@SerializedName("orderService")
	public OrderServiceModel orderService;

}
