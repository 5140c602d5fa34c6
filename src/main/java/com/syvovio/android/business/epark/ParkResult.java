/*
 * "result" body of the order-list reply. It holds the FindModel rows and the count the server
 * sends.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkResult {
	@Expose
	@SerializedName(value="orderCollection")
	public ArrayList<FindModel> orderCollection;
	
	/**
	 * Taken from the server as sent. Nothing here ties it to the size of orderCollection.
	 */
	@Expose
	@SerializedName(value="orderCount")
	public int orderCount;

}
