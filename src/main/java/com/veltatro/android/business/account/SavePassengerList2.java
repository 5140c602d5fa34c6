/*
 * Request that sends a list of PassengerInfo records, each serialized with field-named keys.
 * Caching is off, and the business type is account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SavePassengerList2 extends BaseRequest {

    /**
     * No SerializedName, so under the default naming policy the JSON key is passengers. A null
     * list is omitted rather than sent.
     */
    @Expose
    public ArrayList<PassengerInfo> passengers;


    public SavePassengerList2() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SavePassengerList";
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
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
