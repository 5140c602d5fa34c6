/*
 * Response type that adds no fields to those BaseResponse declares.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class ChangePasswordEmptyModel extends BaseResponse {
}
