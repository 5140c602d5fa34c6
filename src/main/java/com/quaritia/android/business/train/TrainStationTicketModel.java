package com.quaritia.android.business.train;

import com.quaritia.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ticket row for a station-to-station search. isFirstStation and isLastStation are typed boolean,
 * so a JSON true or false value maps onto them as a flag.
 */
public class TrainStationTicketModel
{
    /**
     * 列车号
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
     * 座位
     */
    @Expose
    @SerializedName("Seat")
    public String seat;

    /**
     * 出发站
     */
    @Expose
    @SerializedName("FromStationName")
    public String fromStationName;

    /**
     * 出发站简拼
     */
    @Expose
    @SerializedName("FromStationPin")
    public String fromStationPin;

    /**
     * 出发时间
     */
    @Expose
    @SerializedName("DepTime")
    public String depTime;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    /**
     * 到达站
     */
    @Expose
    @SerializedName("ToStationName")
    public String toStationName;

    /**
     * 到达站简拼
     */
    @Expose
    @SerializedName("ToStationPin")
    public String toStationPin;

    /**
     * 是否起始站
     */
    @Expose
    @SerializedName("IsFirstStation")
    public boolean isFirstStation;

    /**
     * 是否终点站
     */
    @Expose
    @SerializedName("IsLastStation")
    public boolean isLastStation;

    /**
     * 距离
     */
    @Expose
    @SerializedName("CurrDistance")
    public String currDistance;

    /**
     * 运行时间
     */
    @Expose
    @SerializedName("Run_time")
    public String runTime;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepDate")
    public String depDate;

    /**
     * 到达日期
     */
    @Expose
    @SerializedName("ArrDate")
    public String arrDate;

    /**
     * 座位信息
     */
    @Expose
    @SerializedName("Seats")
    public TrainSeatModel seats;

}
