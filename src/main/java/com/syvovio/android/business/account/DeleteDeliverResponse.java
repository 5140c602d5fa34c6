/*
 * Reply to the delete; clearData() is empty as there are no fields.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class DeleteDeliverResponse extends CachedResponse {

    @Override
    public void clearData() {

    }

}
