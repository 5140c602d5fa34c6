/*
 * Loads one page of passengers for the user's corporation from the account API. It keeps both the
 * request sent and the response received in public fields, and reports success or failure through
 * an optional callback that is read when the reply arrives.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;

import rx.functions.Action1;

public class PassengerListLoader {

    public interface ResultCallback {
        void onResult(boolean success, String errorMessage);
    }

    /**
     * Copied into each new request; it starts at 1, and loadPassengers itself never advances it.
     */
    int pageNumber =1;
    public SearchPassengersRequest passengersRequest;
    public SearchPassengersPersonResponse passengersResponse;
    public ResultCallback callback;

    public void loadPassengers(UserInfoResponse userInfo){
        // Every call replaces the stored request with a new one, using a fixed page size of 20.
        passengersRequest  = new SearchPassengersRequest();
        passengersRequest.corpId = userInfo.corpID;
        passengersRequest.pageSize = 20;
        passengersRequest.pageNumber = pageNumber;

        AccountApi.searchPassengers(passengersRequest)
                .subscribe(new Action1<SearchPassengersPersonResponse>() {
                    @Override
                    public void call(SearchPassengersPersonResponse searchPassengersPersonResponse) {
                        handleResponse(searchPassengersPersonResponse);
                    }

                    public void handleResponse(SearchPassengersPersonResponse result) {
                        // The response is stored before the callback runs, so the callback can
                        // read passengersResponse.
                        passengersResponse = result;
                        if(callback!=null){
                            callback.onResult(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable throwable) {
                        // Request errors pass on the server message; any other error gets a fixed
                        // fallback message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rce = (RequestErrorThrowable) throwable;
                            if(callback!=null){
                                callback.onResult(false, rce.getMessage());
                            }
                        } else if(callback!=null){
                            callback.onResult(false, "获取数据失败");
                        }
                    }
                });
    }
}
