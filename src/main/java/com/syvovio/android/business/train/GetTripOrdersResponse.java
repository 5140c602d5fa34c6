/*
 * One page of trip orders, each parsed as a TrainTripOrdersDTO, with Pages and TotalRecordCount
 * read alongside the list.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTripOrdersResponse extends CachedResponse{
    @Expose
    @SerializedName("Pages")
    public int pages;
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
    @Expose
    @SerializedName("Items")
    public List<TrainTripOrdersDTO> items;
}
