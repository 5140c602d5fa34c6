package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * 空白回应
 */

public class BlankResponse2 extends CacheItem{
}
