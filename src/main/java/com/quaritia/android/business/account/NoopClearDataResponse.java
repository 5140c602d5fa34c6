/*
 * Fieldless response type whose clearData override has an empty body.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * 空即可清除数据响应
 */

public class NoopClearDataResponse extends CacheItem {
	@Override
	public void clearData() {

	}
}
