/*
 * Request carrying the fields of a saved SMS record, such as its content, mobile number, status,
 * retry count and several times held as floats. Its BaseRequest and BusinessEnum are imported from
 * a different package from the other requests here, so its overrides answer that base class.
 */
package com.syvovio.android.business.comm;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class SaveSMSRequest extends BaseRequest
{
	@Expose
	public int SMSID;
	@Expose
	public String Creater;
	@Expose
	public String AddCode;
	@Expose
	public String SmsContent;
	@Expose
	public String Mobile;
	@Expose
	public int BusinessType;
	@Expose
	public String OrderID;
	@Expose
	public String Satatus;
	@Expose
	public String ErrorCode;
	@Expose
	public String Channel;
	/**
	 * This time and the other time fields below are floats, which Gson writes as JSON numbers.
	 */
	@Expose
	public float ScheduleTime;
	@Expose
	public float Deadline;
	@Expose
	public int Priority;
	@Expose
	public int Retry;
	@Expose
	public float CreateTime;
	@Expose
	public float SendTime;
	@Expose
	public float OperateTime;
	@Expose
	public int TotalCount;

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getBusinessType()
	 */
	@Override
	public BusinessEnum getBusinessType()
	{
		// Returns no business type, and the next method returns no interface name, so this class
		// supplies neither value itself.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getInterfaceName()
	 */
	@Override
	public String getInterfaceName()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#isNeedCache()
	 */
	@Override
	public boolean isNeedCache()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getCachePeriod()
	 */
	@Override
	public long getCachePeriod()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getRequestKey()
	 */
	@Override
	public String getRequestKey()
	{
		return null;
	}

}
