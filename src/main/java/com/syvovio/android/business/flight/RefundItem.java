/*
 * Serializable holder for one refund item, holding only the PName string from JSON.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundItem implements Serializable {

	@Expose
	@SerializedName("PName")
	public String PName;

}
