package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 保险信息
 *
 */
public class TrainInsuranceModel
{
    /**
     * 出行人姓名
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    /**
     * 序号
     */
    @Expose
    @SerializedName("Sequence")
    public int sequence;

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
    @SerializedName("InsuranceCount")
    public int insuranceCount;

    /**
     * 保险单号
     */
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;

    /**
     * 保险开始时间
     */

    @Expose
    @SerializedName("Sdate")
    public String sdate;

    /**
     * 保险结束时间
     */
    @Expose
    @SerializedName("Edate")
    public String edate;

    /**
     * 实际购买保险价格
     */
    @Expose
    @SerializedName("InsurancePrice")
    public float insurancePrice;

    /**
     * 保险状态
     */
    @Expose
    @SerializedName("Status")
    public int status;
}
