/*
 * A static facade for account, company, passenger and payment calls. Each method takes a ready
 * request, creates a new instance of the same-named class in the com.quaritia.android.api package,
 * and returns that delegate's rx Observable unchanged. This class keeps no state and no delegate
 * between calls. Only requestVerifyCode assembles its own request, filling a LoginRequest2 from
 * its arguments and the application-wide serverId. When the work runs, and how errors surface, is
 * decided by the delegate and by the caller's subscription, not here.
 */
package com.quaritia.android.user.api;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.account.ForgetPayCodeRequest;
import com.quaritia.android.business.account.ForgetPayCodeResponse;
import com.quaritia.android.business.account.LoginMobileCodeRequest;
import com.quaritia.android.business.account.BizSummaryResponse;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CorpInfoRequest;
import com.quaritia.android.business.account.CorpInfoResponse;
import com.quaritia.android.business.account.CorpPayInfoRequest;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.CorpRegCodeRequest;
import com.quaritia.android.business.account.ApplyCorpAccountRequest2;
import com.quaritia.android.business.account.ApplyCorpAccountResponse2;
import com.quaritia.android.business.account.CorpStaffRequest;
import com.quaritia.android.business.account.CorpStaffResponse;
import com.quaritia.android.business.account.InsuranceRequest;
import com.quaritia.android.business.account.InsuranceResponse;
import com.quaritia.android.business.account.MemberDeliverListRequest;
import com.quaritia.android.business.account.PayActiveCodeRequest;
import com.quaritia.android.business.account.PayActiveCodeResponse;
import com.quaritia.android.business.account.VerificationCodeRequest;
import com.quaritia.android.business.account.EmptyAccountResponse;
import com.quaritia.android.business.account.PlainAccountResponse;
import com.quaritia.android.business.account.LogoutRequest2;
import com.quaritia.android.business.account.ClearDataResponse;
import com.quaritia.android.business.account.ResetPasswordRequest;
import com.quaritia.android.business.account.NoDataResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.business.account.SetCorpPayInfoRequest2;
import com.quaritia.android.business.account.BlankResponse;
import com.quaritia.android.business.account.SetCorpPayPwdRequest2;
import com.quaritia.android.business.account.PayOrderResponse;
import com.quaritia.android.business.account.FindPasswordRequest;
import com.quaritia.android.business.account.GuidResponse;
import com.quaritia.android.business.account.UpdateMobileRequest;
import com.quaritia.android.business.account.SuccessResponse;
import com.quaritia.android.business.account.UpdatePersonalInfoRequest;
import com.quaritia.android.business.account.SuccessResult;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.ChangePasswordRequest2;
import com.quaritia.android.business.account.BlankResponse2;
import com.quaritia.android.business.account.CheckOrderForPayRequest;
import com.quaritia.android.business.account.PayResultResponse;
import com.quaritia.android.business.account.CheckTokenRequest2;
import com.quaritia.android.business.account.EmptyDataResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.account.CreateCorpRegInfoRequest;
import com.quaritia.android.business.account.NoContentResponse;
import com.quaritia.android.business.account.DeleteDeliverRequest2;
import com.quaritia.android.business.account.NoopClearResponse;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest2;
import com.quaritia.android.business.account.NoopClearDataResponse;
import com.quaritia.android.business.account.ForgetPasswordRequest2;
import com.quaritia.android.business.account.VoidResponse;
import com.quaritia.android.business.comm.LoginRequest2;
import com.quaritia.android.business.comm.PlaceholderResponse;
import com.quaritia.android.business.comm.YunBaRegisterRequest;
import com.quaritia.android.business.flight.AddressDetail;

import java.util.ArrayList;

import rx.Observable;

/**
 *  所有跟用户模块账户相关的接口
 */
public class AccountApi {

    /**
     * 发送验证码
     */
    public static Observable<String> requestVerifyCode(String mobile, String sendMessageDefine) {
        // The mobile number goes into userName and the message-define text into password, so
        // requestMessage receives both through a login-shaped request.
        LoginRequest2 loginRequest = new LoginRequest2();
        loginRequest.userName = mobile;
        loginRequest.password = sendMessageDefine;
        // serverId is read at call time, so whatever value it holds then, set or not, is what gets
        // sent as the device id.
        loginRequest.deviceId = MiutripApplication.serverId;

        // The String stream from requestMessage is returned without mapping.
        return new com.quaritia.android.api.AccountApi().requestMessage(loginRequest);
    }

    /**
     *登出接口
     */
    public static Observable<ClearDataResponse> requestLogout(LogoutRequest2 request) {
        // The caller fills the whole LogoutRequest2; nothing is added here.
        return new com.quaritia.android.api.AccountApi().requestLogout(request);
    }


    /**
     * 公司注册账号
     */
    public static Observable<PlainAccountResponse> requestApplyCorpAccount(ApplyCorpAccountRequest2 request){
        // Company account applications yield PlainAccountResponse, while requestCorpRegCode
        // further down yields ApplyCorpAccountResponse2.
        return new com.quaritia.android.api.AccountApi().requestApplyCorpAccount(request);
    }

    /**
     * 用户修改密码
     */
    public static Observable<BlankResponse2> requestChangePassword(ChangePasswordRequest2 request){
        // A fresh delegate is built per call, so two password changes never share one from this
        // class.
        return new com.quaritia.android.api.AccountApi().requestChangePassword(request);
    }

    /**
     * 检查登录凭证
     */
    public static Observable<EmptyDataResponse> requestCheckToken(CheckTokenRequest2 request){
        // No validation happens here; the CheckTokenRequest2 reaches the delegate exactly as
        // given.
        return new com.quaritia.android.api.AccountApi().requestCheckToken(request);
    }

    public static Observable<CorpPolicyResponse> requestCorpPolicy(GetCorpPolicyRequest request){
        // Policy lookups forward the GetCorpPolicyRequest and return a CorpPolicyResponse stream.
        return new com.quaritia.android.api.AccountApi().requestCorpPolicy(request);
    }
    /**
     * 删除地址
     */
    public static Observable<NoopClearResponse> requestDeleteDeliver(DeleteDeliverRequest2 request){
        // The deletion request is passed through without a null check, so a null request reaches
        // the delegate as is.
        return new com.quaritia.android.api.AccountApi().requestDeleteDeliver(request);
    }
    /**
     * 删除乘机人
     */
    public static Observable<NoopClearDataResponse> requestDeleteMemberPassenger(DeleteMemberPassengerRequest2 request){
        // The result type is NoopClearDataResponse, distinct from the NoopClearResponse used for
        // address deletion.
        return new com.quaritia.android.api.AccountApi().requestDeleteMemberPassenger(request);
    }

    /**
     * 重置账户密码
     */
    public static Observable<VoidResponse> requestForgetPassword(ForgetPasswordRequest2 request){
        // This reset takes ForgetPasswordRequest2 and yields VoidResponse, while
        // requestResetPassword takes ResetPasswordRequest and yields NoDataResponse.
        return new com.quaritia.android.api.AccountApi().requestForgetPassword(request);
    }

    /**
     * 重置账户支付码
     */
    public static Observable<ForgetPayCodeResponse> requestForgetPayCode(ForgetPayCodeRequest request){
        // Pay-code resets use their own request and response pair, separate from the
        // login-password resets.
        return new com.quaritia.android.api.AccountApi().requestForgetPayCode(request);
    }

    public static Observable<BizSummaryResponse> requestLoginMobileCode(LoginMobileCodeRequest request){
        // Unlike requestVerifyCode, the caller builds the LoginMobileCodeRequest here, and the
        // stream carries a BizSummaryResponse.
        return new com.quaritia.android.api.AccountApi().requestLoginMobileCode(request);
    }

    /**
     * 请求联系人
     */
    public static Observable<ContactResponse> requestContacts(ContactRequest request){
        // The ContactRequest is forwarded and the ContactResponse stream returned unchanged.
        return new com.quaritia.android.api.AccountApi().requestContacts(request);
    }

    public static Observable<CorpCostResponse> requestCorpCost(CorpCostRequest request){
        // Company cost data comes back as CorpCostResponse from the same-named delegate method.
        return new com.quaritia.android.api.AccountApi().requestCorpCost(request);
    }

    public static Observable<CorpInfoResponse> requestCorpInfo(CorpInfoRequest request){
        // Company details come from the delegate's requestCorpInfo with no extra fields set here.
        return new com.quaritia.android.api.AccountApi().requestCorpInfo(request);
    }

    /**
     * 拉取企业的支付信息
     */
    public static Observable<CorpPayInfoResponse> requestCorpPayInfo(CorpPayInfoRequest request){
        // The request goes to requestCorpPayInfo; writing the same settings goes through
        // requestSetCorpPayInfo instead.
        return new com.quaritia.android.api.AccountApi().requestCorpPayInfo(request);
    }

    /**
     * 获取企业成员列表
     */
    public static Observable<CorpStaffResponse> requestCorpStaff(CorpStaffRequest request){
        // The staff list request is passed as given, so any paging or filter values must already
        // be set by the caller.
        return new com.quaritia.android.api.AccountApi().requestCorpStaff(request);
    }

    public static Observable<ArrayList<AddressDetail>> requestFlights(MemberDeliverListRequest request){
        // The delegate method here is requestFlightList, and the stream emits an ArrayList of
        // AddressDetail for the MemberDeliverListRequest given.
        return new com.quaritia.android.api.AccountApi().requestFlightList(request);
    }

    public static Observable<PayActiveCodeResponse> requestPayActiveCode(PayActiveCodeRequest request){
        // The PayActiveCodeRequest is forwarded and a PayActiveCodeResponse stream is returned.
        return new com.quaritia.android.api.AccountApi().requestPayActiveCode(request);
    }


    public static Observable<EmptyAccountResponse> requestVerificationCode(VerificationCodeRequest request){
        // This variant takes a prepared VerificationCodeRequest, whereas requestVerifyCode builds
        // its request from a mobile number.
        return new com.quaritia.android.api.AccountApi().requestVerificationCode(request);
    }

    /**
     * 重置账户密码
     */
    public static Observable<NoDataResponse> requestResetPassword(ResetPasswordRequest request){
        // The ResetPasswordRequest is forwarded unchanged and the stream carries a NoDataResponse.
        return new com.quaritia.android.api.AccountApi().requestResetPassword(request);
    }

    /**
     * 忘记密码
     */
    public static Observable<GuidResponse> requestFindPassword(FindPasswordRequest request){
        // The password-recovery stream carries a GuidResponse.
        return new com.quaritia.android.api.AccountApi().requestFindPassword(request);
    }

    /**
     * 保存乘机人
     */
    public static Observable<PidListResponse> requestSavePassengers(SavePassengersRequest request){
        // Saving passengers returns a PidListResponse stream from the delegate.
        return new com.quaritia.android.api.AccountApi().requestSavePassengers(request);
    }

    /**
     *拉去乘机人的列表
     */
    public static Observable<PagedPersonResponse> requestSearchPassengers(SearchPassengersRequest2 request){
        // The search request is passed through, so paging values live in SearchPassengersRequest2
        // and results arrive as PagedPersonResponse.
        return new com.quaritia.android.api.AccountApi().requestSearchPassengers(request);
    }

    /**
     *设置企业的支付信息
     */
    public static Observable<BlankResponse> requestSetCorpPayInfo(SetCorpPayInfoRequest2 request){
        // Setting company pay info answers with a BlankResponse.
        return new com.quaritia.android.api.AccountApi().requestSetCorpPayInfo(request);
    }

    /**
     *设置企业的支付码
     */
    public static Observable<PayOrderResponse> requestSetCorpPayPwd(SetCorpPayPwdRequest2 request){
        // Setting the company pay password answers with PayOrderResponse, not a blank response.
        return new com.quaritia.android.api.AccountApi().requestSetCorpPayPwd(request);
    }

    /**
     * 修改手机号
     */
    public static Observable<SuccessResponse> requestUpdateMobile(UpdateMobileRequest request){
        // The UpdateMobileRequest goes straight to the delegate; any code check must already be
        // part of it.
        return new com.quaritia.android.api.AccountApi().requestUpdateMobile(request);
    }

    /**
     * 更新用户信息
     */
    public static Observable<SuccessResult> requestUpdatePersonalInfo(UpdatePersonalInfoRequest request){
        // Personal info updates answer with SuccessResult, a different type from the
        // SuccessResponse of mobile updates.
        return new com.quaritia.android.api.AccountApi().requestUpdatePersonalInfo(request);
    }

    /**
     * 获取用户信息
     */
    public static Observable<UserInfoResponse> requestUserInfo(GetUserLoginInfoRequest request){
        // User info is fetched with a GetUserLoginInfoRequest and emitted as UserInfoResponse.
        return new com.quaritia.android.api.AccountApi().requestUserInfo(request);
    }

    public static Observable<PayResultResponse> requestCheckOrderForPay(CheckOrderForPayRequest request){
        // The order payment check forwards the CheckOrderForPayRequest and returns a
        // PayResultResponse stream.
        return new com.quaritia.android.api.AccountApi().requestCheckOrderForPay(request);
    }

    public static Observable<InsuranceResponse> requestInsurance(InsuranceRequest request){
        // The InsuranceRequest is forwarded and an InsuranceResponse stream is returned.
        return new com.quaritia.android.api.AccountApi().requestInsurance(request);
    }

    public static Observable<PlaceholderResponse> requestYunBaRegister(YunBaRegisterRequest request){
        // The YunBaRegisterRequest is forwarded as given and answered with the comm package's
        // PlaceholderResponse.
        return new com.quaritia.android.api.AccountApi().requestYunBaRegister(request);
    }

    public static Observable<ApplyCorpAccountResponse2> requestCorpRegCode(CorpRegCodeRequest request){
        // The company registration code request yields ApplyCorpAccountResponse2.
        return new com.quaritia.android.api.AccountApi().requestCorpRegCode(request);
    }
    /**
     * 创建企业注册申请
     */
    public static Observable<NoContentResponse> requestCreateCorpRegInfo(CreateCorpRegInfoRequest request){
        // The registration info request is forwarded as is and answered with NoContentResponse.
        return new com.quaritia.android.api.AccountApi().requestCreateCorpRegInfo(request);
    }
}
