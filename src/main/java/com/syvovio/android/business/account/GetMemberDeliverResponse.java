/*
 * Reply whose "delivers" array is read into CommonDeliveryAddressModel items from the flight
 * package; the list starts empty, and the no-op clearData leaves it as received.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取物流地址的列表
 * 
 */
public class GetMemberDeliverResponse extends CachedResponse {
	@Override
	public void clearData() {

	}

	@Expose
	@SerializedName("delivers")
	public ArrayList<CommonDeliveryAddressModel> deliverys = new ArrayList<CommonDeliveryAddressModel>();

}
