/*
 * The "list" key holds a single GetApprovalListModel object, not an array, despite the field's
 * name.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalListResponse extends CachedResponse {

	@Expose
	@SerializedName("list")
	public GetApprovalListModel list;
}
