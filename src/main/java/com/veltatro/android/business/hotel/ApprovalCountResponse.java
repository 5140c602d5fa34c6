/*
 * Response that Gson fills with approval tallies and the approval list. Each tally comes from its
 * own key, and this class does not check that the counts add up to the total.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalCountResponse extends BaseResponse {

	@Expose
	@SerializedName("TotalCount")
	public int totalCount;

	@Expose
	@SerializedName("PendingCount")
	public int pendingCount;

	@Expose
	@SerializedName("ThroughCount")
	public int throughCount;

	@Expose
	@SerializedName("RejectCount")
	public int rejectCount;

	/**
	 * Stays null when the key is absent, so guard before iterating.
	 */
	@Expose
	@SerializedName("ApprovalList")
	public ArrayList<HotelApprovalOnline> approvalList;

}
