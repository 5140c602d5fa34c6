/*
 * Wraps the Rooms array of one Data element in a room search response, as Gson maps it.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomData {

	@Expose
	@SerializedName("Rooms")
	public ArrayList<HotelRoomModel> rooms;
}
