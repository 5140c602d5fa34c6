/*
 * Empty reply type; its clearData override does nothing, so clearing changes no state.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class GetCodeByLoginMobileResponse extends CachedResponse {
	@Override
	public void clearData() {

	}
}
