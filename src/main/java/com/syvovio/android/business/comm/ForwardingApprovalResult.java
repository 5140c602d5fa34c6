/*
 * Result of a forwarding approval call, holding a success flag and a message read from Success and
 * Message.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardingApprovalResult {

	@SerializedName("Success")
	@Expose
	public boolean success;
	@SerializedName("Message")
	@Expose
	public String Message;

}
