/*
 * Response type for an approval status update; it declares no members and overrides nothing.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;

public class UpdateApprovalStatusResponse extends CachedResponse {

}
