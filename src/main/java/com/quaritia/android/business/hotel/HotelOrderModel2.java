/*
 * One hotel order row parsed from JSON, with dates, amount and coordinates all kept as strings,
 * plus a local selection flag.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelOrderModel2 {

    @Expose
    @SerializedName("OrderID")
    public String orderId;
    @Expose
    @SerializedName("OrderDate")
    public String orderDate;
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
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("StatusStr")
    public String statusStr;
    /**
     * The JSON key is spelled Loingitude; Gson matches keys exactly, so this field fills only when
     * the reply uses that spelling.
     */
    @Expose
    @SerializedName("Loingitude")
    public String longitude;
    @Expose
    @SerializedName("Latitude")
    public String latitude;
    @Expose
    @SerializedName("ArrivedAt")
    public String arrivedAt;

    /**
     * Not annotated, so a Gson built to handle only exposed fields skips it, and it stays false
     * after parsing.
     */
    public boolean isSelected;

}
