/*
 * Pay activation code reply with no fields and an empty clearData.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class PayActiveCodeResponse extends BaseResponse {

	@Override
	public void clearData() { }
}
