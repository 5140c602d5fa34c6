/*
 * Request model for a paged hotel search. It carries a request type, corp ID, hotel ID, stay
 * dates, an agent price flag, a minimum price, and a page index and size. Here hotelId is a
 * String, whereas HotelPriceSearchRequest uses an int. Key casing is mixed: requestType and
 * isAgentAddPrice are lower camel, while the rest are capitalised. Primitive fields default to 0
 * or false, so an unset minPrice, pageIndex or pageSize is sent as 0.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 酒店搜索Request Model
 * 
 */
public class HotelSearchRequest extends BaseRequest {

    /**
     * 请求类型
     */
    @Expose
    @SerializedName("requestType")
    public int requestType;
    /**
     * CorpID
     */
    @Expose
    @SerializedName("CorpId")
    public int corpId;
    /**
     * 酒店ID
     */
    @Expose
    @SerializedName("HotelId")
    public String hotelId;

    /**
     * 到店日期
     */
    @Expose
    @SerializedName("ComeDate")
    public String comeDate;
    /**
     * 离店日期
     */
    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    /**
     * 是否代理加价
     */
    @Expose
    @SerializedName("isAgentAddPrice")
    public boolean isAgentAddPrice;

    /**
     * 最低价格
     */
    @Expose
    @SerializedName("MinPrice")
    public float minPrice;

    /**
     * 页码
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    /**
     * 页大小
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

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
