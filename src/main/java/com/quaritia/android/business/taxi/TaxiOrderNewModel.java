/*
 * Lighter order record used in ZcOrderListNewModel.items. It reuses many of TaxiOrderModel's JSON
 * keys and adds a CarTypeName key that TaxiOrderModel does not map.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiOrderNewModel implements Serializable{

	@Expose
	@SerializedName("ActualUserName")
	public String actualUserName;//实际乘车人名字

	@Expose
	@SerializedName("ActualUserPhone")
	public String actualUserPhone;//实际乘车人手机号	
	@Expose
	@SerializedName("CarModel")
	public String CarModel;

	@Expose
	@SerializedName("CarPlateId")
	public String CarPlateId;

	
	@Expose
	@SerializedName("CreateTime")
	public String CreateTime;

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
	@SerializedName("DriverName")
	public String  DriverName;
	@Expose
	@SerializedName("DriverPhone")
	public String  DriverPhone;
	
	@Expose
	@SerializedName("DriverPhoto")
	public String  DriverPhoto;
	
	/**
	 * DriverStar, EstimateFee and PayFee are floats, matching the same keys in TaxiOrderModel.
	 */
	@Expose
	@SerializedName("DriverStar")
	public float DriverStar;

	@Expose
	@SerializedName("EstimateFee")
	public float EstimateFee;

	@Expose
	@SerializedName("OrderId")
	public String OrderId;
	@Expose
	@SerializedName("OrderProvider")
	public int OrderProvider;
	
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

	/**
	 * The field here is specialId in lower case, while TaxiOrderModel names it SpecialId; both
	 * read the "SpecialId" key.
	 */
	@Expose
	@SerializedName("SpecialId")
	public String specialId;
	@Expose
	@SerializedName("StartAddr")
	public String StartAddr;
	
	@Expose
	@SerializedName("CarTypeName")
	public String carTypeName;
	
	@Expose
	@SerializedName("ExpenseType")
	public int expenseType;
	
	/**
	 * Neither flag is Gson-annotated, and both start at their initial values (false and 0) on
	 * every new or parsed object.
	 */
	public boolean isExistPending=false;
	
	public int isLoading=0;
	
	
	
}
