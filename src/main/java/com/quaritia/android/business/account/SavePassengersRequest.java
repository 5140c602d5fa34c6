/*
 * Sends a list of PassengerDetail records to the "_1_1/SavePassengerList" interface under the key
 * "a". The nested records use one-letter keys too, so the whole body uses short keys. It is never
 * cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SavePassengersRequest extends BaseRequest {

    /**
     * Each element is written with PassengerDetail's own key mapping.
     */
    @Expose @SerializedName("a") public ArrayList<PassengerDetail> passengers;

    @Override public String getInterfaceName() {
        return "_1_1/SavePassengerList";
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    @Override public String getRequestKey() {
        return null;
    }

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

}
