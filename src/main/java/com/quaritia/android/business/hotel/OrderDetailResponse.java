/*
 * Maps the reply's Data object onto a HotelCommentPageModel held in data; clearData resets
 * nothing.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse extends CacheItem {
	@Expose
	@SerializedName("Data")
	public HotelCommentPageModel data;
   
	@Override
	public void clearData() {

	}
}
