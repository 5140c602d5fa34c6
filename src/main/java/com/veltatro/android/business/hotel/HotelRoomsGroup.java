/*
 * Wraps one list of rooms; SearchRoomsResponse holds a list of these groups.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomsGroup {

	@Expose
	@SerializedName("Rooms")
	public ArrayList<HotelRoomModel> rooms;

}
