/*
 * A CacheItem reply holding the InsuranceModel list read from "iList".
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The list starts empty, so a reply without "iList" still gives an empty list rather than null.
 */
public class InsuranceConfigResponse extends CacheItem {
    /**
     * 保险列表
     */
    @SerializedName("iList")
    @Expose
    public ArrayList<InsuranceModel> insuranceList = new ArrayList<InsuranceModel>();

    @Override
    public void clearData() {

    }
}
