/*
 * Reply listing insurance items under 'insurance'; the list starts empty, so a missing key gives
 * an empty list rather than null.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceResponse extends CacheItem {
    /**
     * 保险件
     */
    @Expose
    @SerializedName("insurance")
    public ArrayList<GetInsuranceModel> insurance = new ArrayList<GetInsuranceModel>();

    public void clearData() {

    }
}
