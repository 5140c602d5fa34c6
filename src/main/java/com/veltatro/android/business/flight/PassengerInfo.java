/*
 * Minimal passenger record pairing an int PassengerID with a Name; the id reads as 0 if absent.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerInfo {
    @SerializedName("PassengerID")
    @Expose
    public int passengerId;
    @SerializedName("Name")
    @Expose
    public String name;
}
