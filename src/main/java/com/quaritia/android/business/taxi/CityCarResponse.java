/*
 * Reads the "data" object into a map from string keys to CityCarModel entries; clearData resets
 * nothing.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CityCarResponse extends CacheItem {

    /**
     * Stays null if the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    public  HashMap<String, CityCarModel> cityCars;

    @Override public void clearData() {

    }
}
