/*
 * Parsed search reply holding one HotelSearchResultModel under the key Data.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchHotelsResponse extends CacheItem {

    @Expose
    @SerializedName("Data")
    public HotelSearchResultModel data;

    /**
     * Empty: data stays as parsed.
     */
    @Override
    public void clearData() {
    }
}
