/*
 * Holds one hotel-order approval record as Gson decodes it from JSON keys that start with a
 * capital letter, plus two fields the app keeps for itself. It supports Java serialization only
 * and has no Parcel code.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelApprovalOnline implements Serializable {

    @Expose
    @SerializedName("ID")
    public int ID;

    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    @Expose
    @SerializedName("Amount")
    public float amount;

    @Expose
    @SerializedName("OrderType")
    public int orderType;

    @Expose
    @SerializedName("IsOutOfLine")
    public int isOutOfLine;

    @Expose
    @SerializedName("ReasonCode")
    public String reasonCode;

    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("ApprovalUserName")
    public String approvalUserName;

    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;

    @Expose
    @SerializedName("GuestName")
    public String GuestName;

    @Expose
    @SerializedName("Quantity")
    public int quantity;

    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("BookingMan")
    public String bookingMan;

    @Expose
    @SerializedName("OrderId")
    public String orderId;

    public int position;
    
    /**
     * isLoading starts at 0 on each new instance and, as a plain non-transient field, is kept by
     * Java serialization.
     */
    public int isLoading = 0;
}
