/*
 * Describes one seat class: ID, name and price as strings, with Seat_yupiao and Seat_bookable
 * mapped to ints.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatInfo {
	@Expose
	@SerializedName("Seat_id")
	public String seatId;

	@Expose
	@SerializedName("Seat_name")
	public String seatName;

	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;

	@Expose
	@SerializedName("Seat_yupiao")
	public int seatYupiao;

	@Expose
	@SerializedName("Seat_bookable")
	public int seatBookable;
}
