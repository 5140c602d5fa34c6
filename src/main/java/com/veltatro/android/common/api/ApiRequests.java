/*
 * Static entry points that each wrap one backend call behind an rx Observable. Every method
 * creates a fresh RequestRepository or AccountApi, passes it the request and returns the
 * Observable it produces, so no state is kept between calls. App version, business and district,
 * announcement, cost center, approval check and account support queries go to RequestRepository.
 * Note tooltip, source mode, approval, registration image code, payment, password and SMS calls go
 * to AccountApi. Callers subscribe to the result, as the cost center fragments do with
 * fetchCostCenters.
 */
package com.veltatro.android.common.api;

import com.veltatro.android.api.AccountApi;
import com.veltatro.android.api.RequestRepository;
import com.veltatro.android.business.account.AccountSupportRequest;
import com.veltatro.android.business.account.ApprovalIdByOrderRequest;
import com.veltatro.android.business.account.ApprovalIdResponse;
import com.veltatro.android.business.account.ApprovalInfoRequest;
import com.veltatro.android.business.account.ApprovalInfoResponse;
import com.veltatro.android.business.account.ApprovalListRequest;
import com.veltatro.android.business.account.ApprovalListResponse;
import com.veltatro.android.business.account.ApprovedApproval;
import com.veltatro.android.business.account.ChangePaymentPwdRequest2;
import com.veltatro.android.business.account.ChangePaymentPwdResponse2;
import com.veltatro.android.business.account.CheckPayPwdRequest2;
import com.veltatro.android.business.account.CheckPayPwdResponse2;
import com.veltatro.android.business.account.CorpNoteToolTipRequest;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.account.CorpRegImageCodeRequest;
import com.veltatro.android.business.account.CorpRegImageCodeResponse;
import com.syvovio.android.business.account.ForwardingApprovalRequest;
import com.veltatro.android.business.account.GetSmsCode;
import com.veltatro.android.business.account.GetSourceMode;
import com.veltatro.android.business.account.GetSourceModeResponse2;
import com.veltatro.android.business.account.MobileAliPayResponse;
import com.veltatro.android.business.account.MobileDirectPay;
import com.veltatro.android.business.account.OperatedApprovalListRequest;
import com.veltatro.android.business.account.OperatedApprovalListResponse;
import com.veltatro.android.business.account.OperationResponse;
import com.veltatro.android.business.account.PaymentMethodRequest;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.ForwardingApprovalResponse;
import com.veltatro.android.business.account.ResultResponse2;
import com.veltatro.android.business.account.StringResultResponse;
import com.veltatro.android.business.account.TurnDownApproval;
import com.veltatro.android.business.account.UserSupportResponse;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.business.comm.AnnouncementRequest;
import com.veltatro.android.business.comm.AppVersionChannelRequest;
import com.veltatro.android.business.comm.AppVersionResponse;
import com.veltatro.android.business.comm.AppVersionUsersRequest;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.business.comm.CheckApprovalResponse2;
import com.veltatro.android.business.comm.CostCenterListResponse;
import com.veltatro.android.business.comm.CostCenterPassengersRequest;
import com.veltatro.android.business.comm.CostCenterRequest;
import com.veltatro.android.business.comm.CostCenterTagResponse;
import com.veltatro.android.business.comm.GetAppVersionRequest2;

import java.util.ArrayList;

import rx.Observable;

/**
 * Apis
 */
public class ApiRequests {

    /**
     * Builds an AppVersionChannelRequest with channel set to the given string and queries
     * getAppVersion.
     */
    public static Observable<AppVersionResponse> fetchAppVersion(String channel) {
        // Only the channel field is filled; every other field of the request keeps its default.
        AppVersionChannelRequest request = new AppVersionChannelRequest();
        request.channel = channel;
        RequestRepository repository = new RequestRepository();
        return repository.getAppVersion(request);
    }

    /**
     * The caller builds the whole request, which is handed unchanged to
     * RequestRepository.getBusinessAndDistinctByName.
     */
    public static Observable<BusinessAndDistrictListResponse> fetchBusinessAndDistinctByName(BusinessAndDistinctNameRequest request) {
        RequestRepository repository = new RequestRepository();
        return repository.getBusinessAndDistinctByName(request);
    }

    /**
     *
     *获取公告信息
     */
    public static Observable<ArrayList<AnnouncementContext>> fetchAnnouncements(AnnouncementRequest request){
        // Emits the announcements as a bare ArrayList rather than a response wrapper, unlike every
        // other method here.
        RequestRepository repository = new RequestRepository();
        return repository.getAnnouncement(request);
    }

    /**
     * Goes through AccountApi rather than RequestRepository and returns its
     * CorpNoteToolTipResponse.
     */
    public static Observable<CorpNoteToolTipResponse> fetchCorpNoteToolTip(CorpNoteToolTipRequest request) {
        AccountApi api = new AccountApi();
        return api.fetchCorpNoteToolTip(request);
    }

    /**
     * Takes a GetSourceMode request and yields GetSourceModeResponse2 from
     * AccountApi.fetchSourceMode.
     */
    public static Observable<GetSourceModeResponse2> fetchSourceMode(GetSourceMode request) {
        AccountApi api = new AccountApi();
        return api.fetchSourceMode(request);
    }

    /**
     * 查询成本中心信息
     */
    public static Observable<CostCenterTagResponse> fetchCostCenters(CostCenterRequest request) {
        // Used by both cost center fragments: ApprovalGroupFragment sends costCenterType 1, and
        // SelectGroupFragment sends type 0 with the user's uid. The entries come back in
        // costCenterResult.tags.
        RequestRepository repository = new RequestRepository();
        return repository.getPublicCostCenterInfos(request);
    }

    /**
     * Returns the same CostCenterTagResponse type as fetchCostCenters, but is keyed by a
     * GetAppVersionRequest2 instead of a CostCenterRequest.
     */
    public static Observable<CostCenterTagResponse> fetchDeptsByUid(GetAppVersionRequest2 request) {
        RequestRepository repository = new RequestRepository();
        return repository.getDeptsByUid(request);
    }


    /**
     * Takes the same CostCenterRequest type as fetchCostCenters but routes it to getDeptsByDept.
     */
    public static Observable<CostCenterTagResponse> fetchDeptsByDept(CostCenterRequest request){
        RequestRepository repository = new RequestRepository();
        return repository.getDeptsByDept(request);
    }

    /**
     * Queries getCostCenterList.
     */
    public static Observable<CostCenterListResponse> fetchCostCenterList(AppVersionUsersRequest request){
        // Takes an AppVersionUsersRequest and yields a CostCenterListResponse, not the tag
        // response used by the other cost center calls.
        RequestRepository repository = new RequestRepository();
        return repository.getCostCenterList(request);
    }

    /**
     * Sends a CostCenterPassengersRequest to RequestRepository.checkApproval and yields
     * CheckApprovalResponse2.
     */
    public static Observable<CheckApprovalResponse2> fetchCheckApproval(CostCenterPassengersRequest request){
        RequestRepository repository = new RequestRepository();
        return repository.checkApproval(request);
    }

    /**
     * Yields UserSupportResponse from RequestRepository.getUserAccountSupport.
     */
    public static Observable<UserSupportResponse> fetchUserAccountSupport(AccountSupportRequest request){
        RequestRepository repository = new RequestRepository();
        return repository.getUserAccountSupport(request);
    }

    /**
     * This method and each approval method below it pass the request unchanged to the AccountApi
     * method of the same name.
     */
    public static Observable<ApprovalInfoResponse> fetchApprovalInfo(ApprovalInfoRequest request) {
        AccountApi api = new AccountApi();
        return api.fetchApprovalInfo(request);
    }


    /**
     * Yields ApprovalListResponse from AccountApi.fetchApprovalList.
     */
    public static Observable<ApprovalListResponse> fetchApprovalList(ApprovalListRequest request) {
        AccountApi api = new AccountApi();
        return api.fetchApprovalList(request);
    }


    /**
     * Yields OperatedApprovalListResponse from AccountApi.fetchOperatedApprovalList.
     */
    public static Observable<OperatedApprovalListResponse> fetchOperatedApprovalList(OperatedApprovalListRequest request) {
        AccountApi api = new AccountApi();
        return api.fetchOperatedApprovalList(request);
    }


    /**
     * Calls fetchApprovedApproval.
     */
    public static Observable<StringResultResponse> fetchApprovedApproval(ApprovedApproval request) {
        // Yields StringResultResponse, which is a different result type from the ResultResponse2
        // of fetchTurnDownApproval, so callers handle the two results differently.
        AccountApi api = new AccountApi();
        return api.fetchApprovedApproval(request);
    }


    /**
     * Calls fetchTurnDownApproval.
     */
    public static Observable<ResultResponse2> fetchTurnDownApproval(TurnDownApproval request) {
        AccountApi api = new AccountApi();
        return api.fetchTurnDownApproval(request);
    }


    /**
     * Calls fetchForwardingApproval.
     */
    public static Observable<ForwardingApprovalResponse> fetchForwardingApproval(ForwardingApprovalRequest request) {
        // Its request and response types come from the com.syvovio business package, unlike the
        // other request types here.
        AccountApi api = new AccountApi();
        return api.fetchForwardingApproval(request);
    }


    public static Observable<ApprovalIdResponse> fetchApprovalIdByOrder(ApprovalIdByOrderRequest request) {
        // Yields ApprovalIdResponse from AccountApi.fetchApprovalIdByOrder.
        AccountApi api = new AccountApi();
        return api.fetchApprovalIdByOrder(request);
    }


    public static Observable<CorpRegImageCodeResponse> fetchCorpRegImageCode(CorpRegImageCodeRequest request) {
        // Yields CorpRegImageCodeResponse from AccountApi.fetchCorpRegImageCode.
        AccountApi api = new AccountApi();
        return api.fetchCorpRegImageCode(request);
    }


    public static Observable<PaymentMethodResponse> fetchPaymentMethod(PaymentMethodRequest request) {
        // Yields PaymentMethodResponse from AccountApi.fetchPaymentMethod.
        AccountApi api = new AccountApi();
        return api.fetchPaymentMethod(request);
    }


    /**
     * 支付宝手机支付
     */
    public static Observable<MobileAliPayResponse> fetchMobileDirectPay(MobileDirectPay request) {
        // A MobileDirectPay request comes back as a MobileAliPayResponse.
        AccountApi api = new AccountApi();
        return api.fetchMobileDirectPay(request);
    }


    /**
     * Calls fetchCheckPayPwd.
     */
    public static Observable<CheckPayPwdResponse2> fetchCheckPayPwd(CheckPayPwdRequest2 request) {
        // Yields CheckPayPwdResponse2; the request is passed on unchanged.
        AccountApi api = new AccountApi();
        return api.fetchCheckPayPwd(request);
    }


    /**
     * 获取短信验证码
     */
    public static Observable<OperationResponse> fetchSmsCode(GetSmsCode request) {
        // Yields a general OperationResponse from AccountApi.fetchSmsCode.
        AccountApi api = new AccountApi();
        return api.fetchSmsCode(request);
    }


    /**
     * 更新支付密码
     */
    public static Observable<ChangePaymentPwdResponse2> fetchChangePaymentPwd(ChangePaymentPwdRequest2 request) {
        // Yields ChangePaymentPwdResponse2 from AccountApi.fetchChangePaymentPwd.
        AccountApi api = new AccountApi();
        return api.fetchChangePaymentPwd(request);
    }


}
