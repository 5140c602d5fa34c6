/*
 * Wraps two approval lookups. approvalSearch passes the request straight to FlightApi and returns
 * the Observable for the caller to subscribe to. loadApproval builds an info request for one id
 * and stores the response's approvalInfo in a private field. It returns whatever that field holds
 * when subscribe returns, which may be a value from an earlier call or null.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalInfoRequest;
import com.veltatro.android.business.account.ApprovalInfoResponse;
import com.veltatro.android.business.flight.ApprovalSearchRequest2;
import com.veltatro.android.business.flight.ApprovalSearchResponse2;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.flight.api.FlightApi;

import rx.Observable;
import rx.functions.Action1;

public class ApprovalLoader {
    public int status;
    private ApprovalDTO approvalInfo;

    public Observable<ApprovalSearchResponse2> approvalSearch(ApprovalSearchRequest2 postRequest) {
        return FlightApi.requestApprovalSearch(postRequest);
    }

    public ApprovalDTO loadApproval(int applyId) {
        final ApprovalInfoRequest approvalPost = new ApprovalInfoRequest();
        approvalPost.approvalId = applyId;
        // Every request carries the same fixed shortLinkType value.
        approvalPost.shortLinkType = 9;

        ApiRequests.fetchApprovalInfo(approvalPost).subscribe(new Action1<ApprovalInfoResponse>() {
            @Override
            public void call(ApprovalInfoResponse o) {
                onApprovalLoaded(o);
            }

            public void onApprovalLoaded(ApprovalInfoResponse response) {
                // This overwrites the field that the next loadApproval call returns.
                approvalInfo = response.approvalInfo;
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onLoadError(o);
            }

            // Failures are dropped, so approvalInfo keeps whatever it held before.
            public void onLoadError(Throwable error) {

            }
        });
        return approvalInfo;
    }
}
