package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 信用卡担保模型
 */
public class CreditCardModel {

	/** 担保卡号 */
	@SerializedName("cardNumber")
	@Expose
	public String cardNumber;

	/** 担保卡类型 */
	@SerializedName("cardType")
	@Expose
	public String cardType;

	/** 手机号码 */
	@SerializedName("masterMobileNumber")
	@Expose
	public String masterMobileNumber;

	/** 持卡人 */
	@SerializedName("masterName")
	@Expose
	public String masterName;

	/** 有效期 */
	@SerializedName("periodDate")
	@Expose
	public String periodDate;

	/** 验证码 */
	@SerializedName("valiCode")
	@Expose
	public String valiCode;

	/** 证件类型 */
	@SerializedName("certificatesType")
	@Expose
	public String certificatesType;

	/** 证件号码 */
	@SerializedName("certificatesNumber")
	@Expose
	public String certificatesNumber;
}
