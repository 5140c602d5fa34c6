/*
 * Gson model nested in the approval list reply: an int operation code plus an ApprovalInfo read
 * from "Tag".
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalListModel {

	@Expose
	@SerializedName("OperationCode")
	public int operationCode;
	@Expose
	@SerializedName("Tag")
	public ApprovalInfo tag;
}
