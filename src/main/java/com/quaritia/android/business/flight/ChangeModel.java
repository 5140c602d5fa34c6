/*
 * Describes one ticket change record as Gson maps it from JSON. Every field takes the key in its
 * @SerializedName; the key differs from the Java name in case (ChangeSubClass to changeSubClass),
 * except className, whose key is already lower-case. Most values arrive as text, including fee,
 * date and time fields, so any arithmetic or date handling has to parse them first. Only
 * changeStatus and passengerId are numbers.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeModel implements Serializable {
    @SerializedName("ChangeSubClass")
    @Expose
    public String changeSubClass;
    @SerializedName("ChangeAPortCode")
    @Expose
    public String changeAPortCode;
    @SerializedName("ChangeDPortCode")
    @Expose
    public String changeDPortCode;
    @SerializedName("ChangePortName")
    @Expose
    public String changePortName;
    @SerializedName("ChangePortBuilding")
    @Expose
    public String changePortBuilding;
    @SerializedName("ChangeArrPortName")
    @Expose
    public String changeArrPortName;
    @SerializedName("ChangeArrPortBuilding")
    @Expose
    public String changeArrPortBuilding;
    @SerializedName("ChangeCdate")
    @Expose
    public String changeCdate;
    @SerializedName("ChangeRefund")
    @Expose
    public String changeRefund;
    @SerializedName("ChangeTranfer")
    @Expose
    public String changeTranfer;
    /**
     * A missing ChangeStatus key leaves this at 0, so a status of 0 and an absent one look the
     * same; changeStatusStr carries the text form separately.
     */
    @SerializedName("ChangeStatus")
    @Expose
    public int changeStatus;
    @SerializedName("ChangeStatusStr")
    @Expose
    public String changeStatusStr;
    @SerializedName("ChangeClassStr")
    @Expose
    public String changeClassStr;
    @SerializedName("ChangedTimeStr")
    @Expose
    public String changedTimeStr;
    @SerializedName("ChangeArrivalTimeStr")
    @Expose
    public String changeArrivalTimeStr;
    @SerializedName("ChangeDescript")
    @Expose
    public String changeDescript;
    @SerializedName("ChangeClass")
    @Expose
    public String changeClass;
    @SerializedName("Note")
    @Expose
    public String note;
    @SerializedName("ExpDate")
    @Expose
    public String expDate;
    @SerializedName("ExpTime")
    @Expose
    public String expTime;
    @SerializedName("ExpAirline")
    @Expose
    public String expAirline;
    @SerializedName("ExpClass")
    @Expose
    public String expClass;
    @SerializedName("ChangedFltNo")
    @Expose
    public String changedFltNo;
    /**
     * Changefee stays a String: Gson's String adapter also accepts a JSON number and keeps its
     * text, so 50 and "50" both arrive as "50".
     */
    @SerializedName("Changefee")
    @Expose
    public String changefee;
    @SerializedName("PayStr")
    @Expose
    public String payStr;
    @SerializedName("className")
    @Expose
    public String className;
    @SerializedName("PassengerName")
    @Expose
    public String passengerName;
    /**
     * A missing PassengerId key leaves 0. The id is an int here, while orderID and serialId are
     * Strings.
     */
    @SerializedName("PassengerId")
    @Expose
    public int passengerId;
    @SerializedName("OrderID")
    @Expose
    public String orderID;
    @SerializedName("SerialId")
    @Expose
    public String serialId;
    @SerializedName("Spread")
    @Expose
    public String spread;
    @SerializedName("CreateTime")
    @Expose
    public String createTime;

}
