package com.veltatro.android.user.change;

import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;

import rx.functions.Action1;

public class UserInfoUpdater {
    public PersonPageResponse updateResult;
    public SearchPassengersByPage updateRequest;
    public UserInfoCallback callback;
    int pageNumber = 1;

    public void searchPassengersByPage(UserInfoResponse response) {
        updateRequest = new SearchPassengersByPage();
        updateRequest.corpId = response.corpID;
        updateRequest.pageSize = 20;
        updateRequest.pageNumber = pageNumber;

        UserApi.searchPassengersByPage(updateRequest).subscribe(new Action1<PersonPageResponse>() {
            @Override
            public void call(PersonPageResponse o) {
                onUpdateResult(o);
            }

            public void onUpdateResult(PersonPageResponse result) {
                updateResult = result;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onUpdateError(o);
            }

            public void onUpdateError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    if (callback != null) {
                        callback.onResult(false, errorThrowable.getMessage());
                    }
                }
            }
        });

    }

    public interface UserInfoCallback {
        void onResult(boolean success, String message);
    }
}
