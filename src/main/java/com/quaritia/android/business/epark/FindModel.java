/*
 * Describes one order in a found-order list: its number, amount, status as text and as a numeric
 * code, creation time, airport, terminal, and the parking and pick-up appointments.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindModel implements Serializable {

    @SerializedName("orderNumber")
    @Expose
    public String orderNumber;
    /**
     * Kept as text; no numeric parsing happens here.
     */
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("orderStatus")
    @Expose
    public String orderStatus;
    @SerializedName("statusCode")
    @Expose
    public int statusCode;
    @SerializedName("created")
    @Expose
    public String created;
    @SerializedName("parkedAirport")
    @Expose
    public String parkedAirport;
    @SerializedName("terminal")
    @Expose
    public String terminal;
    @SerializedName("parkedAppointment")
    @Expose
    public String parkedAppointment;
    @SerializedName("takeCarAppointment")
    @Expose
    public String takeCarAppointment;

}
