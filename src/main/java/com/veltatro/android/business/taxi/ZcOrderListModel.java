/*
 * One page of prepaid orders: Items holds the TaxiOrderModel rows, and TotalRecordCount and Pages
 * describe the full result; items is null when Items is absent.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预付费查询订单列表
 */
public class ZcOrderListModel implements Serializable
{

    @Expose
    @SerializedName("Items")
    public ArrayList<TaxiOrderModel> items;

    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
    @Expose
    @SerializedName("Pages")
    public int pages;

}
