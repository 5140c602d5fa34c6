package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;

/**
 * Certificate entry for a saved passenger; the field comments mark UID as optional and the rest as
 * required.
 */
public class SavePassengerIDCardList {
	@Expose
	public String UID;	//UID 必填否说明证件人唯一标识
	@Expose
	public String CardNumber;	//CardNumber 必填是证件号
	@Expose
	public int CardType;	//CardType 必填是证件类型
	@Expose
	public String IsDefault;	//IsDefault 必填是是否默认
}
