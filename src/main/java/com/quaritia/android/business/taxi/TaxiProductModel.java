/*
 * One product option. Gson reads it into ProductsListData.products, and it is also sent in
 * PlaceOrderMiutripRequest.products. Its camelCase keys differ from the capitalized keys of
 * ZcProductsModel.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiProductModel implements Serializable{
	
	@Expose
	@SerializedName("couponScope")
	public String couponScope;
	@Expose
	@SerializedName("estDistance")
	public float estDistance;
	@Expose
	@SerializedName("estTimeUsage")
	public int estTimeUsage;
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("photo")
	public String photo;
	@Expose
	@SerializedName("price")
	public double price;
	@Expose
	@SerializedName("price2")
	public double price2;
	/**
	 * This is an array of strings, whereas ZcProductsModel.PriceDetail is a single string.
	 */
	@Expose
	@SerializedName("priceDetail")
	public String[] priceDetail;
	@Expose
	@SerializedName("prodId")
	public int prodId;
	@Expose
	@SerializedName("props")
	public int props;
	@Expose
	@SerializedName("sProdId")
	public int sProdId;
	/**
	 * Nested under the "attr" key; it is null when that key is absent.
	 */
	@Expose
	@SerializedName("attr")
	public AttrModel attrModel;
	
	
}
