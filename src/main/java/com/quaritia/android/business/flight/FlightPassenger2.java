/*
 * Pairs a numeric passenger id from "PassengerID" with the passenger name from "Name".
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightPassenger2 {
    @Expose
    @SerializedName("PassengerID")
    public int passengerId;
    @Expose
    @SerializedName("Name")
    public String name;

}
