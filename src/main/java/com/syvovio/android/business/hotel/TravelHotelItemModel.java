/*
 * Holds one hotel order record: hotel name, address and phone, room type, room number and
 * quantity, dates, amount, status, guest names, and whether the order can be cancelled or paid.
 * Each field is read from the capitalized key in its @SerializedName.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelHotelItemModel {
	@Expose
	@SerializedName("Status")
	public int status;
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	@Expose
	@SerializedName("LastPayTime")
	public String lastPayTime;
	@Expose
	@SerializedName("Amount")
	public float amount;
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	@Expose
	@SerializedName("SerialId")
	public String serialId;
	@Expose
	@SerializedName("ArriveAt")
	public String arriveAt;
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	@Expose
	@SerializedName("Quantity")
	public int quantity;
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;
	@Expose
	@SerializedName("CanPay")
	public boolean canPay;
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;
	@Expose
	@SerializedName("HotelTel")
	public String hotelTel;
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	@Expose
	@SerializedName("HotelAddress")
	public String hotelAddress;

	/**
	 * Each Str field arrives under its own key next to its raw counterpart, for example ComeDate
	 * and ComeDateStr. Both values come from the payload, and nothing here derives one from the
	 * other.
	 */
	@Expose
	@SerializedName("ComeDateStr")
	public String comeDateStr;
	@Expose
	@SerializedName("LeaveDateStr")
	public String leaveDateStr;
	@Expose
	@SerializedName("ArriveAtStr")
	public String arriveAtStr;
	@Expose
	@SerializedName("OrderDateStr")
	public String orderDateStr;
	@Expose
	@SerializedName("LastPayTimeStr")
	public String lastPayTimeStr;
	/**
	 * A plain list of strings, one for each element of the CustomersList array.
	 */
	@Expose
	@SerializedName("CustomersList")
	public ArrayList<String> customersList;

}
