/*
 * Delivery types reply: Methods fills deliverys and CorpAddressList fills corpAddressList.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDeliveryTypesResponse extends CachedResponse {

	@Expose
	@SerializedName("Methods")
	public ArrayList<DeliveryModel> deliverys;
	@Expose
	@SerializedName("CorpAddressList")
	public ArrayList<CorpAddressModel> corpAddressList;
	
	
	/**
	 * Both lists start empty, so a missing key yields an empty list rather than null.
	 */
	public GetDeliveryTypesResponse() {
		deliverys = new ArrayList<DeliveryModel>();
		corpAddressList = new ArrayList<CorpAddressModel>();
	}


	@Override
	public void clearData() {

	}
}
