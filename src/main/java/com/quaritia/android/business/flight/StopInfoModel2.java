/*
 * Describes one stop of a flight: the departure and arrival times at the stop and the stop's city,
 * all as strings.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopInfoModel2 {
    /**
     * 停留时间 *
     */
    @SerializedName("fTime")
    @Expose
    public String departTime;
    /**
     * 停留时间 *
     */
    @SerializedName("aTime")
    @Expose
    public String arriveTime;
    /**
     * 停留城市 *
     */
    @SerializedName("city")
    @Expose
    public String city;
}
