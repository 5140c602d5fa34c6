/*
 * One page of TaxiOrderModel orders with its page count and total record count; items is null when
 * the key is missing.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZcOrderListModel implements Serializable{

	@Expose
	@SerializedName("Items")
	public ArrayList<TaxiOrderModel> items;
	
	@Expose
	@SerializedName("Pages")
	public int pages;
	
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;
	
	
	
	
	
}
