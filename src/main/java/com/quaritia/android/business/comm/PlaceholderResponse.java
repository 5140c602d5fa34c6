/*
 * Response type that adds no fields of its own to CacheItem.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;

public class PlaceholderResponse extends CacheItem
{

}
