/*
 * Holds a status record for one flight as Gson reads it. Gates, terminals, state and the several
 * departure and arrival time fields all arrive as strings. The JSON mixes key styles (FlightNo,
 * error_code, fcategory, dst_timezone), so each field relies on its @SerializedName for the exact
 * key. The last three fields have no annotations and stay null or 0 under a Gson set to require
 * @Expose.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDynamicModel implements Serializable {
    @SerializedName("FlightNo")
    @Expose
    public String flightNo;

    @SerializedName("BaggageID")
    @Expose
    public String baggageID;
    @SerializedName("BoardGate")
    @Expose
    public String boardGate;
    @SerializedName("FlightTerminal")
    @Expose
    public String flightTerminal;
    @SerializedName("FlightHTerminal")
    @Expose
    public String flightHTerminal;
    @SerializedName("CheckinTable")
    @Expose
    public String checkinTable;
    @SerializedName("FlightState")
    @Expose
    public String flightState;
    @SerializedName("FlightDeptimePlanDate")
    @Expose
    public String flightDeptimePlanDate;
    @SerializedName("FlightArrtimePlanDate")
    @Expose
    public String flightArrtimePlanDate;
    @SerializedName("FlightDeptimeDate")
    @Expose
    public String flightDeptimeDate;
    @SerializedName("FlightArrtimeDate")
    @Expose
    public String flightArrtimeDate;
    @SerializedName("FlightDeptimeReadyDate")
    @Expose
    public String flightDeptimeReadyDate;
    @SerializedName("FlightArrtimeReadyDate")
    @Expose
    public String flightArrtimeReadyDate;
    /**
     * error_code and error sit in the same object as the flight data; errorMsg takes the key
     * error.
     */
    @SerializedName("error_code")
    @Expose
    public String error_code;
    @SerializedName("error")
    @Expose
    public String errorMsg;
    @SerializedName("fcategory")
    @Expose
    public String fcategory;
    @SerializedName("FlightDepAirport")
    @Expose
    public String flightDepAirport;
    @SerializedName("FlightArrAirport")
    @Expose
    public String flightArrAirport;
    /**
     * Gson builds this list from a JSON array. It is null when alternate_info is absent, so check
     * it before iterating.
     */
    @SerializedName("alternate_info")
    @Expose
    public ArrayList<FlightAlternateInfoModel> alternateInfo;
    @SerializedName("dst_timezone")
    @Expose
    public String dstTimezone;
    @SerializedName("org_timezone")
    @Expose
    public String orgTimezone;
    @SerializedName("FlightDep")
    @Expose
    public String flightDep;
    @SerializedName("FlightDepcode")
    @Expose
    public String flightDepcode;
    @SerializedName("FlightArr")
    @Expose
    public String flightArr;
    @SerializedName("FlightArrcode")
    @Expose
    public String flightArrcode;
    @SerializedName("FlightCompany")
    @Expose
    public String flightCompany;
    /**
     * Uses the same key AlternateDepCity as FlightAlternateInfoModel, but reads it from the top
     * level of the record.
     */
    @SerializedName("AlternateDepCity")
    @Expose
    public String alternateDepCity;

    public String dAirportShortName;
    public String aAirportShortName;

    public int airLineLogo;
}
