/*
 * Static entry points for account and user calls. Each method builds a new AccountApi and returns
 * the Observable from its matching fetch method, so no state is kept between calls. Only login
 * assembles its request itself; every other method passes the caller's request object on
 * unchanged. Results, errors and threading all come from AccountApi's Observable, since nothing
 * here subscribes, maps or schedules.
 */
package com.veltatro.android.user.service;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.api.AccountApi;
import com.veltatro.android.business.account.ApplyCorpAccountRequest2;
import com.veltatro.android.business.account.ApplyCorpAccountResponse2;
import com.veltatro.android.business.account.ChangePasswordEmptyModel;
import com.veltatro.android.business.account.ChangePasswordRequest2;
import com.veltatro.android.business.account.ChangePasswordResponse2;
import com.veltatro.android.business.account.CheckTokenRequest2;
import com.veltatro.android.business.account.CheckTokenResponse2;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.CorpInfoRequest;
import com.veltatro.android.business.account.CorpInfoResponse;
import com.veltatro.android.business.account.CorpPayInfoRequest;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.CorpRegCodeRequest;
import com.veltatro.android.business.account.CorpStaffRequest;
import com.veltatro.android.business.account.CorpStaffResponse;
import com.veltatro.android.business.account.CreateCorpRegInfoRequest;
import com.veltatro.android.business.account.DeleteDeliverRequest2;
import com.veltatro.android.business.account.DeleteDeliverResponse2;
import com.veltatro.android.business.account.DeleteMemberPassengerRequest2;
import com.veltatro.android.business.account.DeleteMemberPassengerResponse2;
import com.veltatro.android.business.account.EmptyResponse;
import com.veltatro.android.business.account.ForgetPasswordRequest2;
import com.veltatro.android.business.account.ForgetPasswordResponse2;
import com.veltatro.android.business.account.ForgetPayCodeRequest;
import com.veltatro.android.business.account.ForgetPayCodeResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.business.account.GetVerificationCode;
import com.veltatro.android.business.account.GuidResponse;
import com.veltatro.android.business.account.InsuranceRequest;
import com.veltatro.android.business.account.InsuranceResponse;
import com.veltatro.android.business.account.LoginMobileCodeRequest;
import com.veltatro.android.business.account.LoginMobileCodeResponse;
import com.veltatro.android.business.account.Logout;
import com.veltatro.android.business.account.MemberDeliverListRequest;
import com.veltatro.android.business.account.NewCheckOrderForPayRequest;
import com.veltatro.android.business.account.NoDataResponse;
import com.veltatro.android.business.account.PayActiveCodeRequest;
import com.veltatro.android.business.account.PayActiveCodeResponse;
import com.veltatro.android.business.account.PayOrderResponse;
import com.veltatro.android.business.account.PayResultResponse;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.PlainResponse;
import com.veltatro.android.business.account.ResetPassword;
import com.veltatro.android.business.account.ResultSuccessResponse;
import com.veltatro.android.business.account.ResultlessResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.veltatro.android.business.account.SetCorpPayInfo;
import com.veltatro.android.business.account.SetCorpPayPwd;
import com.veltatro.android.business.account.SuccessResponse;
import com.veltatro.android.business.account.ToFindPassword;
import com.veltatro.android.business.account.UpdateMobileByOldNumber;
import com.veltatro.android.business.account.UpdatePersonalInformation;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.account.BareResponse;
import com.veltatro.android.business.comm.LoginRequest2;
import com.veltatro.android.business.comm.PushRegisterRequest;
import com.veltatro.android.business.flight.ContactAddress;

import java.util.ArrayList;

import rx.Observable;

public class UserApi {
    /**
     * Fills the request with the account and password, and the application's channelCode as
     * deviceId.
     */
    public static Observable<String> login(String account, String password) {
        LoginRequest2 reqParam = new LoginRequest2();
        reqParam.account = account;
        reqParam.password = password;
        // channelCode is read fresh on every call, so a value assigned to it later takes effect on
        // the next login.
        reqParam.deviceId = MiutripApplication.channelCode;

        // fetchLogin emits only the authToken of the LoginResponse2.
        return new AccountApi().fetchLogin(reqParam);
    }

    /**
     * Passes the caller's Logout object through unchanged; nothing here checks the login state or
     * clears any local data.
     */
    public static Observable<NoDataResponse> logout(Logout request) {
        return new AccountApi().fetchLogout(request);
    }

    /**
     * Passes the request through to fetchApplyCorpAccount and yields a PlainResponse.
     */
    public static Observable<PlainResponse> applyCorpAccount(ApplyCorpAccountRequest2 request) {
        return new AccountApi().fetchApplyCorpAccount(request);
    }

    /**
     * Passes the password-change request through to fetchChangePassword.
     */
    public static Observable<ChangePasswordEmptyModel> changePassword(ChangePasswordRequest2 request) {
        return new AccountApi().fetchChangePassword(request);
    }

    /**
     * Passes the token check through to fetchCheckToken.
     */
    public static Observable<CheckTokenResponse2> checkToken(CheckTokenRequest2 request) {
        return new AccountApi().fetchCheckToken(request);
    }
    /**
     * 获取公司差旅政策
     */
    public static Observable<CorpPolicyResponse> getCorpPolicy(GetCorpPolicyRequest request){
        return new AccountApi().fetchCorpPolicy(request);
    }

    /**
     * Passes the delete request through to fetchDeleteDeliver; any address list fetched earlier
     * through getMemberDeliverList is not refreshed here.
     */
    public static Observable<DeleteDeliverResponse2> deleteDeliver(DeleteDeliverRequest2 request){
        return new AccountApi().fetchDeleteDeliver(request);
    }

    /**
     * Passes the request through to fetchDeleteMemberPassenger without checking which passenger it
     * names.
     */
    public static Observable<DeleteMemberPassengerResponse2> deleteMemberPassenger(DeleteMemberPassengerRequest2 request) {
        return new AccountApi().fetchDeleteMemberPassenger(request);
    }

    /**
     * Maps to fetchForgetPassword; toFindPassword below is a separate call that yields a
     * GuidResponse.
     */
    public static Observable<ForgetPasswordResponse2> forgetPassword(ForgetPasswordRequest2 request) {
        return new AccountApi().fetchForgetPassword(request);
    }

    /**
     * The gen prefix is not used on AccountApi: this calls fetchForgetPayCode, so search under
     * that name.
     */
    public static Observable<ForgetPayCodeResponse> genForgetPayCode(ForgetPayCodeRequest request) {
        return new AccountApi().fetchForgetPayCode(request);
    }

    /**
     * Maps to fetchLoginMobileCode; the method name and the fetch name differ in word order.
     */
    public static Observable<LoginMobileCodeResponse> getCodeByLoginMobile(LoginMobileCodeRequest request) {
        return new AccountApi().fetchLoginMobileCode(request);
    }

    public static Observable<ContactResponse> getContact(ContactRequest request) {
        return new AccountApi().fetchContact(request);
    }

    public static Observable<CorpCostResponse> getCorpCost(CorpCostRequest request) {
        return new AccountApi().fetchCorpCost(request);
    }

    public static Observable<CorpInfoResponse> getCorpInfo(CorpInfoRequest request) {
        return new AccountApi().fetchCorpInfo(request);
    }

    public static Observable<CorpPayInfoResponse> getCorpPayInfo(CorpPayInfoRequest request) {
        return new AccountApi().fetchCorpPayInfo(request);
    }

    /**
     * Yields ApplyCorpAccountResponse2, while applyCorpAccount itself yields PlainResponse.
     */
    public static Observable<ApplyCorpAccountResponse2> getCorpRegCode(CorpRegCodeRequest request) {
        return new AccountApi().fetchCorpRegCode(request);
    }

    public static Observable<CorpStaffResponse> getCorpStaff(CorpStaffRequest request) {
        return new AccountApi().fetchCorpStaff(request);
    }

    /**
     * EmptyResponse is written with its full package name because the imported EmptyResponse,
     * which getVerificationCode returns, is a different class from the account package; the call
     * goes to fetchPushRegister.
     */
    public static Observable<com.veltatro.android.business.comm.EmptyResponse> yunBaRegisterClient(PushRegisterRequest request) {
        return new AccountApi().fetchPushRegister(request);
    }

    public static Observable<InsuranceResponse> getInsurance(InsuranceRequest request) {
        return new AccountApi().fetchInsurance(request);
    }

    /**
     * Passes the request through to fetchMemberDeliverList and yields a list of ContactAddress.
     */
    public static Observable<ArrayList<ContactAddress>> getMemberDeliverList(MemberDeliverListRequest request) {
        return new AccountApi().fetchMemberDeliverList(request);
    }

    public static Observable<PayActiveCodeResponse> getPayActiveCode(PayActiveCodeRequest request) {
        return new AccountApi().fetchPayActiveCode(request);
    }

    public static Observable<EmptyResponse> getVerificationCode(GetVerificationCode request) {
        return new AccountApi().fetchVerificationCode(request);
    }

    public static Observable<ResultlessResponse> resetPassword(ResetPassword request) {
        return new AccountApi().fetchResetPassword(request);
    }

    public static Observable<PidsResponse> savePassengerList(SavePassengerList2 request) {
        return new AccountApi().fetchSavePassengerList(request);
    }

    /**
     * Maps to fetchPushRegister's sibling fetchPassengersByPage, a name without the search prefix.
     */
    public static Observable<PersonPageResponse> searchPassengersByPage(SearchPassengersByPage request) {
        return new AccountApi().fetchPassengersByPage(request);
    }

    /**
     * Yields BareResponse, while setCorpPayPwd below yields PayOrderResponse.
     */
    public static Observable<BareResponse> setCorpPayInfo(SetCorpPayInfo request) {
        return new AccountApi().fetchSetCorpPayInfo(request);
    }

    public static Observable<PayOrderResponse> setCorpPayPwd(SetCorpPayPwd request) {
        return new AccountApi().fetchSetCorpPayPwd(request);
    }

    /**
     * Passes the request through to fetchFindPassword.
     */
    public static Observable<GuidResponse> toFindPassword(ToFindPassword request) {
        return new AccountApi().fetchFindPassword(request);
    }

    /**
     * Maps to fetchUpdateMobile, whose name drops the ByOldNumber part.
     */
    public static Observable<SuccessResponse> updateMobileByOldNumber(UpdateMobileByOldNumber request) {
        return new AccountApi().fetchUpdateMobile(request);
    }

    public static Observable<ResultSuccessResponse> updatePersonalInformation(UpdatePersonalInformation request) {
        return new AccountApi().fetchUpdatePersonalInformation(request);
    }

    /**
     * UserInfoResponse comes from a different package than the other account response types
     * imported here.
     */
    public static Observable<UserInfoResponse> getUserInfo(GetUserLoginInfo request) {
        return new AccountApi().fetchUserInfo(request);
    }

    /**
     * The new prefix is dropped on the AccountApi side: this calls fetchCheckOrderForPay and
     * yields PayResultResponse.
     */
    public static Observable<PayResultResponse> newCheckOrderForPay(NewCheckOrderForPayRequest request) {
        return new AccountApi().fetchCheckOrderForPay(request);
    }

    /**
     * Yields ChangePasswordResponse2, a type that changePassword does not use, since it returns
     * ChangePasswordEmptyModel.
     */
    public static Observable<ChangePasswordResponse2> createCorpRegInfo(CreateCorpRegInfoRequest request) {
        return new AccountApi().fetchCreateCorpRegInfo(request);
    }
}
