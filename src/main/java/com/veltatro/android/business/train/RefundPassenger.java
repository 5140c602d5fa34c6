/*
 * Pairs a passenger name with a card number for one entry of a portion refund list.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundPassenger {
	@Expose
	@SerializedName("PName")
	public String pName;
	
	@Expose
	@SerializedName("PCardNo")
	public String pCardNo;
}
