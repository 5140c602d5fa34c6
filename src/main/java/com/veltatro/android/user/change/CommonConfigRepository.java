/*
 * Asks ApiRequests for app version information with an empty channel string and returns the
 * Observable for the caller to subscribe to.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.comm.AppVersionResponse;
import com.veltatro.android.common.api.ApiRequests;

import rx.Observable;

public class CommonConfigRepository {
    public Observable<AppVersionResponse> queryAppVersion() {
        String channel = "";
        return ApiRequests.fetchAppVersion(channel);
    }
}
