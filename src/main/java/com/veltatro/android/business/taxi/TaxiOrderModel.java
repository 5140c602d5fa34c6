/*
 * Gson model of a prepaid order, returned in the Items list of ZcOrderListModel; it covers times,
 * addresses, driver and car details, fees, payment data and price adjustments. Each annotated
 * field binds the JSON key in its SerializedName, so the Java name need not match the key.
 * isLoading and the CorpPayAccountType and WithHold fields have no annotations: an expose-filtered
 * Gson leaves them at 0 or null, and any other Gson would bind them by field name. Every
 * non-transient field, including those local ones, goes through Java serialization.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预付费订单
 */
public class TaxiOrderModel implements Serializable {

    @Expose
    @SerializedName("OrderId")
    public String OrderId;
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
    @SerializedName("CityName")
    public String CityName;
    @Expose
    @SerializedName("ProductId")
    public String ProductId;
    @Expose
    @SerializedName("OrderStatus")
    public int OrderStatus;
    /**
     * These fees are floats, while mTMCSalePrice, mMiuSalePrice, corpEstimateFee and serviceFee
     * are doubles, so arithmetic that mixes them widens to double.
     */
    @Expose
    @SerializedName("NeedFee")
    public float NeedFee;
    @Expose
    @SerializedName("NotPayFee")
    public float NotPayFee;
    @Expose
    @SerializedName("PayFee")
    public float PayFee;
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
    @SerializedName("CarColor")
    public String CarColor;
    @Expose
    @SerializedName("CarLabaring")
    public String CarLabaring;
    @Expose
    @SerializedName("CarLessor")
    public String CarLessor;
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
    @SerializedName("ActualTimeUsage")
    public int ActualTimeUsage;
    /**
     * ActualDistance arrives as text, so it must be parsed before any numeric use.
     */
    @Expose
    @SerializedName("ActualDistance")
    public String ActualDistance;
    @Expose
    @SerializedName("ActualStartAddr")
    public String ActualStartAddr;
    @Expose
    @SerializedName("ActualDestAddr")
    public String ActualDestAddr;
    @Expose
    @SerializedName("ActualStartTime")
    public String ActualStartTime;
    @Expose
    @SerializedName("ActualEndTime")
    public String ActualEndTime;
    @Expose
    @SerializedName("CostCenterId")
    public String CostCenterId;
    @Expose
    @SerializedName("CostCenterName")
    public String CostCenterName;
    @Expose
    @SerializedName("EstimateFee")
    public float EstimateFee;
    /**
     * MinEstimateFee is a string while EstimateFee is a float, so comparing the two requires
     * parsing first.
     */
    @Expose
    @SerializedName("MinEstimateFee")
    public String MinEstimateFee;
    @Expose
    @SerializedName("DriverStatus")
    public int DriverStatus;
    @Expose
    @SerializedName("OrderSource")
    public int OrderSource;
    @Expose
    @SerializedName("OrderProvider")
    public int OrderProvider;
    @Expose
    @SerializedName("OrderType")
    public int OrderType;
    /**
     * The JSON keys are spelled NoteToolTip while the fields are spelled NoteTooLTip, and Gson
     * matches by key; this holds for all three fields. PlaceOrderMiutripRequest sends its keys
     * with the NoteTooLTip spelling.
     */
    @Expose
    @SerializedName("NoteToolTipOne")
    public String NoteTooLTipOne;
    @Expose
    @SerializedName("NoteToolTipTwo")
    public String NoteTooLTipTwo;
    @Expose
    @SerializedName("NoteToolTipThree")
    public String NoteTooLTipThree;
    @Expose
    @SerializedName("SpecialId")
    public String SpecialId;
    @Expose
    @SerializedName("CancelCode")
    public int CancelCode;
    @Expose
    @SerializedName("CancelReason")
    public String CancelReason;
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;
    @Expose
    @SerializedName("Profit")
    public String profit;
    @Expose
    @SerializedName("DriverStar")
    public float DriverStar;
    /**
     * CustomerId is a long, so ids beyond the int range decode without overflow.
     */
    @Expose
    @SerializedName("CustomerId")
    public long CustomerId;
    @Expose
    @SerializedName("TradeNo")
    public String TradeNo;
    @Expose
    @SerializedName("TradeStatus")
    public int TradeStatus;
    @Expose
    @SerializedName("DestCity")
    public int DestCity;
    /**
     * Coordinates here are doubles, unlike PlaceData, which carries lat and lng as strings.
     */
    @Expose
    @SerializedName("DestLat")
    public double DestLat;
    @Expose
    @SerializedName("DestLng")
    public double DestLng;
    @Expose
    @SerializedName("Dissent")
    public int Dissent;
    @Expose
    @SerializedName("StartCity")
    public int StartCity;
    @Expose
    @SerializedName("StartLat")
    public double StartLat;
    @Expose
    @SerializedName("StartLng")
    public double StartLng;
    @Expose
    @SerializedName("PayString")
    public String payString;
    @Expose
    @SerializedName("alipayUrl")
    public String alipayUrl; //企业支付宝的信用支付，跳转到支付宝app对应的支付URL
    @Expose
    @SerializedName("paySerialId")
    public String paySerialId; //支付宝订单号


    @Expose
    @SerializedName("ActualUserName")
    public String actualUserName;

    @Expose
    @SerializedName("ActualUserPhone")
    public String actualUserPhone; //实际乘车人电话

    @Expose
    @SerializedName("ExpenseType")
    public int expenseType; //费用类型

    /**
     * Null when the ZCProducts key is missing, since there is no initializer, so check for null
     * before iterating.
     */
    @Expose
    @SerializedName("ZCProducts")
    public ArrayList<ZcProductsModel> zcProducts; //预付费订单套餐总价

    /**
     * OTAPrice is kept as a string, unlike the double sale prices that follow.
     */
    @Expose
    @SerializedName("OTAPrice")
    public String mOTAPrice;

    @Expose
    @SerializedName("IsAddPayFailed")
    public boolean isAddPayFailed; //加钱本地是否成功

    @Expose
    @SerializedName("TMCSalePrice")
    public double mTMCSalePrice;

    @Expose
    @SerializedName("MiuSalePrice")
    public double mMiuSalePrice;

    @Expose
    @SerializedName("CarServiceChargeShow")
    public boolean carServiceChargeShow;

    /**
     * Bound to no JSON key; having no transient modifier, it is still written by Java
     * serialization.
     */
    public int isLoading = 0; //判断请求数据是否loading，默认0（没有loading）

    @Expose
    @SerializedName("CorpEstimateFee")
    public double corpEstimateFee; //预估企业支付

    /**
     * Null when ZCAdjustFees is absent; each entry is a ZcAdjustFeesModel.
     */
    @Expose
    @SerializedName("ZCAdjustFees")
    public ArrayList<ZcAdjustFeesModel> zcAdjustFees; //订单调价

    @Expose
    @SerializedName("ServiceFee")
    public double serviceFee; //超公里费用

    public int CorpPayAccountType; //是否埋券  2,是  0，否

    public String WithHoldAccount; // 代扣全拼账户

    public String WithHoldNo;

    public int WithHoldType;

    public int WithHoldStatus;
}
