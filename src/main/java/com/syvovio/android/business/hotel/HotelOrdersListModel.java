/*
 * Holds one row of an order list as Gson parses it. Unlike the full order model, it keeps Amount,
 * Latitude and Loingitude as strings and carries a StatusStr string beside the numeric Status.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelOrdersListModel {

	@Expose
	@SerializedName("OrderID")
	public String orderId;
	
	@Expose
	@SerializedName("Status")
	public int status;
	
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	
	@Expose
	@SerializedName("Amount")
	public String amount;
	
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	
	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;
	
	@Expose
	@SerializedName("Latitude")
	public String latitude;
	
	@Expose
	@SerializedName("Loingitude")
	public String loingitude;
	
	public boolean isExistPending;
}
