/*
 * Top-level airport list reply read by Gson: a "ret" status object and a "data" object holding the
 * list, with nothing reset in clearData.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirportListResponse extends CacheItem {

    @Expose
    @SerializedName("ret")
    public RetCode retCode;

    @Expose
    @SerializedName("data")
    public AirportListData data;

    @Override
    public void clearData() {

    }

}
