/*
 * Full order record as Gson reads it, for example into ZcOrderListModel.items, covering route,
 * car, driver, fees, remarks and payment, mostly under capitalized keys. Money values mix types:
 * EstimateFee, NeedFee and PayFee are floats; corpEstimateFee, mTMCSalePrice, serviceFee and
 * mMiuSalePrice are doubles; MinEstimateFee, mOTAPrice and profit are strings. The withholding
 * fields, isLoading and CorpPayAccountType at the end carry no Gson annotations.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiOrderModel implements Serializable{

	@Expose
	@SerializedName("ActualDestAddr")
	public String  ActualDestAddr;
	/**
	 * Distance arrives as a string, while ActualTimeUsage is an int, so numeric use of the
	 * distance needs parsing.
	 */
	@Expose
	@SerializedName("ActualDistance")
	public String  ActualDistance;
	@Expose
	@SerializedName("ActualEndTime")
	public String  ActualEndTime;
	@Expose
	@SerializedName("ActualStartAddr")
	public String  ActualStartAddr;
	@Expose
	@SerializedName("ActualStartTime")
	public String  ActualStartTime;
	/**
	 * This is an int, so a missing key leaves 0 and a fractional value makes Gson fail the parse.
	 */
	@Expose
	@SerializedName("ActualTimeUsage")
	public int  ActualTimeUsage;
	@Expose
	@SerializedName("CancelCode")
	public int  CancelCode;
	@Expose
	@SerializedName("CancelReason")
	public String  CancelReason;
	@Expose
	@SerializedName("CarColor")
	public String  CarColor;
	@Expose
	@SerializedName("CarLabaring")
	public String  CarLabaring;
	@Expose
	@SerializedName("CarLessor")
	public String  CarLessor;
	@Expose
	@SerializedName("CarModel")
	public String  CarModel;
	@Expose
	@SerializedName("CarPlateId")
	public String  CarPlateId;
	@Expose
	@SerializedName("CityName")
	public String  CityName;
	@Expose
	@SerializedName("CostCenterId")
	public String  CostCenterId;
	@Expose
	@SerializedName("CostCenterName")
	public String  CostCenterName;
	@Expose
	@SerializedName("CreateTime")
	public String CreateTime;

	/**
	 * This is a long, so ids past the int range still fit.
	 */
	@Expose
	@SerializedName("CustomerId")
	public long CustomerId;
	@Expose
	@SerializedName("CustomerName")
	public String  CustomerName;
	@Expose
	@SerializedName("CustomerPhone")
	public String  CustomerPhone;
	@Expose
	@SerializedName("DestAddr")
	public String DestAddr;
	@Expose
	@SerializedName("DestCity")
	public int  DestCity;
	/**
	 * Coordinates are doubles here, whereas PlaceData keeps lat and lng as strings.
	 */
	@Expose
	@SerializedName("DestLat")
	public double  DestLat;
	@Expose
	@SerializedName("DestLng")
	public double  DestLng;
	@Expose
	@SerializedName("Dissent")
	public int  Dissent;
	@Expose
	@SerializedName("DriverName")
	public String  DriverName;
	@Expose
	@SerializedName("DriverPhone")
	public String  DriverPhone;
	@Expose
	@SerializedName("DriverPhoto")
	public String  DriverPhoto;
	@Expose
	@SerializedName("DriverStar")
	public float DriverStar;
	@Expose
	@SerializedName("DriverStatus")
	public int DriverStatus;
	@Expose
	@SerializedName("EstimateFee")
	public float EstimateFee;
	/**
	 * This is a String while EstimateFee is a float, so comparing the two needs a parse first.
	 */
	@Expose
	@SerializedName("MinEstimateFee")
	public String MinEstimateFee;
	
	@Expose
	@SerializedName("NeedFee")
	public float NeedFee;
	@Expose
	@SerializedName("NotPayFee")
	public float NotPayFee;
	/**
	 * The keys read NoteToolTip... while the fields are named NoteTooLTip...; the key, not the
	 * field name, decides the mapping.
	 */
	@Expose
	@SerializedName("NoteToolTipOne")
	public String NoteTooLTipOne;
	@Expose
	@SerializedName("NoteToolTipThree")
	public String NoteTooLTipThree;
	@Expose
	@SerializedName("NoteToolTipTwo")
	public String NoteTooLTipTwo;
	@Expose
	@SerializedName("OrderId")
	public String OrderId;
	@Expose
	@SerializedName("OrderProvider")
	public int OrderProvider;
	@Expose
	@SerializedName("OrderSource")
	public int OrderSource;
	@Expose
	@SerializedName("OrderStatus")
	public int OrderStatus;
	@Expose
	@SerializedName("OrderTime")
	public String OrderTime;
	@Expose
	@SerializedName("OrderType")
	public int OrderType;
	@Expose
	@SerializedName("PayFee")
	public float PayFee;
	@Expose
	@SerializedName("ProductId")
	public String ProductId;
	@Expose
	@SerializedName("SpecialId")
	public String SpecialId;
	@Expose
	@SerializedName("StartAddr")
	public String StartAddr;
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
	@SerializedName("TradeNo")
	public String TradeNo;
	@Expose
	@SerializedName("TradeStatus")
	public int TradeStatus;
	@Expose
	@SerializedName("ActualUserName")
	public String actualUserName;
	@Expose
	@SerializedName("ActualUserPhone")
	public String actualUserPhone;
	
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	@Expose
	@SerializedName("ExpenseType")
	public int expenseType;
	
	/**
	 * These prices are doubles, unlike the float fees above, so mixing them in arithmetic widens
	 * the floats to double.
	 */
	@Expose
	@SerializedName("CorpEstimateFee")
	public double corpEstimateFee;
	@Expose
	@SerializedName("OTAPrice")
	public String mOTAPrice;//OTA价

	@Expose
	@SerializedName("TMCSalePrice")
	public double mTMCSalePrice;

	@Expose
	@SerializedName("ServiceFee")
	public double serviceFee;
	/**
	 * A missing key leaves this false.
	 */
	@Expose
	@SerializedName("CarServiceChargeShow")
	public boolean carServiceChargeShow;
	@Expose
	@SerializedName("Profit")
	public String profit;
	
	@Expose
	@SerializedName("MiuSalePrice")
	public double mMiuSalePrice;

	@Expose
	@SerializedName("PayString")
	public String payString;
	
	/**
	 * Both lists stay null when the JSON lacks the key, so check for null before iterating.
	 */
	@Expose
	@SerializedName("ZCAdjustFees")
	public ArrayList<ZcAdjustFeesModel> zcAdjustFees;
	
	@Expose
	@SerializedName("ZCProducts")
	public ArrayList<ZcProductsModel> zcProducts;
	
	@Expose
	@SerializedName("IsAddPayFailed")
	public boolean isAddPayFailed;
	
	/**
	 * These two keys begin with a lower-case letter, unlike most keys in this class.
	 */
	@Expose
	@SerializedName("paySerialId")
	public String paySerialId;  
	@Expose
	@SerializedName("alipayUrl")
	public String alipayUrl;  
	
	public String WithHoldNo;
	public int WithHoldStatus;
	public String WithHoldAccount;
	
	public int WithHoldType;
	
	
	/**
	 * The initializer sets 0 both for new objects and for objects Gson builds, since Gson uses the
	 * no-arg constructor when one exists.
	 */
	public int isLoading=0;



	public int CorpPayAccountType;
	
}
