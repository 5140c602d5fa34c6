/*
 * Gson model of one order: an int status and four coordinate pairs, each kept as a String. The
 * keys flat, flng, tlat and tlng are the same ones DiEstimatePriceRequest fills from its start and
 * end coordinates.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("flng")
    public String flng;

    @Expose
    @SerializedName("flat")
    public String flat;

    @Expose
    @SerializedName("tlng")
    public String tlng;

    @Expose
    @SerializedName("tlat")
    public String tlat;

    @Expose
    @SerializedName("clng")
    public String clng;

    @Expose
    @SerializedName("clat")
    public String clat;

    @Expose
    @SerializedName("dlng")
    public String dlng;

    @Expose
    @SerializedName("dlat")
    public String dlat;
}
