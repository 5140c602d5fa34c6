/*
 * Serializable Gson model with four fields under capitalized keys; isDefault is a String, so
 * callers compare its text rather than a boolean.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 个人证件
 * 
 */
public class GetContactResultsIDCardList implements Serializable {

	@Expose
	@SerializedName("IsDefault")
	public String isDefault;
	@Expose
	@SerializedName("UID")
	public String uid;
	@Expose
	@SerializedName("CardType")
	public int cardType;
	@Expose
	@SerializedName("CardNumber")
	public String cardNumber;
}
