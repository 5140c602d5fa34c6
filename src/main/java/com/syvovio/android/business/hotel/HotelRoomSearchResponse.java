/*
 * Receives a room search result: Gson fills data from the Data key, and each element wraps a Rooms
 * list.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomSearchResponse extends CachedResponse {

	@Expose
	@SerializedName("Data")
	public ArrayList<HotelRoomData> data;

	/**
	 * Empty, so calling it leaves data unchanged.
	 */
	@Override
	public void clearData() {

	}
}
