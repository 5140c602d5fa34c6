/*
 * Token check reply; clearData() is empty since there are no fields to clear.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class CheckTokenResponse extends CachedResponse {

	@Override
	public void clearData() {

	}

}
