/*
 * Holds a train search reply: a list of trains, departure and arrival station names, a float
 * ServerFee and a string CorpServiceFee.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainListResponse extends BaseResponse {
    @Expose
    @SerializedName("Trains")
    public ArrayList<TrainListModel> trains;

    @Expose
    @SerializedName("DepStations")
    public ArrayList<String> depStations;

    @Expose
    @SerializedName("ArrStations")
    public ArrayList<String> arrStations;

    @Expose
    @SerializedName("ServerFee")
    public float serverFee;

    @Expose
    @SerializedName("CorpServiceFee")
    public String corpServiceFee;

    /**
     * Left empty, so the three lists stay set after clearData is called.
     */
    @Override
    public void clearData() {

    }
}
