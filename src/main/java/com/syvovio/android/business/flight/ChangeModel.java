/*
 * Serializable record of one passenger's change request on an order, mapped by Gson from
 * PascalCase keys. It holds three groups side by side: the passenger and order identity, the
 * options the passenger asked for (the Exp fields), and the flight as actually changed (the Change
 * fields). Money amounts and display strings come alongside them.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeModel implements Serializable {

    @Expose
    @SerializedName("PassengerId")
    public int passengerId; //乘客ID
    @Expose
    @SerializedName("PassengerName")
    public String passengerName; //乘客名称
    @Expose
    @SerializedName("OrderID")
    public String orderID; //订单号
    @Expose
    @SerializedName("SerialId")
    public String serialId;
    @Expose
    @SerializedName("Note")
    public String note; //申请备注
    /**
     * Numeric status code. Its readable text arrives separately in changeStatusStr, so the two
     * must be read together.
     */
    @Expose
    @SerializedName("ChangeStatus")
    public int changeStatus; // 退改状态
    @Expose
    @SerializedName("ChangeSubClass")
    public String changeSubClass; // 变化子仓位
    /**
     * Every date and time in this class is a plain string exactly as sent. Gson does no date
     * parsing here, so any formatting or comparison is left to the caller.
     */
    @Expose
    @SerializedName("ChangeArrivalTimeStr")
    public String changeArrivalTimeStr; // 变化到达时间
    @Expose
    @SerializedName("ChangeArrPortBuilding")
    public String changeArrPortBuilding; // 变化后到达机场航站楼
    @Expose
    @SerializedName("ChangePortBuilding")
    public String changePortBuilding; // 变化后出发机场航站楼
    @Expose
    @SerializedName("ChangePortName")
    public String changePortName; // 变化后出发机场名称
    @Expose
    @SerializedName("ChangeArrPortName")
    public String changeArrPortName; // 变化后到达机场名称
    /**
     * Changefee, changeRefund, spread and payStr are all strings, so any arithmetic on them needs
     * parsing first.
     */
    @Expose
    @SerializedName("Changefee")
    public String changefee; // 改签费用
    @Expose
    @SerializedName("ChangeRefund")
    public String changeRefund; // 变更费用
    @Expose
    @SerializedName("ChangedTimeStr")
    public String changedTimeStr; // 变更时间
    @Expose
    @SerializedName("Spread")
    public String spread; // 差额
    /**
     * The Exp fields use the same JSON keys, ExpDate, ExpTime, ExpAirline and ExpClass, that
     * ChangeTicketRequest sends.
     */
    @Expose
    @SerializedName("ExpDate")
    public String expDate; // 期望日期
    @Expose
    @SerializedName("ExpTime")
    public String expTime; // 期望时间
    @Expose
    @SerializedName("ExpAirline")
    public String expAirline; // 期望航线
    @Expose
    @SerializedName("ExpClass")
    public String expClass; // 期望舱位
    @Expose
    @SerializedName("ChangeAPortCode")
    public String changeAPortCode; // 变化后到达机场编码
    @Expose
    @SerializedName("ChangeDPortCode")
    public String changeDPortCode; //变化后出发机场编码
    @Expose
    @SerializedName("ChangedFltNo")
    public String changedFltNo; // 变化后航班号
    @Expose
    @SerializedName("ChangeTranfer")
    public String changeTranfer; // 变化中转
    @Expose
    @SerializedName("ChangeClass")
    public String changeClass; // 变化舱位等级
    @Expose
    @SerializedName("ChangeCdate")
    public String changeCdate; // 变化出发日期
    @Expose
    @SerializedName("ChangeDescript")
    public String changeDescript; // 变化描述
    @Expose
    @SerializedName("CreateTime")
    public String createTime; // 创建日期
    @Expose
    @SerializedName("PayStr")
    public String payStr; // 支付金额
    @Expose
    @SerializedName("ChangeClassStr")
    public String changeClassStr; // 变更Class描述
    @Expose
    @SerializedName("ChangeStatusStr")
    public String changeStatusStr; // 改变状态描述
    /**
     * This is the only key in this class that starts in lower case, so the serialized name must
     * stay exactly className.
     */
    @Expose
    @SerializedName("className")
    public String className; // 变更级别
}
