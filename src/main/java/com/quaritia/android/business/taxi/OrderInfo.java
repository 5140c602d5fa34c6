/*
 * Gson model of an order's int status and four coordinate pairs (car, from point, to point and
 * driver), each stored as latitude and longitude strings.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    /**
     * Primitive int, so a missing "status" key leaves it at 0.
     */
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("clat")
    public String carLat;
    @Expose
    @SerializedName("clng")
    public String carLng;
    @Expose
    @SerializedName("flat")
    public String fromLat;
    @Expose
    @SerializedName("flng")
    public String fromLng;
    @Expose
    @SerializedName("tlat")
    public String toLat;
    @Expose
    @SerializedName("tlng")
    public String toLng;
    @Expose
    @SerializedName("dlat")
    public String driverLat;
    @Expose
    @SerializedName("dlng")
    public String driverLng;

}
