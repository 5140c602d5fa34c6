/*
 * Describes one delivery on an order: delivery type and expected time, and the address split into
 * street, city, district and post code. It also holds the contact's name, phone, mobile and email,
 * and the flight order items being delivered. Instances appear in the FltDeliver list of
 * OrderPassengerModel.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Unlike the response classes here, this class does not extend CacheItem. flights has no
 * initializer, so it stays null when the JSON has no "Flts" key.
 */
public class DeliveryInfoModel
{

	/**
	 * 订单内部编号
	 */
	@SerializedName("OrderID")
	@Expose
	public String	orderId;

	/**
	 * 配送类型名字
	 */
	@SerializedName("DeliverTypeName")
	@Expose
	public String	deliverTypeName;
	
	/**
	 * 预计配送时间
	 */
	@SerializedName("DeliverTime")
	@Expose
	public String	deliverTime;
	
	/**
	 * 配送详细地址
	 */
	@SerializedName("DeliverAddress")
	@Expose
	public String	deliverAddress;
	
	/**
	 * 配送城市
	 */
	@SerializedName("DeliverCity")
	@Expose
	public String	deliverCity;
	
	/**
	 * 配送区县
	 */
	@SerializedName("DeliverDistricts")
	@Expose
	public String	deliverDistricts;
	
	/**
	 * 配送邮编
	 */
	@SerializedName("DeliverPostCode")
	@Expose
	public String	deliverPostCode;

	/**
	 * 联系人姓名
	 */
	@SerializedName("ContactName")
	@Expose
	public String	contactName;

	/**
	 * 联系人电话
	 */
	@SerializedName("ContactPhone")
	@Expose
	public String	contactPhone;
	
	/**
	 * 联系人手机
	 */
	@SerializedName("ContactMobile")
	@Expose
	public String	contactMobile;

	/**
	 * 联系人邮箱
	 */
	@SerializedName("ContactEmail")
	@Expose
	public String	contactEmail;

	/**
	 * 配送机票内容
	 */
	@SerializedName("Flts")
	@Expose
	public ArrayList<FlightOrderItem>	flights;

}
