/*
 * Response type with no fields and no overrides, relying only on CacheItem.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;

public class EmptyResponse extends CacheItem {
}
