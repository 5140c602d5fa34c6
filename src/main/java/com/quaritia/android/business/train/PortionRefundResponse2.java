/*
 * Declares no fields of its own; only what CacheItem defines is available on it.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;

public class PortionRefundResponse2 extends CacheItem
{
}
