/*
 * Reaches approval data in two ways. searchApprovals hands a search request to the flight API and
 * returns its Observable unsubscribed. loadApprovalInfo builds a detail request and subscribes to
 * it itself. Its success handler copies the response's approval record into the approvalInfo
 * field, and the method then returns that field.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.business.account.GetApprovalInfoRequest;
import com.syvovio.android.business.account.GetApprovalInfoResponse;
import com.syvovio.android.business.flight.ApprovalSearchRequest;
import com.syvovio.android.business.flight.ApprovalSearchResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.flight.api.FlightApi;

import rx.Observable;
import rx.functions.Action1;

public class ApprovalRepository {
    public int approvalIndex;
    private ApprovalDTO approvalInfo;


    public Observable<ApprovalSearchResponse> searchApprovals(ApprovalSearchRequest request) {
        return FlightApi.searchApprovals(request);
    }

    /**
     * 审批单详情
     */
    public ApprovalDTO loadApprovalInfo(int approvalID) {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalID;
        // The request carries the given approval ID and a fixed shortLinkType of 9.
        request.shortLinkType = 9;

        BusinessApi.getApprovalInfo(request).subscribe(
                new Action1<GetApprovalInfoResponse>() {
                    @Override
                    public void call(GetApprovalInfoResponse getApprovalInfoResponse) {
                        handleResponse( getApprovalInfoResponse);
                    }

                    public void handleResponse(GetApprovalInfoResponse getApprovalInfoResponse) {
                        // Only the approvalInfo part of the response is kept, and each successful
                        // reply overwrites the field, so the latest reply wins.
                        approvalInfo = getApprovalInfoResponse.approvalInfo;
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {

                    }
                });
        return approvalInfo;
    }
}
