/*
 * Has the same paging shape as ZcOrderListModel, but each entry is parsed as a TaxiOrderNewModel,
 * and the list stays null when the JSON has no Items key.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZcOrderListNewModel implements Serializable {
    @Expose
    @SerializedName("Items")
    public  ArrayList<TaxiOrderNewModel> items;
    @Expose
    @SerializedName("Pages")
    public int pages;
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
}
