/*
 * Receives a cancellation result: a float cost plus a code and msg pair. clearData does nothing.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderTimelyResponse extends CachedResponse {
	@Expose
	@SerializedName("cost")
	public float cost;
	@Expose
	@SerializedName("code")
	public int code;
	@Expose
	@SerializedName("msg")
	public String msg;

	@Override
	public void clearData() {

	}
}
