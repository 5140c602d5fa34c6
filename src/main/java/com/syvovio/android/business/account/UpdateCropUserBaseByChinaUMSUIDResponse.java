/*
 * Response for that update call; it declares no fields, and clearData does nothing.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class UpdateCropUserBaseByChinaUMSUIDResponse extends CachedResponse {


	@Override
	public void clearData() {

	}
}
