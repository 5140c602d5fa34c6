/*
 * Response to the passenger deletion; clearData has an empty body, so nothing is reset.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class DeleteMemberPassengerResponse2 extends BaseResponse {
    @Override
    public void clearData() {

    }
}
