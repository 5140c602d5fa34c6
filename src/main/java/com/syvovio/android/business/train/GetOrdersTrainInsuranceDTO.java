/*
 * Describes one insurance policy on a train order: the coverage window as text, the number of
 * policies bought, the policy number, the amount, type and status codes, and the passenger's name
 * and sequence.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, so Java serialization of an object graph that holds
 * it throws NotSerializableException.
 */
public class GetOrdersTrainInsuranceDTO {
    /**
     * 保险开始服务时间yyyy-MM-dd HH:dd:ss
     */
    @Expose
    @SerializedName("Sdate")
    public String sdate;

    /**
     * 保险截至服务时间yyyy-MM-dd HH:dd:ss
     */
    @Expose
    @SerializedName("Edate")
    public String edate;

    /**
     * 购买份数
     */
    @Expose
    @SerializedName("InsuranceCount")
    public int insuranceCount;

    /**
     * 保单号码
     */
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;

    /**
     * 保险金额
     */
    @Expose
    @SerializedName("InsurancePrice")
    public float insurancePrice;

    /**
     * 保险类别id
     */
    @Expose
    @SerializedName("InsuranceType")
    public int insuranceType;

    /**
     * 乘客名称
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    /**
     * 乘客序列号
     */
    @Expose
    @SerializedName("Sequence")
    public int sequence;

    /**
     * 投保状态
     */
    @Expose
    @SerializedName("Status")
    public int status;
}
