/*
 * Paged hotel search on the SEARCH_HOTELS path: the caller fills city, dates, name, sort, filters,
 * location and price bounds, and Gson writes each under the key shown. Caching is off, with a zero
 * period and a null request key.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查一个城市的酒店
 */
public class SearchHotelsRequest extends BaseRequest {
    @Expose
    @SerializedName("CityId")
    public int cityId;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    /**
     * Defaults to 0; page and pageSize use lower-case keys while the other fields are capitalized.
     */
    @Expose
    @SerializedName("page")
    public int page;

    /**
     * Ten results per page unless the caller changes it.
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize = 10;

    @Expose
    @SerializedName("SortBy")
    public int sortBy;

    @Expose
    @SerializedName("FeeType")
    public int feeType;

    @Expose
    @SerializedName("ReserveType")
    public int reserveType;

    @Expose
    @SerializedName("Facility")
    public String facility;

    @Expose
    @SerializedName("StarRated")
    public String starRated;

    /**
     * Coordinates are strings and the radius an int; nothing here checks or converts them.
     */
    @Expose
    @SerializedName("Latitude")
    public String latitude;

    @Expose
    @SerializedName("Longitude")
    public String longitude;

    @Expose
    @SerializedName("Radius")
    public int radius;

    @Expose
    @SerializedName("HotelPosition")
    public String hotelPosition;

    @Expose
    @SerializedName("HotelPositionId")
    public String hotelPositionId;

    @Expose
    @SerializedName("LocationType")
    public int locationType;

    /**
     * Set false explicitly, which is also the boolean default; it is always written, since
     * primitives are never null.
     */
    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay = false;

    @Expose
    @SerializedName("PriceLow")
    public int priceLow;

    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.SEARCH_HOTELS;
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
