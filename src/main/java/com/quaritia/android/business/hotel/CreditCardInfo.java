/*
 * Carries a credit card's details and its holder's name, ID document, expiry date and mobile
 * number, all as JSON-mapped strings. SubmitWarrantyInfoRequest2 nests it under the creditCardInfo
 * key.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field, including card number and verification code, is a plain String. The keys are lower
 * camelCase, unlike the capitalised keys in most models here.
 */
public class CreditCardInfo {
	/**
	 * 信用卡类型
	 */
	@Expose
	@SerializedName("cardType")
	public String cardType;
	/**
	 * 信用卡号
	 */
	@Expose
	@SerializedName("cardNumber")
	public String cardNumber;

	/**
	 * 验证码
	 */
	@Expose
	@SerializedName("valiCode")
	public String valiCode;
	/**
	 * 持卡人姓名
	 */
	@Expose
	@SerializedName("masterName")
	public String masterName;
	/**
	 * 持卡人证件类型
	 */
	@Expose
	@SerializedName("certificatesType")
	public String certificatesType;

	/**
	 * 持卡人证件号
	 */
	@Expose
	@SerializedName("certificatesNumber")
	public String certificatesNumber;

	/**
	 * 信用卡有效期
	 */
	@Expose
	@SerializedName("periodDate")
	public String periodDate;
	
	/**
	 * 持卡人手机号
	 */
	@Expose
	@SerializedName("masterMobileNumber")
	public String masterMobileNumber;
}
