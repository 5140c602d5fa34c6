/*
 * One page of taxi orders: Items holds this page's TaxiOrderModel entries, while Pages and
 * TotalRecordCount are read as whole-result counts.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZcOrderListModel implements Serializable {
    @Expose
    @SerializedName("Items")
    public ArrayList<TaxiOrderModel> items;
    @Expose
    @SerializedName("Pages")
    public int pages;
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
}
