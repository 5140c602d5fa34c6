/*
 * Reply to the login mobile code request, with no fields and an empty clearData.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class LoginMobileCodeResponse extends BaseResponse {

	@Override
	public void clearData() { }
}
