/*
 * Static entry points that hand requests to the API layer and return the caller's rx Observable
 * unchanged. Each method creates a fresh ApiRepository or AccountApi for that one call and
 * forwards the request object as given. No instance is cached and no state is shared between
 * calls. The app-version, area, announcement, cost-center, approval-check and account-support
 * calls go through ApiRepository. The tool-tip, source-mode, approval, registration image-code,
 * payment, SMS and payment-password calls go through AccountApi. Only getAppVersion builds its
 * request itself; every other method expects the caller to fill the request completely.
 */
package com.quaritia.android.common.api;

import com.quaritia.android.api.AccountApi;
import com.quaritia.android.api.ApiRepository;
import com.quaritia.android.business.account.ApproveApprovalRequest;
import com.quaritia.android.business.account.ApprovalIdByOrderRequest;
import com.quaritia.android.business.account.ApprovalIdResponse;
import com.quaritia.android.business.account.ApprovalInfoRequest;
import com.quaritia.android.business.account.ApprovalInfoResponse;
import com.quaritia.android.business.account.ApprovalListRequest;
import com.quaritia.android.business.account.ApprovalListResponse;
import com.quaritia.android.business.account.AliPayResponse;
import com.quaritia.android.business.account.ChangePaymentPwdRequest2;
import com.quaritia.android.business.account.CheckPayPwdRequest2;
import com.quaritia.android.business.account.CommonResult;
import com.quaritia.android.business.account.CorpNoteToolTipRequest;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.account.CorpRegImageCodeRequest;
import com.quaritia.android.business.account.CorpRegImageCodeResponse;
import com.quaritia.android.business.account.DirectPayRequest;
import com.quaritia.android.business.account.ForwardApprovalRequest;
import com.quaritia.android.business.account.OperatedApprovalListRequest;
import com.quaritia.android.business.account.OperatedApprovalListResponse;
import com.quaritia.android.business.account.PaymentMethodRequest;
import com.quaritia.android.business.account.PaymentResultResponse;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.RejectApprovalRequest;
import com.quaritia.android.business.account.ResultResponse;
import com.quaritia.android.business.account.ResultResponse2;
import com.quaritia.android.business.account.ResultCodeResponse;
import com.quaritia.android.business.account.ResultStringResponse;
import com.quaritia.android.business.account.SmsCodeRequest;
import com.quaritia.android.business.account.SourceModeRequest;
import com.quaritia.android.business.account.SourceModeResponse;
import com.quaritia.android.business.account.UserAccountSupportRequest;
import com.quaritia.android.business.account.UserSupportResponse;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.AppVersionRequest;
import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.business.comm.BusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.business.comm.CheckApprovalCostCenterResponse;
import com.quaritia.android.business.comm.CostCenterListResponse;
import com.quaritia.android.business.comm.CostCenterTagResponse;
import com.quaritia.android.business.comm.CostCenterVersionRequest;
import com.quaritia.android.business.comm.FeeCheckRequest;
import com.quaritia.android.business.comm.GetAppVersionBatchRequest;
import com.quaritia.android.business.comm.GetAppVersionRequest2;
import com.quaritia.android.business.comm.ShowAnnouncementRequest2;

import java.util.ArrayList;

import rx.Observable;

public class ServiceApi {

    /**
     * Wraps channelId into a new AppVersionRequest; channel is the only field set here, so any
     * other request field keeps its default. A null channelId is passed on as it is.
     */
    public static Observable<AppVersionResponse> getAppVersion(String channelId) {
        AppVersionRequest request = new AppVersionRequest();
        request.channel = channelId;
        return new ApiRepository().getAppVersion(request);
    }

    /**
     * Forwards the caller's request to ApiRepository unchanged.
     */
    public static Observable<BusinessAndDistrictListResponse> getBusinessAndDistinctByName(BusinessAndDistinctByNameRequest request) {
        return new ApiRepository().getBusinessAndDistinctByName(request);
    }

    /**
     * The stream carries the whole announcement list as one ArrayList rather than one item per
     * announcement.
     */
    public static Observable<ArrayList<AnnouncementContext>> getAnnouncements(ShowAnnouncementRequest2 request) {
        return new ApiRepository().getAnnouncements(request);
    }

    /**
     * Goes through AccountApi, not ApiRepository like the methods above.
     */
    public static Observable<CorpNoteToolTipResponse> getCorpNoteToolTips(CorpNoteToolTipRequest request) {
        return new AccountApi().getCorpNoteToolTips(request);
    }

    public static Observable<SourceModeResponse> getSourceMode(SourceModeRequest request) {
        return new AccountApi().getSourceMode(request);
    }

    /**
     * The cost-center fragments call this with a CostCenterVersionRequest whose type and uid
     * fields they set before calling.
     */
    public static Observable<CostCenterTagResponse> getPublicCostCenterInfos(CostCenterVersionRequest request) {
        return new ApiRepository().getPublicCostCenterInfos(request);
    }

    /**
     * Takes a GetAppVersionRequest2 rather than a CostCenterVersionRequest, yet returns the same
     * CostCenterTagResponse as the other department lookups.
     */
    public static Observable<CostCenterTagResponse> getCorpDeptsByUid(GetAppVersionRequest2 request) {
        return new ApiRepository().getCorpDeptsByUid(request);
    }

    public static Observable<CostCenterTagResponse> getCorpDeptsByDept(CostCenterVersionRequest request) {
        return new ApiRepository().getCorpDeptsByDept(request);
    }

    /**
     * The request type here is GetAppVersionBatchRequest, and the result is a
     * CostCenterListResponse rather than a CostCenterTagResponse.
     */
    public static Observable<CostCenterListResponse> getCostCenterList(GetAppVersionBatchRequest request) {
        return new ApiRepository().getCostCenterList(request);
    }

    public static Observable<CheckApprovalCostCenterResponse> checkApproval(FeeCheckRequest request) {
        return new ApiRepository().checkApproval(request);
    }


    /**
     * Like the calls above, this goes through ApiRepository even though its request and response
     * types come from the account package.
     */
    public static Observable<UserSupportResponse> getUserAccountSupport(UserAccountSupportRequest request) {
        return new ApiRepository().getUserAccountSupport(request);
    }

    /**
     * Each approval call from here on uses its own request type, and the three decision calls each
     * return a different response type.
     */
    public static Observable<ApprovalInfoResponse> getApprovalInfo(ApprovalInfoRequest request) {
        return new AccountApi().getApprovalInfo(request);
    }

    public static Observable<ApprovalListResponse> getApprovalList(ApprovalListRequest request) {
        return new AccountApi().getApprovalList(request);
    }

    public static Observable<OperatedApprovalListResponse> getOperatedApprovalList(OperatedApprovalListRequest request) {
        return new AccountApi().getOperatedApprovalList(request);
    }

    /**
     * Approve returns ResultStringResponse, reject returns ResultResponse2 and forward returns
     * ResultResponse, so callers must read each result separately.
     */
    public static Observable<ResultStringResponse> approveApproval(ApproveApprovalRequest request) {
        return new AccountApi().approveApproval(request);
    }

    public static Observable<ResultResponse2> rejectApproval(RejectApprovalRequest request) {
        return new AccountApi().rejectApproval(request);
    }

    public static Observable<ResultResponse> forwardApproval(ForwardApprovalRequest request) {
        return new AccountApi().forwardApproval(request);
    }

    public static Observable<ApprovalIdResponse> getApprovalIdByOrder(ApprovalIdByOrderRequest request) {
        return new AccountApi().getApprovalIdByOrder(request);
    }

    public static Observable<CorpRegImageCodeResponse> getCorpRegImageCode(CorpRegImageCodeRequest request) {
        return new AccountApi().getCorpRegImageCode(request);
    }

    /**
     * Payment calls use AccountApi; directPay's stream carries an AliPayResponse.
     */
    public static Observable<PaymentSupportResult> getPaymentSupport(PaymentMethodRequest request) {
        return new AccountApi().getPaymentSupport(request);
    }

    public static Observable<AliPayResponse> directPay(DirectPayRequest request) {
        return new AccountApi().directPay(request);
    }

    /**
     * The result carries a code in a ResultCodeResponse rather than a boolean.
     */
    public static Observable<ResultCodeResponse> checkPayPassword(CheckPayPwdRequest2 request) {
        return new AccountApi().checkPayPassword(request);
    }

    public static Observable<CommonResult> sendSmsCode(SmsCodeRequest request) {
        return new AccountApi().sendSmsCode(request);
    }

    /**
     * The response type is PaymentResultResponse, not the CommonResult used by sendSmsCode.
     */
    public static Observable<PaymentResultResponse> changePaymentPassword(ChangePaymentPwdRequest2 request) {
        return new AccountApi().changePaymentPassword(request);
    }

}
