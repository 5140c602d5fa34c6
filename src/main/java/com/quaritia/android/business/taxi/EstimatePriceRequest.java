/*
 * Request for a price estimate at ESTIMATE_PRICE_PATH: city, service type, expense type and rule
 * as ints, plus start and end coordinates and a phone as strings. No sig field is carried.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstimatePriceRequest extends BaseRequest {
    @Expose
    @SerializedName("city")
    public int cityId;

    @Expose
    @SerializedName("type")
    public int serviceType;

    /**
     * This key is written with capitals as "ExpenseType", unlike the lower-case keys of the other
     * fields, and Gson sends it exactly as given.
     */
    @Expose
    @SerializedName("ExpenseType")
    public int expenseType;

    @Expose
    @SerializedName("rule")
    public int rule;

    /**
     * Coordinates travel as strings: "flat" and "flng" fill fromLat and fromLng, and "tlat" and
     * "tlng" fill toLat and toLng.
     */
    @Expose
    @SerializedName("flat")
    public String fromLat;

    @Expose
    @SerializedName("flng")
    public String fromLng;

    @Expose
    @SerializedName("tlat")
    public String toLat;

    @Expose
    @SerializedName("tlng")
    public String toLng;

    @Expose
    @SerializedName("phone")
    public String phone;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.ESTIMATE_PRICE_PATH;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        // 86,400,000 = 24 × 60 × 60 × 1000, a one-day period in milliseconds, reported while
        // isNeedCache returns false.
        return 86400000L;
    }

    @Override
    public String getRequestKey() {
        return "addressSugges";
    }
}
