/*
 * An empty subclass of BaseResponse that adds no fields or behaviour of its own.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;

public class BareResponse extends BaseResponse {

}
