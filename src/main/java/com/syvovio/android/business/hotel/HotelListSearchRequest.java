/*
 * Builds the hotel search request. Gson sends each annotated field under its JSON key, and the
 * overrides route the request to the hotel business's SEARCH_HOTEL interface with caching turned
 * off. Callers fill in the city, dates, paging, price, sort, keyword and location fields before
 * the request is sent.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 酒店列表查询
 */
public class HotelListSearchRequest extends BaseRequest
{

    /**
     * 商圈区域
     */
    @Expose
    @SerializedName("HotelPosition")
    public String hotelPostion;

    /**
     * 商圈id
     */
    @Expose
    @SerializedName("HotelPositionId")
    public String hotelPostionId;

    /**
     * 城市id
     */
    @Expose
    @SerializedName("CityId")
    public int cityID;

    /**
     * 入住时间
     */
    @Expose
    @SerializedName("ComeDate")
    public String checkInDate;

    /**
     * 离店时间
     */
    @Expose
    @SerializedName("LeaveDate")
    public String checkOutDate;

    /**
     * 每页加载条数
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize = 10;

    /**
     * page has no initializer, so it goes out as 0 unless set, while pageSize defaults to 10 per
     * page.
     */
    @Expose
    @SerializedName("page")
    public int page;

    /**
     * 价格筛选(max)
     */
    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;

    /**
     * 价格筛选(min)
     */
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;

    /**
     * 排序类型
     */
    @Expose
    @SerializedName("SortBy")
    public int sortBy;

    /**
     * 预订类型
     */
    @Expose
    @SerializedName("ReserveType")
    public int reserveType;

    /**
     * facility and starRated are plain strings, sent exactly as the caller builds them, with no
     * parsing here.
     */
    @Expose
    @SerializedName("Facility")
    public String facility;

    @Expose
    @SerializedName("StarRated")
    public String starRated;

    /**
     * 经度
     */
    @Expose
    @SerializedName("Longitude")
    public String longitude;

    /**
     * 纬度
     */
    @Expose
    @SerializedName("Latitude")
    public String latitude;

    /**
     * 半径
     */
    @Expose
    @SerializedName("Radius")
    public int radius;

    /**
     * locationType has no initializer, so it is sent as 0 unless set. isPrePay, below, starts
     * false.
     */
    @Expose
    @SerializedName("LocationType")
    public int locationType;

    /**
     * 是否预付
     */
    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay = false;

    /**
     * 酒店名称
     */
    @Expose
    @SerializedName("HotelName")
    public String hotelKeyWord;

    /**
     * feeType is also sent as 0 when left unset.
     */
    @Expose
    @SerializedName("FeeType")
    public int feeType;//费用类型

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelInterface.SEARCH_HOTEL;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * Returns null. With isNeedCache false and a zero cache period, the request carries no cache
     * key.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
