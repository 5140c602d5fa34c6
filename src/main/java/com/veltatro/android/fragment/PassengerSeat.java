/*
 * Holds one passenger's name, seat number and seat type, mapped by Gson from the PassengerName,
 * SeatNo and SeatType JSON keys.
 */
package com.veltatro.android.fragment;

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
