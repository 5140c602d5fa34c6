/*
 * Requests app version data from ServiceApi with an empty version string and returns the
 * Observable for the caller to subscribe to.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.common.api.ServiceApi;

import rx.Observable;

public class CommonDataLoader {

    public Observable<AppVersionResponse> queryCommonData() {
        String version = "";
        return ServiceApi.fetchAppVersion(version);
    }
}
