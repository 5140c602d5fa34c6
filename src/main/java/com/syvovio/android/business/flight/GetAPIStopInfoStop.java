/*
 * One stop entry with city, aTime and fTime, all kept as the raw strings from the server.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAPIStopInfoStop {

	@Expose
	@SerializedName("aTime")
	public String atime;
	@Expose
	@SerializedName("city")
	public String city;
	@Expose
	@SerializedName("fTime")
	public String ftime;

}
