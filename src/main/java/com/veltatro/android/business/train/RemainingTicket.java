package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Remaining tickets for one train; JSON keys here are snake_case, unlike the other train models.
 */
public class RemainingTicket {
	
	// 车次
	@Expose
	@SerializedName("train_number")
	public String trainNumber;
	
	// 名称
	@Expose
	@SerializedName("train_type_name")
	public String trainTypeName;
	
	// 出发地
	@Expose
	@SerializedName("from_station_name")
	public String fromStationName;
	
	// 目的地
	@Expose
	@SerializedName("to_station_name")
	public String toStationName;
	
	// 出发时间
	@Expose
	@SerializedName("from_station_time")
	public String fromStationTime;
	
	// 到达时间
	@Expose
	@SerializedName("to_station_time")
	public String toStationTime;
	
	// 历时时间
	@Expose
	@SerializedName("cost_time")
	public String costTime;

	// 无座 价格/余票
	@Expose
	@SerializedName("WZ_YP")
	public String wzYp;
	
	// 硬座 价格/余票
	@Expose
	@SerializedName("YZ_YP")
	public String yzYp;
	
	// 软座 价格/余票
	@Expose
	@SerializedName("RZ_YP")
	public String rzYp;
	
	// 二等座 价格/余票
	@Expose
	@SerializedName("RZ2_YP")
	public String rz2Yp;
	
	// 一等座 价格/余票
	@Expose
	@SerializedName("RZ1_YP")
	public String rz1Yp;
	
	// 特等座 价格/余票
	@Expose
	@SerializedName("TDZ_YP")
	public String tdzYp;
	
	// 硬卧 价格/余票
	@Expose
	@SerializedName("YW_YP")
	public String ywYp;
	
	// 软卧 价格/余票
	@Expose
	@SerializedName("RW_YP")
	public String rwYp;
	
	// 高卧 价格/余票
	@Expose
	@SerializedName("GW_YP")
	public String gwYp;
	
	// 商务座 价格/余票
	@Expose
	@SerializedName("SW_YP")
	public String swYp;
}
