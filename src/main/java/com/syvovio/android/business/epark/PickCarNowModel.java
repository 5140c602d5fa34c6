/*
 * Single-field "result" of the immediate pick-up reply. It holds the pick-up time as a string.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickCarNowModel {
	
	@SerializedName("takeCarTime")
	@Expose
	public String takeCarTime;

}
