package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One airport terminal; "name" maps to terminalName.
 */
public class TerminalsModel {
	
	@SerializedName("terminalId")
	@Expose
	public int terminalId;
	
	@SerializedName("name")
	@Expose
	public String terminalName;

}
