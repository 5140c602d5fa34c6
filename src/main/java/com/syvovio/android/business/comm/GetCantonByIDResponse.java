/*
 * Reply to an id lookup, with the four canton fields at the top level of the response rather than
 * in a nested list.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 根据ID获取区域
 **/
public class GetCantonByIDResponse extends CachedResponse {

    @SerializedName("CID")
    @Expose
    public int CID;
    @SerializedName("CityID")
    @Expose
    public int cityID;
    @SerializedName("Canton_Name")
    @Expose
    public String cantonName;
    @SerializedName("Canton_EnName")
    @Expose
    public String cantonEnName;
}
