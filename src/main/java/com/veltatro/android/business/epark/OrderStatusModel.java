/*
 * Status of an order as a numeric code plus message and description text.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusModel {
	@Expose
	@SerializedName("statusCode")
	public int statusCode;

	@Expose
	@SerializedName("statusMessage")
	public String statusMessage;

	@Expose
	@SerializedName("statusDescription")
	public String statusDescription;
}
