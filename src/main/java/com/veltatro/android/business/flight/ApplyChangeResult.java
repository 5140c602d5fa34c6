/*
 * Response type for the change application that adds no fields to BaseResponse.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;

public class ApplyChangeResult extends BaseResponse {
    @Override
    public void clearData() {

    }
}
