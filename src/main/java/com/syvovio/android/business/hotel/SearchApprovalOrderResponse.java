/*
 * Holds a hotel approval search result read from JSON: a list of HotelApprovalOnline entries plus
 * total, pending, through and reject counts, each under the capitalized key in its
 * @SerializedName.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchApprovalOrderResponse extends CachedResponse {
	@Expose
	@SerializedName("TotalCount")
	public int totalCount;

	@Expose
	@SerializedName("PendingCount")
	public int pendingCount;

	@Expose
	@SerializedName("ApprovalList")
	public ArrayList<HotelApprovalOnline> approvalList;

	@Expose
	@SerializedName("ThroughCount")
	public int throughCount;

	@Expose
	@SerializedName("RejectCount")
	public int rejectCount;
}
