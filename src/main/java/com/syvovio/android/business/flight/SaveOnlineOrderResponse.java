/*
 * Reply to SaveOnlineOrder, with a success flag, amount, return id, error text, pay string, pay
 * serial id and per-order entries in orderList. isSuccess and oTAType read false and 0 when
 * missing, and clearData leaves every field as parsed.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderResponse extends CachedResponse {

	@Expose
	@SerializedName("Amount")
	public String amount;
	@Expose
	@SerializedName("IsSuccess")
	public boolean isSuccess;
	@Expose
	@SerializedName("ReturnID")
	public String returnID;
	@Expose
	@SerializedName("OTAType")
	public int oTAType;
	@Expose
	@SerializedName("ErrorMsg")
	public String error;
	@Expose
	@SerializedName("PayString")
	public String payString;
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;
	@Expose
	@SerializedName("OrderList")
	public ArrayList<SaveOnlineOrderList> orderList;

	@Override
	public void clearData() {

	}

}
