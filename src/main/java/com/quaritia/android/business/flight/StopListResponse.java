/*
 * A CacheItem reply mapping the "stop" array to StopInfoModel2 entries. stopList is null when the
 * key is absent.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StopListResponse extends CacheItem {
    @SerializedName("stop")
    @Expose
    public ArrayList<StopInfoModel2> stopList;

    @Override
    public void clearData() {

    }
}
