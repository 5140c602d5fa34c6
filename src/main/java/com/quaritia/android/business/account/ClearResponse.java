/*
 * Response with no mapped fields whose clearData override does nothing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class ClearResponse extends CacheItem {

    @Override
    public void clearData() {
    }
}
