/*
 * Requests a corporation's cost data and submits personal-information updates through UserApi, and
 * reports each outcome to one optional callback. loadCorpCost stores the response in corpCost, or
 * on a server-reported failure stores the error code in errorCode, before it calls the callback,
 * so the callback can read those fields. Both operations share the single public callback. When it
 * is null, results are only stored and not reported.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.UpdatePersonalInformation;
import com.veltatro.android.business.account.ResultSuccessResponse;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;

import rx.functions.Action1;

public class AccountLoader {
    /**
     * Latest successful cost response. A failed load leaves the earlier value in place.
     */
    public CorpCostResponse corpCost;
    /**
     * Server code taken from a RequestErrorThrowable, or 0 for any other failure. A successful
     * load does not change it.
     */
    public int errorCode;
    public AccountCallback callback;

    public void loadCorpCost(int corpId) {
        final CorpCostRequest postRequest = new CorpCostRequest();
        postRequest.corpId = corpId;

        // subscribe returns at once. The first action handles the response and the second handles
        // any Throwable.
        UserApi.getCorpCost(postRequest).subscribe(new Action1<CorpCostResponse>() {
            @Override
            public void call(CorpCostResponse o) {
                onCorpCostLoaded(o);
            }

            public void onCorpCostLoaded(CorpCostResponse corpCost) {
                // The field is set before the callback fires, so a callback that reads corpCost
                // sees the new response.
                AccountLoader.this.corpCost = corpCost;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onLoadError(o);
            }

            public void onLoadError(Throwable error) {
                // Server-reported errors carry their own code and message. Any other Throwable
                // gets code 0 and a fixed failure message.
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    errorCode = throwable.getErrorCode();
                    if (callback != null) {
                        callback.onResult(false, throwable.getMessage());
                    }
                } else {
                    errorCode = 0;
                    if (callback != null) {
                        callback.onResult(false, "获取数据失败");
                    }
                }
            }
        });
    }

    public void updateAccount(UpdatePersonalInformation requestPost) {
        UserApi.updatePersonalInformation(requestPost).subscribe(new Action1<ResultSuccessResponse>() {
            @Override
            public void call(ResultSuccessResponse o) {
                onUpdateSuccess(o);
            }

            public void onUpdateSuccess(ResultSuccessResponse response) {
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onUpdateError(o);
            }

            // Unlike loadCorpCost, this handler leaves errorCode alone, and a failure that is not
            // a RequestErrorThrowable reports an empty message.
            public void onUpdateError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    String message = throwable.getMessage();
                    if (callback != null) {
                        callback.onResult(false, message);
                    }
                } else if (callback != null) {
                    callback.onResult(false, "");
                }
            }
        });
    }

    /**
     * Gets a success flag and a message. In every success path the message is the empty string.
     */
    public interface AccountCallback {
        void onResult(boolean success, String message);
    }
}
