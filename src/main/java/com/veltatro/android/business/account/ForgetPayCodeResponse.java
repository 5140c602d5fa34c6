/*
 * Reply to the forgot-pay-code request; it declares no fields of its own.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class ForgetPayCodeResponse extends BaseResponse {


}
