/*
 * Message model read by Gson from the keys alert, infoId, action and url; it is Serializable, and
 * all four of its fields are Serializable types.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YunBarPushModel implements Serializable
{
	@Expose
	@SerializedName("alert")
	public String alert;

	@Expose
	@SerializedName("infoId")
	public String infoId;
	
	@Expose
	@SerializedName("action")
	public int action;
	
	@Expose
	@SerializedName("url")
	public String url;
	
}
