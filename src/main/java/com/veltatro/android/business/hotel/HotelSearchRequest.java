/*
 * Hotel list search request routed to the search hotels path. Gson writes its exposed fields under
 * the exact keys given, so each key string must match the server's spelling and case.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelSearchRequest extends BaseRequest {

    @Expose
    @SerializedName("CityId")
    public int cityId;

    /**
     * Set to false, the same as the boolean default, so it is sent as false unless a caller sets
     * it.
     */
    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay = false;

    /**
     * Dates go out as the strings the caller sets; this class applies no format.
     */
    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;
    @Expose
    @SerializedName("FeeType")
    public int feeType;
    @Expose
    @SerializedName("ReserveType")
    public int reserveType;
    @Expose
    @SerializedName("StarRated")
    public String starRated;
    /**
     * Latitude and Longitude are strings, so callers turn coordinates into text before setting
     * them.
     */
    @Expose
    @SerializedName("Latitude")
    public String latitude;
    @Expose
    @SerializedName("Longitude")
    public String longitude;

    /**
     * PriceLow and PriceHigh both start at 0, and this class does not order or check them.
     */
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;

    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;

    @Expose
    @SerializedName("SortBy")
    public int sortBy;

    @Expose
    @SerializedName("Facility")
    public String facility;

    /**
     * This key is the lower-camel pageSize, unlike the capitalised keys around it. It defaults to
     * 10 results.
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize = 10;

    /**
     * Starts at 0 as the int default, so page 0 is sent unless the caller sets another value.
     */
    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("Radius")
    public int radius;

    @Expose
    @SerializedName("LocationType")
    public int locationType;

    @Expose
    @SerializedName("HotelPosition")
    public String hotelPosition;

    @Expose
    @SerializedName("HotelPositionId")
    public String hotelPositionId;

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
