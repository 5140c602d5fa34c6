/*
 * Parsed reply wrapping a GetBanksListModel under the JSON key Data.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.quaritia.android.hotel.model.GetBanksListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBanksListResponse extends CacheItem {

    @Expose
    @SerializedName("Data")
    public GetBanksListModel data;

    /**
     * Empty: calling it keeps data unchanged.
     */
    @Override
    public void clearData() {

    }
}
