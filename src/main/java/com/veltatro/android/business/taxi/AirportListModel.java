package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 机场 (one entry of yhzc/airportList): the taxi city it belongs to, its name and position.
 * Serializable because the list travels to TaxiFlightInformationActivity as an extra.
 */
public class AirportListModel implements Serializable
{
    /**
     * Ties the airport to its taxi city.
     */
    @Expose
    @SerializedName("cityId")
    public int cityId;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * Any field added here must itself be serializable, or passing the list as an extra fails.
     */
    @Expose
    @SerializedName("lat")
    public double lat;

    @Expose
    @SerializedName("lng")
    public double lng;
}
