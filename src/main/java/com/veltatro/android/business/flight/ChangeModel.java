/*
 * Describes one ticket change record for a passenger on an order, as Gson maps it from JSON: the
 * new ports, terminals, flight, class and times, the fee and price difference, and the status.
 * Every field is tied to its key by @SerializedName, so Java names can be renamed freely but the
 * key strings must stay as the server spells them.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeModel implements Serializable{

    @SerializedName("ChangeAPortCode")
    @Expose
    public String changeAPortCode;
    @SerializedName("ChangeArrPortName")
    @Expose
    public String changeArrPortName;
    @SerializedName("ChangeArrPortBuilding")
    @Expose
    public String changeArrPortBuilding;
    @SerializedName("ChangeDPortCode")
    @Expose
    public String changeDPortCode;
    @SerializedName("ChangePortName")
    @Expose
    public String changePortName;
    @SerializedName("ChangePortBuilding")
    @Expose
    public String changePortBuilding;
    /**
     * Status arrives as a number and reads 0 when the key is missing; changeStatusStr carries
     * separate text, and nothing here keeps the two in step.
     */
    @SerializedName("ChangeStatus")
    @Expose
    public int changeStatus;
    @SerializedName("ChangeStatusStr")
    @Expose
    public String changeStatusStr;
    @SerializedName("ChangeRefund")
    @Expose
    public String changeRefund;
    @SerializedName("ChangeClassStr")
    @Expose
    public String changeClassStr;
    @SerializedName("ChangeClass")
    @Expose
    public String changeClass;
    @SerializedName("ChangedTimeStr")
    @Expose
    public String changedTimeStr;
    /**
     * The key is spelled ChangeTranfer; the string must stay exactly so even if the field is
     * renamed.
     */
    @SerializedName("ChangeTranfer")
    @Expose
    public String changeTranfer;
    @SerializedName("ChangeDescript")
    @Expose
    public String changeDescript;
    @SerializedName("ChangeSubClass")
    @Expose
    public String changeSubClass;
    @SerializedName("ChangedFltNo")
    @Expose
    public String changedFltNo;
    @SerializedName("ChangeArrivalTimeStr")
    @Expose
    public String changeArrivalTimeStr;
    @SerializedName("ExpAirline")
    @Expose
    public String expAirline;
    @SerializedName("SerialId")
    @Expose
    public String serialId;
    @SerializedName("Note")
    @Expose
    public String note;
    @SerializedName("Spread")
    @Expose
    public String spread;
    @SerializedName("ExpTime")
    @Expose
    public String expTime;
    @SerializedName("ChangeCdate")
    @Expose
    public String changeCdate;
    @SerializedName("PassengerName")
    @Expose
    public String passengerName;
    /**
     * passengerId is an int, unlike orderID and serialId, which are strings, so a non-numeric
     * value under this key makes Gson fail the parse.
     */
    @SerializedName("PassengerId")
    @Expose
    public int passengerId;
    @SerializedName("ExpDate")
    @Expose
    public String expDate;
    @SerializedName("OrderID")
    @Expose
    public String orderID;
    /**
     * This key starts in lowercase (className), unlike its neighbours, and key matching is
     * case-sensitive.
     */
    @SerializedName("className")
    @Expose
    public String className;
    @SerializedName("ExpClass")
    @Expose
    public String expClass;
    @SerializedName("Changefee")
    @Expose
    public String changefee;
    @SerializedName("CreateTime")
    @Expose
    public String createTime;
    @SerializedName("PayStr")
    @Expose
    public String payStr;
}
