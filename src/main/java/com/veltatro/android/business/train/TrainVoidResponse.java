/*
 * Adds nothing to BaseResponse, so it reads only the base fields.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;

public class TrainVoidResponse extends BaseResponse {

}
