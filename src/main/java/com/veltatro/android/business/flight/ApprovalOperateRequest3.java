/*
 * Carries one flight's route, flight number, class, airline and departure and arrival date and
 * time, all as strings under their @SerializedName keys. Its BaseRequest overrides return the
 * interface path "_1_4/ApprovalOperate", the flight business type, a zero cache period with
 * caching off, and a null request key.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 机票审批相关请求接口
 */
public class ApprovalOperateRequest3 extends BaseRequest {

    @SerializedName("DepartCity")
    @Expose
    public String departCity;

    @SerializedName("ArriveCity")
    @Expose
    public String arriveCity;

    @SerializedName("Flight")
    @Expose
    public String flight;

    @SerializedName("ClassNo")
    @Expose
    public String classNo;

    /**
     * Kept apart from departDate, and both are strings, so the time and the date are formatted and
     * set separately.
     */
    @SerializedName("DepartTime")
    @Expose
    public String departTime;

    /**
     * 航程形式
     */
    @SerializedName("FlightWay")
    @Expose
    public String flightWay;

    /**
     * 出发日期
     */
    @SerializedName("DepartDate")
    @Expose
    public String departDate;

    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;

    /**
     * 到达日期
     */
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;

    @SerializedName("AirLine")
    @Expose
    public String airLine;

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/ApprovalOperate";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getRequestKey() {
        // Returns null like the other flight requests here, so readers of the key must accept
        // null.
        return null;
    }
}
