/*
 * Summary reply type declaring no fields; clearData does nothing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class BizSummaryResponse extends CacheItem {

    public void clearData() {
    }
}
