/*
 * Response wrapping one CheckApprovalResult under the JSON key result; its clearData override does
 * nothing.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalCostCenterResponse extends CacheItem
{
	@Expose
	@SerializedName("result")
	public CheckApprovalResult result;

	@Override
	public void clearData()
	{

	}
}
