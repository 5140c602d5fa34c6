/*
 * Field-free response whose clearData override has an empty body.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class ResultlessResponse extends BaseResponse {


    @Override
    public void clearData() {

    }
}
