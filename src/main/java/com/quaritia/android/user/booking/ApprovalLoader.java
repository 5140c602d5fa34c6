/*
 * Wraps two approval calls. queryFlight returns FlightApi.fetchTripSummary's Observable for the
 * caller to subscribe to. loadApproval subscribes to ServiceApi.fetchApprovalInfo itself and
 * stores the response's approvalInfo in the private approval field, which it then returns.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.business.account.ApprovalInfoRequest;
import com.quaritia.android.business.account.ApprovalInfoResponse;
import com.quaritia.android.business.flight.ApprovalSearchRequest2;
import com.quaritia.android.business.flight.ApprovalSearchResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.flight.api.FlightApi;

import rx.Observable;
import rx.functions.Action1;

public class ApprovalLoader {

    public int status;
    private ApprovalDTO approval;

    public Observable<ApprovalSearchResponse> queryFlight(ApprovalSearchRequest2 request) {
        return FlightApi.fetchTripSummary(request);
    }

    public ApprovalDTO loadApproval(int approvalId) {
        ApprovalInfoRequest request = new ApprovalInfoRequest();
        request.approvalId = approvalId;
        // shortLinkType is always sent as the fixed value 9.
        request.shortLinkType = 9;
        //审批信息的网络服务
        ServiceApi.fetchApprovalInfo(request).subscribe(new Action1<ApprovalInfoResponse>() {
            @Override
            public void call(ApprovalInfoResponse datas) {
                approval = datas.approvalInfo;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
            }
        });
        return approval;
    }
}
