/*
 * Outcome of an approval check: a success flag, a message, and an array of
 * CheckApprovalCostCenterModel entries from the JSON key Tag.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalResult
{
	@Expose
	@SerializedName("Success")
	public boolean success;
	
	@Expose
	@SerializedName("Message")
	public String message;
	
	@Expose
	@SerializedName("Tag")
	public CheckApprovalCostCenterModel[] tags;

}
