/*
 * Summarises one flight order with route, times, price and status as Gson reads it from JSON.
 * Several values arrive in both a raw form and a "Str" form.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderShortModel implements Serializable {
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("ClassName")
    public String className;

    /**
     * The key "SubCalss" is matched as spelled; correcting the spelling in the annotation would
     * stop the field from being filled.
     */
    @Expose
    @SerializedName("SubCalss")
    public String subCalss;

    @Expose
    @SerializedName("DCityName")
    public String dCityName;

    @Expose
    @SerializedName("APortName")
    public String aPortName;

    @Expose
    @SerializedName("ACityName")
    public String aCityName;

    @Expose
    @SerializedName("DPortName")
    public String dPortName;

    /**
     * "CreatTime" and "CreatTimeStr" are matched as spelled, like "SubCalss".
     */
    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    @Expose
    @SerializedName("CreatTimeStr")
    public String creatTimeStr;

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
    @SerializedName("Status")
    public int status;

    /**
     * The key is "StatuStr" while the field is statusStr; the annotation decides the mapping.
     */
    @Expose
    @SerializedName("StatuStr")
    public String statusStr;

    @Expose
    @SerializedName("DepartAirportBuilding")
    public String DepartAirportBuilding;

    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String ArriveAirportBuilding;

    @Expose
    @SerializedName("FlightNum")
    public String FlightNum;

    /**
     * Has no Gson annotations and starts false for every new instance.
     */
    public boolean isExistPending = false;
}
