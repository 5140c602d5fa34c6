/*
 * Status pair used in taxi responses: an int code, which is 0 when absent, and a message string.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetCode implements Serializable{
	@Expose
	@SerializedName("code")
	public int code;
	@Expose
	@SerializedName("msg")
	public String msg;
}
