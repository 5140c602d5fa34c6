/*
 * Request for the guarantee policy of one room type and price policy over a stay, sent to
 * _1_2/GetGuaranteePolicy without caching. All five fields are serialized under keys equal to
 * their names; roomTypeId and pricePolicyId are strings, while hotelId is an int.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetGuaranteePolicyRequest2 extends BaseRequest {
	
	@Expose
	@com.google.gson.annotations.SerializedName("hotelId")
	public int hotelId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("roomTypeId")
	public String roomTypeId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("pricePolicyId")
	public String pricePolicyId;
	
	/**
	 * comeDate and leaveDate are strings passed through unchanged; nothing here enforces a date
	 * format.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("comeDate")
	public String comeDate;
	
	@Expose
	@com.google.gson.annotations.SerializedName("leaveDate")
	public String leaveDate;
	
	@Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetGuaranteePolicy";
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
