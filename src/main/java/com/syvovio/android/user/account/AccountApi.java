/*
 * Exposes account, corporate, passenger, password, payment and registration calls as static
 * methods. Apart from login, each hands the caller's request to com.syvovio.android.api.AccountApi
 * without reading or setting any of its fields, so callers must fill in everything the call needs.
 * Results are b_2 values typed by each call's response class. The exceptions are login, which
 * yields String, and getMemberDeliver, which yields a list of CommonDeliveryAddressModel.
 */
package com.syvovio.android.user.account;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.business.account.ApplyCorpAccountRequest;
import com.syvovio.android.business.account.ApplyCorpAccountResponse;
import com.syvovio.android.business.account.ChangePasswordRequest;
import com.syvovio.android.business.account.ChangePasswordResponse;
import com.syvovio.android.business.account.CheckOrderCanPayRequest;
import com.syvovio.android.business.account.CheckOrderCanPayResponse;
import com.syvovio.android.business.account.CheckTokenRequest;
import com.syvovio.android.business.account.CheckTokenResponse;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.CreatCorpRegInfoRequest;
import com.syvovio.android.business.account.CreatCorpRegInfoResponse;
import com.syvovio.android.business.account.DeleteDeliverRequest;
import com.syvovio.android.business.account.DeleteDeliverResponse;
import com.syvovio.android.business.account.DeleteMemberPassengerRequest;
import com.syvovio.android.business.account.DeleteMemberPassengerResponse;
import com.syvovio.android.business.account.ForgetPasswordRequest;
import com.syvovio.android.business.account.ForgetPasswordResponse;
import com.syvovio.android.business.account.GenForgetPayCodeRequest;
import com.syvovio.android.business.account.GenForgetPayCodeResponse;
import com.syvovio.android.business.account.GetCodeByLoginMobileRequest;
import com.syvovio.android.business.account.GetCodeByLoginMobileResponse;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.GetCorpInfoRequest;
import com.syvovio.android.business.account.GetCorpInfoResponse;
import com.syvovio.android.business.account.GetCorpPayInfoRequest;
import com.syvovio.android.business.account.GetCorpPayInfoResponse;
import com.syvovio.android.business.account.GetCorpRegCodeRequest;
import com.syvovio.android.business.account.GetCorpRegCodeResponse;
import com.syvovio.android.business.account.GetCorpStuffRequest;
import com.syvovio.android.business.account.GetCorpStuffResponse;
import com.syvovio.android.business.account.GetInsuranceRequest;
import com.syvovio.android.business.account.GetInsuranceResponse;
import com.syvovio.android.business.account.GetMemberDeliverRequest;
import com.syvovio.android.business.account.GetPayActiveCodeRequest;
import com.syvovio.android.business.account.GetPayActiveCodeResponse;
import com.syvovio.android.business.account.GetVerificationCodeRequest;
import com.syvovio.android.business.account.GetVerificationCodeResponse;
import com.syvovio.android.business.account.LogoutRequest;
import com.syvovio.android.business.account.LogoutResponse;
import com.syvovio.android.business.account.ResertPasswordRequest;
import com.syvovio.android.business.account.ResertPasswordResponse;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.business.account.SetCorpPayInfoRequest;
import com.syvovio.android.business.account.SetCorpPayInfoResponse;
import com.syvovio.android.business.account.SetCorpPayPwdRequest;
import com.syvovio.android.business.account.SetCorpPayPwdResponse;
import com.syvovio.android.business.account.ToFindPasswordRequest;
import com.syvovio.android.business.account.ToFindPasswordResponse;
import com.syvovio.android.business.account.UpdateMobileByOldNumberRequest;
import com.syvovio.android.business.account.UpdateMobileByOldNumberResponse;
import com.syvovio.android.business.account.UpdatePersonalInformationRequest;
import com.syvovio.android.business.account.UpdatePersonalInformationResponse;
import com.syvovio.android.business.account.UserInfoRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.LoginRequest;
import com.syvovio.android.business.comm.RegisterClientRequest;
import com.syvovio.android.business.comm.RegisterClientResponse;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;

import java.util.ArrayList;

import rx.b_2;

/**
 * Static entry points for account calls. Each method creates a new
 * com.syvovio.android.api.AccountApi and returns its b_2 result unchanged. No state is kept
 * between calls.
 */
public class AccountApi {
    /**
     * 登录
     * @param userName
     * @param password
     * @return
     */
    public static b_2<String> login( String userName, String password) {
        // Login is the only method that builds its own request, so callers pass just the
        // credentials.
        LoginRequest request = new LoginRequest();
        request.username = userName;
        request.password = password;
        // sourceid takes whatever value MiutripApplication.serverCode holds when login runs.
        request.sourceid = MiutripApplication.serverCode;

        // The result is typed String rather than a response class, unlike every other method here.
        return new com.syvovio.android.api.AccountApi().login( request );
    }

    /**
     * 注销
     * @param request
     * @return
     */
    public static b_2<LogoutResponse> logout( LogoutRequest request ) {
        // Only forwards the request; nothing in this method touches local session or user data.
        return new com.syvovio.android.api.AccountApi().logout( request );
    }

    /**
     * 开通企业账户
     * @param request
     * @return
     */
    public static b_2<ApplyCorpAccountResponse> applyCorpAccount(ApplyCorpAccountRequest request) {
        // The caller-built request is passed on as is.
        return new com.syvovio.android.api.AccountApi().applyCorpAccount( request );
    }

    /**
     * 修改密码
     * @param request
     * @return
     */
    public static b_2<ChangePasswordResponse> changePassword( ChangePasswordRequest request) {
        // Change, forget, reset and find-password each have their own request type, and none of
        // these wrappers calls another, so any required sequence is up to the caller.
        return new com.syvovio.android.api.AccountApi().changePassword( request );
    }

    /**
     * 校验令牌
     * @param request
     * @return
     */
    public static b_2<CheckTokenResponse> checkToken( CheckTokenRequest request) {
        // Whether the token is valid is carried by the returned CheckTokenResponse, not decided
        // here.
        return new com.syvovio.android.api.AccountApi().checkToken( request );
    }

    /**
     * 获取企业政策
     * @return
     */
    public static b_2<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest request) {
        // A request is required even though the doc comment lists no parameter.
        return new com.syvovio.android.api.AccountApi().getCorpPolicy( request );
    }

    /**
     * 删除配送地址
     * @param request
     * @return
     */
    public static b_2<DeleteDeliverResponse> deleteDeliver( DeleteDeliverRequest request) {
        // The request must already say which delivery address to remove.
        return new com.syvovio.android.api.AccountApi().deleteDeliver( request );
    }

    /**
     * 删除乘机人
     * @param request
     * @return
     */
    public static b_2<DeleteMemberPassengerResponse> deleteMemberPassenger( DeleteMemberPassengerRequest request) {
        // The request must already say which member passenger to remove.
        return new com.syvovio.android.api.AccountApi().deleteMemberPassenger( request );
    }

    /**
     * 忘记登录密码
     * @param request
     * @return
     */
    public static b_2<ForgetPasswordResponse> forgetPassword(ForgetPasswordRequest request) {
        // Covers the login password; payment password codes go through genForgetPayCode.
        return new com.syvovio.android.api.AccountApi().forgetPassword( request );
    }

    /**
     * 生成忘记支付密码的验证码
     * @param request
     * @return
     */
    public static b_2<GenForgetPayCodeResponse> genForgetPayCode(GenForgetPayCodeRequest request) {
        // Only produces the code; setting a new payment password is the separate setCorpPayPwd
        // call.
        return new com.syvovio.android.api.AccountApi().genForgetPayCode(request);
    }

    /**
     * 通过登录手机号获取验证码
     * @param request
     * @return
     */
    public static b_2<GetCodeByLoginMobileResponse> getCodeByLoginMobile(GetCodeByLoginMobileRequest request) {
        // Works from the login mobile number, unlike getVerificationCode, which takes its own
        // request type.
        return new com.syvovio.android.api.AccountApi().getCodeByLoginMobile( request );
    }

    /**
     * 获取常用联系人
     * @param request
     * @return
     */
    public static b_2<GetContactResponse>        getContact( GetContactRequest request) {
        // Contacts arrive wrapped in GetContactResponse.
        return new com.syvovio.android.api.AccountApi().getContact( request );
    }

    /**
     * 获取企业成本信息
     * @param request
     * @return
     */
    public static b_2<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        // Forwards the cost query as given.
        return new com.syvovio.android.api.AccountApi().getCorpCost( request );
    }

    /**
     * 企业信息
     * @param request
     * @return
     */
    public static b_2<GetCorpInfoResponse> getCorpInfo(GetCorpInfoRequest request) {
        // Forwards the corporate info query as given.
        return new com.syvovio.android.api.AccountApi().getCorpInfo( request );
    }

    /**
     * 企业支付相关
     * @return
     */
    public static b_2<GetCorpPayInfoResponse> getCorpPayInfo( GetCorpPayInfoRequest request ){
        // The read side of the payment settings; setCorpPayInfo writes them.
        return new com.syvovio.android.api.AccountApi().getCorpPayInfo( request );
    }

    /**
     * 获取企业员工信息
     * @param request
     * @return
     */
    public static b_2<GetCorpStuffResponse> getCorpStuff(GetCorpStuffRequest request) {
        // Forwards the staff query as given.
        return new com.syvovio.android.api.AccountApi().getCorpStuff( request );
    }

    /**
     * 获取配送地址列表
     * @param request
     * @return
     */
    public static b_2<ArrayList<CommonDeliveryAddressModel>> getMemberDeliver(GetMemberDeliverRequest request) {
        // Returns the address list itself, with no response wrapper that could carry extra status
        // fields.
        return new com.syvovio.android.api.AccountApi().getMemberDeliver( request );
    }

    /**
     * 获取支付激活码
     * @param request
     * @return
     */
    public static b_2<GetPayActiveCodeResponse>     getPayActiveCode( GetPayActiveCodeRequest request) {
        // Yields the activation code inside GetPayActiveCodeResponse.
        return new com.syvovio.android.api.AccountApi().getPayActiveCode( request );
    }

    /**
     * 获取验证码
     * @return
     */
    public static b_2<GetVerificationCodeResponse> getVerificationCode( GetVerificationCodeRequest request) {
        // A request is required even though the doc comment lists no parameter.
        return new com.syvovio.android.api.AccountApi().getVerificationCode( request );
    }

    /**
     * 重置密码
     * @param request
     * @return
     */
    public static b_2<ResertPasswordResponse> resetPassword( ResertPasswordRequest request) {
        // Takes ResertPasswordRequest and returns ResertPasswordResponse under the name
        // resetPassword.
        return new com.syvovio.android.api.AccountApi().resetPassword( request );
    }

    /**
     * 找回密码
     * @param request
     * @return
     */
    public static b_2<ToFindPasswordResponse> toFindPassword( ToFindPasswordRequest request ) {
        // Forwards the find-password request as given.
        return new com.syvovio.android.api.AccountApi().toFindPassword( request );
    }

    /**
     * 保存乘机人信息
     * @param request
     * @return
     */
    public static b_2<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        // Passengers are sent as one list request, not one call per person.
        return new com.syvovio.android.api.AccountApi().savePassengerList( request );
    }

    /**
     * 搜索出行人
     * @param request
     * @return
     */
    public static b_2<SearchPassengersPersonResponse> searchPassengers( SearchPassengersRequest request ) {
        // Results arrive as SearchPassengersPersonResponse, whose name differs from the request
        // type.
        return new com.syvovio.android.api.AccountApi().searchPassengers( request );
    }

    /**
     * 设置支付信息
     * @param request
     * @return
     */
    public static b_2<SetCorpPayInfoResponse> setCorpPayInfo(SetCorpPayInfoRequest request) {
        // The write side of the payment settings; getCorpPayInfo reads them.
        return new com.syvovio.android.api.AccountApi().setCorpPayInfo( request );
    }

    /**
     * 设置支付密码
     * @param request
     * @return
     */
    public static b_2<SetCorpPayPwdResponse> setCorpPayPwd(SetCorpPayPwdRequest request) {
        // Forwards the new payment password request as given.
        return new com.syvovio.android.api.AccountApi().setCorpPayPwd( request );
    }

    /**
     * 通过老手机号修改新手机号
     * @param request
     * @return
     */
    public static b_2<UpdateMobileByOldNumberResponse> updateMobileByOldNumber(UpdateMobileByOldNumberRequest request) {
        // Any check of the old number is left to the request contents and the called method.
        return new com.syvovio.android.api.AccountApi().updateMobileByOldNumber( request );
    }

    /**
     * 更新个人信息
     * @param request
     * @return
     */
    public static b_2<UpdatePersonalInformationResponse> updatePersonalInformation(UpdatePersonalInformationRequest request) {
        // Forwards the profile update as given.
        return new com.syvovio.android.api.AccountApi().updatePersonalInformation( request );
    }

    /**
     * 查询用户信息
     * @param request
     * @return
     */
    public static b_2<UserInfoResponse> getUserInfo(UserInfoRequest request) {
        // Forwards the user info query as given.
        return new com.syvovio.android.api.AccountApi().getUserInfo( request );
    }

    /**
     * 订单是否可以支付
     * @param request
     * @return
     */
    public static b_2<CheckOrderCanPayResponse> checkOrderCanPay( CheckOrderCanPayRequest request) {
        // The answer on whether the order can be paid comes back in CheckOrderCanPayResponse.
        return new com.syvovio.android.api.AccountApi().checkOrderCanPay( request );
    }

    /**
     * 获取保险信息
     */
    public static b_2<GetInsuranceResponse> getInsurance(GetInsuranceRequest request) {
        // Forwards the insurance query as given.
        return new com.syvovio.android.api.AccountApi().getInsurance(request);
    }

    /**
     * 用户注册接口
     * @return
     */
    public static b_2<RegisterClientResponse> registerClient(RegisterClientRequest request) {
        // Uses request and response types from the business.comm package, like LoginRequest,
        // rather than the account package.
        return new com.syvovio.android.api.AccountApi().registerClient(request);
    }

    /**
     * 获取企业注册码
     */
    public static b_2<GetCorpRegCodeResponse> getCorpRegCode(GetCorpRegCodeRequest request) {
        // Fetching the registration code is a separate call from createCorpRegInfo.
        return new com.syvovio.android.api.AccountApi().getCorpRegCode(request);
    }

    /**
     * 创建企业注册信息
     */
    public static b_2<CreatCorpRegInfoResponse> createCorpRegInfo(CreatCorpRegInfoRequest request) {
        // Takes and returns the CreatCorpRegInfo types under the name createCorpRegInfo.
        return new com.syvovio.android.api.AccountApi().createCorpRegInfo(request);
    }
}
