/*
 * Contact reply; the array under result becomes a list of ContactModel, which stays null when the
 * key is absent.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactResponse extends BaseResponse {

	@Expose
	@SerializedName("result")
	public ArrayList<ContactModel> contacts;

	@Override
	public void clearData() { }
}
