/*
 * Response for the reset-password call; it declares no fields, and its clearData has nothing to
 * reset.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class ResertPasswordResponse extends CachedResponse {

	@Override
	public void clearData() {

	}

}
