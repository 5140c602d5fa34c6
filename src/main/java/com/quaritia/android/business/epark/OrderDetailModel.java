/*
 * Holds the booking side of one order, as carried inside ResultModel: a status code with message
 * and description, the parking and pick-up legs each with airport, terminal and appointment, plus
 * car, flight, contact, cost centre, remark and withholding status.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailModel  implements Serializable{

    @SerializedName("orderNumber")
    @Expose
    public String orderNumber;
    /**
     * Primitive int, so a response without statusCode yields 0 rather than null.
     */
    @SerializedName("statusCode")
    @Expose
    public int statusCode;
    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;
    @SerializedName("statusDescription")
    @Expose
    public String statusDescription;
    @SerializedName("takeCarTerminal")
    @Expose
    public String takeCarTerminal;
    @SerializedName("takeCarAirport")
    @Expose
    public String takeCarAirport;
    @SerializedName("takeCarAppointment")
    @Expose
    public String takeCarAppointment;
    @SerializedName("carNumber")
    @Expose
    public String carNumber;
    @SerializedName("goFlightNumber")
    @Expose
    public String goFlightNumber;
    @SerializedName("parkedTerminal")
    @Expose
    public String parkedTerminal;
    @SerializedName("parkedAirport")
    @Expose
    public String parkedAirport;
    @SerializedName("parkedAppointment")
    @Expose
    public String parkedAppointment;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("feeCostCenter")
    @Expose
    public String feeCostCenter;
    @SerializedName("remark")
    @Expose
    public String remark;
    /**
     * Text, not a flag; its values are whatever the server sends.
     */
    @SerializedName("withholdStatus")
    @Expose
    public String withholdStatus;
}
