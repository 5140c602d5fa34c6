/*
 * Reads a single "GUID" string from the ToFindPassword reply; clearData leaves that string
 * untouched.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToFindPasswordResponse extends CachedResponse {
	@Expose
	@SerializedName("GUID")
	public String GUID;

	@Override
	public void clearData() {

	}

}
