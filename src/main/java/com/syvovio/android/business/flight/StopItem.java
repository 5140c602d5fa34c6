package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 经停详细信息
 */
public class StopItem {
	/** 经停城市名称 */
	@SerializedName("city")
	@Expose
	public String city;

	/** 起飞时间HH:mm */
	@SerializedName("fTime")
	@Expose
	public String fTime;

	/** 降落时间 HH:mm */
	@SerializedName("aTime")
	@Expose
	public String aTime;
}
