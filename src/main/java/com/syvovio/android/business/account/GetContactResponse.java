/*
 * Gson reads the "result" array into a list of ContactModel; the list has no initializer, so it is
 * null when the key is absent, and the no-op clearData leaves it intact.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetContactResponse extends CachedResponse {

	@Override
	public void clearData() {

	}

	@Expose
	@SerializedName("result")
	public ArrayList<ContactModel> results;
}
