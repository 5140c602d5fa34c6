/*
 * Holds one train's timetable from a train lookup: Gson fills each field from the JSON name in its
 * annotation, with the stops as StopInfoModel entries. As a CachedResponse, it is the result type
 * a cached lookup can hold; clearData is empty, so calling it resets nothing.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCheciResponse extends CachedResponse {
    @SerializedName("Train_number")
    @Expose
    public String train_number;

    @SerializedName("Train_type_name")
    @Expose
    public String train_type_name;

    @SerializedName("Start_station_name")
    @Expose
    public String start_station_name;

    @SerializedName("End_station_name")
    @Expose
    public String end_station_name;

    @SerializedName("Start_time")
    @Expose
    public String start_time;

    @SerializedName("End_time")
    @Expose
    public String end_time;

    @SerializedName("Run_time")
    @Expose
    public String run_time;

    @SerializedName("Km")
    @Expose
    public int km;
    
    @SerializedName("Stations")
    @Expose  
    public List<StopInfoModel> stations;

	@Override
	public void clearData() {
		
	}

	
}
