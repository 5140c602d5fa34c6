/*
 * Gson model for one hotel order row, holding server fields plus a local checked flag.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {

	@Expose
	@SerializedName("OrderID")
	public String orderId;

	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("Status")
	public int status;

	@Expose
	@SerializedName("StatusStr")
	public String statusStr;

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

	/**
	 * Filled from the key spelled Loingitude. The string must match the server's key exactly, or
	 * this field stays null.
	 */
	@Expose
	@SerializedName("Loingitude")
	public String longitude;

	@Expose
	@SerializedName("Latitude")
	public String latitude;

	@Expose
	@SerializedName("OrderDate")
	public String orderDate;

	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;

	public boolean checked;

}
