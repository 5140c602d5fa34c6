/*
 * Receives the hotels array as a list of RecommendHotelModel; clearData is empty, so calling it
 * resets nothing.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendHotelResponse extends CachedResponse{

	@Expose
	@SerializedName("hotels")
	public ArrayList<RecommendHotelModel> hotelList;
	
	@Override
	public void clearData() {
		
	}

}
