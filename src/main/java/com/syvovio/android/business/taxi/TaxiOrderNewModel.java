/*
 * Holds one taxi order as the server returns it. Gson fills each annotated field from the JSON key
 * named in its SerializedName, so a Java field can be renamed freely while the key string must
 * stay exactly as it is. Amounts and the star rating are floats, and times are kept as plain
 * strings, so any date parsing is left to the code that reads them. The two flags at the end have
 * neither Expose nor SerializedName and are meant to be set on the client. A Gson instance that
 * keeps only exposed fields leaves them at false and 0.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiOrderNewModel implements Serializable {
    @Expose
    @SerializedName("OrderId")
    public String OrderId;          // 订单id
    @Expose
    @SerializedName("OrderStatus")
    public int OrderStatus;         // 订单状态
    @Expose
    @SerializedName("OrderType")
    public int OrderType;           // 订单类型
    @Expose
    @SerializedName("ExpenseType")
    public int expenseType;         // 费用类型
    @Expose
    @SerializedName("OrderProvider")
    public int OrderProvider;
    /**
     * EstimateFee and PayFee are floats, which hold about seven significant digits, so a fee such
     * as 12.35 is stored as the nearest binary value and should be formatted before it is shown or
     * compared.
     */
    @Expose
    @SerializedName("EstimateFee")
    public float EstimateFee;       // 预估服务费用
    @Expose
    @SerializedName("PayFee")
    public float PayFee;            // 实付金额
    @Expose
    @SerializedName("CustomerName")
    public String CustomerName;     // 乘客名
    @Expose
    @SerializedName("CustomerPhone")
    public String CustomerPhone;    // 乘客电话
    /**
     * Splitting this string on the hyphen gives the three parts only when no part itself contains
     * a hyphen.
     */
    @Expose
    @SerializedName("CarModel")
    public String CarModel;         // 车辆信息，格式为：车颜色-品牌-型号
    @Expose
    @SerializedName("OrderTime")
    public String OrderTime;        // 期望用车时间
    @Expose
    @SerializedName("StartAddr")
    public String StartAddr;        // 起点
    @Expose
    @SerializedName("DestAddr")
    public String DestAddr;         // 终点
    @Expose
    @SerializedName("CarPlateId")
    public String CarPlateId;       // 车牌号
    @Expose
    @SerializedName("DriverName")
    public String DriverName;       // 司机名
    @Expose
    @SerializedName("DriverPhone")
    public String DriverPhone;      // 司机电话
    /**
     * As a float, a rating such as 4.5 keeps its half star after parsing.
     */
    @Expose
    @SerializedName("DriverStar")
    public float DriverStar;        // 司机星级
    @Expose
    @SerializedName("ActualUserName")
    public String actualUserName;   // 实际用车人姓名
    @Expose
    @SerializedName("ActualUserPhone")
    public String actualUserPhone;  // 实际用车人手机
    @Expose
    @SerializedName("SpecialId")
    public String specialId;        // 用车说明id
    @Expose
    @SerializedName("DriverPhoto")
    public String DriverPhoto;      // 司机头像
    @Expose
    @SerializedName("CarTypeName")
    public String carTypeName;      // 车型名称
    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;       // 创建时间
    /**
     * 下单到服务端后是否存在其他未完成的订单
     */
    public boolean isExistPending = false;
    /**
     * 是否需要弹出正在下单的界面
     */
    public int isLoading = 0;
}
