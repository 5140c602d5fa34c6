package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * 没有回应
 */
public class VoidResponse extends CacheItem {
}
