/*
 * Product line in TaxiOrderModel.zcProducts under capitalized keys. ProdId is a long and the
 * prices are floats, unlike TaxiProductModel's int prodId and double prices.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcProductsModel implements Serializable{
	@Expose
	@SerializedName("OrderId")
	public String OrderId;
	
	@Expose
	@SerializedName("ProdId")
	public long ProdId;
	
	@Expose
	@SerializedName("Price")
	public float Price;
	
	@Expose
	@SerializedName("Price2")
	public float Price2;//不可退订的费用
	
	@Expose
	@SerializedName("Photo")
	public String Photo;
	
	@Expose
	@SerializedName("Name")
	public String Name;
	
	/**
	 * This is a single string, not the String array used by TaxiProductModel.priceDetail.
	 */
	@Expose
	@SerializedName("PriceDetail")
	public String PriceDetail;
	
	
	
	
	
}
