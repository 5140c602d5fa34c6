/*
 * Delivery reply holding three lists, filled from Methods, ZqAddress and CorpAddressList.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDeliveryTypesAddressResponse extends CachedResponse {

	@Expose
	@SerializedName("Methods")
	public ArrayList<DeliveryTypeModel> methodsList;
	
	@Expose
	@SerializedName("ZqAddress")
	public ArrayList<ZQAddressModel> zqAddress;
	
	@Expose
	@SerializedName("CorpAddressList")
	public ArrayList<CorpAddressModel> corpAddressList;
	
	
	/**
	 * Starts every list empty, so a reply that lacks a key leaves an empty list instead of null,
	 * and callers can iterate without a null check.
	 */
	public GetDeliveryTypesAddressResponse() {
		methodsList = new ArrayList<DeliveryTypeModel>();
		zqAddress = new ArrayList<ZQAddressModel>();
		corpAddressList = new ArrayList<CorpAddressModel>();
	}


	/**
	 * Does nothing, so the lists keep their entries.
	 */
	@Override
	public void clearData() {

	}
	
	
}
