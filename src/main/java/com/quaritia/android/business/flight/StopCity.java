/*
 * Maps one stop: its city with arrival and departure times read from the short keys "aTime" and
 * "fTime".
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopCity {
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("aTime")
    public String arriveTime;
    @Expose
    @SerializedName("fTime")
    public String departTime;

}
