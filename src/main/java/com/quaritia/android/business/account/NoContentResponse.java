package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * 无内容回应
 */

public class NoContentResponse extends CacheItem {
}
