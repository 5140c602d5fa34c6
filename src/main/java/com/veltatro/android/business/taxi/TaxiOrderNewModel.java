/*
 * Smaller Gson model of an order row, returned in the Items list of ZcOrderListNewModel. It reuses
 * a subset of TaxiOrderModel's JSON keys and adds CarTypeName, and two unannotated fields hold
 * local state.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiOrderNewModel implements Serializable
{

    @Expose
    @SerializedName("OrderId")
    public String OrderId;
    @Expose
    @SerializedName("ExpenseType")
    public int expenseType; //费用类型
    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;
    @Expose
    @SerializedName("OrderTime")
    public String OrderTime;
    @Expose
    @SerializedName("StartAddr")
    public String StartAddr;
    @Expose
    @SerializedName("DestAddr")
    public String DestAddr;
    @Expose
    @SerializedName("DriverName")
    public String DriverName;
    @Expose
    @SerializedName("DriverPhone")
    public String DriverPhone;
    @Expose
    @SerializedName("CarPlateId")
    public String CarPlateId;
    @Expose
    @SerializedName("CarModel")
    public String CarModel;
    @Expose
    @SerializedName("DriverStar")
    public float DriverStar;
    @Expose
    @SerializedName("DriverPhoto")
    public String DriverPhoto;
    @Expose
    @SerializedName("CustomerName")
    public String CustomerName;
    @Expose
    @SerializedName("CustomerPhone")
    public String CustomerPhone;
    @Expose
    @SerializedName("OrderStatus")
    public int OrderStatus;
    @Expose
    @SerializedName("EstimateFee")
    public float EstimateFee;
    @Expose
    @SerializedName("PayFee")
    public float PayFee;
    @Expose
    @SerializedName("OrderType")
    public int OrderType;
    @Expose
    @SerializedName("OrderProvider")
    public int OrderProvider;
    /**
     * Named specialId here but SpecialId in TaxiOrderModel; both bind the same SpecialId key.
     */
    @Expose
    @SerializedName("SpecialId")
    public String specialId;
    @Expose
    @SerializedName("ActualUserName")
    public String actualUserName;
    @Expose
    @SerializedName("ActualUserPhone")
    public String actualUserPhone;

    @Expose
    @SerializedName("CarTypeName")
    public String carTypeName; //车型名称

    //用于处理项目显示问题
    public boolean isExistPending = false; //请求数据是否正在获取中 默认false，不是
    /**
     * isExistPending and isLoading have no JSON annotations, so an expose-filtered Gson leaves
     * them at false and 0 after decoding.
     */
    public int isLoading = 0; //判断请求数据是否loading，默认0（没有loading）

}
