/*
 * Token check response; its clearData override has an empty body, so it resets nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class CheckTokenResponse2 extends BaseResponse {
    @Override
    public void clearData() {

    }
}
