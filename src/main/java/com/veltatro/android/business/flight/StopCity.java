/*
 * Times and city of a stop: fTime is read into departTime and aTime into arriveTime, all kept as
 * strings.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopCity {
    @Expose
    @SerializedName("fTime")
    public String departTime;
    @Expose
    @SerializedName("aTime")
    public String arriveTime;
    @Expose
    @SerializedName("city")
    public String city;
}
