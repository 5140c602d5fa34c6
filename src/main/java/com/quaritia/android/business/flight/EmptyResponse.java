/*
 * A CacheItem with no fields and an empty clearData, so it holds no reply data.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;

public class EmptyResponse extends CacheItem {

	@Override
	public void clearData() {

	}

}
