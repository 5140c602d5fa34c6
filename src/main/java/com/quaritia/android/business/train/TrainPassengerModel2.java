/*
 * Passenger entry for a train order. It holds identity, birth date, document type and number,
 * insurance choice, company ID, a send flag, mobile number and a list of CcInfoModel cost-center
 * items, each under its own JSON key.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * passengerId, insuranceType and insuranceNum are ints, so missing keys give 0; insuranceUnitPrice
 * and isSend are Strings and stay null. costCenterItems is created empty, so unless the JSON
 * explicitly sets it to null it can be iterated without a null check.
 */
public class TrainPassengerModel2
{
    /**
     * 乘客ID
     */
    @Expose
    @SerializedName("PassengerID")
    public int passengerId;

    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * 乘客出生日期
     */
    @Expose
    @SerializedName("BirthDate")
    public String birthDate;

    /**
     * 乘客证件类型
     */
    @Expose
    @SerializedName("CardType")
    public String cardType;

    /**
     * 乘客证件号码
     */
    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    /**
     * 保险类型
     */
    @Expose
    @SerializedName("InsuranceType")
    public int insuranceType;

    /**
     * 保险数量
     */
    @Expose
    @SerializedName("InsuranceNum")
    public int insuranceNum;

    /**
     * 保险单价
     */
    @Expose
    @SerializedName("InsuranceUnitPrice")
    public String insuranceUnitPrice;

    /**
     * 企业ID
     */
    @Expose
    @SerializedName("CorpUID")
    public String corpUid;

    /**
     * 是否发送
     */
    @Expose
    @SerializedName("IsSend")
    public String isSend;

    /**
     * 手机号
     */
    @Expose
    @SerializedName("PassengerMobile")
    public String passengerMobile;

    /**
     * 自定义费用中心
     */
    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<CcInfoModel> costCenterItems = new ArrayList<>();

}
