/*
 * Serializable wrapper for the order-detail "result" object. It pairs the OrderDetailModel with
 * the OrderServiceModel of the same order.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultModel implements Serializable{

	@Expose
	@SerializedName(value = "orderDetail")
	public OrderDetailModel orderDetail;

	@Expose
	@SerializedName(value = "orderService")
	public OrderServiceModel orderService;
}
