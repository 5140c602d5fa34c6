/*
 * Response type with no fields of its own, and a clearData that does nothing.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;

public class EmptyDataResponse extends CacheItem {
	@Override
	public void clearData() {

	}
}
