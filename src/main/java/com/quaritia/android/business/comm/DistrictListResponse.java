/*
 * CacheItem whose district list is read from the Data key; the empty clearData leaves that list
 * untouched.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistrictListResponse extends CacheItem {
    @Expose
    @SerializedName("Data")
    public ArrayList<DistrictModel> districts;
    @Override
    public void clearData() {

    }
}
