/*
 * Serializable holder for one insurance entry read from JSON. The keys keep their lower-camel
 * names, and numeric fields stay 0 when a key is missing.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceModel implements Serializable {

	@Expose
	@SerializedName("cTotal")
	public int cTotal;
	@Expose
	@SerializedName("iCode")
	public String iCode;
	@Expose
	@SerializedName("iName")
	public String iName;
	@Expose
	@SerializedName("insuranceDay")
	public int insuranceDay;
	@Expose
	@SerializedName("insuranceMax")
	public int insuranceMax;
	/**
	 * rPrice and sPrice are doubles, so amounts carry binary rounding; round them before showing
	 * or comparing.
	 */
	@Expose
	@SerializedName("rPrice")
	public double rPrice;
	@Expose
	@SerializedName("rTime")
	public int rTime;
	@Expose
	@SerializedName("sPrice")
	public double sPrice;

}
