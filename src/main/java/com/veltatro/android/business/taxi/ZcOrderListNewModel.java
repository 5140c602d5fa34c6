/*
 * Same paging shape as ZcOrderListModel, but with TaxiOrderNewModel rows; items stays null when
 * Items is absent, and both counts default to 0.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预付费查询订单列表
 */
public class ZcOrderListNewModel implements Serializable
{

    @Expose
    @SerializedName("Items")
    public ArrayList<TaxiOrderNewModel> items;

    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
    @Expose
    @SerializedName("Pages")
    public int pages;
}
