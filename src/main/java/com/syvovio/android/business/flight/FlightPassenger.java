/*
 * Describes one passenger of an order as sent or received in JSON, including nested cost centre
 * items and per-passenger insurances. Unlike the order models, it implements neither Serializable
 * nor Parcelable.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单中乘机人信息
 */
public class FlightPassenger {

    @Expose
    @SerializedName("Name")
    public String Name;
    @Expose
    @SerializedName("CardNumber")
    public String CardNumber;
    @Expose
    @SerializedName("BirthDate")
    public String BirthDate;
    /**
     * costCenterItems and orderInsurances have no initializer, so they stay null when the JSON
     * leaves them out.
     */
    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<FlightCostCenterItem> costCenterItems;//动态成本中心
    @Expose
    @SerializedName("Mobile")
    public String mobile;//手机号码
    @Expose
    @SerializedName("PassengerID")
    public int PassengerID;//单个乘机人ID
    /**
     * AgeType, CardType and isSendSMS are int codes explained in the trailing comments; a missing
     * key leaves 0, which means adult for AgeType but is not one of the listed CardType codes.
     */
    @Expose
    @SerializedName("AgeType")
    public int AgeType;//类型：0-成人,1-儿童
    @Expose
    @SerializedName("CardType")
    public int CardType;//证件类型：1-身份证,2-护照,3-港澳通行证,4-台湾身份证,5-军官证,6-其它
    @Expose
    @SerializedName("IsSendSMS")
    public int isSendSMS;//是否发送改签短信，0：不需要，1：需要
    @Expose
    @SerializedName("NationalityCode")
    public String NationalityCode;
    @Expose
    @SerializedName("CorpUID")
    public String CorpUID;
    @Expose
    @SerializedName("OrderInsurances")
    public ArrayList<FlightInsurance> orderInsurances;//乘机人的保险信息
    @Expose
    @SerializedName("NationalityName")
    public String NationalityName;

}
