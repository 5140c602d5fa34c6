/*
 * Request to send an SMS to one or more mobile numbers, carrying credentials, content, schedule
 * time and priority under the common business type, with caching turned off.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *         description: define the interface which SendSms
 */
public class SendSMSRequest extends BaseRequest
{
	/** 12位的硬件序列号 **/
	@Expose
	public String sn;

	/** 密码 **/
	@Expose
	public String key;

	/** 定时时间 **/
	@Expose
	public String sendTime;

	/** 8为流水号 **/
	@Expose
	public String addcode;

	/** 短信内容 **/
	@Expose
	public String content;

	/** 收信人手机号码 **/
	@Expose
	public String[] mobile;

	/** 优先级（1~5） **/
	@Expose
	public int priority;

	/** 短信字符编码 **/
	@Expose
	public String charset;

	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	public String getInterfaceName()
	{
		return "_1_1/SendSMS";
	}

	/**
	 * Caching is off, and the zero period and null key below are the matching values.
	 */
	public boolean isNeedCache()
	{
		return false;
	}

	public long getCachePeriod()
	{
		return 0;
	}

	public String getRequestKey()
	{
		return null;
	}
}
