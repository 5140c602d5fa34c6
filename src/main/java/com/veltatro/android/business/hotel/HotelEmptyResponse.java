/*
 * Response type that adds no fields or overrides to BaseResponse.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;

public class HotelEmptyResponse extends BaseResponse {
}
