/*
 * Describes one passenger on a flight order. It covers age type, birthday, identity card,
 * corporate user ID, four custom items, ticket number, nationality and status. It also holds
 * insurance details (start and end dates, price, type, count and number) and the deliveries linked
 * to the order. All scalar values except ageType are strings, as sent.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * orderRef and passengerFullName reuse the keys "OrderID" and "PassengerName" but are transient. A
 * default Gson therefore skips them, and only orderId and passengerName bind those keys, leaving
 * the two transient fields null after parsing. ageType is the only int, so it reads as 0 when
 * absent.
 */
public class OrderPassengerModel {
	/**
     * 乘客类型
     */
    @SerializedName("AgeType")
    @Expose
    public int ageType;
	
	/**
	 * Birthday and card validity are raw strings, and no date format is checked in this class.
	 */
	@SerializedName("Birthday")
    @Expose
    public String birthday;
	
    @SerializedName("CardTypeName")
    @Expose
    public String cardTypeName;

	
    @SerializedName("CardTypeNumber")
    @Expose
    public String cardTypeNumber;
    
    @SerializedName("CardValid")
    @Expose
    public String cardValid;
    
    @SerializedName("CorpUID")
    @Expose
    public String corpUid;
    
    /**
     * The four custom items map one-to-one to the keys CustomizeItem1 to CustomizeItem4.
     */
    @SerializedName("CustomizeItem1")
    @Expose
    public String customizeItem1;
    
    @SerializedName("CustomizeItem2")
    @Expose
    public String customizeItem2;
    
    @SerializedName("CustomizeItem3")
    @Expose
    public String customizeItem3;
    
    @SerializedName("CustomizeItem4")
    @Expose
    public String customizeItem4;
    
    @SerializedName("TicketNo")
    @Expose
    public String ticketNo;
    
    /**
     * FltInsurances arrives as one string, while the insurance fields further down each hold a
     * single value of their own.
     */
    @SerializedName("FltInsurances")
    @Expose
    public String fltInsurances;
	
    /**
     * 订单内部编号
     */
    @SerializedName("OrderID")
    @Expose
    public String orderId;
    
    @SerializedName("PassengerName")
    @Expose
    public String passengerName;
    
    @SerializedName("NationalityName")
    @Expose
    public String nationalityName;
    
    @SerializedName("NationalityCode")
    @Expose
    public String nationalityCode;
	
    /**
     * 订单编号
     */
    @SerializedName("OrderID")
    @Expose
    public transient String orderRef;

    /**
     * 乘客全名
     */
    @SerializedName("PassengerName")
    @Expose
    public transient String passengerFullName;
    
    
    /**
     * 手续排序
     */
    @SerializedName("Sequence")
    @Expose
    public String sequence;
    
    @SerializedName("Gender")
    @Expose
    public String gender;
    
    /**
     * 资源状态
     */
    @SerializedName("Status")
    @Expose
    public String status;
    
    /**
     * 保险的起效时间
     */
    @SerializedName("Sdate")
    @Expose
    public String startDate;

    /**
     * 保险的失效时间
     */
    @SerializedName("Edate")
    @Expose
    public String endDate;
    
    /**
     * 保险总的赔偿价格
     */
    @SerializedName("InsurancePrice")
    @Expose
    public String insurancePrice;
    
    /**
     * 保险代码
     */
    @SerializedName("InsuranceType")
    @Expose
    public String insuranceType;
    
    /**
     * 保险数量
     */
    @SerializedName("InsuranceCount")
    @Expose
    public String insuranceCount;
    
    /**
     * 保险编号
     */
    @SerializedName("InsuranceNo")
    @Expose
    public String insuranceNo;
    
    /**
     * 配送方式
     */
    @SerializedName("FltDeliver")
    @Expose
    public ArrayList<DeliveryInfoModel> fltDeliver;
    
}
