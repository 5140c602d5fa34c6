/*
 * Top-level city list reply read by Gson: a "ret" status object plus a "data" object of type
 * CityListData, with an empty clearData.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityListResponse extends CacheItem {

    @Expose
    @SerializedName("ret")
    public RetCode retCode;

    @Expose
    @SerializedName("data")
    public CityListData data;

    @Override
    public void clearData() {

    }

}
