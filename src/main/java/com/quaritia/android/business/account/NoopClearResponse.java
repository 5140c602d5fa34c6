/*
 * Fieldless response whose clearData override does nothing when called.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * clearData 为空实现的响应
 */

public class NoopClearResponse extends CacheItem {

	@Override
	public void clearData() {

	}
}
