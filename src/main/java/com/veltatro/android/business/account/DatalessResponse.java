/*
 * A BaseResponse subclass whose only change is an empty clearData, so clearing resets nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class DatalessResponse extends BaseResponse {

    @Override
    public void clearData() {

    }
}
