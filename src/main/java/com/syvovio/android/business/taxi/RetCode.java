/*
 * Result header read from a ret object: a numeric code plus a msg text.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetCode implements Serializable{
	@Expose
	@SerializedName("msg")
	public String msg;
	@Expose
	@SerializedName("code")
	public int code;
}
