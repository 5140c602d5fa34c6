/*
 * Summarizes one order as an entry of the paged short order list. Gson binds the order id, status,
 * route cities, airports, times, airline, class and price. Several times arrive twice: raw, and as
 * a String whose key ends in Str. isExistPending is the only field without a JSON key, and it
 * starts false.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderShortModel implements Serializable{
	@Expose
	@SerializedName("OrderId")
	public String orderId;//订单号
	@Expose
	@SerializedName("Status")
	public int status;//订单状态
	
	@Expose
	@SerializedName("DCityName")
	public String dCityName;
	
	@Expose
	@SerializedName("ACityName")
	public String aCityName;//到达城市名
	
	@Expose
	@SerializedName("TakeOffTime")
	public String takeOffTime;//起飞时间
	
	@Expose
	@SerializedName("TakeOffTimeStr")
	public String takeOffTimeStr;//起飞时间

	@Expose
	@SerializedName("AirLineName")
	public String airLineName;//航空公司名

	public boolean isExistPending =false;//默认false

	@Expose
	@SerializedName("ClassName")
	public String className;

	@Expose
	@SerializedName("APortName")
	public String aPortName;

	@Expose
	@SerializedName("DPortName")
	public String dPortName;

    @Expose
    @SerializedName("DepartAirportBuilding")
    public String  DepartAirportBuilding;

    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String  ArriveAirportBuilding;

    /**
     * The key is spelled SubCalss. Matching is exact, so a server key of SubClass would leave this
     * field null.
     */
    @Expose
    @SerializedName("SubCalss")
    public String subCalss;

    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    @Expose
    @SerializedName("CreatTimeStr")
    public String creatTimeStr;

    @Expose
	@SerializedName("ArrivalTime")
	public String arrivalTime;

    @Expose
    @SerializedName("ArrivalTimeStr")
    public String arrivalTimeStr;

    /**
     * parPrice is a float, unlike the string times around it, and reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("ParPrice")
    public float parPrice;

    @Expose
    @SerializedName("FlightNum")
    public String FlightNum;

    /**
     * Bound from the key StatuStr, so the key and the field name statusStr differ by one letter.
     */
    @Expose
    @SerializedName("StatuStr")
    public String statusStr;

}
