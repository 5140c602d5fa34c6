/*
 * Adds no fields or overrides to CachedResponse, so only inherited state is read from the reply.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class GenForgetPayCodeResponse extends CachedResponse {

}
