/*
 * Reads the reply's Data array into an ArrayList of DistrictModel entries, stored in hotelList.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetHotelListResponse extends CacheItem {
	@Expose
	@SerializedName("Data")
	public ArrayList<DistrictModel> hotelList;
}
