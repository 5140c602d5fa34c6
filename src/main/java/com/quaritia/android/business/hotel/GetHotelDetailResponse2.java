/*
 * Maps the reply's Data object onto a GetHotelDetailData held in hotelDetail; clearData resets
 * nothing.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetHotelDetailResponse2 extends CacheItem {
	@Expose
	@SerializedName("Data")
	public GetHotelDetailData hotelDetail;

	@Override
	public void clearData() {

	}
}
