/*
 * Hands the business API's app-version Observable straight back to the caller, leaving
 * subscription to the caller.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.comm.GetAppVersionResponse;
import com.syvovio.android.common.api.BusinessApi;

import rx.Observable;

public class AppVersionService {
    public Observable<GetAppVersionResponse> getAppVersion() {
        return BusinessApi.getAppVersion("");
    }
}
