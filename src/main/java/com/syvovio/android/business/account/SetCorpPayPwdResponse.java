/*
 * Reads a "PayOrderInfo" array from the set-pay-password call and decodes each element as a
 * PersonModel.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 类描述：设置企业支付密码接口
 */
public class SetCorpPayPwdResponse extends CachedResponse {
	@Expose
	@SerializedName("PayOrderInfo")
	public ArrayList<PersonModel> payOrderInfo;
}
