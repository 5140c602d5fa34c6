/*
 * Request body for applying to change a flight order: Gson writes each @Expose field under its
 * @SerializedName key, and the overridden BaseRequest methods give the interface path, the flight
 * business type and no caching. The caller fills in orderId, the passengers and the new date,
 * time, airline and class, and sets operateType and flightChange, which are sent alongside them.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplyChangeRequest extends BaseRequest {
    /**
     * 订单ID
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    /**
     * 乘机人
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerInfo> passengers;
    /**
     * 改期后航班日期
     */
    @Expose
    @SerializedName("ExpDate")
    public String expDate;
    /**
     * 改期后起飞时间
     */
    @Expose
    @SerializedName("ExpTime")
    public String expTime;
    /**
     * 改期后航空公司
     */
    @Expose
    @SerializedName("ExpAirline")
    public String expAirline;
    /**
     * 改期后舱位
     */
    @Expose
    @SerializedName("ExpClass")
    public String expClass;

    @Expose
    @SerializedName("Note")
    public String note;

    /**
     * 操作类型
     */
    @Expose
    @SerializedName("operatetype")
    public int operateType;

    /**
     * 航变实体
     */
    @Expose
    @SerializedName("fltChangeDto")
    public FlightMModel flightChange;

    /**
     * Sent under the key "isZY" as a plain int rather than a boolean.
     */
    @Expose
    @SerializedName("isZY")
    public int zyFlag;

    /**
     * Zero, in line with isNeedCache() returning false.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ApplyChange";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    /**
     * Returns null, so any code that reads the request key must accept null here.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
