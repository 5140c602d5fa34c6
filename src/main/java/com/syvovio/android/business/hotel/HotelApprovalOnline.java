/*
 * Holds one approval-order record. Gson maps each annotated field from the JSON key named beside
 * it, and the class is Serializable, with only String, int and float fields, so Java serialization
 * can copy it whole.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelApprovalOnline implements Serializable{
	
	@Expose
	@SerializedName("ID")
	public int ID;
	
	@Expose
	@SerializedName("OrderId")
	public String orderId;
	
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	
	@Expose
	@SerializedName("Status")
	public int status;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	
	@Expose
	@SerializedName("Amount")
	public float amount;
	
	@Expose
	@SerializedName("Quantity")
	public int quantity;
	
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;
	
	/**
	 * comeDate, leaveDate and creatTime stay as strings, kept in whatever form the JSON supplies.
	 */
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@SerializedName("BookingMan")
	public String bookingMan;
	
	@Expose
	@SerializedName("CreatTime")
	public String creatTime;
	
	/**
	 * GuestName keeps its capitalised field name, so code reading it must use that exact spelling.
	 */
	@Expose
	@SerializedName("GuestName")
	public String GuestName;
	
	@Expose
	@SerializedName("ApprovalUserName")
	public String approvalUserName;
	
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	
	@Expose
	@SerializedName("IsOutOfLine")
	public int isOutOfLine;
	//超标理由
	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	
	/**
	 * position and isLoading carry no Gson annotations and are named for no JSON key. They stay at
	 * 0 until code sets them.
	 */
	public int position;
	
	public int isLoading=0;
	

}
