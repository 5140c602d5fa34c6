/*
 * Reply to the corporate-account application; it adds no fields beyond BaseResponse.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class ApplyCorpAccountResponse2 extends BaseResponse {


}
