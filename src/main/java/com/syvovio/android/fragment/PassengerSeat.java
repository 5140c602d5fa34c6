/*
 * Gson model that maps the JSON keys PassengerName, SeatNo and SeatType onto exposed public string
 * fields.
 */
package com.syvovio.android.fragment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerSeat {
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    @Expose
    @SerializedName("SeatNo")
    public String seatNo;

    @Expose
    @SerializedName("SeatType")
    public String seatType;

}
