/*
 * Builds the query for the _1_3/GetAPIChangeRule interface from airport codes, date, flight
 * number, supplier, corp, guid and room fields that the caller sets. The same three overrides as
 * the search request switch caching off.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 查询老的退改签信息接口
 */
public class GetAPIChangeRuleRequest extends CachedRequest {
    @Expose
    public String orgAirportCode;
    @Expose
    public String dstAirportCode;
    @Expose
    public String flightDate;
    @Expose
    public String fNo;
    @Expose
    public int oTAType;
    @Expose
    public int corpId;
    @Expose
    public String guid;
    @Expose
    public String room;
    //0全局搜索,1-白名单搜索,2-黑名单搜索
    @Expose
    private int pType;

    /**
     * pType is private and has no setter, so the constructor's 0 (global search, per the field
     * comment) is the value every instance holds.
     */
    public GetAPIChangeRuleRequest(){
        pType = 0;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetAPIChangeRule";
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
