/*
 * Wraps account, corporate, approval, passenger and payment calls of AccountService in reactive
 * pipelines that all have the same shape. Each request method sends its request through one of the
 * services built in the constructor and hands a Throwable callback to q and a response callback to
 * l. It then passes Schedulers.io() to d and AndroidSchedulers.a() to a. The response callback
 * checks the body: result "0" lets the response, or one field of it, through, any other result
 * becomes a RequestErrorThrowable, and where a null test exists a null body becomes code 2451. The
 * last five methods use the ApiClient(2) service and report every failure with code -1.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.AccountActionRequest;
import com.quaritia.android.business.account.AccountActionResponse;
import com.quaritia.android.business.account.ApplyCorpAccountRequest2;
import com.quaritia.android.business.account.BlankResponse2;
import com.quaritia.android.business.account.ChangePasswordRequest2;
import com.quaritia.android.business.account.ChangePaymentPwdRequest2;
import com.quaritia.android.business.account.CheckOrderForPayRequest;
import com.quaritia.android.business.account.CheckPayPwdRequest2;
import com.quaritia.android.business.account.CheckTokenRequest2;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.CorpRegImageCodeResponse;
import com.quaritia.android.business.account.CorpStaffRequest;
import com.quaritia.android.business.account.EmptyDataResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.account.PayResultResponse;
import com.quaritia.android.business.account.PaymentResultResponse;
import com.quaritia.android.business.account.PlainAccountResponse;
import com.quaritia.android.business.account.ResultCodeResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.account.ForwardApprovalRequest;
import com.quaritia.android.business.account.ResultResponse;
import com.quaritia.android.business.account.ForgetPayCodeRequest;
import com.quaritia.android.business.account.ForgetPayCodeResponse;
import com.quaritia.android.business.account.ApprovalIdByOrderRequest;
import com.quaritia.android.business.account.ApprovalIdResponse;
import com.quaritia.android.business.account.ApprovalInfoRequest;
import com.quaritia.android.business.account.ApprovalInfoResponse;
import com.quaritia.android.business.account.ApprovalListRequest;
import com.quaritia.android.business.account.ApprovalListResponse;
import com.quaritia.android.business.account.LoginMobileCodeRequest;
import com.quaritia.android.business.account.BizSummaryResponse;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CorpInfoRequest;
import com.quaritia.android.business.account.CorpInfoResponse;
import com.quaritia.android.business.account.CorpNoteToolTipRequest;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.account.CorpPayInfoRequest;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.CorpRegCodeRequest;
import com.quaritia.android.business.account.ApplyCorpAccountResponse2;
import com.quaritia.android.business.account.CorpRegImageCodeRequest;
import com.quaritia.android.business.account.CorpStaffResponse;
import com.quaritia.android.business.account.InsuranceRequest;
import com.quaritia.android.business.account.InsuranceResponse;
import com.quaritia.android.business.account.MemberDeliverListRequest;
import com.quaritia.android.business.account.MemberDeliverListResponse;
import com.quaritia.android.business.account.OperatedApprovalListRequest;
import com.quaritia.android.business.account.OperatedApprovalListResponse;
import com.quaritia.android.business.account.PayActiveCodeRequest;
import com.quaritia.android.business.account.PayActiveCodeResponse;
import com.quaritia.android.business.account.PaymentMethodRequest;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.SmsCodeRequest;
import com.quaritia.android.business.account.CommonResult;
import com.quaritia.android.business.account.SourceModeRequest;
import com.quaritia.android.business.account.SourceModeResponse;
import com.quaritia.android.business.account.VerificationCodeRequest;
import com.quaritia.android.business.account.EmptyAccountResponse;
import com.quaritia.android.business.account.LogoutRequest2;
import com.quaritia.android.business.account.ClearDataResponse;
import com.quaritia.android.business.account.DirectPayRequest;
import com.quaritia.android.business.account.AliPayResponse;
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
import com.quaritia.android.business.account.RejectApprovalRequest;
import com.quaritia.android.business.account.ResultResponse2;
import com.quaritia.android.business.account.UpdateMobileRequest;
import com.quaritia.android.business.account.SuccessResponse;
import com.quaritia.android.business.account.UpdatePersonalInfoRequest;
import com.quaritia.android.business.account.SuccessResult;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.CreateCorpRegInfoRequest;
import com.quaritia.android.business.account.NoContentResponse;
import com.quaritia.android.business.account.DeleteDeliverRequest2;
import com.quaritia.android.business.account.NoopClearResponse;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest2;
import com.quaritia.android.business.account.NoopClearDataResponse;
import com.quaritia.android.business.account.ForgetPasswordRequest2;
import com.quaritia.android.business.account.VoidResponse;
import com.quaritia.android.business.comm.LoginRequest2;
import com.quaritia.android.business.comm.AuthResponse;
import com.quaritia.android.business.comm.PlaceholderResponse;
import com.quaritia.android.business.comm.YunBaRegisterRequest;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.rx.RequestUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps three AccountService instances as its only state; the constructor creates them once, and
 * each request method reads one of them, so a single AccountApi can serve many calls without
 * rebuilding the services.
 */
public class AccountApi {
    /**
     * Service from the no-argument ApiClient; every method from requestMessage through
     * requestApprovalIdByOrder sends its request through this one.
     */
    private AccountService client;
    private AccountService sideClient;
    /**
     * Service from ApiClient(2); it is used only by the five payment methods at the end of the
     * class: payment channels, SMS code, direct pay, pay password check and payment password
     * change. Those methods report every non-zero result with code -1 instead of the server's
     * errorCode.
     */
    private AccountService fallbackClient;

    /**
     * Builds three separate ApiClient objects that differ only in the integer given to the
     * constructor, and takes each one's user API, so each field comes from its own ApiClient
     * object.
     */
    public AccountApi() {
        client = new ApiClient().getUserApi();
        sideClient = new ApiClient(1).getUserApi();
        fallbackClient = new ApiClient(2).getUserApi();
    }

    /**
     * 登录，成功时返回令牌
     */
    public Observable<String> requestMessage(LoginRequest2 request) {
        // Login differs from the other methods in what it emits: the response callback passes on
        // only response.authToken, so subscribers get the token string and never the AuthResponse,
        // while errors keep the shape used elsewhere in the class.
        return client.login(request)
                .q(new Func1<Throwable, Observable<? extends AuthResponse>>() {
                    @Override
                    public Observable<? extends AuthResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<AuthResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(AuthResponse response) {

                        // The literal is the receiver of equals, so a null result takes the error
                        // branch instead of throwing. Example: result "1", errorCode "1003" and
                        // errorMsg "wrong" give RequestErrorThrowable(1003, "wrong"), and the same
                        // with errorCode null gives code -1. errorCode must hold a decimal
                        // integer, because Integer.parseInt throws NumberFormatException for text
                        // such as "E1003". The body itself is read without a null test.
                        return "0".equals(response.result) ? Observable.a(response.authToken) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * logout
     */
    public Observable<ClearDataResponse> requestLogout(LogoutRequest2 request) {
        // Logout goes through client, and on success the callback emits the ClearDataResponse
        // object itself rather than one of its fields.
        return client.logout(request)
                .q(new Func1<Throwable, Observable<? extends ClearDataResponse>>() {
                    @Override
                    public Observable<? extends ClearDataResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ClearDataResponse, Observable<ClearDataResponse>>() {
                    @Override
                    public Observable<ClearDataResponse> call(ClearDataResponse response) {

                        // This callback reads response.result directly, so it relies on a non-null
                        // body. A non-zero result with errorCode "401" becomes
                        // RequestErrorThrowable(401, errorMsg), and with errorCode null it becomes
                        // code -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 提交企业注册信息
     */
    public Observable<PlainAccountResponse> requestApplyCorpAccount(final ApplyCorpAccountRequest2 request) {
        // Submits the corporate registration request through client.applyCorpAccount; the request
        // is only passed on, never read or changed here, and on success the PlainAccountResponse
        // is emitted unchanged.
        return client.applyCorpAccount(request)
                .q(new Func1<Throwable, Observable<? extends PlainAccountResponse>>() {
                    @Override
                    public Observable<? extends PlainAccountResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PlainAccountResponse, Observable<PlainAccountResponse>>() {
                    @Override
                    public Observable<PlainAccountResponse> call(PlainAccountResponse response) {
                        // Testing for null before any field is read keeps the result check below
                        // from throwing; a null body becomes RequestErrorThrowable(2451,
                        // "获取数据失败"), the same pair the payment methods use for any Throwable.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Three outcomes: result "0" emits the response; a non-zero result with
                        // errorCode "2003" gives RequestErrorThrowable(2003, errorMsg); a non-zero
                        // result with errorCode null gives code -1. So -1 is the marker for a
                        // failure that arrived without a server code.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg))
                                        : Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 修改密码
     */
    public Observable<BlankResponse2> requestChangePassword(final ChangePasswordRequest2 request) {
        // Password change through client.changePassword; the request is not inspected here, so
        // this method adds no checks of its own, and the BlankResponse2 is emitted whole when
        // result is "0".
        return client.changePassword(request)
                .q(new Func1<Throwable, Observable<? extends BlankResponse2>>() {
                    @Override
                    public Observable<? extends BlankResponse2> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<BlankResponse2, Observable<BlankResponse2>>() {
                    @Override
                    public Observable<BlankResponse2> call(BlankResponse2 response) {

                        // No null test comes before this line, so the callback expects a body.
                        // Mapping example: result "2" with errorCode "3005" gives
                        // RequestErrorThrowable(3005, errorMsg). An errorCode of "" makes
                        // Integer.parseInt throw NumberFormatException rather than fall back to
                        // -1, because only null selects -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 验证token
     */
    public Observable<EmptyDataResponse> requestCheckToken(final CheckTokenRequest2 request) {
        // Token check through client.checkToken; the EmptyDataResponse is emitted whole only when
        // result is "0", so reaching a subscriber's success callback is itself the sign that the
        // server answered "0".
        return client.checkToken(request)
                .q(new Func1<Throwable, Observable<? extends EmptyDataResponse>>() {
                    @Override
                    public Observable<? extends EmptyDataResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<EmptyDataResponse, Observable<EmptyDataResponse>>() {
                    @Override
                    public Observable<EmptyDataResponse> call(EmptyDataResponse response) {
                        // This callback has no null test, so it relies on a non-null body. Any
                        // result other than "0", including null, is reported as an error carrying
                        // the parsed errorCode, or -1 when errorCode is null.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 企业政策
     */
    public Observable<CorpPolicyResponse> requestCorpPolicy(final GetCorpPolicyRequest request) {
        // Fetches the corporate policy through client.getCorpPolicy; on success the
        // CorpPolicyResponse is emitted whole, so callers read the policy fields from that object.
        return client.getCorpPolicy(request)
                .q(new Func1<Throwable, Observable<? extends CorpPolicyResponse>>() {
                    @Override
                    public Observable<? extends CorpPolicyResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpPolicyResponse, Observable<CorpPolicyResponse>>() {
                    @Override
                    public Observable<CorpPolicyResponse> call(CorpPolicyResponse response) {
                        // A null body is mapped to code 2451 before the result test, so the
                        // ternary below only ever sees a real object.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "0" emits the response; result "9" with errorCode "10"
                        // gives RequestErrorThrowable(10, errorMsg); result "9" with errorCode
                        // null gives RequestErrorThrowable(-1, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends DeleteDeliverRequest2 through client.deleteDeliver and emits the NoopClearResponse on
     * success; it follows the null-tested form: a null body gives 2451, result "0" passes,
     * anything else becomes an error.
     */
    public Observable<NoopClearResponse> requestDeleteDeliver(final DeleteDeliverRequest2 request) {
        return client.deleteDeliver(request)
                .q(new Func1<Throwable, Observable<? extends NoopClearResponse>>() {
                    @Override
                    public Observable<? extends NoopClearResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<NoopClearResponse, Observable<NoopClearResponse>>() {
                    @Override
                    public Observable<NoopClearResponse> call(NoopClearResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A missing errorCode yields -1, and a numeric one such as "7" yields
                        // RequestErrorThrowable(7, errorMsg); a non-numeric errorCode makes
                        // Integer.parseInt throw NumberFormatException inside this callback.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends DeleteMemberPassengerRequest2 through client.deleteMemberPassenger; the
     * NoopClearDataResponse is emitted whole on success and carries no further processing here.
     */
    public Observable<NoopClearDataResponse> requestDeleteMemberPassenger(final DeleteMemberPassengerRequest2 request) {
        return client.deleteMemberPassenger(request)
                .q(new Func1<Throwable, Observable<? extends NoopClearDataResponse>>() {
                    @Override
                    public Observable<? extends NoopClearDataResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<NoopClearDataResponse, Observable<NoopClearDataResponse>>() {
                    @Override
                    public Observable<NoopClearDataResponse> call(NoopClearDataResponse response) {
                        // The null test comes first so that response.result below cannot throw; a
                        // null body becomes RequestErrorThrowable(2451, "获取数据失败").
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 发送验证码短信
     */
    public Observable<VoidResponse> requestForgetPassword(final ForgetPasswordRequest2 request) {
        // Sends the forgotten-password request through client.forgetPassword; on success the
        // VoidResponse is emitted whole and the request object is not read here.
        return client.forgetPassword(request)
                .q(new Func1<Throwable, Observable<? extends VoidResponse>>() {
                    @Override
                    public Observable<? extends VoidResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<VoidResponse, Observable<VoidResponse>>() {
                    @Override
                    public Observable<VoidResponse> call(VoidResponse response) {
                        // Mapping a null body to 2451 here keeps the later result check from
                        // dereferencing null.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }

                        // Result "0" emits the response; otherwise errorCode "12" gives
                        // RequestErrorThrowable(12, errorMsg) and a null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));

                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Requests a forgotten-payment-password code through client.genForgetPayCode. Although it
     * concerns payment, it goes through client rather than the ApiClient(2) service, so its errors
     * keep the parsed server errorCode.
     */
    public Observable<ForgetPayCodeResponse> requestForgetPayCode(final ForgetPayCodeRequest request) {
        return client.genForgetPayCode(request)
                .q(new Func1<Throwable, Observable<? extends ForgetPayCodeResponse>>() {
                    @Override
                    public Observable<? extends ForgetPayCodeResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ForgetPayCodeResponse, Observable<ForgetPayCodeResponse>>() {
                    @Override
                    public Observable<ForgetPayCodeResponse> call(ForgetPayCodeResponse response) {

                        // The body is read without a null test, so a non-null response is
                        // expected. Example: result "3" with errorCode "88" gives
                        // RequestErrorThrowable(88, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 找回密码获取短信验证码
     */
    public Observable<BizSummaryResponse> requestCodeByLoginMobile(final LoginMobileCodeRequest request) {
        // Sends LoginMobileCodeRequest through client.getCodeByLoginMobile and emits the
        // BizSummaryResponse whole on success.
        return client.getCodeByLoginMobile(request)
                .q(new Func1<Throwable, Observable<? extends BizSummaryResponse>>() {
                    @Override
                    public Observable<? extends BizSummaryResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<BizSummaryResponse, Observable<BizSummaryResponse>>() {
                    @Override
                    public Observable<BizSummaryResponse> call(BizSummaryResponse response) {

                        // No null test precedes this line. Any result other than "0" becomes an
                        // error: errorCode "5" gives code 5, and a null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 联系人列表显示
     */
    public Observable<ContactResponse> requestContact(final ContactRequest request) {
        // Loads contacts through client.getContact; on success the ContactResponse is emitted
        // whole, and the callback applies no empty-list check to what it contains.
        return client.getContact(request)
                .q(new Func1<Throwable, Observable<? extends ContactResponse>>() {
                    @Override
                    public Observable<? extends ContactResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ContactResponse, Observable<ContactResponse>>() {
                    @Override
                    public Observable<ContactResponse> call(ContactResponse response) {
                        // A null body is reported as code 2451 instead of reaching the result
                        // test.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" passes the response on; result "1" with errorCode "404" gives
                        // RequestErrorThrowable(404, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends CorpCostRequest through client.getCorpCost and follows the null-tested form: a null
     * body gives 2451, result "0" emits the CorpCostResponse, and any other result gives an error
     * with the parsed code or -1.
     */
    public Observable<CorpCostResponse> requestCorpCost(final CorpCostRequest request) {
        return client.getCorpCost(request)
                .q(new Func1<Throwable, Observable<? extends CorpCostResponse>>() {
                    @Override
                    public Observable<? extends CorpCostResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpCostResponse, Observable<CorpCostResponse>>() {
                    @Override
                    public Observable<CorpCostResponse> call(CorpCostResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // errorCode must be a decimal integer string when present; "15" gives code
                        // 15, while null gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 企业信息选择
     */
    public Observable<CorpInfoResponse> requestCorpInfo(final CorpInfoRequest request) {
        // Fetches corporate information through client.getCorpInfo; the CorpInfoResponse is
        // emitted whole on success.
        return client.getCorpInfo(request)
                .q(new Func1<Throwable, Observable<? extends CorpInfoResponse>>() {
                    @Override
                    public Observable<? extends CorpInfoResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpInfoResponse, Observable<CorpInfoResponse>>() {
                    @Override
                    public Observable<CorpInfoResponse> call(CorpInfoResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "0" emits the response; result "4" with errorCode null
                        // gives RequestErrorThrowable(-1, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 企业支付信息
     */
    public Observable<CorpPayInfoResponse> requestCorpPayInfo(final CorpPayInfoRequest request) {
        // Fetches corporate payment information through client.getCorpPayInfo. It uses client, not
        // the ApiClient(2) service, so failures keep the server's parsed errorCode.
        return client.getCorpPayInfo(request)
                .q(new Func1<Throwable, Observable<? extends CorpPayInfoResponse>>() {
                    @Override
                    public Observable<? extends CorpPayInfoResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpPayInfoResponse, Observable<CorpPayInfoResponse>>() {
                    @Override
                    public Observable<CorpPayInfoResponse> call(CorpPayInfoResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" passes the response; errorCode "6" gives
                        // RequestErrorThrowable(6, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 企业用户显示
     */
    public Observable<CorpStaffResponse> requestCorpStaff(final CorpStaffRequest request) {
        // Lists corporate staff through client.getCorpStaff and emits the CorpStaffResponse whole
        // on success.
        return client.getCorpStaff(request)
                .q(new Func1<Throwable, Observable<? extends CorpStaffResponse>>() {
                    @Override
                    public Observable<? extends CorpStaffResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpStaffResponse, Observable<CorpStaffResponse>>() {
                    @Override
                    public Observable<CorpStaffResponse> call(CorpStaffResponse response) {
                        // The null test keeps the result check below from reading a missing body;
                        // such a body becomes code 2451.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Despite the method name, this sends MemberDeliverListRequest through
     * client.getMemberDeliverList. It emits an ArrayList<AddressDetail> taken from the response,
     * not the response itself.
     */
    public Observable<ArrayList<AddressDetail>> requestFlightList(final MemberDeliverListRequest request) {
        return client.getMemberDeliverList(request)
                .q(new Func1<Throwable, Observable<? extends MemberDeliverListResponse>>() {
                    @Override
                    public Observable<? extends MemberDeliverListResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<MemberDeliverListResponse, Observable<ArrayList<AddressDetail>>>() {
                    @Override
                    public Observable<ArrayList<AddressDetail>> call(MemberDeliverListResponse response) {
                        // The null test must come first because the success branch below reads
                        // response.delivers as well as response.result.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // On success only response.delivers is emitted, so subscribers never see
                        // result or errorMsg, and no null or empty check is applied to that list.
                        // The error side uses one inline ternary: errorCode null gives -1, and
                        // "21" gives RequestErrorThrowable(21, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response.delivers) :
                                (Observable.a(new RequestErrorThrowable(response.errorCode==null? -1:Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 激活码
     */
    public Observable<PayActiveCodeResponse> requestPayActiveCode(final PayActiveCodeRequest request) {
        // Fetches a payment activation code through client.getPayActiveCode. Because it goes
        // through client, its errors keep the parsed server errorCode, unlike the five
        // ApiClient(2) methods.
        return client.getPayActiveCode(request)
                .q(new Func1<Throwable, Observable<? extends PayActiveCodeResponse>>() {
                    @Override
                    public Observable<? extends PayActiveCodeResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PayActiveCodeResponse, Observable<PayActiveCodeResponse>>() {
                    @Override
                    public Observable<PayActiveCodeResponse> call(PayActiveCodeResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "0" emits the PayActiveCodeResponse; result "1" with
                        // errorCode "31" gives RequestErrorThrowable(31, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends VerificationCodeRequest through client.getVerificationCode and emits the
     * EmptyAccountResponse whole on success.
     */
    public Observable<EmptyAccountResponse> requestVerificationCode(final VerificationCodeRequest request) {
        return client.getVerificationCode(request)
                .q(new Func1<Throwable, Observable<? extends EmptyAccountResponse>>() {
                    @Override
                    public Observable<? extends EmptyAccountResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<EmptyAccountResponse, Observable<EmptyAccountResponse>>() {
                    @Override
                    public Observable<EmptyAccountResponse> call(EmptyAccountResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A null errorCode selects -1; any other value is passed to
                        // Integer.parseInt, so "27" gives code 27 and "abc" throws
                        // NumberFormatException.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 重置密码
     */
    public Observable<NoDataResponse> requestResetPassword(final ResetPasswordRequest request) {
        // Sends ResetPasswordRequest through client.resertPassword and emits the NoDataResponse
        // whole when result is "0".
        return client.resertPassword(request)
                .q(new Func1<Throwable, Observable<? extends NoDataResponse>>() {
                    @Override
                    public Observable<? extends NoDataResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<NoDataResponse, Observable<NoDataResponse>>() {
                    @Override
                    public Observable<NoDataResponse> call(NoDataResponse response) {
                        if (response == null) {
                            // A null body becomes RequestErrorThrowable(2451, "获取数据失败") before any
                            // field is read.
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Saves passengers through client.savePassengerList and emits the PidListResponse whole on
     * success, so callers read any returned identifiers from that object.
     */
    public Observable<PidListResponse> requestSavePassengerList(final SavePassengersRequest request) {
        return client.savePassengerList(request)
                .q(new Func1<Throwable, Observable<? extends PidListResponse>>() {
                    @Override
                    public Observable<? extends PidListResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PidListResponse, Observable<PidListResponse>>() {
                    @Override
                    public Observable<PidListResponse> call(PidListResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" passes the response; result "2" with errorCode "40" gives
                        // RequestErrorThrowable(40, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Pages through passengers with client.searchPassengersByPage; paging values travel inside the
     * request and are not read here, and each call emits one PagedPersonResponse.
     */
    public Observable<PagedPersonResponse> requestSearchPassengers(final SearchPassengersRequest2 request) {
        return client.searchPassengersByPage(request)
                .q(new Func1<Throwable, Observable<? extends PagedPersonResponse>>() {
                    @Override
                    public Observable<? extends PagedPersonResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PagedPersonResponse, Observable<PagedPersonResponse>>() {
                    @Override
                    public Observable<PagedPersonResponse> call(PagedPersonResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // The error branch folds the null check into the constructor argument:
                        // errorCode null gives -1, otherwise Integer.parseInt(errorCode). This
                        // matches the nested form used by most methods, so errorCode "42" still
                        // gives RequestErrorThrowable(42, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :

                                        Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends SetCorpPayInfoRequest2 through client.setCorpPayInfo and emits the BlankResponse on
     * success.
     */
    public Observable<BlankResponse> requestSetCorpPayInfo(final SetCorpPayInfoRequest2 request) {
        return client.setCorpPayInfo(request)
                .q(new Func1<Throwable, Observable<? extends BlankResponse>>() {
                    @Override
                    public Observable<? extends BlankResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<BlankResponse, Observable<BlankResponse>>() {
                    @Override
                    public Observable<BlankResponse> call(BlankResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Same inline mapping as requestSearchPassengers: result "0" emits the
                        // response; errorCode "9" gives code 9, and a null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :

                                Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sets the corporate payment password through client.setCorpPayPwd and emits a
     * PayOrderResponse. Since it goes through client, errors keep the parsed errorCode rather than
     * the fixed -1 of the ApiClient(2) methods.
     */
    public Observable<PayOrderResponse> requestSetCorpPayPwd(final SetCorpPayPwdRequest2 request) {
        return client.setCorpPayPwd(request)
                .q(new Func1<Throwable, Observable<? extends PayOrderResponse>>() {
                    @Override
                    public Observable<? extends PayOrderResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PayOrderResponse, Observable<PayOrderResponse>>() {
                    @Override
                    public Observable<PayOrderResponse> call(PayOrderResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Non-zero results become RequestErrorThrowable with errorCode parsed as
                        // an int, or -1 when it is null; for example "13" gives 13.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 重置密码
     */
    public Observable<GuidResponse> requestFindPassword(final FindPasswordRequest request) {
        // Sends FindPasswordRequest through client.toFindPassword and emits the GuidResponse
        // whole, so callers read whatever it carries for the next step from that object.
        return client.toFindPassword(request)
                .q(new Func1<Throwable, Observable<? extends GuidResponse>>() {
                    @Override
                    public Observable<? extends GuidResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<GuidResponse, Observable<GuidResponse>>() {
                    @Override
                    public Observable<GuidResponse> call(GuidResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" emits the response; otherwise errorCode "8" gives
                        // RequestErrorThrowable(8, errorMsg) and a null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (
                                        Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     *  根据旧手机修改手机号码
     */
    public Observable<SuccessResponse> requestUpdateMobile(final UpdateMobileRequest request) {
        // Sends UpdateMobileRequest through client.updateMobileByOldNumber and emits the
        // SuccessResponse on success.
        return client.updateMobileByOldNumber(request)
                .q(new Func1<Throwable, Observable<? extends SuccessResponse>>() {
                    @Override
                    public Observable<? extends SuccessResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<SuccessResponse, Observable<SuccessResponse>>() {
                    @Override
                    public Observable<SuccessResponse> call(SuccessResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A non-numeric errorCode throws NumberFormatException from
                        // Integer.parseInt in this callback; a null one gives -1, and "17" gives
                        // 17.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (
                                        Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response .errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends UpdatePersonalInfoRequest through client.updatePersonalInformation and emits the
     * SuccessResult whole when result is "0".
     */
    public Observable<SuccessResult> requestUpdatePersonalInfo(final UpdatePersonalInfoRequest request) {
        return client.updatePersonalInformation(request)
                .q(new Func1<Throwable, Observable<? extends SuccessResult>>() {
                    @Override
                    public Observable<? extends SuccessResult> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<SuccessResult, Observable<SuccessResult>>() {
                    @Override
                    public Observable<SuccessResult> call(SuccessResult response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "5" with errorCode "55" gives RequestErrorThrowable(55,
                        // errorMsg); result "0" emits the SuccessResult.
                        return "0".equals(response.result) ? Observable.a(response) :

                                        Observable.a(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Loads the logged-in user's data through client.getUserLoginInfo and emits the
     * UserInfoResponse whole, so user fields are read from that object by the subscriber.
     */
    public Observable<UserInfoResponse> requestUserInfo(final GetUserLoginInfoRequest request) {
        return client.getUserLoginInfo(request)
                .q(new Func1<Throwable, Observable<? extends UserInfoResponse>>() {
                    @Override
                    public Observable<? extends UserInfoResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<UserInfoResponse, Observable<UserInfoResponse>>() {
                    @Override
                    public Observable<UserInfoResponse> call(UserInfoResponse response) {
                        // Testing for null first means a missing body is reported as 2451, never
                        // as a NullPointerException from response.result.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 支付结果
     */
    public Observable<PayResultResponse> requestCheckOrderForPay(final CheckOrderForPayRequest request) {
        return client.newCheckOrderForPay(request)
                .q(new Func1<Throwable, Observable<? extends PayResultResponse>>() {
                    @Override
                    public Observable<? extends PayResultResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PayResultResponse, Observable<PayResultResponse>>() {
                    @Override
                    public Observable<PayResultResponse> call(PayResultResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" emits the PayResultResponse; errorCode "60" gives
                        // RequestErrorThrowable(60, errorMsg), and a null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends InsuranceRequest through client.getInsurance and follows the null-tested form,
     * emitting the InsuranceResponse on success.
     */
    public Observable<InsuranceResponse> requestInsurance(final InsuranceRequest request) {
        return client.getInsurance(request)
                .q(new Func1<Throwable, Observable<? extends InsuranceResponse>>() {
                    @Override
                    public Observable<? extends InsuranceResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<InsuranceResponse, Observable<InsuranceResponse>>() {
                    @Override
                    public Observable<InsuranceResponse> call(InsuranceResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "1" with errorCode null gives RequestErrorThrowable(-1,
                        // errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 客户端推送消息
     */
    public Observable<PlaceholderResponse> requestYunBaRegister(final YunBaRegisterRequest request) {
        return client.yunBaRegisterClient(request)
                .q(new Func1<Throwable, Observable<? extends PlaceholderResponse>>() {
                    @Override
                    public Observable<? extends PlaceholderResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<PlaceholderResponse, Observable<PlaceholderResponse>>() {
                    @Override
                    public Observable<PlaceholderResponse> call(PlaceholderResponse response) {

                        // This callback has no null test and reads response.result directly, so it
                        // expects a body. A non-zero result with errorCode "3" gives code 3, and a
                        // null errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends SourceModeRequest through client.getSourceMode and emits the SourceModeResponse whole
     * when result is "0".
     */
    public Observable<SourceModeResponse> requestSourceMode(final SourceModeRequest request) {
        return client.getSourceMode(request)
                .q(new Func1<Throwable, Observable<? extends SourceModeResponse>>() {
                    @Override
                    public Observable<? extends SourceModeResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<SourceModeResponse, Observable<SourceModeResponse>>() {
                    @Override
                    public Observable<SourceModeResponse> call(SourceModeResponse response) {
                        // A null body becomes RequestErrorThrowable(2451, "获取数据失败") before the
                        // result test.
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Fetches the corporate note tooltip through client.getCorpNoteToolTip and emits the
     * CorpNoteToolTipResponse whole on success.
     */
    public Observable<CorpNoteToolTipResponse> requestCorpNoteToolTip(final CorpNoteToolTipRequest request) {
        return client.getCorpNoteToolTip(request)
                .q(new Func1<Throwable, Observable<? extends CorpNoteToolTipResponse>>() {
                    @Override
                    public Observable<? extends CorpNoteToolTipResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<CorpNoteToolTipResponse, Observable<CorpNoteToolTipResponse>>() {
                    @Override
                    public Observable<CorpNoteToolTipResponse> call(CorpNoteToolTipResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // errorCode "11" gives RequestErrorThrowable(11, errorMsg); a null
                        // errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 创建企业激活码
     */
    public Observable<ApplyCorpAccountResponse2> requestCorpRegCode(final CorpRegCodeRequest request) {
        return client.genCorpRegCodeNew(request)
                .q(new Func1<Throwable, Observable<? extends ApplyCorpAccountResponse2>>() {
                    @Override
                    public Observable<? extends ApplyCorpAccountResponse2> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ApplyCorpAccountResponse2, Observable<ApplyCorpAccountResponse2>>() {
                    @Override
                    public Observable<ApplyCorpAccountResponse2> call(ApplyCorpAccountResponse2 response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" passes the response; any other result, null included, becomes
                        // an error with the parsed errorCode or -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends CreateCorpRegInfoRequest through client.createCorpRegInfo and emits the
     * NoContentResponse on success.
     */
    public Observable<NoContentResponse> requestCreateCorpRegInfo(final CreateCorpRegInfoRequest request) {
        return client.createCorpRegInfo(request)
                .q(new Func1<Throwable, Observable<? extends NoContentResponse>>() {
                    @Override
                    public Observable<? extends NoContentResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<NoContentResponse, Observable<NoContentResponse>>() {
                    @Override
                    public Observable<NoContentResponse> call(NoContentResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "2" with errorCode "70" gives RequestErrorThrowable(70,
                        // errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 激活码图片
     */
    public Observable<CorpRegImageCodeResponse> requestCorpRegImageCode(final CorpRegImageCodeRequest request) {
        return client.genCorpRegImageCodeNoAuth(request)
                .q(new Func1<Throwable, Observable<? extends CorpRegImageCodeResponse>>() {
                    @Override
                    public Observable<? extends CorpRegImageCodeResponse> call(Throwable throwable) {
                        // The throwable is ignored: every failure of the image request becomes
                        // RequestErrorThrowable(2451, "获取数据失败"), so a transport error and a null
                        // body look the same to subscribers.
                        return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                    }
                }).l(new Func1<CorpRegImageCodeResponse, Observable<CorpRegImageCodeResponse>>() {
                    @Override
                    public Observable<CorpRegImageCodeResponse> call(CorpRegImageCodeResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A server-reported failure still keeps its code here: errorCode "19"
                        // gives RequestErrorThrowable(19, errorMsg), and a null errorCode gives
                        // -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Loads one approval's details through client.getApprovalInfo and emits the
     * ApprovalInfoResponse whole on success.
     */
    public Observable<ApprovalInfoResponse> requestApprovalInfo(final ApprovalInfoRequest request) {
        return client.getApprovalInfo(request)
                .q(new Func1<Throwable, Observable<? extends ApprovalInfoResponse>>() {
                    @Override
                    public Observable<? extends ApprovalInfoResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ApprovalInfoResponse, Observable<ApprovalInfoResponse>>() {
                    @Override
                    public Observable<ApprovalInfoResponse> call(ApprovalInfoResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" emits the response; errorCode "22" gives code 22, and a null
                        // errorCode gives -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Loads the approval list through client.getApprovalList; list contents are passed on inside
     * the ApprovalListResponse without any empty-list check.
     */
    public Observable<ApprovalListResponse> requestApprovalList(final ApprovalListRequest request) {
        return client.getApprovalList(request)
                .q(new Func1<Throwable, Observable<? extends ApprovalListResponse>>() {
                    @Override
                    public Observable<? extends ApprovalListResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ApprovalListResponse, Observable<ApprovalListResponse>>() {
                    @Override
                    public Observable<ApprovalListResponse> call(ApprovalListResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A non-numeric errorCode makes Integer.parseInt throw
                        // NumberFormatException; numeric "23" gives RequestErrorThrowable(23,
                        // errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Loads approvals that have already been operated on through client.getOperatedApprovalList
     * and emits the OperatedApprovalListResponse whole.
     */
    public Observable<OperatedApprovalListResponse> requestOperatedApprovalList(final OperatedApprovalListRequest request) {
        return client.getOperatedApprovalList(request)
                .q(new Func1<Throwable, Observable<? extends OperatedApprovalListResponse>>() {
                    @Override
                    public Observable<? extends OperatedApprovalListResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<OperatedApprovalListResponse, Observable<OperatedApprovalListResponse>>() {
                    @Override
                    public Observable<OperatedApprovalListResponse> call(OperatedApprovalListResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "1" with errorCode null gives RequestErrorThrowable(-1,
                        // errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Sends AccountActionRequest through client.accountAction; which action is carried inside the
     * request is not read here, and the AccountActionResponse is emitted whole on success.
     */
    public Observable<AccountActionResponse> requestAccountAction(final AccountActionRequest request) {
        return client.accountAction(request)
                .q(new Func1<Throwable, Observable<? extends AccountActionResponse>>() {
                    @Override
                    public Observable<? extends AccountActionResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<AccountActionResponse, Observable<AccountActionResponse>>() {
                    @Override
                    public Observable<AccountActionResponse> call(AccountActionResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Result "0" passes the response; errorCode "24" gives code 24.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Rejects an approval through client.turnDownApproval and emits the ResultResponse2 whole when
     * result is "0".
     */
    public Observable<ResultResponse2> requestTurnDownApproval(final RejectApprovalRequest request) {
        return client.turnDownApproval(request)
                .q(new Func1<Throwable, Observable<? extends ResultResponse2>>() {
                    @Override
                    public Observable<? extends ResultResponse2> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ResultResponse2, Observable<ResultResponse2>>() {
                    @Override
                    public Observable<ResultResponse2> call(ResultResponse2 response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // A null errorCode gives -1, otherwise Integer.parseInt is applied; "25"
                        // gives RequestErrorThrowable(25, errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Forwards an approval through client.forwardApproval and emits the ResultResponse on success.
     */
    public Observable<ResultResponse> requestForwardApproval(final ForwardApprovalRequest request) {
        return client.forwardApproval(request)
                .q(new Func1<Throwable, Observable<? extends ResultResponse>>() {
                    @Override
                    public Observable<? extends ResultResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ResultResponse, Observable<ResultResponse>>() {
                    @Override
                    public Observable<ResultResponse> call(ResultResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Example: result "3" with errorCode "26" gives RequestErrorThrowable(26,
                        // errorMsg).
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Looks up an approval id from an order through client.getApprovalIdByOrder and emits the
     * ApprovalIdResponse whole, so the id is read from that object.
     */
    public Observable<ApprovalIdResponse> requestApprovalIdByOrder(final ApprovalIdByOrderRequest request) {
        return client.getApprovalIdByOrder(request)
                .q(new Func1<Throwable, Observable<? extends ApprovalIdResponse>>() {
                    @Override
                    public Observable<? extends ApprovalIdResponse> call(Throwable throwable) {
                        return Observable.a(RequestUtils.toRequestError(throwable));
                    }
                }).l(new Func1<ApprovalIdResponse, Observable<ApprovalIdResponse>>() {
                    @Override
                    public Observable<ApprovalIdResponse> call(ApprovalIdResponse response) {
                        if (response == null) {
                            return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Any result other than "0", including null, becomes an error with the
                        // parsed errorCode or -1.
                        return "0".equals(response.result) ? Observable.a(response) :
                                (response.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, response.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg)));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 获取支付渠道信息
     */
    public Observable<PaymentSupportResult> requestPaymentMethod(final PaymentMethodRequest requestRaw) {
        return fallbackClient.getPaymentMethod(requestRaw).q(new Func1<Throwable, Observable<? extends PaymentSupportResult>>() {
            @Override
            public Observable<? extends PaymentSupportResult> call(Throwable throwable) {
                // Every Throwable is replaced by RequestErrorThrowable(2451, "获取数据失败") without
                // consulting RequestUtils.toRequestError, so transport failures and null bodies
                // reach subscribers in the same form.
                return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
            }
        }).l(new Func1<PaymentSupportResult, Observable<PaymentSupportResult>>() {
            @Override
            public Observable<PaymentSupportResult> call(PaymentSupportResult cr) {
                if (cr == null) {
                    return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                // Both branches of the inner ternary build RequestErrorThrowable(-1, errorMsg), so
                // the code is -1 whether errorCode is null or "5001". errorCode is never parsed
                // here, so a non-numeric value cannot throw. Subscribers can tell these failures
                // apart only by errorMsg.
                return "0".equals(cr.result) ? Observable.a(cr) :
                        (cr.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, cr.errorMsg)) :
                                Observable.a(new RequestErrorThrowable(-1, cr.errorMsg))
                        );
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 获取支付短信校验码
     */
    public Observable<CommonResult> requestSmsCode(final SmsCodeRequest requestRaw) {
        return fallbackClient.getSmsCode(requestRaw).q(new Func1<Throwable, Observable<? extends CommonResult>>() {
            @Override
            public Observable<? extends CommonResult> call(Throwable throwable) {
                // Any failure of the call is turned into code 2451 with the same message used for
                // a null body.
                return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
            }
        }).l(new Func1<CommonResult, Observable<CommonResult>>() {
            @Override
            public Observable<CommonResult> call(CommonResult cr) {
                if (cr == null) {
                    return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                // Non-zero results always carry code -1; for example result "1" with errorCode
                // "77" still gives RequestErrorThrowable(-1, errorMsg).
                return "0".equals(cr.result) ? Observable.a(cr) :
                        (cr.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, cr.errorMsg)) :
                                Observable.a(new RequestErrorThrowable(-1, cr.errorMsg))
                        );
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 校验短信码，获取支付信息
     */
    public Observable<AliPayResponse> requestMobileDirectPay(final DirectPayRequest requestRaw) {
        return fallbackClient.mobileDirectPay(requestRaw).q(new Func1<Throwable, Observable<? extends AliPayResponse>>() {
            @Override
            public Observable<? extends AliPayResponse> call(Throwable throwable) {
                // The throwable is not inspected; the subscriber receives
                // RequestErrorThrowable(2451, "获取数据失败") for every call failure.
                return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
            }
        }).l(new Func1<AliPayResponse, Observable<AliPayResponse>>() {
            @Override
            public Observable<AliPayResponse> call(AliPayResponse cr) {
                if (cr == null) {
                    return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                // Example: result "0" emits the AliPayResponse; result "2" with any errorCode, or
                // with none, gives RequestErrorThrowable(-1, errorMsg).
                return "0".equals(cr.result) ? Observable.a(cr) :
                        (cr.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, cr.errorMsg)) :
                                Observable.a(new RequestErrorThrowable(-1, cr.errorMsg))
                        );
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * 校验支付密码
     */
    public Observable<ResultCodeResponse> requestCheckPayPwd(final CheckPayPwdRequest2 requestRaw) {
        return fallbackClient.checkPayPwd(requestRaw).q(new Func1<Throwable, Observable<? extends ResultCodeResponse>>() {
            @Override
            public Observable<? extends ResultCodeResponse> call(Throwable throwable) {
                return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
            }
        }).l(new Func1<ResultCodeResponse, Observable<ResultCodeResponse>>() {
            @Override
            public Observable<ResultCodeResponse> call(ResultCodeResponse cr) {
                if (cr == null) {
                    return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                // As in the other ApiClient(2) methods, failure always maps to code -1 with the
                // server's errorMsg, because errorCode is read only to choose between two
                // identical branches.
                return "0".equals(cr.result) ? Observable.a(cr) :
                        (cr.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, cr.errorMsg)) :
                                Observable.a(new RequestErrorThrowable(-1, cr.errorMsg))
                        );
            }
        }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }

    /**
     * Changes the payment password through the ApiClient(2) service; unlike most methods it has no
     * Javadoc label, but its flow matches requestCheckPayPwd.
     */
    public Observable<PaymentResultResponse> requestChangePaymentPwd(final ChangePaymentPwdRequest2 request) {
        return fallbackClient.changePaymentPwd(request)
                .q(new Func1<Throwable, Observable<? extends PaymentResultResponse>>() {
                    @Override
                    public Observable<? extends PaymentResultResponse> call(Throwable throwable) {
                        // Every Throwable becomes code 2451, so callers cannot tell a network
                        // failure from a null body by the code alone.
                        return Observable.a(new RequestErrorThrowable(2451, "获取数据失败"));
                    }
                }).l(new Func1<PaymentResultResponse, Observable<PaymentResultResponse>>() {
                    @Override
                    public Observable<PaymentResultResponse> call(PaymentResultResponse respone) {
                        if (respone == null) {
                            return Observable.a(new RequestErrorThrowable(2451,"获取数据失败"));
                        }
                        // Result "0" emits the PaymentResultResponse; any other result, for
                        // example "4" with errorCode "9", gives RequestErrorThrowable(-1,
                        // errorMsg).
                        return "0".equals(respone.result) ? Observable.a(respone) :
                                (respone.errorCode == null ? Observable.a(new RequestErrorThrowable(-1, respone.errorMsg)) :
                                        Observable.a(new RequestErrorThrowable(-1, respone.errorMsg))
                                );
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.a());
    }
}
