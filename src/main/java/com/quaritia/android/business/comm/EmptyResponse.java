/*
 * CacheItem with no fields, whose clearData is empty since nothing is held.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;

public class EmptyResponse extends CacheItem {
    @Override
    public void clearData() {

    }
}
