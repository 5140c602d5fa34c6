/*
 * Holds one FlightMModel under FltInfoM and a list of them under FltInfoC; it is a plain class,
 * not a CacheItem.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightInfoResponse {

    @SerializedName("FltInfoM")
    @Expose
    public FlightMModel fltInfoM;
    @SerializedName("FltInfoC")
    @Expose
    public ArrayList<FlightMModel> fltInfoC;

}
