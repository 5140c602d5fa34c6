/*
 * Wraps hotel list search and corporate policy loading for a booking screen, and maps price filter
 * indexes to upper price bounds. loadCorpPolicy subscribes right away, stores a successful
 * response in the public corpPolicyResponse field, and then reports through PolicyCallback.
 * searchHotelList only returns the Observable and leaves subscribing to the caller.
 */
package com.syvovio.android.hotel.booking;

import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.hotel.HotelListSearchRequest;
import com.syvovio.android.business.hotel.HotelListSearchResponse;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.user.account.AccountApi;

import rx.Observable;
import rx.functions.Action1;

public class DateHelper {

    /**
     * Stays null until a policy load succeeds, so read it only after a true result.
     */
    public CorpPolicyResponse corpPolicyResponse;

    public Observable<HotelListSearchResponse> searchHotelList(HotelListSearchRequest request) {
        return HotelApi.searchHotelList(request);
    }

    public void loadCorpPolicy(CorpPolicyRequest request, final PolicyCallback callback) {
        // The raw Action1 types receive Object, so each handler casts to the type it expects.
        AccountApi.getCorpPolicy(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handlePolicy((CorpPolicyResponse) o);
            }

            public void handlePolicy(CorpPolicyResponse response) {
                // The field is set before the callback runs, so the callback can already read it.
                corpPolicyResponse = response;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                // A request error passes on its own message, with a blank message replaced by an
                // empty string. Any other error reports a fixed fallback message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String msg = error.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "";
                    }
                    if (callback != null) {
                        callback.onResult(false, msg);
                    }
                } else if (callback != null) {
                    callback.onResult(false, "获取数据失败");
                }
            }
        });
    }

    // Maps a price filter index to its upper price bound; 0 means no limit
    public int getPriceLimit(int index) {
        // For example, index 3 returns 450 and index 5 returns 100000, while index 0 or any index
        // above 5 falls through to 0.
        int priceLimit = 0;
        switch (index){
            case 1:
                priceLimit = 150;
                break;

            case 2:
                priceLimit = 300;
                break;

            case 3:
                priceLimit = 450;
                break;

            case 4:
                priceLimit = 600;
                break;
            case 5:
                priceLimit = 100000;
        }

        return priceLimit;
    }

    public interface PolicyCallback {
        void onResult(boolean result, String message);
    }
}
