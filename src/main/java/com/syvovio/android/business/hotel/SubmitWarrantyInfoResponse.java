/*
 * Declares no fields of its own and an empty clearData.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;

public class SubmitWarrantyInfoResponse extends CachedResponse {
	@Override
	public void clearData() {

	}
}
