/*
 * Loads a company's cost data and submits personal-info updates through AccountApi. Each outcome
 * goes to the optional AccountCallback as a success flag plus a message. loadAccount stores the
 * response in account and, on failure, a code in errorCode; callers read these public fields once
 * the callback fires. Set callback before calling either method, because each handler checks it
 * only when the result arrives.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.SuccessResult;
import com.quaritia.android.business.account.UpdatePersonalInfoRequest2;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;

import rx.functions.Action1;

public class AccountLoader {
    /**
     * Code of the last failed loadAccount: the server's code for a RequestErrorThrowable,
     * otherwise 0. submitAccount never changes it.
     */
    public int errorCode;
    public CorpCostResponse account;
    public AccountCallback callback;

    public void loadAccount(int corpId) {
        CorpCostRequest request = new CorpCostRequest();
        request.corpId = corpId;
        AccountApi.fetchCorpCost(request).subscribe(new Action1<CorpCostResponse>() {
            @Override
            public void call(CorpCostResponse datas) {
                // The response is stored before the callback runs, so the callback can already
                // read account.
                account = datas;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) error;
                    errorCode = e.getErrorCode();
                    if (callback != null) {
                        callback.onResult(false, e.getMessage());
                    }
                } else {
                    // Other failures carry no server code, so errorCode is reset to 0 and a fixed
                    // message is passed instead of the throwable's text.
                    errorCode = 0;
                    if (callback != null) {
                        callback.onResult(false, "获取数据失败");
                    }
                }
            }
        });
    }

    //提交数据
    public void submitAccount(UpdatePersonalInfoRequest2 request) {
        AccountApi.updatePersonalInfo(request).subscribe(new Action1<SuccessResult>() {
            @Override
            public void call(SuccessResult datas) {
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
                    // Unlike loadAccount, a failure of any other type reports an empty message.
                    callback.onResult(false, "");
                }
            }
        });
    }

    public interface AccountCallback {
        void onResult(boolean result, String error);
    }
}
