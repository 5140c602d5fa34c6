/*
 * Builds the flight search query for the _1_1/GetNormalFlights interface under the flight business
 * type. Its string fields start as empty strings, except ClassNumber, which stays null until set.
 * The CachedRequest overrides switch caching off: no cache, a zero period and a null key.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 搜索航班的request，用以查询出航班
 */
public class FlightSearchRequest extends CachedRequest {

    /**
     * 出发城市三字码（必填）
     */
    @Expose
    public String DepartCity = "";


    /**
     * 出发机场三字码（必填）
     */
    @Expose
    public String ClassNo = "";

    /**
     * 到达城市三字码（必填）
     */
    @Expose
    public String ArriveCity = "";

    /**
     * 到达机场三字码（必填）
     */
    @Expose
    public String ClassNumber;

    /**
     * 出发日期（必填）
     */
    @Expose
    public String DepartDate = "";

    /**
     * '航空公司二字码（可选）
     */
    @Expose
    public String Airline = "";


    /**
     * 航班类型（可选），单程：OW; 往返：RT; 多程：MT
     */
    @Expose
    public String FlightWay = "";

    /**
     * 代理商类型
     * 默认TC
     */
    @Expose
    private String FlightSource;

    /**
     * 乘机人类型ADU：成人 CHD：儿童，默认 ADU
     */
    @Expose
    private String passengerType;

    public FlightSearchRequest() {
        passengerType = "ADU";
        FlightSource = "TongCheng";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNormalFlights";
    }

    /**
     * These three overrides switch caching off together: isNeedCache is false, the period is 0 and
     * the request key is null.
     */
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
