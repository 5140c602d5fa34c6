/*
 * Reply type for the pay activation code call; it declares no fields.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class PayActiveCodeResponse extends CacheItem {

    public void clearData() {
    }
}
