/*
 * Hotel-business query for rooms on the SEARCH_HOTEL_ROOMS path, filtered by city, stay dates,
 * prepay and a price range; Gson writes the fields under the keys shown, and caching is off.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchHotelRoomsRequest extends BaseRequest {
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
    @SerializedName("IsPrePay")
    public boolean isPrePay;

    /**
     * Both bounds default to 0 when unset and are sent anyway, since int fields are never null.
     */
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;

    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;

    /**
     * A single string, so the caller supplies the IDs already formatted; Gson sends it as is.
     */
    @Expose
    @SerializedName("HotelIds")
    public String hotelIds;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.SEARCH_HOTEL_ROOMS;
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
