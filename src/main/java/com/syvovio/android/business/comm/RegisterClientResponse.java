/*
 * Response with no fields or methods of its own, relying entirely on CachedResponse.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;

public class RegisterClientResponse extends CachedResponse
{

}
