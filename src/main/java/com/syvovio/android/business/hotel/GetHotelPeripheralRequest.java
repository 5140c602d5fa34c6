/*
 * Request body for a paged hotel search: request type, page size and index, stay dates, tenant, a
 * hotel id held as a String, a flag for adding commission to prices, and a minimum price. The wire
 * keys mix styles, with requestType and isAgentAddPrice in lower camel case and the rest
 * capitalised, so the @SerializedName values must be kept exactly. Primitive fields left unset are
 * sent as 0, 0.0 or false. Caching is off, with period 0 and a null key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/***
 * 
 * 获取门店周边酒店请求
 * 
 */
public class GetHotelPeripheralRequest extends BaseRequest{
	/** 请求类型 */
	@SerializedName("requestType")
	@Expose
	public int requestType;

	/** 每页显示数*/
	@SerializedName("PageSize")
	@Expose
	public int pageSize;

	/** 页码*/
	@SerializedName("PageIndex")
	@Expose
	public int pageIndex;
	
	/** 入住日期 */
	@SerializedName("ComeDate")
	@Expose
	public String comeDate;

	/** 离店日期 */
	@SerializedName("LeaveDate")
	@Expose
	public String leaveDate;

	/** 租户ID */
	@SerializedName("CorpId")
	@Expose
	public int corpId;

	/** 酒店ID */
	@SerializedName("HotelId")
	@Expose
	public String hotelId;
	/** 是否需要加返佣价格*/
	@SerializedName("isAgentAddPrice")
	@Expose
	public boolean isAgentAddPrice;
	/** 最低价格： 0表示获取全部*/
	@SerializedName("MinPrice")
	@Expose
	public float minPrice;
	
	
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return null;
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
		return null;
	}

}
