/*
 * One fee adjustment on an order, as listed in TaxiOrderModel.zcAdjustFees: a numeric amount, its
 * time, an int type and a string value.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcAdjustFeesModel implements Serializable{
	
	@Expose
	@SerializedName("AdjustNum")
	public double adjustNum;
	@Expose
	@SerializedName("AdjustTime")
	public String adjustTime;
	@Expose
	@SerializedName("AdjustType")
	public int adjustType;
	@Expose
	@SerializedName("AdjustValue")
	public String adjustValue;
	
}
