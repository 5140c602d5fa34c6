/*
 * A CacheItem reply mapping "iList" to InsuranceItemModel2 items.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceListResponse extends CacheItem {
    /**
     * This field has no initializer, so the list is null when "iList" is missing.
     */
    @SerializedName("iList")
    @Expose
    public ArrayList<InsuranceItemModel2> insuranceList;

    @Override
    public void clearData() {

    }
}
