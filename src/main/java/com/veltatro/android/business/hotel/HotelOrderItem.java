/*
 * Gson model for one hotel order row. Most times come in pairs, a raw field and a Str twin
 * (OrderDate, ComeDate, LeaveDate, LastPayTime, ArriveAt), and each is read from its own key, so
 * both are kept as received and neither is derived from the other.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HotelOrderItem {
	
	@Expose
	@com.google.gson.annotations.SerializedName("SerialId")
	public String serialId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("OrderDate")
	public String orderDate;
	@Expose
	@com.google.gson.annotations.SerializedName("OrderDateStr")
	public String orderDateStr;
	
	@Expose
	@com.google.gson.annotations.SerializedName("ComeDate")
	public String comeDate;
	@Expose
	@com.google.gson.annotations.SerializedName("ComeDateStr")
	public String comeDateStr;
	
	@Expose
	@com.google.gson.annotations.SerializedName("LeaveDate")
	public String leaveDate;
	@Expose
	@com.google.gson.annotations.SerializedName("LeaveDateStr")
	public String leaveDateStr;
	
	/**
	 * quantity and roomNumber are separate ints, read from Quantity and RoomNumber.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("Quantity")
	public int quantity;
	
	@Expose
	@com.google.gson.annotations.SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@com.google.gson.annotations.SerializedName("RoomTypeName")
	public String roomTypeName;
	
	@Expose
	@com.google.gson.annotations.SerializedName("HotelAddress")
	public String hotelAddress;
	
	@Expose
	@com.google.gson.annotations.SerializedName("RoomNumber")
	public int roomNumber;
	
	/**
	 * status holds the numeric code and statusStr its text; they come from separate keys and
	 * nothing ties them together here.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("Status")
	public int status;
	@Expose
	@com.google.gson.annotations.SerializedName("StatusStr")
	public String statusStr;
	
	@Expose
	@com.google.gson.annotations.SerializedName("Amount")
	public float amount;
	
	@Expose
	@com.google.gson.annotations.SerializedName("OrderType")
	public int orderType;
	
	/**
	 * canPay and canCancel default to false when their keys are missing.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("CanPay")
	public boolean canPay;
	
	@Expose
	@com.google.gson.annotations.SerializedName("CanCancel")
	public boolean canCancel;
	
	@Expose
	@com.google.gson.annotations.SerializedName("LastPayTime")
	public String lastPayTime;
	@Expose
	@com.google.gson.annotations.SerializedName("LastPayTimeStr")
	public String lastPayTimeStr;
	
	/**
	 * A list of plain strings; it is null if the key is absent and empty if the server sends an
	 * empty array.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("CustomersList")
	public ArrayList<String> customersList;
	
	@Expose
	@com.google.gson.annotations.SerializedName("ArriveAt")
	public String arriveAt;
	@Expose
	@com.google.gson.annotations.SerializedName("ArriveAtStr")
	public String arriveAtStr;
	
	@Expose
	@com.google.gson.annotations.SerializedName("HotelTel")
	public String hotelTel;
}
