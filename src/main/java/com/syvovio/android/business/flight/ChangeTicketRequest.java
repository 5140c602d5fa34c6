/*
 * Request that applies for a ticket change on an order. It is posted to the ApplyChange interface
 * with caching off. It carries the affected passengers, the voluntary flag, a note, the chosen new
 * flight in fltChangeDto, and the passenger's wishes in the Exp fields. The Exp fields reuse the
 * JSON keys that ChangeModel reads back.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChangeTicketRequest extends CachedRequest {
    /**
     * This is a primitive int, so it is always written. If never set it goes out as 0, which is
     * neither of the two listed types.
     */
    @Expose
    @SerializedName("operatetype")
    public int operatetype; // 1申请改签  2申请改期
    @Expose
    @SerializedName("OrderID")
    public String orderId; // 订单号
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerAppleChangeModel> passengers;//乘客列表
    /**
     * The Java name differs from the JSON key, so Gson writes it as isZY. The value is an int
     * flag, not a boolean.
     */
    @Expose
    @SerializedName("isZY")
    public int isVoluntary;//是否自愿改签 0 非自愿 1 自愿
    @Expose
    @SerializedName("Note")
    public String note;//申请改签备注
    @Expose
    @SerializedName("fltChangeDto")
    public FlightMModel fltChangeDto; // 申请改签航班信息
    @Expose
    @SerializedName("ExpDate")
    public String expDate; //期望日期
    @Expose
    @SerializedName("ExpTime")
    public String expTime; // 期望时间
    @Expose
    @SerializedName("ExpAirline")
    public String expAirline; // 期望航线
    @Expose
    @SerializedName("ExpClass")
    public String expClass; //期望舱位
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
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
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
