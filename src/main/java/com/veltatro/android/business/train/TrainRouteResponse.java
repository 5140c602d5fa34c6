/*
 * Describes a train's route: train number and type name, start and end stations with their times,
 * run time, a Km int, and a list of StopInfoModel stations.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainRouteResponse extends BaseResponse {
    @Expose
    @SerializedName("Train_number")
    public String trainNumber;

    @Expose
    @SerializedName("Train_type_name")
    public String trainTypeName;

    @Expose
    @SerializedName("Start_station_name")
    public String startStationName;

    @Expose
    @SerializedName("End_station_name")
    public String endStationName;

    @Expose
    @SerializedName("Start_time")
    public String startTime;

    @Expose
    @SerializedName("End_time")
    public String endTime;

    @Expose
    @SerializedName("Run_time")
    public String runTime;

    /**
     * Unlike the time fields, which are strings, Km maps to an int, and it stays 0 when the key is
     * missing.
     */
    @Expose
    @SerializedName("Km")
    public int km;

    @Expose
    @SerializedName("Stations")
    public List<StopInfoModel> stations;

    @Override
    public void clearData() {
    }
}
