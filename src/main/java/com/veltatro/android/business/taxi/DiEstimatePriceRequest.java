/*
 * Sends the inputs of a fare estimate to the DiEstimatePrice taxi interface under the taxi
 * business type. These are a phone, city, type and rule as ints, the start and end coordinates,
 * and an expense type. isNeedCache returns false.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiEstimatePriceRequest extends BaseRequest {

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("city")
    public int city;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("rule")
    public int rule;

    /**
     * Coordinates stay Strings and are sent under the short keys flat, flng, tlat and tlng, so the
     * Java names fromLat, fromLng, toLat and toLng never appear in the JSON.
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

    /**
     * The key keeps the capitalized spelling "ExpenseType"; renaming it would change what is sent.
     */
    @Expose
    @SerializedName("ExpenseType")
    public int expenseType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.DI_ESTIMATE_PRICE;
    }


    @Override
    public long getCachePeriod() {
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "addressSugges";
    }
}
