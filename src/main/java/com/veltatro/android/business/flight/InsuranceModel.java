/*
 * Holds an insurance product as Gson binds it. Its keys are lower camel case, such as iCode and
 * sPrice, unlike the capitalised keys of the order models, and they must match the server's
 * spelling exactly.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceModel implements Serializable{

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
	 * Both prices are doubles and default to 0.0 when their keys are missing.
	 */
	@Expose
	@SerializedName("sPrice")
	public double sPrice;
	
	@Expose
	@SerializedName("rPrice")
	public double rPrice;
	
	@Expose
	@SerializedName("cTotal")
	public int cTotal;
	
	@Expose
	@SerializedName("rTime")
	public int rTime;
}
