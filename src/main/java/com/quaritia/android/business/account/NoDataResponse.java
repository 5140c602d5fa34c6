package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * Carries no payload. clearData is empty.
 */
public class NoDataResponse extends CacheItem {

    @Override
    public void clearData() {
    }
}
