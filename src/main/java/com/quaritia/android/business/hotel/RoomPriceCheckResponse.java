package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 实时查询酒店房型价格返回Model
 * 
 */
public class RoomPriceCheckResponse extends CacheItem {
	/**
	 * 是否验证通过
	 */
	@Expose
	@SerializedName("CheckRoomStates")
	public int checkRoomStates;

	/*
	 * 新的房间价格
	 */
	@Expose
	@SerializedName("NewRoomPrice")
	public float newRoomPrice;

}
