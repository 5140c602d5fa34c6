/*
 * Represents one train trip order, filled by Gson from the JSON keys in @SerializedName. Dates and
 * times arrive both as raw values (DepartDate, CreateTime, LastPayTime) and as preformatted
 * strings (DepartDateStr, CreateTimeStr, LastPayTimeStr). canPay and canCancel are booleans read
 * from the JSON, status is an integer alongside its text form statusStr, and passengers holds one
 * PassengerSeat per traveller.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.fragment.PassengerSeat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole object go into a Bundle or Intent. Java serialization
 * also walks the passengers list, so it throws NotSerializableException if a PassengerSeat
 * element's class is not serializable.
 */
public class TrainTripOrdersDTO implements Serializable {

    /**
     * 可支付截止日期字符串
     */
    @Expose
    @SerializedName("LastPayTimeStr")
    public String lastPayTimeStr;
    /**
     * 金额
     */
    @Expose
    @SerializedName("Amount")
    public float amount;
    /**
     * 行程时间
     */
    @Expose
    @SerializedName("TripTime")
    public float tripTime;

    /**
     * 订单是否可取消
     */
    @Expose
    @SerializedName("CanCancel")
    public boolean canCancel;

    /**
     * 出发日期 yyyy-MM-dd
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    /**
     * 出发日期 MM月dd日
     */
    @Expose
    @SerializedName("DepartDateStr")
    public String departDateStr;
    /**
     * 出发时间 HH:mm
     */
    @Expose
    @SerializedName("DepartTime")
    public String departTime;
    /**
     * 出发站
     */
    @Expose
    @SerializedName("FromStation")
    public String fromStation;

    /**
     * 订单id
     */
    @Expose
    @SerializedName("ID")
    public String id;
    /**
     * 订单创建时间点字符串
     */
    @Expose
    @SerializedName("CreateTimeStr")
    public String createTimeStr;
    /**
     * 状态描述
     */
    @Expose
    @SerializedName("StatusStr")
    public String statusStr;
    /**
     * 订单可支付时间截止日期
     */
    @Expose
    @SerializedName("LastPayTime")
    public String LastPayTime;
    /**
     * 订单是否可支付
     */
    @Expose
    @SerializedName("CanPay")
    public boolean canPay;
    /**
     * 到达日期 yyyy-MM-dd
     */
    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;
    /**
     * 订单创建时间点
     */
    @Expose
    @SerializedName("CreateTime")
    public String createTime;
    /**
     * 到达日期 MM月dd日
     */
    @Expose
    @SerializedName("ArriveDateStr")
    public String arriveDateStr;
    /**
     * 到达站时间 HH:mm
     */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;
    /**
     * 车次
     */
    @Expose
    @SerializedName("TrainNumber")
    public String trainNumber;
    /**
     * 乘坐车次类型
     */
    @Expose
    @SerializedName("TrainType")
    public String trainType;
    /**
     * 本次车票总张数
     */
    @Expose
    @SerializedName("TicketQuatity")
    public int ticketQuatity;
    /**
     * 到达站
     */
    @Expose
    @SerializedName("ToStation")
    public String toStation;
    /**
     * 出差车次乘坐人
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerSeat> passengers;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public int status;
}
