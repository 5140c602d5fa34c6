/*
 * CacheItem holding a list of CityWithCantonsModel cities, each carrying its own cantons; the
 * empty clearData keeps the list as it is.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCitiesByProvinceResponse extends CacheItem {
    @Expose
    @SerializedName("")
    public ArrayList<CityWithCantonsModel> cities;

    @Override
    public void clearData() {

    }
}
