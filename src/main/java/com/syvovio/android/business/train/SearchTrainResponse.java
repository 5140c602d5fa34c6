/*
 * Holds a train list search result: the trains, the departure and arrival station names, and two
 * fees, filled by Gson from the annotated JSON names. The JSON value ServerFee lands in the float
 * serviceFee while CorpServiceFee stays a String, and clearData does nothing.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchTrainResponse extends CachedResponse {
	@SerializedName("Trains")
	@Expose  
	public ArrayList<TrainListModel> trains;
	
	@SerializedName("DepStations")
	@Expose
	public ArrayList<String> depStations;
	
	@SerializedName("ArrStations")
	@Expose
	public ArrayList<String> arrStations;
	
	@SerializedName("ServerFee")
	@Expose
	public float serviceFee;
	
	@SerializedName("CorpServiceFee")
	@Expose
	public String corpServiceFee;

	@Override
	public void clearData() {
		
	}

	
}
