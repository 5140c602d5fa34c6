package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 担保政策返回
 * 
 */
public class GetGuaranteePolicyResponse extends CachedResponse {
	/** ota支持的最晚支付时间 延迟到次日几点 */

	@SerializedName("overTime")
	@Expose
	public int overTime;

	/** 最后修改和取消订单时间(次日退订/担保) */

	@SerializedName("overRooms")
	@Expose
	public int overRooms;

	/** 最晚修稿订单时间：如果超过该时间，则订单无法修改 */

	@SerializedName("lastChangeTime")
	@Expose
	public String lastChangeTime;

	/** 最晚取消订单时间：如果超过该时间，订单无法取消 */

	@SerializedName("lastCancelTime")
	@Expose
	public String lastCancelTime;

	/** 是否次日退订/担保政策（1 次日政策 ，等于0 其他政策） */

	@SerializedName("isTomorrow")
	@Expose
	public int isTomorrow;

	/** 类型：0、当天担保，有房保留，1、当天担保，无房取消订单，2、其他情况，按服务提供商政策执行，3、不支持担保 */

	@SerializedName("danBaoType")
	@Expose
	public int danBaoType;

}
