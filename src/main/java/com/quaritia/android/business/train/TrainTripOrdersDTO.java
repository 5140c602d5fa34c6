/*
 * Holds one train trip order: route, times with their display strings, status, trip time, amount,
 * ticket count, passengers, and the pay and cancel flags, all filled by Gson from the keys shown.
 * It is Serializable so the whole object can go through Java serialization.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.fragment.PassengerSeat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainTripOrdersDTO implements  Serializable {
    /**
     *ID
     */
    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("TrainNumber")
    public String trainNumber;

    @Expose
    @SerializedName("FromStation")
    public String fromStation;

    @Expose
    @SerializedName("ToStation")
    public String toStation;

    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    /**
     * LastPayTime and lastPayTimeStr are parsed from separate keys, LastPayTime and
     * LastPayTimeStr.
     */
    @Expose
    @SerializedName("LastPayTime")
    public String LastPayTime;

    /**
     * 状态
     */
    @Expose
    @SerializedName("Status")
    public  int status;

    @Expose
    @SerializedName("StatusStr")
    public  String statusStr;

    @Expose
    @SerializedName("DepartDate")
    public  String departDate;

    @Expose
    @SerializedName("DepartTime")
    public  String departTime;

    /**
     * 时长
     */
    @Expose
    @SerializedName("TripTime")
    public float tripTime;

    /**
     * 支付总金额
     */
    @Expose
    @SerializedName("Amount")
    public float amount;

    @Expose
    @SerializedName("DepartDateStr")
    public  String departDateStr;

    @Expose
    @SerializedName("ArriveDate")
    public  String arriveDate;

    @Expose
    @SerializedName("ArriveDateStr")
    public  String arriveDateStr;

    @Expose
    @SerializedName("ArriveTime")
    public  String arriveTime;


    /**
     * 数量
     */
    @Expose
    @SerializedName("TicketQuatity")
    public int ticketQuatity;

    /**
     * Serializing this object also serializes each PassengerSeat in the list, so that type must be
     * Serializable too; otherwise writeObject throws NotSerializableException.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerSeat> passengers;

    @Expose
    @SerializedName("TrainType")
    public  String trainType;


    @Expose
    @SerializedName("CreateTimeStr")
    public  String createTimeStr;
    /**
     * canPay and canCancel come straight from the CanPay and CanCancel keys, and Gson leaves them
     * false when a key is missing.
     */
    @Expose
    @SerializedName("CanPay")
    public boolean canPay;

    @Expose
    @SerializedName("LastPayTimeStr")
    public String lastPayTimeStr;

    @Expose
    @SerializedName("CanCancel")
    public boolean canCancel;
}
