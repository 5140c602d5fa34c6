/*
 * Another empty BaseResponse subclass, declaring neither fields nor overrides.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class PlainResponse extends BaseResponse {

}
