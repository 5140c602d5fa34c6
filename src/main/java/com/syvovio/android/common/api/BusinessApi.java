/*
 * Static entry point for the app's network calls. Each method takes a request object, hands it to
 * a freshly created CommRepository or AccountApi, and returns that call's Observable without
 * transforming it. App version, announcements, cost centers, departments, approval checks and
 * account support go to CommRepository. Approval workflow, payment, SMS code and password
 * operations go to AccountApi. The class has no fields, so nothing is shared between calls and
 * they can be made in any order; callers own subscribing to what they get back.
 */
package com.syvovio.android.common.api;

import com.syvovio.android.business.account.ApprovedApprovalRequest;
import com.syvovio.android.business.account.ApprovedApprovalResponse;
import com.syvovio.android.business.account.ChangePaymentPwdRequest;
import com.syvovio.android.business.account.ChangePaymentPwdResponse;
import com.syvovio.android.business.account.CheckPayPwdRequest;
import com.syvovio.android.business.account.CheckPayPwdResponse;
import com.syvovio.android.business.account.ForwardingApprovalRequest;
import com.syvovio.android.business.account.ForwardingApprovalResponse;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.syvovio.android.business.account.GetApprovalInfoRequest;
import com.syvovio.android.business.account.GetApprovalInfoResponse;
import com.syvovio.android.business.account.GetApprovalListRequest;
import com.syvovio.android.business.account.GetApprovalListResponse;
import com.syvovio.android.business.account.GetCorpNoteToolTipRequest;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.account.GetCorpRegImageCodeRequest;
import com.syvovio.android.business.account.GetCorpRegImageCodeResponse;
import com.syvovio.android.business.account.GetOperatedApprovalListRequest;
import com.syvovio.android.business.account.GetOperatedApprovalListResponse;
import com.syvovio.android.business.account.GetPaymentMethodRequest;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.GetSmsCodeRequest;
import com.syvovio.android.business.account.GetSmsCodeResponse;
import com.syvovio.android.business.account.GetSourceModeRequest;
import com.syvovio.android.business.account.GetSourceModeResponse;
import com.syvovio.android.business.account.GetUserAccountSupportRequest;
import com.syvovio.android.business.account.GetUserAccountSupportResponse;
import com.syvovio.android.business.account.MobileDirectPayRequest;
import com.syvovio.android.business.account.MobileDirectPayResponse;
import com.syvovio.android.business.account.TurnDownApprovalRequest;
import com.syvovio.android.business.account.TurnDownApprovalResponse;
import com.syvovio.android.business.comm.AnnouncementContext;
import com.syvovio.android.business.comm.CheckApprovalRequest;
import com.syvovio.android.business.comm.CheckApprovalResponse;
import com.syvovio.android.business.comm.GetAppVersionRequest;
import com.syvovio.android.business.comm.GetAppVersionResponse;
import com.syvovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.syvovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.syvovio.android.business.comm.GetCorpDeptsLisByUidtRequest;
import com.syvovio.android.business.comm.GetCostCenterListRequest;
import com.syvovio.android.business.comm.GetCostCenterListResponse;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.syvovio.android.business.comm.ShowAnnouncementRequest;
import com.syvovio.android.api.AccountApi;
import com.syvovio.android.api.CommRepository;

import java.util.ArrayList;

import rx.Observable;

public class BusinessApi {

    /**
     * This is the only method that builds its own request: it wraps the channel string in a
     * GetAppVersionRequest, so callers pass the bare value instead of a request object.
     */
    public static Observable<GetAppVersionResponse> getAppVersion(String channel) {
        GetAppVersionRequest request = new GetAppVersionRequest();
        request.channel = channel;
        return new CommRepository().queryAppVersion(request);
    }

    /**
     * The caller's request is passed through as given; this class fills in no fields of it.
     */
    public static Observable<GetBusinessAndDistinctByNameResponse> getBusinessAndDistinctByName(GetBusinessAndDistinctByNameRequest request) {
        return new CommRepository().queryBusinessAndDistinctByName(request);
    }

    /**
     * Unlike the other methods, this stream emits a plain list of AnnouncementContext rather than
     * a response wrapper.
     */
    public static Observable<ArrayList<AnnouncementContext>> showAnnouncement(ShowAnnouncementRequest request) {
        return new CommRepository().queryAnnouncements(request);
    }

    public static Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest request) {
        return new AccountApi().getCorpNoteToolTip(request);
    }

    public static Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest request) {
        return new AccountApi().getSourceMode(request);
    }

    /**
     * ApprovalGroupFragment calls this with costCenterType 1, and SelectGroupFragment calls it
     * with costCenterType 0 plus the user's uid. Both call sites share this path and differ only
     * in the request fields they set.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfo(GetPublicCorpCostCenterInfoRequest request) {
        return new CommRepository().queryPublicCorpCostCenterInfos(request);
    }

    /**
     * This queries departments by user id but returns the cost-center response type, so callers
     * read the result from the same modelCenterResult shape as getPublicCorpCostCenterInfo.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsByUid(GetCorpDeptsLisByUidtRequest request) {
        return new CommRepository().queryCorpDeptsByUid(request);
    }

    /**
     * Takes the same request type as getPublicCorpCostCenterInfo but routes to
     * queryCorpDeptsByDept. Choosing between the two methods therefore picks the repository query,
     * not the request format.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpCostCenterInfoFromServer(GetPublicCorpCostCenterInfoRequest request) {
        return new CommRepository().queryCorpDeptsByDept(request);
    }

    public static Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request) {
        return new CommRepository().queryCostCenterList(request);
    }

    /**
     * From here through getUserAccountSupport the calls go to CommRepository. Every method after
     * it uses AccountApi, and some AccountApi method names differ from these wrappers
     * (approvedApproval, forwardingApproval, checkPayPwd, changePaymentPwd).
     */
    public static Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest request) {
        return new CommRepository().queryApproval(request);
    }

    public static Observable<GetUserAccountSupportResponse> getUserAccountSupport(GetUserAccountSupportRequest request) {
        return new CommRepository().queryUserAccountSupport(request);
    }

    public static Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request) {
        return new AccountApi().getApprovalInfo(request);
    }

    public static Observable<GetApprovalListResponse> getApprovalList(GetApprovalListRequest request) {
        return new AccountApi().getApprovalList(request);
    }

    public static Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(GetOperatedApprovalListRequest request) {
        return new AccountApi().getOperatedApprovalList(request);
    }

    /**
     * Approve, turn down and forward each pass their request straight to AccountApi.
     * getApprovalIdByOrderId maps an order id to an approval id the same way.
     */
    public static Observable<ApprovedApprovalResponse> approveApproval(ApprovedApprovalRequest request) {
        return new AccountApi().approvedApproval(request);
    }

    public static Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request) {
        return new AccountApi().turnDownApproval(request);
    }

    public static Observable<ForwardingApprovalResponse> forwardApproval(ForwardingApprovalRequest request) {
        return new AccountApi().forwardingApproval(request);
    }

    public static Observable<GetApprovalIDByOrderIDResponse> getApprovalIdByOrderId(GetApprovalIDByOrderIDRequest request) {
        return new AccountApi().getApprovalIdByOrderId(request);
    }

    public static Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request) {
        return new AccountApi().getCorpRegImageCode(request);
    }

    public static Observable<GetPaymentMethodResponse> getPaymentMethod(GetPaymentMethodRequest request) {
        return new AccountApi().getPaymentMethod(request);
    }

    /**
     * The payment wrappers (getPaymentMethod, mobileDirectPay, checkPayPassword, getSmsCode and
     * changePaymentPassword) each forward their request unchanged, so this class performs no
     * validation of amounts or passwords itself.
     */
    public static Observable<MobileDirectPayResponse> mobileDirectPay(MobileDirectPayRequest request) {
        return new AccountApi().mobileDirectPay(request);
    }

    public static Observable<CheckPayPwdResponse> checkPayPassword(CheckPayPwdRequest request) {
        return new AccountApi().checkPayPwd(request);
    }

    public static Observable<GetSmsCodeResponse> getSmsCode(GetSmsCodeRequest request) {
        return new AccountApi().getSmsCode(request);
    }

    public static Observable<ChangePaymentPwdResponse> changePaymentPassword(ChangePaymentPwdRequest request) {
        return new AccountApi().changePaymentPwd(request);
    }
}
