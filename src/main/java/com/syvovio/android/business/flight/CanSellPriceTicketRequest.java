/*
 * Request that asks whether a given flight, date and booking class can be sold at a price. It is
 * posted to the CanSellPriceTicket interface with caching switched off, and a null request key.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketRequest extends CachedRequest {
    /**
     * JSON keys in this class are lower camel case, unlike the PascalCase used by most other
     * requests here. The serialized names must stay exactly as written.
     */
    @Expose
    @SerializedName("miutripGuid")
    public String miutripGuid; //string	Y 请求guid（每次请求前端产生）
    @Expose
    @SerializedName("airport")
    public String airport; //string	Y	填写出发三字码，到达三字码
    @Expose
    @SerializedName("departDate")
    public String departDate;  //string	Y	出发日期
    @Expose
    @SerializedName("flight")
    public String flight; //string	Y	航班号
    @Expose
    @SerializedName("subClass")
    public String subClass;  //string	Y	舱位二字码

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/CanSellPriceTicket";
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
