/*
 * Same paging shape as ZcOrderListModel, but items holds the lighter TaxiOrderNewModel records;
 * both counts default to 0.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZcOrderListNewModel implements Serializable{

	@Expose
	@SerializedName("Items")
	public ArrayList<TaxiOrderNewModel> items;
	
	@Expose
	@SerializedName("Pages")
	public int pages;
	
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;
	
	
	
	
	
}
