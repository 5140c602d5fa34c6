/*
 * Declares no fields of its own, so it carries only what CachedResponse defines.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;

public class CancelOrderResponse extends CachedResponse{
}
