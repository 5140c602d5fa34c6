/*
 * Holds the take-car time as a string read from the JSON key takeCarTime.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeCarTimeModel {
	@Expose
	@SerializedName("takeCarTime")
	public String takeCarTime;
}
