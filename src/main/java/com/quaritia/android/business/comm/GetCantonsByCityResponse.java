/*
 * CacheItem holding the CantonModel list read from the Cantons key; clearData is empty, so the
 * list is kept.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCantonsByCityResponse extends CacheItem {
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonModel> cantons;

    @Override
    public void clearData() {

    }
}
