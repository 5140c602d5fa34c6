/*
 * Holds one stop on a train's route, filled by Gson and Serializable so the whole object can go
 * through Java serialization.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StopInfoModel implements Serializable{

	@Expose
	@SerializedName("Train_number")
	public String train_number;

	@Expose
	@SerializedName("Sub_train_number")
	public String sub_train_number;

	@Expose
	@SerializedName("To_station_name")
	public String to_stations_name;

	@Expose
	@SerializedName("To_station_pinyin")
	public String to_station_pinyin;

	/**
	 * The JSON key Station_num fills station_time, and To_station_name fills to_stations_name.
	 */
	@Expose
	@SerializedName("Station_num")
	public int station_time;

	@Expose
	@SerializedName("To_time")
	public String to_time;

	@Expose
	@SerializedName("From_time")
	public String from_time;

	@Expose
	@SerializedName("Km")
	public int km;

	@Expose
	@SerializedName("Day")
	public int day;

}
