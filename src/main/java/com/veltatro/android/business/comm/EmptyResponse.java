/*
 * Holds a reply with no fields beyond those of BaseResponse.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;

public class EmptyResponse extends BaseResponse {
}
