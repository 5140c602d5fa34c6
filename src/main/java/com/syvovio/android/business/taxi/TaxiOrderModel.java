/*
 * Serializable record of one taxi order as read by Gson: identifiers, status codes, addresses and
 * coordinates, fees, passenger and driver details, cost centre and payment data. Field names
 * mostly follow the capitalised JSON keys but not always, and the annotation value, not the field
 * name, decides which key fills a field. The closing WithHold fields, isLoading and
 * CorpPayAccountType carry no annotations.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiOrderModel implements Serializable {

	@Expose
	@SerializedName("OrderSource")
	public int OrderSource;
	@Expose
	@SerializedName("OrderId")
	public String OrderId;
	@Expose
	@SerializedName("TradeNo")
	public String TradeNo;
	/**
	 * CustomerId is a long, so ids beyond the int range are kept intact.
	 */
	@Expose
	@SerializedName("CustomerId")
	public long CustomerId;
	@Expose
	@SerializedName("OrderStatus")
	public int OrderStatus;
	@Expose
	@SerializedName("DriverStatus")
	public int DriverStatus;
	@Expose
	@SerializedName("CityName")
	public String CityName;
	@Expose
	@SerializedName("OrderTime")
	public String OrderTime;
	@Expose
	@SerializedName("OrderType")
	public int OrderType;
	@Expose
	@SerializedName("CreateTime")
	public String CreateTime;
	@Expose
	@SerializedName("StartAddr")
	public String StartAddr;
	@Expose
	@SerializedName("DestAddr")
	public String DestAddr;
	/**
	 * Fee fields mix types: EstimateFee, PayFee, NeedFee and NotPayFee are floats;
	 * CorpEstimateFee, the sale prices and ServiceFee are doubles; MinEstimateFee, Profit and
	 * OTAPrice are strings. Any sum across them needs conversion first.
	 */
	@Expose
	@SerializedName("EstimateFee")
	public float EstimateFee;
	@Expose
	@SerializedName("MinEstimateFee")
	public String MinEstimateFee;
	@Expose
	@SerializedName("PayFee")
	public float PayFee;
	@Expose
	@SerializedName("NeedFee")
	public float NeedFee;
	@Expose
	@SerializedName("Profit")
	public String profit;
	@Expose
	@SerializedName("Dissent")
	public int Dissent;
	@Expose
	@SerializedName("CustomerName")
	public String CustomerName;
	@Expose
	@SerializedName("CustomerPhone")
	public String CustomerPhone;
	@Expose
	@SerializedName("ActualUserName")
	public String actualUserName;
	@Expose
	@SerializedName("ActualUserPhone")
	public String actualUserPhone;
	/**
	 * The keys read here are spelled NoteToolTip, while the field names and the place-order
	 * request use NoteTooLTip; changing an annotation changes which JSON key is read.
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
	@SerializedName("DriverName")
	public String DriverName;
	@Expose
	@SerializedName("DriverPhone")
	public String DriverPhone;
	@Expose
	@SerializedName("DriverPhoto")
	public String DriverPhoto;
	/**
	 * A float here, whereas GetDriverByOrderIdResponse reads driver_star as an int, so a
	 * fractional rating survives only in this model.
	 */
	@Expose
	@SerializedName("DriverStar")
	public float DriverStar;
	@Expose
	@SerializedName("CarPlateId")
	public String CarPlateId;
	@Expose
	@SerializedName("CarColor")
	public String CarColor;
	@Expose
	@SerializedName("CarModel")
	public String CarModel;
	@Expose
	@SerializedName("CarLabaring")
	public String CarLabaring;
	@Expose
	@SerializedName("CarLessor")
	public String CarLessor;
	@Expose
	@SerializedName("CostCenterId")
	public String CostCenterId;
	@Expose
	@SerializedName("CostCenterName")
	public String CostCenterName;
	@Expose
	@SerializedName("ProductId")
	public String ProductId;
	@Expose
	@SerializedName("SpecialId")
	public String SpecialId;
	@Expose
	@SerializedName("TradeStatus")
	public int TradeStatus;
	@Expose
	@SerializedName("CancelCode")
	public int CancelCode;
	@Expose
	@SerializedName("CancelReason")
	public String CancelReason;
	@Expose
	@SerializedName("PayString")
	public String payString;
	/**
	 * Coordinates are doubles here, unlike the string lat/lng fields in PlaceData and
	 * TaxiOrderDetailModel; unset values read as 0.0.
	 */
	@Expose
	@SerializedName("StartLat")
	public double StartLat;
	@Expose
	@SerializedName("StartLng")
	public double StartLng;
	@Expose
	@SerializedName("StartCity")
	public int StartCity;
	@Expose
	@SerializedName("DestLat")
	public double DestLat;
	@Expose
	@SerializedName("DestLng")
	public double DestLng;
	@Expose
	@SerializedName("DestCity")
	public int DestCity;
	@Expose
	@SerializedName("OrderProvider")
	public int OrderProvider;
	@Expose
	@SerializedName("ActualStartTime")
	public String ActualStartTime;
	@Expose
	@SerializedName("ActualEndTime")
	public String ActualEndTime;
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
	@SerializedName("ActualTimeUsage")
	public int ActualTimeUsage;
	/**
	 * Both lists stay null when their keys are absent, so check them before iterating.
	 */
	@Expose
	@SerializedName("ZCAdjustFees")
	public ArrayList<ZcAdjustFeesModel> zcAdjustFees;
	@Expose
	@SerializedName("ZCProducts")
	public ArrayList<ZcProductsModel> zcProducts;
	@Expose
	@SerializedName("alipayUrl")
	public String alipayUrl;
	@Expose
	@SerializedName("CorpEstimateFee")
	public double corpEstimateFee;
	@Expose
	@SerializedName("ExpenseType")
	public int expenseType;
	@Expose
	@SerializedName("CarServiceChargeShow")
	public boolean carServiceChargeShow;
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	@Expose
	@SerializedName("paySerialId")
	public String paySerialId;
	/**
	 * Boolean flags such as this one default to false when their keys are missing.
	 */
	@Expose
	@SerializedName("IsAddPayFailed")
	public boolean isAddPayFailed;
	@Expose
	@SerializedName("NotPayFee")
	public float NotPayFee;

	/**
	 * Of the three price fields below, only OTAPrice is a String; the other two are doubles.
	 */
	@Expose
	@SerializedName("TMCSalePrice")
	public double mTMCSalePrice;
	
	@Expose
	@SerializedName("MiuSalePrice")
	public double mMiuSalePrice;
	
	@Expose
	@SerializedName("OTAPrice")
	public String mOTAPrice;
	
	@Expose
	@SerializedName("ServiceFee")
	public double serviceFee;

	public String WithHoldNo;
	public int WithHoldStatus;
	public int WithHoldType;
	public String WithHoldAccount;
	/**
	 * isLoading is an int rather than a boolean and defaults to 0.
	 */
	public int isLoading;
	
	public int CorpPayAccountType;

}
