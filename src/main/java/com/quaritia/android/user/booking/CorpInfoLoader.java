/*
 * Fetches one page of a company's passenger list, 20 entries per page, through
 * AccountApi.searchPassengers. Both the request and the paged response are kept in public fields.
 * The outcome goes to the optional CorpInfoCallback as a success flag and message.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;

import rx.functions.Action1;

public class CorpInfoLoader {

    public SearchPassengersRequest2 request;
    /**
     * Sent as pageNumber by loadCorpInfo, so the default of 1 requests the first page.
     */
    int accountType = 1;
    public PagedPersonResponse corpInfo;

    public CorpInfoCallback callback;

    public void loadCorpInfo(UserInfoResponse user) {
        // Each call builds a new request and replaces the field, so request describes the latest
        // search.
        request = new SearchPassengersRequest2();
        request.corpId = user.corpID;
        request.pageSize = 20;
        request.pageNumber = accountType;
        AccountApi.searchPassengers(request).subscribe(new Action1<PagedPersonResponse>() {
            @Override
            public void call(PagedPersonResponse datas) {
                corpInfo = datas;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) error;
                    if (callback != null) {
                        callback.onResult(false, e.getMessage());
                    }
                } else if (callback != null) {
                    // Failures that are not a RequestErrorThrowable report a fixed message instead
                    // of the throwable's text.
                    callback.onResult(false, "获取数据失败");
                }
            }
        });
    }

    public interface CorpInfoCallback {
        void onResult(boolean result, String error);
    }
}
