/*
 * Gson fills a boolean from "HtlDisplayPay", the name, and an address list that reuses
 * DeliveryAddressModel from the flight package.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.flight.DeliveryAddressModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取公司的地址列表，及公司名称
 * 
 */
public class GetCorpInfoResponse extends CachedResponse {
	@Override
	public void clearData() {

	}

	@Expose
	@SerializedName("HtlDisplayPay")
	public boolean htlDisplayPay;
	@Expose
	@SerializedName("CorpName")
	public String corpName;

	/**
	 * Starts as an empty list, so readers need no null check when the key is absent.
	 */
	@Expose
	@SerializedName("Corp_AddressList")
	public ArrayList<DeliveryAddressModel> addressList = new ArrayList<DeliveryAddressModel>();

}
