/*
 * Reply to the forgotten-password call; it adds nothing to CachedResponse.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class ForgetPasswordResponse extends CachedResponse {

}
