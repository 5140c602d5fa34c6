/*
 * One seat class on a train: name, id and price as text, plus the remaining count and bookability
 * as ints.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * seat_bookable is an int rather than a boolean, so callers compare it with a number, and an
 * absent key reads as 0.
 */
public class GetTrainListTrainSeatMobile_Response {
    //座位名称
    @Expose
    @SerializedName("Seat_name")
    public String seat_name;

    //座位ID
    @Expose
    @SerializedName("Seat_id")
    public String seat_id;

    //座位价格
    @Expose
    @SerializedName("Seat_price")
    public String seat_price;

    //余票
    @Expose
    @SerializedName("Seat_yupiao")
    public int seat_yupiao;

    //是否可定
    @Expose
    @SerializedName("Seat_bookable")
    public int seat_bookable;
}
