/*
 * Response for the forgotten password call, adding no fields to BaseResponse.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class ForgetPasswordResponse2 extends BaseResponse {
}
