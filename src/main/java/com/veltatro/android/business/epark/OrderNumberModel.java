/*
 * Holds the order number carried in OrderNumberResponse's result object.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNumberModel {

	@Expose
	@SerializedName("orderNumber")
	public String orderNumber;
}
