/*
 * Order detail holding a status code and four coordinate pairs under short keys (t, d, f and c,
 * each with lat and lng), all kept as strings.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxiOrderDetailModel {
    /**
     * status defaults to 0 when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("tlat")
    public String tlat;
    @Expose
    @SerializedName("tlng")
    public String tlng;
    @Expose
    @SerializedName("dlat")
    public String dlat;
    @Expose
    @SerializedName("dlng")
    public String dlng;
    @Expose
    @SerializedName("flat")
    public String flat;
    @Expose
    @SerializedName("flng")
    public String flng;
    @Expose
    @SerializedName("clat")
    public String clat;
    @Expose
    @SerializedName("clng")
    public String clng;

}
