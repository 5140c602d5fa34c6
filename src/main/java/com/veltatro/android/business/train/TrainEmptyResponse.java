/*
 * Adds no fields or overrides to BaseResponse, so it maps only what the base class maps.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;

public class TrainEmptyResponse extends BaseResponse {

}
