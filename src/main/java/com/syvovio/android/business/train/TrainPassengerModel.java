/*
 * Describes one passenger on a train order for Gson, mapping each field to the JSON key in its
 * @SerializedName. The passenger's cost-center entries are nested as a list of
 * TrainCostCenterItem.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainPassengerModel {
    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("Name")
    public String name;
    /**
     * 乘车人ID
     */
    @Expose
    @SerializedName("PassengerID")
    public int passengerId;
    /**
     * 出生日期
     */
    @Expose
    @SerializedName("BirthDate")
    public String birthDate;
    /**
     * 乘车人身份证件类别
     */
    @Expose
    @SerializedName("CardType")
    public String cardType;
    /**
     * 乘车人证件号码
     */
    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;
    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("IsSend")
    public String isSend;
    /**
     * 乘车人手机号码
     */
    @Expose
    @SerializedName("PassengerMobile")
    public String passengerMobile;
    /**
     * Starts as an empty list, so a passenger built in code can take items without a null check.
     * Gson replaces the list whenever the JSON supplies this key.
     */
    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<TrainCostCenterItem> costCenterItems = new ArrayList<TrainCostCenterItem>();
    @Expose
    @SerializedName("InsuranceType")
    public int insuranceType;
    @Expose
    @SerializedName("InsuranceNum")
    public int insuranceNum;
    @Expose
    @SerializedName("InsuranceUnitPrice")
    public String insuranceUnitPrice;
}
