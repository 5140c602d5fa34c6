/*
 * Orders from an order list reply; orderCount comes under its own key, so nothing here ties it to
 * the size of orderCollection.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FindOrderListResult {

	@Expose
	@SerializedName("orderCollection")
	public ArrayList<FindModel> orderCollection;
	

	@Expose
	@SerializedName("orderCount")
	public int orderCount;
}
