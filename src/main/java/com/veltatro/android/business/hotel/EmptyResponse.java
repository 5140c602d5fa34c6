/*
 * Response type with no fields of its own and an empty clearData.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;

public class EmptyResponse extends BaseResponse {

    @Override
    public void clearData() {
    }
}
