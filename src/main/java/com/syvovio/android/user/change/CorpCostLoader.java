/*
 * Runs two account API calls and reports each outcome through one shared, optional ResultCallback.
 * loadCorpCost stores the corporate cost response in a public field before signalling success, and
 * records an error code on failure. updatePersonalInfo only signals. The callback field is read
 * when the reply arrives, so it must be set before then or the outcome goes unreported. One
 * callback serves both calls, so the callback alone cannot tell which call finished.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.UpdatePersonalInformationRequest;
import com.syvovio.android.business.account.UpdatePersonalInformationResponse;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;

import rx.functions.Action1;

public class CorpCostLoader {

    public interface ResultCallback {
        void onResult(boolean success, String errorMessage);
    }

    /**
     * Holds the latest successful corporate cost response; a failed call leaves the previous value
     * in place.
     */
    public GetCorpCostResponse corpCostResponse;
    /**
     * Set only by loadCorpCost failures: the server's code for a RequestErrorThrowable, otherwise
     * 0. Successes do not reset it.
     */
    public int errorCode;
    public ResultCallback callback;

    public void loadCorpCost(int corpID){
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = corpID;

        AccountApi.getCorpCost(request)
                .subscribe(new Action1<GetCorpCostResponse>() {
                    @Override
                    public void call(GetCorpCostResponse getCorpCostResponse) {
                        handleResponse(getCorpCostResponse);
                    }

                    public void handleResponse(GetCorpCostResponse getCorpCostResponse) {
                        // The response is stored before the callback fires, so the callback can
                        // already read corpCostResponse.
                        corpCostResponse = getCorpCostResponse;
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
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rce = (RequestErrorThrowable) throwable;
                            errorCode = rce.getErrorCode();
                            if(callback!=null){
                                callback.onResult(false, rce.getMessage());
                            }
                        } else {
                            // Errors other than request errors carry no server code, so 0 is
                            // stored and a fixed fallback message is passed instead.
                            errorCode = 0;
                            if(callback!=null){
                                callback.onResult(false, "获取数据失败");
                            }
                        }
                    }
                });
    }

    public void updatePersonalInfo(UpdatePersonalInformationRequest request) {
        AccountApi.updatePersonalInformation(request)
                .subscribe(new Action1<UpdatePersonalInformationResponse>() {
                    @Override
                    public void call(UpdatePersonalInformationResponse updatePersonalInformationResponse) {
                        handleResponse(updatePersonalInformationResponse);
                    }

                    public void handleResponse(UpdatePersonalInformationResponse response) {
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
                        // Unlike loadCorpCost, this path leaves errorCode untouched and reports an
                        // empty message for non-request errors.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rce = (RequestErrorThrowable) throwable;
                            if(callback!=null){
                                callback.onResult(false, rce.getMessage());
                            }
                        } else if(callback!=null){
                            callback.onResult(false, "");
                        }
                    }
                });
    }
}
