/*
 * Describes one stop on a train's route as read from JSON, and is Serializable so it can be passed
 * whole through Java serialization.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StopInfoModel 路线站点
 */
public class StopInfoModel implements Serializable {
	@Expose
	@SerializedName("Train_number")
	public String train_number ;	//车次
	
	@Expose
	@SerializedName("To_station_pinyin")
	public String to_station_pinyin ;//站台拼音 
	
	@Expose
	@SerializedName("From_time")
	public String from_time ;	// 出发时间
	
	@Expose
	@SerializedName("Sub_train_number")
	public String sub_train_number ;	//是否是有效列车
	
	@Expose
	@SerializedName("Day")
	public int day ;		// 行驶天数
	
	/**
	 * The JSON key Station_num is read into station_time, because the key, not the field name,
	 * decides which value lands here.
	 */
	@Expose
	@SerializedName("Station_num")
	public int station_time ;	// 停留时间(分钟)
	
	@Expose
	@SerializedName("Km")
	public int km ;		// 车程
	
	@Expose
	@SerializedName("To_time")
	public String to_time ;	// 到达时间
	
	@Expose
	@SerializedName("To_station_name")
	public String to_stations_name ;	// 车站名称
}
