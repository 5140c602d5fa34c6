package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *检查房间状态返回结果
 */
public class CheckRoomStateResponse extends CachedResponse {

	/** 房间新价格 */
	@SerializedName("NewRoomPrice")
	@Expose
	public float newRoomPrice;

	/** 1 价格变化,2 取消政策变化,3 预定数据充足,4 满房 */
	@SerializedName("CheckRoomStates")
	@Expose
	public int checkRoomStates;

}
