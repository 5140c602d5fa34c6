/*
 * Deliver-list reply: each entry under delivers becomes a ContactAddress in a list that starts
 * empty, and clearData keeps it unchanged.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.flight.ContactAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberDeliverListResponse extends BaseResponse {

	@Expose
	@SerializedName("delivers")
	public ArrayList<ContactAddress> delivers = new ArrayList<>();

	@Override
	public void clearData() { }
}
