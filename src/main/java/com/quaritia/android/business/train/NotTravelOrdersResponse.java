/*
 * Response type for the not-travelled orders call that declares no fields beyond those CacheItem
 * defines.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;

public class NotTravelOrdersResponse extends CacheItem
{
}
