/*
 * Gson data holder for one passenger's seat; each field carries Expose and maps to the capitalized
 * JSON key named in its SerializedName annotation.
 */
package com.quaritia.android.fragment;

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
