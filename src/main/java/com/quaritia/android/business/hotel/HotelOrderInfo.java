/*
 * Describes one hotel order as the service returns it: serial ID, order and stay dates, hotel and
 * room type, quantity and room count, status, amount, order type, pay and cancel flags, pay
 * deadline, guests, arrival time and hotel phone. Most dates and times come twice, as a raw value
 * and a matching Str field. Both are kept as strings, so nothing here parses them. Status is an
 * int code with StatusStr beside it.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Primitive fields (quantity, roomNumber, status, amount, orderType, canPay, canCancel) fall back
 * to 0 or false when the JSON lacks their key. Missing string fields stay null, as does a missing
 * CustomersList, which otherwise holds the guests as a list of strings.
 */
public class HotelOrderInfo {
	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("SerialId")
	public String serialId;

	/**
	 * 下单时间
	 */
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	/**
	 * 下单时间Str
	 */
	@Expose
	@SerializedName("OrderDateStr")
	public String orderDateStr;

	/**
	 * 入住日期
	 */
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;

	/**
	 * 入住日期
	 */
	@Expose
	@SerializedName("ComeDateStr")
	public String comeDateStr;

	/**
	 * 离店日期
	 */
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	/**
	 * 离店日期
	 */
	@Expose
	@SerializedName("LeaveDateStr")
	public String leaveDateStr;

	/**
	 * 数量
	 */
	@Expose
	@SerializedName("Quantity")
	public int quantity;

	/**
	 * 酒店名
	 */
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	/**
	 * 房型名
	 */
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	/**
	 * 酒店地址
	 */
	@Expose
	@SerializedName("HotelAddress")
	public String hotelAddress;
	/**
	 * 房间数
	 */
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;
	/**
	 * 订单状态Str
	 */
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;

	/**
	 * 金额
	 */
	@Expose
	@SerializedName("Amount")
	public float amount;
	/**
	 * 订单类型
	 */
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	/**
	 * 是否能支付
	 */
	@Expose
	@SerializedName("CanPay")
	public boolean canPay;
	/**
	 * 是否可以取消
	 */
	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;
	/**
	 * 支付截止时间
	 */
	@Expose
	@SerializedName("LastPayTime")
	public String lastPayTime;
	/**
	 * 支付截止时间Str
	 */
	@Expose
	@SerializedName("LastPayTimeStr")
	public String lastPayTimeStr;
	/**
	 * 入住人
	 */
	@Expose
	@SerializedName("CustomersList")
	public ArrayList<String> customersList;

	/**
	 * 到店时间
	 */
	@Expose
	@SerializedName("ArriveAt")
	public String arriveAt  ;
	/**
	 * 到店时间 Str
	 */
	@Expose
	@SerializedName("ArriveAtStr")
	public String arriveAtStr  ;

	/**
	 * 酒店电话
	 */
	@Expose
	@SerializedName("HotelTel")
	public String hotelTel	;
	
}
