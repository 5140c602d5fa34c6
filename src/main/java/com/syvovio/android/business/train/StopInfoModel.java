/*
 * One stop of a train's route, the element type of SearchCheciResponse.stations, filled by Gson
 * from the annotated JSON names and Serializable rather than Parcelable.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 停留信息
 */
public class StopInfoModel implements Serializable{
	/**
	 * Takes the JSON value Station_num, an int, whatever its Java name suggests.
	 */
	@SerializedName("Station_num")
	@Expose
	public int station_time;
	
	@SerializedName("Train_number")
	@Expose
	public String train_number;
	
	@SerializedName("Sub_train_number")
	@Expose
	public String sub_train_number;
	
	@SerializedName("Day")
	@Expose
	public int day;
	
	@SerializedName("From_time")
	@Expose
	public String from_time;
	
	@SerializedName("To_time")
	@Expose
	public String to_time;
	
	@SerializedName("To_station_name")
	@Expose
	public String to_stations_name;
	
	@SerializedName("To_station_pinyin")
	@Expose
	public String to_station_pinyin;
	
	@SerializedName("Km")
	@Expose
	public int km;
	
	
}
