/*
 * One train on a route: station names with their pinyin forms, departure and arrival dates and
 * times, run time and distance as text, flags for the first and last station, and seat data nested
 * as a GetTrainListTrainSeatMobile_Response. Gson maps each field from the key named beside it,
 * including underscore spellings such as Run_time and Train_number, and these must match the
 * server exactly.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * isFirstStation and isLastStation are primitives, so a missing key reads as false. Seat is free
 * text, while Seats is parsed as a single seat object.
 */
public class GetTrainListOnlineTrainItem {
    //出发城市名
    @Expose
    @SerializedName("FromStationName")
    public String fromStationName;

    //出发城市英文名
    @Expose
    @SerializedName("FromStationPin")
    public String fromStationPin;

    //目的地城市名
    @Expose
    @SerializedName("ToStationName")
    public String toStationName;

    //目的地城市英文名
    @Expose
    @SerializedName("ToStationPin")
    public String toStationPin;

    //发车日期
    @Expose
    @SerializedName("DepDate")
    public String depDate;

    //到站日期
    @Expose
    @SerializedName("ArrDate")
    public String arrDate;

    //出发时间
    @Expose
    @SerializedName("DepTime")
    public String depTime;

    //到达时间
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    //里程时间
    @Expose
    @SerializedName("Run_time")
    public String run_time;

    //车次
    @Expose
    @SerializedName("Train_number")
    public String train_number;

    //类型
    @Expose
    @SerializedName("Train_type_name")
    public String train_type_name;

    //是否是首发站
    @Expose
    @SerializedName("IsFirstStation")
    public boolean isFirstStation;

    //是否是终点站
    @Expose
    @SerializedName("IsLastStation")
    public boolean isLastStation;

    //全程里程
    @Expose
    @SerializedName("CurrDistance")
    public String currDistance;

    //提供座位类型
    @Expose
    @SerializedName("Seat")
    public String seat;

    //座位列表
    @Expose
    @SerializedName("Seats")
    public GetTrainListTrainSeatMobile_Response seats;
}
