/*
 * Holds a reply that has no fields of its own; clearData is a no-op.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;

public class AppVersionEmptyResponse extends BaseResponse {

    @Override
    public void clearData() {

    }
}
