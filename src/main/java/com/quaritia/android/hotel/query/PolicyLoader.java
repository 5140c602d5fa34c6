/*
 * Loads the corporate policy into corpPolicy and reports success or failure through a
 * PolicyCallback. It also exposes a HotelApi booking call and a fixed table from role level to
 * budget. Unlike HotelDetailPresenter, it takes the policy request from the caller instead of
 * building it.
 */
package com.quaritia.android.hotel.query;

import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.hotel.SearchHotelsRequest;
import com.quaritia.android.business.hotel.SearchHotelsResponse;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import rx.Observable;
import rx.functions.Action1;

public class PolicyLoader {
    public CorpPolicyResponse corpPolicy;

    public interface PolicyCallback {
        void onResult(boolean result, String msg);
    }

    /**
     * Returns HotelApi.submitBooking for the given search request; the caller subscribes.
     */
    public Observable<SearchHotelsResponse> fetchPolicyRule(SearchHotelsRequest request) {
        return HotelApi.submitBooking(request);
    }

    /**
     * The response is stored before the callback runs. A RequestErrorThrowable's message is passed
     * on, replaced by "" when StringHelper reports it empty. Other errors pass a fixed fallback
     * text. The callback may be null.
     */
    public void loadCorpPolicy(final GetCorpPolicyRequest request, final PolicyCallback callback) {

        AccountApi.requestCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                onSuccess(corpPolicyResponse);
            }

            public void onSuccess(CorpPolicyResponse policyResponse) {
                corpPolicy = policyResponse;
                if (callback != null) {
                    callback.onResult(true, "");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable t = (RequestErrorThrowable) throwable;
                    String msg = t.getMessage();
                    if (StringHelper.isEmpty(msg)) {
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

    /**
     * Levels 1 to 4 step up by 150 (1 gives 150, 4 gives 600), and level 5 gives 100000. Any other
     * level, including 0 or a negative one, gives 0.
     */
    public int getBudgetLimit(int roleLevel) {
        int budgetLimit = 0;
        switch (roleLevel) {
            case 1:
                budgetLimit = 150;
                break;
            case 2:
                budgetLimit = 300;
                break;
            case 3:
                budgetLimit = 450;
                break;
            case 4:
                budgetLimit = 600;
                break;
            case 5:
                budgetLimit = 100000;
                break;
        }

        return budgetLimit;
    }


}
