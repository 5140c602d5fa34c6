/*
 * Wraps the product list found under "products".
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductsListData implements Serializable{

	/**
	 * The list is created empty, so a reply without that key still yields an empty list, not null.
	 */
	@Expose
	@SerializedName("products")
	public ArrayList<TaxiProductModel> products=new ArrayList<TaxiProductModel>();
	
}
