/*
 * One chosen seat on a specific train leg: train number and type, departure and arrival stations
 * with their Pin values, times and dates, running time, and the seat's ID, price and name. The leg
 * keys match those of TrainStationTicketModel, and the seat keys match those of TrainSeatModel.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Seat_id is read into an int here but into a String in TrainSeatModel, so copying a value between
 * the two needs a conversion; seatPrice is a String in both.
 */
public class TrainSeatDetailModel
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
     * 座位标识
     */
    @Expose
    @SerializedName("Seat_id")
    public int seatId;

    /**
     * 座位价格
     */
    @Expose
    @SerializedName("Seat_price")
    public String seatPrice;

    /**
     * 座位名称
     */
    @Expose
    @SerializedName("Seat_name")
    public String seatName;

}
