/*
 * Empty logout reply; clearData has no fields to reset.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

public class LogoutResponse extends CachedResponse {

    /**
     * 清空网络数据
     */
    @Override
    public void clearData() {

    }
}
