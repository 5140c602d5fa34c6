package com.veltatro.android.business.train;

import com.veltatro.android.fragment.PassengerSeat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class TrainTripOrdersDTO. 火车票订单实体
 */
public class TrainTripOrdersDTO implements Serializable {

	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("ID")
	public String id;

	/**
	 * 出发日期
	 */
	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	/**
	 * 出发日期字符串
	 */
	@Expose
	@SerializedName("DepartDateStr")
	public String departDateStr;

	/**
	 * 到达日期
	 */
	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	/**
	 * 到达日期字符串
	 */
	@Expose
	@SerializedName("ArriveDateStr")
	public String arriveDateStr;

	/**
	 * 创建时间
	 */
	@Expose
	@SerializedName("CreateTime")
	public String createTime;

	/**
	 * 创建时间字符串
	 */
	@Expose
	@SerializedName("CreateTimeStr")
	public String createTimeStr;

	/**
	 * 最后付款时间
	 */
	@Expose
	@SerializedName("LastPayTime")
	public String LastPayTime;

	/**
	 * 最后付款时间字符串
	 */
	@Expose
	@SerializedName("LastPayTimeStr")
	public String lastPayTimeStr;

	/**
	 * 可以支付
	 */
	@Expose
	@SerializedName("CanPay")
	public boolean canPay;

	/**
	 * 可以取消
	 */
	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;

	/**
	 * 出发站
	 */
	@Expose
	@SerializedName("FromStation")
	public String fromStation;

	/**
	 * 到达站
	 */
	@Expose
	@SerializedName("ToStation")
	public String toStation;

	/**
	 * 车次类型
	 */
	@Expose
	@SerializedName("TrainType")
	public String trainType;

	/**
	 * 车次
	 */
	@Expose
	@SerializedName("TrainNumber")
	public String trainNumber;

	/**
	 * 状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * 状态字符串
	 */
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;

	/**
	 * 订单金额
	 */
	@Expose
	@SerializedName("Amount")
	public float amount;

	/**
	 * 票数
	 */
	@Expose
	@SerializedName("TicketQuatity")
	public int ticketQuatity;

	/**
	 * 车程
	 */
	@Expose
	@SerializedName("TripTime")
	public float tripTime;
	
	/**
	 * 乘客
	 */
	@Expose
	@SerializedName("Passengers")
	public ArrayList<PassengerSeat> passengers;
	
	/**
	 * 出发时间
	 */
	@Expose
	@SerializedName("DepartTime")
	public String departTime;
	
	/**
	 * 到达时间
	 */
	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

}
