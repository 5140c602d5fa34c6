/*
 * Pairs a passenger's numeric PassengerID with a Name, both read from JSON; a missing id parses as
 * 0.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerAppleChangeModel {
    @Expose
    @SerializedName("PassengerID")
    public int passengerID;
    @Expose
    @SerializedName("Name")
    public String name;

}
