/*
 * Declares the hotel call that targets the AES_ENCRYPT path; it declares no body fields of its own
 * and switches caching off, with a null request key.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class AesEncryptRequest extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.AES_ENCRYPT;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * Zero period, matching caching being off above.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
