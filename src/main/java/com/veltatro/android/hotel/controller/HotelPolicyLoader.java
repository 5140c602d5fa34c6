/*
 * Wraps the hotel search call and the corporate policy call. searchHotels returns an observable
 * without subscribing. requestCorpPolicy subscribes at once, stores the response in corpPolicy and
 * reports success or failure to an optional callback. levelToLimit turns a numeric level into a
 * fixed limit.
 */
package com.veltatro.android.hotel.controller;

import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.hotel.HotelSearchRequest;
import com.veltatro.android.business.hotel.HotelSearchResponse;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelPolicyLoader {

    public CorpPolicyResponse corpPolicy;

    public Observable<HotelSearchResponse> searchHotels(HotelSearchRequest request) {
        return HotelRequests.searchHotels(request);
    }

    /**
     * The caller builds the request, whereas HotelDetailController reads the policy id from
     * PrefsStore itself.
     */
    public void requestCorpPolicy(GetCorpPolicyRequest request, final PolicyCallback callback) {
        Observable<CorpPolicyResponse> observable = UserApi.getCorpPolicy(request);

        observable.subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                handleResponse(corpPolicyResponse);
            }

            public void handleResponse(CorpPolicyResponse policy) {
                corpPolicy = policy;

                if (callback != null) {
                    callback.onPolicyResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // A message StringUtils.isEmpty treats as empty is replaced with "" before it is
            // passed on. Errors that are not a RequestErrorThrowable get the fixed fallback
            // string.
            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String msg = error.getMessage();

                    if (StringUtils.isEmpty(msg)) {
                        msg = "";
                    }

                    if (callback != null) {
                        callback.onPolicyResult(false, msg);
                    }
                } else if (callback != null) {
                    callback.onPolicyResult(false, "获取数据失败");
                }
            }
        });
    }

    /**
     * Level 1 gives 150, 2 gives 300, 3 gives 450, 4 gives 600 and 5 gives 100000. Any other
     * level, including 0 or a negative value, gives 0.
     */
    public int levelToLimit(int level) {
        int max = 0;

        switch (level) {
            case 1:
                max = 150;
                break;
            case 2:
                max = 300;
                break;
            case 3:
                max = 450;
                break;
            case 4:
                max = 600;
                break;
            case 5:
                max = 100000;
                break;
        }

        return max;
    }

    public interface PolicyCallback {
        void onPolicyResult(boolean success, String msg);
    }
}
