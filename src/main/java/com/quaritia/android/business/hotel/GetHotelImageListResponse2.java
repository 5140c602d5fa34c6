/*
 * Maps the reply's Data object onto a GetHotelImageListData held in imageList; clearData resets
 * nothing.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetHotelImageListResponse2 extends CacheItem {
	@Expose
	@SerializedName("Data")
	public GetHotelImageListData imageList;

	@Override
	public void clearData() {

	}
}
