/*
 * Hotel-business request with no parameters. It names the GET_BANKS_POLICY interface and turns
 * caching off, with a zero cache period and a null request key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 获得合作银行列表
 * 
 */
public class GetLongCooperativeBanksRequest extends BaseRequest{
	
	@Override
	public BusinessEnum getBusinessType(){
		return BusinessEnum.BUSINESS_HOTEL;
	}
	
	@Override
	public String getInterfaceName(){
		return HotelInterface.GET_BANKS_POLICY;
	}
	
	@Override
	public boolean isNeedCache(){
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
