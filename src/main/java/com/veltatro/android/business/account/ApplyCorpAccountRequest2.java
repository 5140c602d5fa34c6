/*
 * Carries the inputs for the corporate-account application call: a payment string, password,
 * verification code, linked guid, approving user id and cost-centre id. Each is sent under the
 * exact JSON key in its @SerializedName, including the mixed-case pAYSTR. The overrides route it
 * to _1_3/ApplyCorpAccount in the account business area with caching turned off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCorpAccountRequest2 extends BaseRequest {

	/**
	 * 支付串
	 */
	@Expose
	@SerializedName("pAYSTR")
	public String paymentStr;

	/**
	 * 密码
	 */
	@Expose
	@SerializedName("pwd")
	public String password;

	/**
	 * 验证码
	 */
	@Expose
	@SerializedName("code")
	public String verificationCode;

	/**
	 * 关联的guid
	 */
	@Expose
	@SerializedName("guid")
	public String guid;

	/**
	 * 审批UserId
	 */
	@Expose
	@SerializedName("ApprovalUID")
	public String approvalUid;


    /**
     * 成本中心关联id
     */
    @Expose
    @SerializedName("costID")
    public String costId;

	@Override
	public String getInterfaceName() {
		return "_1_3/ApplyCorpAccount";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		// No request key is given, in line with isNeedCache returning false.
		return null;
	}
}
