/*
 * Route of one train: number, type, start and end stations and times, running time, distance under
 * Km, and a Stations list of StopInfoModel stops. These are read from capitalised snake_case keys
 * such as Train_number and Start_station_name.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * km is an int, so a missing Km key gives 0, whereas the name and time fields are Strings and stay
 * null. Because Gson matches keys by exact case, Train_number here does not match train_number in
 * RemainingTicketModel.
 */
public class TrainRouteResponse extends CacheItem
{
    /**
     * 车次
     */
    @Expose
    @SerializedName("Train_number")
    public String trainNumber;

    /**
     * 车次类型
     */
    @Expose
    @SerializedName("Train_type_name")
    public String trainTypeName;

    /**
     * 始发站
     */
    @Expose
    @SerializedName("Start_station_name")
    public String startStationName;

    /**
     * 终点站
     */
    @Expose
    @SerializedName("End_station_name")
    public String endStationName;

    /**
     * 开始时间
     */
    @Expose
    @SerializedName("Start_time")
    public String startTime;

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("End_time")
    public String endTime;

    /**
     * 运行时间
     */
    @Expose
    @SerializedName("Run_time")
    public String runTime;

    /**
     * 距离
     */
    @Expose
    @SerializedName("Km")
    public int km;

    /**
     * 停车信息
     */
    @Expose
    @SerializedName("Stations")
    public List<StopInfoModel> stations;

    /**
     * The empty body means clearData keeps the route fields and the stop list.
     */
    @Override
    public void clearData()
    {
    }
}
