/*
 * One stop: city name, departure time and arrival time, read as Strings from "city", "fTime" and
 * "aTime".
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopModel {
    @Expose
    @SerializedName("city")
    public String cityName;
    @Expose
    @SerializedName("fTime")
    public String departTime;
    @Expose
    @SerializedName("aTime")
    public String arriveTime;
}
