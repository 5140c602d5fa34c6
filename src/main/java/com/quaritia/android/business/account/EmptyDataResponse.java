/*
 * Fieldless response type; its clearData override has an empty body.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

/**
 * 空数据响应
 */
public class EmptyDataResponse extends CacheItem {

	@Override
	public void clearData() {
	}
}
