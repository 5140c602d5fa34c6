/*
 * Gson model of one hotel's details: address, introduction, phone, coordinates, lowest price,
 * review counts and free-text blocks for nearby places, services, facilities, catering and
 * recreation. Most wire keys are lower camel case, but the phone comes from the capitalised key
 * "Phone", and that must match exactly. The "catering" key fills the field tocateringken, not a
 * field named after the key. The class implements Serializable, so an instance can be written with
 * Java serialization, for example into a Bundle. commentTotal and commentGood are separate counts;
 * this class computes no ratio from them.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * 获取酒店详情数据
 *
 */
public class GetHotelDetailData implements Serializable {
	/** 酒店地址 */
	@SerializedName("address")
	@Expose
	public String address;

	/** 酒店维护日期 */
	@SerializedName("decoDate")
	@Expose
	public String decoDate;

	/** 酒店介绍 */
	@SerializedName("intro")
	@Expose
	public String intro;

	/** 是否收信用卡 */
	@SerializedName("creditCard")
	@Expose
	public String creditCard;

	/** 评价总数量 */
	@SerializedName("commentTotal")
	@Expose
	public int commentTotal;

	/** 好评数量 */
	@SerializedName("commentGood")
	@Expose
	public int commentGood;

	/** 酒店名称 */
	@SerializedName("hotelName")
	@Expose
	public String hotelName;

	/** 开业时间 */
	@SerializedName("openingDate")
	@Expose
	public String openingDate;

	/** 备注 */
	@SerializedName("remark")
	@Expose
	public String remark;

	/** 酒店电话 */
	@SerializedName("Phone")
	@Expose
	public String phone;

	/** 酒店所属城区 */
	@SerializedName("sectionName")
	@Expose
	public String sectionName;

	/**
	 * The star rating is read as a string from starRatedName and is not parsed into a number here.
	 */
	@SerializedName("starRatedName")
	@Expose
	public String starRatedName;

	/** 酒店经度 */
	@SerializedName("longitude")
	@Expose
	public double longitude;

	/** 酒店纬度 */
	@SerializedName("latitude")
	@Expose
	public double latitude;

	/** 城市名称 */
	@SerializedName("cityName")
	@Expose
	public String cityName;

	/** 最低价格 */
	@SerializedName("lowestPrice")
	@Expose
	public float lowestPrice;

	/** 商圈名称 */
	@SerializedName("street")
	@Expose
	public String street;

	/** 街道地址 */
	@SerializedName("streetAddr")
	@Expose
	public String streetAddr;

	/** 附近信息 */
	@SerializedName("nearby")
	@Expose
	public String nearby;

	/** 服务 */
	@SerializedName("service")
	@Expose
	public String service;

	/** 设施 */
	@SerializedName("facility")
	@Expose
	public String facility;

	/** 餐饮 */
	@SerializedName("catering")
	@Expose
	public String tocateringken;

	/** 娱乐 */
	@SerializedName("recreation")
	@Expose
	public String recreation;

	/** 额外服务 */
	@SerializedName("additionalService")
	@Expose
	public String additionalService;

}
