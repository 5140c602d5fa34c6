/*
 * Describes one hotel order in the approval flow, bound from JSON by Gson through the PascalCase
 * keys in each @SerializedName and passed around as a Serializable. Besides the server fields, it
 * carries two plain fields that hold client-side state.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ================================================
 * <p/>
 * 此类描述酒店订单审批
 * <p/>
 * ================================================
 */

public class HotelApprovalOnline implements Serializable {

    @SerializedName("ID")
    @Expose
    public int ID;

    @SerializedName("Status")
    @Expose
    public int status;//状态

    @SerializedName("ApprovalStatus")
    @Expose
    public int approvalStatus;//审批状态

    @SerializedName("OrderId")
    @Expose
    public String orderId;

    @SerializedName("ComeDate")
    @Expose
    public String comeDate;

    @SerializedName("HotelName")
    @Expose
    public String hotelName;

    @SerializedName("RoomTypeName")
    @Expose
    public String roomTypeName;

    @SerializedName("RoomNumber")
    @Expose
    public int roomNumber;

    @SerializedName("Quantity")
    @Expose
    public int quantity;

    @SerializedName("LeaveDate")
    @Expose
    public String leaveDate;

    /**
     * Unlike the other fields, this one starts with a capital letter, so references have to use
     * GuestName as written.
     */
    @SerializedName("GuestName")
    @Expose
    public String GuestName;

    @SerializedName("Amount")
    @Expose
    public float amount;

    @SerializedName("BookingMan")
    @Expose
    public String bookingMan;

    @SerializedName("ApprovalUserName")
    @Expose
    public String approvalUserName;//审批人员

    @SerializedName("CreatTime")
    @Expose
    public String creatTime;

    @SerializedName("OrderType")
    @Expose
    public int orderType;//订单类型

    @SerializedName("IsOutOfLine")
    @Expose
    public int isOutOfLine;

    @SerializedName("ReasonCode")
    @Expose
    public String reasonCode;//拒绝理由

    public int position;
    public int isLoading=0;


}
