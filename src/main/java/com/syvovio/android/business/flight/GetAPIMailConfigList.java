/*
 * One row of the mail config reply, read from the keys mCode, mName, rPrice, rTime and sPrice,
 * with clearData doing nothing.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAPIMailConfigList extends CachedResponse {

	@Expose
	@SerializedName("mCode")
	public String mcode;
	@Expose
	@SerializedName("mName")
	public String mname;
	@Expose
	@SerializedName("rPrice")
	public String rprice;
	@Expose
	@SerializedName("rTime")
	public String rtime;
	@Expose
	@SerializedName("sPrice")
	public String sprice;

	@Override
	public void clearData() {

	}

}
