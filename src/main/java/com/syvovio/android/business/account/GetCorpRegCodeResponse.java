/*
 * Reply with no fields of its own beyond what CachedResponse defines.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class GetCorpRegCodeResponse extends CachedResponse {

}
