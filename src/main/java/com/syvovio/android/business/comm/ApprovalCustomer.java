/*
 * Wraps one CustomerModel, which Gson reads from the JSON key ApprovalCustomer.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.business.account.CustomerModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 审批预订的人员
 **/
public class ApprovalCustomer {

	@SerializedName("ApprovalCustomer")
	@Expose
	public CustomerModel customer ;
}
