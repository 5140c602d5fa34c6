/*
 * Loads one page of passengers for the corporation named in a UserInfoResponse. It keeps both the
 * request and the result in public fields and reports the outcome to an optional callback.
 * passengerPage is set before the callback fires. pageNumber starts at 1 and nothing in this class
 * changes it, so each call asks for the same page of 20.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;

import rx.functions.Action1;

public class UserInfoUpdater {
    public PersonPageResponse passengerPage;
    public SearchPassengersByPage pageRequest;
    public UserInfoCallback callback;
    /**
     * Package-private, so code in the same package can change it before the next search.
     */
    int pageNumber = 1;

    public void searchPassengersByPage(UserInfoResponse response) {
        // Each call builds a new request and replaces the previous one in pageRequest.
        pageRequest = new SearchPassengersByPage();
        pageRequest.corpId = response.corpID;
        pageRequest.pageSize = 20;
        pageRequest.pageNumber = pageNumber;

        UserApi.searchPassengersByPage(pageRequest).subscribe(new Action1<PersonPageResponse>() {
            @Override
            public void call(PersonPageResponse o) {
                onPageLoaded(o);
            }

            public void onPageLoaded(PersonPageResponse result) {
                passengerPage = result;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onPageError(o);
            }

            // Server errors pass along their message, and other failures send a fixed failure
            // message. passengerPage keeps its previous value in both cases.
            public void onPageError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    if (callback != null) {
                        callback.onResult(false, errorThrowable.getMessage());
                    }
                } else if (callback != null) {
                    callback.onResult(false, "获取数据失败");
                }
            }
        });

    }

    public interface UserInfoCallback {
        void onResult(boolean success, String message);
    }
}
