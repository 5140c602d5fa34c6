/*
 * One seat class offered on a train, with its ID, price, name, a bookable value and the remaining
 * count.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * seatBookable and seatYupiao are ints read from Seat_bookable and Seat_yupiao, so absent keys
 * give 0, while seatId and seatPrice are Strings that stay null.
 */
public class TrainSeatModel
{

    /**
     * 座位标识
     */
    @Expose
    @SerializedName("Seat_id")
    public String seatId;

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

    /**
     * 是否可预订
     */
    @Expose
    @SerializedName("Seat_bookable")
    public int seatBookable;

    /**
     * 余量
     */
    @Expose
    @SerializedName("Seat_yupiao")
    public int seatYupiao;
}
