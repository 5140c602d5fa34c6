/*
 * Station-to-station result made up of a Trains list of TrainListModel rows, the lists of
 * departure and arrival station names, and two fees. ServerFee is read as a float while
 * CorpServiceFee arrives as a String, so the two need different handling before they are combined.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 站站余票
 *
 */
public class TrainListResponse extends CacheItem
{

    /**
     * 余票列表
     */
    @Expose
    @SerializedName("Trains")
    public ArrayList<TrainListModel> trains;

    /**
     * 出发站
     */
    @Expose
    @SerializedName("DepStations")
    public ArrayList<String> depStations;

    /**
     * 到达站
     */
    @Expose
    @SerializedName("ArrStations")
    public ArrayList<String> arrStations;

    /**
     * 服务手续费
     */
    @Expose
    @SerializedName("ServerFee")
    public float serverFee;

    /**
     * 企业服务费
     */
    @Expose
    @SerializedName("CorpServiceFee")
    public String corpServiceFee;

    /**
     * The empty body means clearData keeps all five fields.
     */
    @Override
    public void clearData()
    {
    }
}
