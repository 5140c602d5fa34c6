/*
 * Holds the summary of one flight order for a list, read from JSON and Serializable. Times come
 * both raw and as ready-made Str strings, prices as a float, and places as port, city and terminal
 * names. isExistPending is the only field not tied to a JSON key.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通用机票列表model
 */
public class FlightOrderShortModel implements Serializable {
    @Expose
    @SerializedName("OrderId")
    public String orderId;/*订单编号*/
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("FlightNum")
    public String FlightNum;
    /**
     * takeOffTime, arrivalTime and creatTime have matching ...Str fields, so display code can use
     * the Str form without parsing the raw value.
     */
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;
    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTimeStr;
    @Expose
    @SerializedName("ArrivalTime")
    public String arrivalTime;
    @Expose
    @SerializedName("ArrivalTimeStr")
    public String arrivalTimeStr;
    @Expose
    @SerializedName("ParPrice")
    public float parPrice;
    @Expose
    @SerializedName("StatuStr")
    public String statusStr;
    @Expose
    @SerializedName("DPortName")
    public String dPortName;
    @Expose
    @SerializedName("APortName")
    public String aPortName;
    @Expose
    @SerializedName("DCityName")
    public String dCityName;
    @Expose
    @SerializedName("ACityName")
    public String aCityName;
    @Expose
    @SerializedName("ClassName")
    public String className;
    @Expose
    @SerializedName("SubCalss")
    public String subCalss;
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;
    @Expose
    @SerializedName("CreatTime")
    public String creatTime;
    @Expose
    @SerializedName("CreatTimeStr")
    public String creatTimeStr;
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String ArriveAirportBuilding;/*到达航站楼*/
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String DepartAirportBuilding;/*出发航站楼*/
    public boolean isExistPending = false;
}
