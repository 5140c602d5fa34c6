/*
 * Carries the reason strings from a GetRejectReason reply. reasonList is null when the ReasonList
 * key is absent, and clearData leaves it untouched.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetRejectReasonResponse extends CachedResponse {

	@Expose
	@SerializedName("ReasonList")
	public ArrayList<String> reasonList;

	@Override
	public void clearData() {

	}

}
