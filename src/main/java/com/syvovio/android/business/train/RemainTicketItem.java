/*
 * One train in a remaining-ticket search. It holds the stations, times, duration, train number and
 * type, and a set of _YP values. Its keys are snake_case or upper case, unlike the capitalised
 * keys used elsewhere in this package, and each key must match the server exactly.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemainTicketItem {
    @Expose
    @SerializedName("from_station_name")
    public String from_station_name;

    @Expose
    @SerializedName("from_station_time")
    public String from_station_time;

    @Expose
    @SerializedName("to_station_name")
    public String to_station_name;

    @Expose
    @SerializedName("to_station_time")
    public String to_station_time;

    @Expose
    @SerializedName("cost_time")
    public String cost_time;

    @Expose
    @SerializedName("train_number")
    public String train_number;

    @Expose
    @SerializedName("train_type_name")
    public String train_type_name;

    /**
     * The ten _YP fields are all Strings, so any numeric use needs parsing first, and a key
     * missing from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("SW_YP")
    public String SW_YP;

    @Expose
    @SerializedName("GW_YP")
    public String GW_YP;

    @Expose
    @SerializedName("TDZ_YP")
    public String TDZ_YP;

    @Expose
    @SerializedName("RZ_YP")
    public String RZ_YP;

    @Expose
    @SerializedName("RZ1_YP")
    public String RZ1_YP;

    @Expose
    @SerializedName("RZ2_YP")
    public String RZ2_YP;

    @Expose
    @SerializedName("YW_YP")
    public String YW_YP;

    @Expose
    @SerializedName("RW_YP")
    public String RW_YP;

    @Expose
    @SerializedName("YZ_YP")
    public String YZ_YP;

    @Expose
    @SerializedName("WZ_YP")
    public String WZ_YP;
}
