/*
 * One train row in a remaining-ticket result, read by Gson from snake_case keys such as
 * train_number and from_station_time, and from upper-case seat keys ending in _YP. Every field is
 * a String, including the per-seat-class ticket counts, so a count has to be parsed before any
 * arithmetic or comparison.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because the counts are strings, a server number such as 5 is held as "5". A seat class missing
 * from the JSON stays null rather than "0", so null and "0" are separate states for any display
 * code.
 */
public class RemainingTicketModel
{
    /**
     * 车次
     */
    @Expose
    @SerializedName("train_number")
    public String trainNumber;

    /**
     * 车次类型
     */
    @Expose
    @SerializedName("train_type_name")
    public String trainTypeName;

    /**
     * 出发站
     */
    @Expose
    @SerializedName("from_station_name")
    public String fromStationName;

    /**
     * 到达站
     */
    @Expose
    @SerializedName("to_station_name")
    public String toStationName;

    /**
     * 出发时间
     */
    @Expose
    @SerializedName("from_station_time")
    public String fromStationTime;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("to_station_time")
    public String toStationTime;

    /**
     * 历时
     */
    @Expose
    @SerializedName("cost_time")
    public String costTime;

    /**
     * 无座余票
     */
    @Expose
    @SerializedName("WZ_YP")
    public String wzYp;

    /**
     * 硬座余票
     */
    @Expose
    @SerializedName("YZ_YP")
    public String yzYp;

    /**
     * 软座余票
     */
    @Expose
    @SerializedName("RZ_YP")
    public String rzYp;

    /**
     * 软座余票
     */
    @Expose
    @SerializedName("RZ2_YP")
    public String rz2Yp;

    /**
     * 软座余票
     */
    @Expose
    @SerializedName("RZ1_YP")
    public String rz1Yp;

    /**
     * 特等座余票
     */
    @Expose
    @SerializedName("TDZ_YP")
    public String tdzYp;

    /**
     * 硬卧余票
     */
    @Expose
    @SerializedName("YW_YP")
    public String ywYp;

    /**
     * 软卧余票
     */
    @Expose
    @SerializedName("RW_YP")
    public String rwYp;

    /**
     * 高软卧余票
     */
    @Expose
    @SerializedName("GW_YP")
    public String gwYp;

    /**
     * 商务座余票
     */
    @Expose
    @SerializedName("SW_YP")
    public String swYp;
}
