/*
 * Declares the account, approval and payment calls as Retrofit methods returning RxJava
 * Observables. Retrofit builds the implementation, serialises each request object into the "Json"
 * part with its converter and parses the answer into the declared response type. Paths carry no
 * leading slash, so they are resolved against the client's base URL, and the version segment in
 * each path selects the server endpoint. With Retrofit's Rx adapter, nothing is sent until the
 * Observable is subscribed, and each subscription sends the call again.
 */
package com.veltatro.android.api;

import com.syvovio.android.business.account.ForwardingApprovalRequest;
import com.syvovio.android.business.account.ForwardingApprovalResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.account.ApplyCorpAccountRequest2;
import com.veltatro.android.business.account.ApplyCorpAccountResponse2;
import com.veltatro.android.business.account.ApprovalIdByOrderRequest;
import com.veltatro.android.business.account.ApprovalIdResponse;
import com.veltatro.android.business.account.ApprovalInfoRequest;
import com.veltatro.android.business.account.ApprovalInfoResponse;
import com.veltatro.android.business.account.ApprovalListRequest;
import com.veltatro.android.business.account.ApprovalListResponse;
import com.veltatro.android.business.account.ApprovedApproval;
import com.veltatro.android.business.account.BareResponse;
import com.veltatro.android.business.account.ChangePasswordEmptyModel;
import com.veltatro.android.business.account.ChangePasswordRequest2;
import com.veltatro.android.business.account.ChangePasswordResponse2;
import com.veltatro.android.business.account.ChangePaymentPwdRequest2;
import com.veltatro.android.business.account.ChangePaymentPwdResponse2;
import com.veltatro.android.business.account.CheckPayPwdRequest2;
import com.veltatro.android.business.account.CheckPayPwdResponse2;
import com.veltatro.android.business.account.CheckTokenRequest2;
import com.veltatro.android.business.account.CheckTokenResponse2;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.CorpInfoRequest;
import com.veltatro.android.business.account.CorpInfoResponse;
import com.veltatro.android.business.account.CorpNoteToolTipRequest;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.account.CorpPayInfoRequest;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.CorpRegCodeRequest;
import com.veltatro.android.business.account.CorpRegImageCodeRequest;
import com.veltatro.android.business.account.CorpRegImageCodeResponse;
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
import com.veltatro.android.business.account.GetSmsCode;
import com.veltatro.android.business.account.GetSourceMode;
import com.veltatro.android.business.account.GetSourceModeResponse2;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.business.account.GetVerificationCode;
import com.veltatro.android.business.account.GuidResponse;
import com.veltatro.android.business.account.InsuranceRequest;
import com.veltatro.android.business.account.InsuranceResponse;
import com.veltatro.android.business.account.LoginMobileCodeRequest;
import com.veltatro.android.business.account.LoginMobileCodeResponse;
import com.veltatro.android.business.account.Logout;
import com.veltatro.android.business.account.MemberDeliverListRequest;
import com.veltatro.android.business.account.MemberDeliverListResponse;
import com.veltatro.android.business.account.MobileAliPayResponse;
import com.veltatro.android.business.account.MobileDirectPay;
import com.veltatro.android.business.account.NewCheckOrderForPayRequest;
import com.veltatro.android.business.account.NoDataResponse;
import com.veltatro.android.business.account.OperatedApprovalListRequest;
import com.veltatro.android.business.account.OperatedApprovalListResponse;
import com.veltatro.android.business.account.OperationResponse;
import com.veltatro.android.business.account.PayActiveCodeRequest;
import com.veltatro.android.business.account.PayActiveCodeResponse;
import com.veltatro.android.business.account.PayOrderResponse;
import com.veltatro.android.business.account.PayResultResponse;
import com.veltatro.android.business.account.PaymentMethodRequest;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.PlainResponse;
import com.veltatro.android.business.account.ResetPassword;
import com.veltatro.android.business.account.ResultResponse2;
import com.veltatro.android.business.account.ResultSuccessResponse;
import com.veltatro.android.business.account.ResultlessResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.veltatro.android.business.account.SetCorpPayInfo;
import com.veltatro.android.business.account.SetCorpPayPwd;
import com.veltatro.android.business.account.StringResultResponse;
import com.veltatro.android.business.account.SuccessResponse;
import com.veltatro.android.business.account.ToFindPassword;
import com.veltatro.android.business.account.TurnDownApproval;
import com.veltatro.android.business.account.UpdateMobileByOldNumber;
import com.veltatro.android.business.account.UpdatePersonalInformation;
import com.veltatro.android.business.comm.LoginRequest2;
import com.veltatro.android.business.comm.LoginResponse2;
import com.veltatro.android.business.comm.PushRegisterRequest;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit interface of the account, approval and payment calls (AccountApi). Each posts its
 * request as the multipart part "Json"; the path is the request's business area and interface
 * name. The MobilePay calls are made on the payment server's client (ApiClient(2)).
 */
public interface AccountApi2 {

    /**
     * Request and answer types here come from the comm package, while most calls below use account
     * types.
     */
    @Multipart
    @POST("account_1_1/Login/api")
    Observable<LoginResponse2> login(@Part("Json") LoginRequest2 request);

    /**
     * No other call here parses its answer as NoDataResponse.
     */
    @Multipart
    @POST("account_1_1/Logout/api")
    Observable<NoDataResponse> logout(@Part("Json") Logout request);

    /**
     * Version 1.3 path; the answer is read as PlainResponse, while ApplyCorpAccountResponse2
     * belongs to genCorpRegCodeNew below.
     */
    @Multipart
    @POST("account_1_3/ApplyCorpAccount/api")
    Observable<PlainResponse> applyCorpAccount(@Part("Json") ApplyCorpAccountRequest2 request);

    /**
     * The answer type is ChangePasswordEmptyModel. ChangePasswordResponse2 is the answer of
     * createCorpRegInfo instead, so editing it affects that call, not this one.
     */
    @Multipart
    @POST("account_1_1/ChangePassword/api")
    Observable<ChangePasswordEmptyModel> changePassword(@Part("Json") ChangePasswordRequest2 request);

    /**
     * CheckTokenRequest2 and CheckTokenResponse2 are used by this call only.
     */
    @Multipart
    @POST("account_1_1/CheckToken/api")
    Observable<CheckTokenResponse2> checkToken(@Part("Json") CheckTokenRequest2 request);

    @Multipart
    @POST("account_1_1/GetCorpPolicy/api")
    Observable<CorpPolicyResponse> getCorpPolicy(@Part("Json") GetCorpPolicyRequest request);

    /**
     * The version segment differs from call to call (1.1 up to 1.5), so paths here cannot be built
     * from one shared prefix.
     */
    @Multipart
    @POST("account_1_1/DeleteDeliver/api")
    Observable<DeleteDeliverResponse2> deleteDeliver(@Part("Json") DeleteDeliverRequest2 request);

    @Multipart
    @POST("account_1_1/DeleteMemberPassenger/api")
    Observable<DeleteMemberPassengerResponse2> deleteMemberPassenger(@Part("Json") DeleteMemberPassengerRequest2 request);

    /**
     * This is separate from toFindPassword and resetPassword, both version 1.2; each is its own
     * endpoint with its own request type.
     */
    @Multipart
    @POST("account_1_1/ForgetPassword/api")
    Observable<ForgetPasswordResponse2> forgetPassword(@Part("Json") ForgetPasswordRequest2 request);

    @Multipart
    @POST("account_1_3/GenForgetPayCode/api")
    Observable<ForgetPayCodeResponse> genForgetPayCode(@Part("Json") ForgetPayCodeRequest request);

    /**
     * Version 1.2, like getVerificationCode, resetPassword and toFindPassword.
     */
    @Multipart
    @POST("account_1_2/GetCodeByLoginMobile/api")
    Observable<LoginMobileCodeResponse> getCodeByLoginMobile(@Part("Json") LoginMobileCodeRequest request);

    @Multipart
    @POST("account_1_1/GetContact/api")
    Observable<ContactResponse> getContact(@Part("Json") ContactRequest request);

    /**
     * getCorpCost, getCorpInfo and getCorpPayInfo are version 1.1, while getCorpStaff is version
     * 1.2.
     */
    @Multipart
    @POST("account_1_1/GetCorpCost/api")
    Observable<CorpCostResponse> getCorpCost(@Part("Json") CorpCostRequest request);

    @Multipart
    @POST("account_1_1/GetCorpInfo/api")
    Observable<CorpInfoResponse> getCorpInfo(@Part("Json") CorpInfoRequest request);

    @Multipart
    @POST("account_1_1/GetCorpPayInfo/api")
    Observable<CorpPayInfoResponse> getCorpPayInfo(@Part("Json") CorpPayInfoRequest request);

    @Multipart
    @POST("account_1_2/GetCorpStaff/api")
    Observable<CorpStaffResponse> getCorpStaff(@Part("Json") CorpStaffRequest request);

    @Multipart
    @POST("account_1_1/GetMemberDeliverList/api")
    Observable<MemberDeliverListResponse> getMemberDeliverList(@Part("Json") MemberDeliverListRequest request);

    @Multipart
    @POST("account_1_1/GetPayActiveCode/api")
    Observable<PayActiveCodeResponse> getPayActiveCode(@Part("Json") PayActiveCodeRequest request);

    /**
     * Its answer is the account package's EmptyResponse from the imports.
     */
    @Multipart
    @POST("account_1_2/GetVerificationCode/api")
    Observable<EmptyResponse> getVerificationCode(@Part("Json") GetVerificationCode request);

    @Multipart
    @POST("account_1_2/ResertPassword/api")
    Observable<ResultlessResponse> resetPassword(@Part("Json") ResetPassword request);

    @Multipart
    @POST("account_1_1/SavePassengerList/api")
    Observable<PidsResponse> savePassengerList(@Part("Json") SavePassengerList2 request);

    @Multipart
    @POST("account_1_3/SearchPassengersByPage/api")
    Observable<PersonPageResponse> searchPassengersByPage(@Part("Json") SearchPassengersByPage request);

    /**
     * The answer is read as BareResponse, a type no other call here uses.
     */
    @Multipart
    @POST("account_1_1/SetCorpPayInfo/api")
    Observable<BareResponse> setCorpPayInfo(@Part("Json") SetCorpPayInfo request);

    /**
     * Version 1.3, unlike setCorpPayInfo at 1.1; its answer is parsed as PayOrderResponse.
     */
    @Multipart
    @POST("account_1_3/SetCorpPayPwd/api")
    Observable<PayOrderResponse> setCorpPayPwd(@Part("Json") SetCorpPayPwd request);

    /**
     * The answer type GuidResponse is used by this call only.
     */
    @Multipart
    @POST("account_1_2/ToFindPassword/api")
    Observable<GuidResponse> toFindPassword(@Part("Json") ToFindPassword request);

    @Multipart
    @POST("account_1_2/UpdateMobileByOldNumber/api")
    Observable<SuccessResponse> updateMobileByOldNumber(@Part("Json") UpdateMobileByOldNumber request);

    /**
     * Version 1.3; ResultSuccessResponse differs from SuccessResponse, which
     * updateMobileByOldNumber just above uses.
     */
    @Multipart
    @POST("account_1_3/UpdatePersonalInformation/api")
    Observable<ResultSuccessResponse> updatePersonalInformation(@Part("Json") UpdatePersonalInformation request);

    /**
     * The only version 1.4 call whose answer type, UserInfoResponse, is imported from a different
     * package than the account types.
     */
    @Multipart
    @POST("account_1_4/GetUserLoginInfo/api")
    Observable<UserInfoResponse> getUserLoginInfo(@Part("Json") GetUserLoginInfo request);

    /**
     * This call sits in the account area, while the MobilePay calls below follow a separate path
     * scheme.
     */
    @Multipart
    @POST("account_1_3/NewCheckOrderForPay/api")
    Observable<PayResultResponse> newCheckOrderForPay(@Part("Json") NewCheckOrderForPayRequest request);

    /**
     * The only path here in the flight area rather than account or MobilePay. The segment is
     * spelled GetInusrance as written, while the method is getInsurance.
     */
    @Multipart
    @POST("flight_1_3/GetInusrance/api")
    Observable<InsuranceResponse> getInsurance(@Part("Json") InsuranceRequest request);

    /**
     * Its answer type is written with its full package because the imported account EmptyResponse
     * already takes the simple name.
     */
    @Multipart
    @POST("account_1_3/YunBaRegisterClient/api")
    Observable<com.veltatro.android.business.comm.EmptyResponse> yunBaRegisterClient(@Part("Json") PushRegisterRequest request);

    @Multipart
    @POST("account_1_4/GetCorpNoteToolTip/api")
    Observable<CorpNoteToolTipResponse> getCorpNoteToolTip(@Part("Json") CorpNoteToolTipRequest request);

    /**
     * The Java name genCorpRegCodeNew differs from the path GetCorpRegCode. The answer is read as
     * ApplyCorpAccountResponse2, not PlainResponse as with applyCorpAccount.
     */
    @Multipart
    @POST("account_1_4/GetCorpRegCode/api")
    Observable<ApplyCorpAccountResponse2> genCorpRegCodeNew(@Part("Json") CorpRegCodeRequest request);

    /**
     * The path segment is CreatCorpRegInfo as written; the answer is read as
     * ChangePasswordResponse2.
     */
    @Multipart
    @POST("account_1_4/CreatCorpRegInfo/api")
    Observable<ChangePasswordResponse2> createCorpRegInfo(@Part("Json") CreateCorpRegInfoRequest request);

    @Multipart
    @POST("account_1_4/GetSourceMode/api")
    Observable<GetSourceModeResponse2> getSourceMode(@Part("Json") GetSourceMode request);

    /**
     * The calls from here through getApprovalIdByOrderId all use version 1.5; the other calls here
     * are 1.1 to 1.4 or carry no version.
     */
    @Multipart
    @POST("account_1_5/GetApprovalInfo/api")
    Observable<ApprovalInfoResponse> getApprovalInfo(@Part("Json") ApprovalInfoRequest request);

    @Multipart
    @POST("account_1_5/GetApprovalList/api")
    Observable<ApprovalListResponse> getApprovalList(@Part("Json") ApprovalListRequest request);

    /**
     * getApprovalList and getOperatedApprovalList are separate endpoints with separate request and
     * answer types.
     */
    @Multipart
    @POST("account_1_5/GetOperatedApprovalList/api")
    Observable<OperatedApprovalListResponse> getOperatedApprovalList(@Part("Json") OperatedApprovalListRequest request);

    /**
     * The answer is parsed as StringResultResponse, while turnDownApproval below uses
     * ResultResponse2 and forwardingApproval has its own type.
     */
    @Multipart
    @POST("account_1_5/ApprovedApproval/api")
    Observable<StringResultResponse> approvedApproval(@Part("Json") ApprovedApproval request);

    @Multipart
    @POST("account_1_5/TurnDownApproval/api")
    Observable<ResultResponse2> turnDownApproval(@Part("Json") TurnDownApproval request);

    /**
     * Its request and answer types come from a different package than the other approval calls.
     */
    @Multipart
    @POST("account_1_5/ForwardingApproval/api")
    Observable<ForwardingApprovalResponse> forwardingApproval(@Part("Json") ForwardingApprovalRequest request);

    /**
     * The path segment is GetApprvoalIDByOrderID as written; the Java method name does not reach
     * the server.
     */
    @Multipart
    @POST("account_1_5/GetApprvoalIDByOrderID/api")
    Observable<ApprovalIdResponse> getApprovalIdByOrderId(@Part("Json") ApprovalIdByOrderRequest request);

    /**
     * The only path here ending in /api/ with a trailing slash; Retrofit keeps it, so this URL
     * departs from the pattern of the others.
     */
    @Multipart
    @POST("account_1_4/GetCorpRegImageCode/api/")
    Observable<CorpRegImageCodeResponse> getCorpRegImageCode(@Part("Json") CorpRegImageCodeRequest request);

    /**
     * The MobilePay paths have neither a version nor an /api suffix, unlike every path above.
     */
    @Multipart
    @POST("MobilePay/GetPaymentMethod")
    Observable<PaymentMethodResponse> getPaymentMethod(@Part("Json") PaymentMethodRequest request);

    @Multipart
    @POST("MobilePay/MobileDirectPay")
    Observable<MobileAliPayResponse> mobileDirectPay(@Part("Json") MobileDirectPay request);

    @Multipart
    @POST("MobilePay/CheckPayPwd")
    Observable<CheckPayPwdResponse2> checkPayPwd(@Part("Json") CheckPayPwdRequest2 request);

    @Multipart
    @POST("MobilePay/GetSmsCode")
    Observable<OperationResponse> getSmsCode(@Part("Json") GetSmsCode request);

    /**
     * A MobilePay endpoint, separate from the account_1_3 SetCorpPayPwd path above; each has its
     * own request type.
     */
    @Multipart
    @POST("MobilePay/ChangePaymentPwd")
    Observable<ChangePaymentPwdResponse2> changePaymentPwd(@Part("Json") ChangePaymentPwdRequest2 request);
}
