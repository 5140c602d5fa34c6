/*
 * BaseResponse subclass with no fields whose clearData override does nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class NoDataResponse extends BaseResponse {

    @Override
    public void clearData() {
    }
}
