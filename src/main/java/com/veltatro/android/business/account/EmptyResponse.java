/*
 * BaseResponse subclass declaring no fields and overriding nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class EmptyResponse extends BaseResponse {

}
