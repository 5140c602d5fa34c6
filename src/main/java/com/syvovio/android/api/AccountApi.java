/*
 * Wraps remote account, corporate, approval and payment calls in RxJava Observables that emit
 * either a usable response or a RequestErrorThrowable. Each public method takes one request
 * object, calls the matching method on mainService or payService, and chains two handlers: an
 * onErrorResumeNext function that converts transport errors, and a Func1 given to l that checks
 * the body's result field, where only the string "0" counts as success. In most methods a failed
 * body becomes a RequestErrorThrowable carrying the parsed errorCode (or -1 when absent) and
 * errorMsg, and a null body, where it is checked, becomes code 2451. Every chain then passes
 * Schedulers.io() to d and AndroidSchedulers.mainThread() to a before being returned. The service
 * references are set once in the constructor and shared by every call made through the same
 * instance.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.account.ApplyCorpAccountRequest;
import com.syvovio.android.business.account.ApplyCorpAccountResponse;
import com.syvovio.android.business.account.ApprovedApprovalRequest;
import com.syvovio.android.business.account.ApprovedApprovalResponse;
import com.syvovio.android.business.account.ChangePasswordRequest;
import com.syvovio.android.business.account.ChangePasswordResponse;
import com.syvovio.android.business.account.ChangePaymentPwdRequest;
import com.syvovio.android.business.account.ChangePaymentPwdResponse;
import com.syvovio.android.business.account.CheckOrderCanPayRequest;
import com.syvovio.android.business.account.CheckOrderCanPayResponse;
import com.syvovio.android.business.account.CheckPayPwdRequest;
import com.syvovio.android.business.account.CheckPayPwdResponse;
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
import com.syvovio.android.business.account.ForwardingApprovalRequest;
import com.syvovio.android.business.account.ForwardingApprovalResponse;
import com.syvovio.android.business.account.GenForgetPayCodeRequest;
import com.syvovio.android.business.account.GenForgetPayCodeResponse;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.syvovio.android.business.account.GetApprovalInfoRequest;
import com.syvovio.android.business.account.GetApprovalInfoResponse;
import com.syvovio.android.business.account.GetApprovalListRequest;
import com.syvovio.android.business.account.GetApprovalListResponse;
import com.syvovio.android.business.account.GetCodeByLoginMobileRequest;
import com.syvovio.android.business.account.GetCodeByLoginMobileResponse;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.GetCorpInfoRequest;
import com.syvovio.android.business.account.GetCorpInfoResponse;
import com.syvovio.android.business.account.GetCorpNoteToolTipRequest;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.account.GetCorpPayInfoRequest;
import com.syvovio.android.business.account.GetCorpPayInfoResponse;
import com.syvovio.android.business.account.GetCorpRegCodeRequest;
import com.syvovio.android.business.account.GetCorpRegCodeResponse;
import com.syvovio.android.business.account.GetCorpRegImageCodeRequest;
import com.syvovio.android.business.account.GetCorpRegImageCodeResponse;
import com.syvovio.android.business.account.GetCorpStuffRequest;
import com.syvovio.android.business.account.GetCorpStuffResponse;
import com.syvovio.android.business.account.GetInsuranceRequest;
import com.syvovio.android.business.account.GetInsuranceResponse;
import com.syvovio.android.business.account.GetMemberDeliverRequest;
import com.syvovio.android.business.account.GetMemberDeliverResponse;
import com.syvovio.android.business.account.GetOperatedApprovalListRequest;
import com.syvovio.android.business.account.GetOperatedApprovalListResponse;
import com.syvovio.android.business.account.GetPayActiveCodeRequest;
import com.syvovio.android.business.account.GetPayActiveCodeResponse;
import com.syvovio.android.business.account.GetPaymentMethodRequest;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.GetSmsCodeRequest;
import com.syvovio.android.business.account.GetSmsCodeResponse;
import com.syvovio.android.business.account.GetSourceModeRequest;
import com.syvovio.android.business.account.GetSourceModeResponse;
import com.syvovio.android.business.account.GetVerificationCodeRequest;
import com.syvovio.android.business.account.GetVerificationCodeResponse;
import com.syvovio.android.business.account.LogoutRequest;
import com.syvovio.android.business.account.LogoutResponse;
import com.syvovio.android.business.account.MobileDirectPayRequest;
import com.syvovio.android.business.account.MobileDirectPayResponse;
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
import com.syvovio.android.business.account.TurnDownApprovalRequest;
import com.syvovio.android.business.account.TurnDownApprovalResponse;
import com.syvovio.android.business.account.UpdateMobileByOldNumberRequest;
import com.syvovio.android.business.account.UpdateMobileByOldNumberResponse;
import com.syvovio.android.business.account.UpdatePersonalInformationRequest;
import com.syvovio.android.business.account.UpdatePersonalInformationResponse;
import com.syvovio.android.business.account.UserInfoRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.LoginRequest;
import com.syvovio.android.business.comm.LoginResponse;
import com.syvovio.android.business.comm.RegisterClientRequest;
import com.syvovio.android.business.comm.RegisterClientResponse;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-call state, only the three service references, so one instance can serve any number
 * of calls. Each method builds a new chain from the request it is given and returns it; nothing in
 * this class subscribes to the chains it builds.
 */
public class AccountApi {

	/**
	 * Target of every account, corporate-registration and approval method in this class, and of
	 * login, logout and registerClient; built from the no-argument ApiClient.
	 */
	private ApiService mainService;
	private ApiService backupService;
	/**
	 * Used only by the five payment methods at the end of the class: getPaymentMethod,
	 * mobileDirectPay, checkPayPwd, getSmsCode and changePaymentPwd. Their error handling differs
	 * from the mainService methods, as noted there.
	 */
	private ApiService payService;

	/**
	 * Builds all three services eagerly, so each new AccountApi creates three ApiClient instances
	 * even if only one kind of call is made. The int argument passed to ApiClient (none, 1 or 2)
	 * is the only difference between them; each then calls getLoginApi.
	 */
	public AccountApi() {
		// mainService comes from the default ApiClient; every method above getPaymentMethod
		// depends on this reference.
		mainService = new ApiClient().getLoginApi();
		backupService = new ApiClient(1).getLoginApi();
		// payService is built from ApiClient(2); the payment methods rely on it being set here
		// before any call.
		payService = new ApiClient(2).getLoginApi();
	}

	/**
	 * 登录
	 */
	public Observable<String> login(LoginRequest request) {
		// On success this emits only the token string taken from LoginResponse, not the whole
		// response, so subscribers receive that single field and the Observable's type is String.
		return mainService.login(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends LoginResponse>>() {

					// Error handler for the raw login call: any Throwable from mainService.login
					// is passed to RequestUtil.toRequestError and the converted value is
					// re-emitted as an error, so subscribers never see the original throwable
					// directly.
					@Override
					public Observable<? extends LoginResponse> call(Throwable e) {
						return Observable.error(RequestUtil.toRequestError(e));
					}
				}).l(new Func1<LoginResponse, Observable<String>>() {

					@Override
					public Observable<String> call(LoginResponse response) {
						// Success only when result equals "0"; a null result also fails because
						// "0".equals(null) is false. Example: result "1" with errorCode "1003"
						// gives RequestErrorThrowable(1003, errorMsg), and errorCode null gives
						// code -1. The response itself is read without a null check, so it must be
						// non-null. errorCode must be plain decimal text within int range, since
						// Integer.parseInt throws NumberFormatException on "E12", " 12" or
						// "99999999999".
						return "0".equals(response.result) ? Observable
								.just(response.token)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 注销
	 */
	public Observable<LogoutResponse> logout(LogoutRequest request) {
		// Same two-handler flow as login, but a successful LogoutResponse is emitted whole.
		return mainService.logout(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends LogoutResponse>>() {

					@Override
					public Observable<? extends LogoutResponse> call(Throwable e) {
						// Converts the failure through RequestUtil.toRequestError, matching how
						// login reports transport errors, so callers can handle both with one
						// error type.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				}).l(new Func1<LogoutResponse, Observable<LogoutResponse>>() {

					@Override
					public Observable<LogoutResponse> call(LogoutResponse response) {
						// No null guard before result is read, so the body must be non-null. With
						// result "0" the response passes through unchanged; otherwise errorCode
						// "401" becomes code 401, and a missing errorCode becomes -1.
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 申请企业用户账号
	 */
	public Observable<ApplyCorpAccountResponse> applyCorpAccount(
			ApplyCorpAccountRequest request) {
		// This is the first method with an explicit null-body guard inside the result check; the
		// same guard appears in most methods after it.
		return mainService
				.applyCorpAccount(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyCorpAccountResponse>>() {

					@Override
					public Observable<? extends ApplyCorpAccountResponse> call(
							Throwable e) {
						// Transport failures go through RequestUtil.toRequestError; only the body
						// checks below produce the fixed code 2451.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ApplyCorpAccountResponse, Observable<ApplyCorpAccountResponse>>() {

					@Override
					public Observable<ApplyCorpAccountResponse> call(
							ApplyCorpAccountResponse response) {
						// A null body is turned into RequestErrorThrowable with the fixed code
						// 2451 and a fixed message before any field is read, so the result test
						// below never dereferences null.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Three-way choice: result "0" emits the response; otherwise a null
							// errorCode gives -1, and a present one is parsed, so errorCode "20"
							// gives code 20 with errorMsg as the message.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 修改密码
	 */
	public Observable<ChangePasswordResponse> changePassword(
			ChangePasswordRequest request) {
		// Password change goes to mainService; the response check is the unguarded form used by
		// login and logout.
		return mainService
				.changePassword(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePasswordResponse>>() {

					@Override
					public Observable<? extends ChangePasswordResponse> call(
							Throwable e) {
						// As elsewhere on mainService, the original Throwable is converted by
						// RequestUtil.toRequestError rather than replaced with a fixed code.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ChangePasswordResponse, Observable<ChangePasswordResponse>>() {

					@Override
					public Observable<ChangePasswordResponse> call(
							ChangePasswordResponse response) {

						// Reads response.result directly, so this path requires a non-null
						// ChangePasswordResponse. A result of "0" emits it; any other value,
						// including null, becomes an error whose code is -1 or the parsed
						// errorCode.
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 验证Token
	 */
	public Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
		// Token check on mainService; only a result of "0" lets the CheckTokenResponse reach the
		// subscriber.
		return mainService.checkToken(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckTokenResponse>>() {

					@Override
					public Observable<? extends CheckTokenResponse> call(
							Throwable e) {
						// Any network or conversion failure is passed to
						// RequestUtil.toRequestError and re-emitted, so subscribers see the
						// converted throwable instead of a raw exception.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				}).l(new Func1<CheckTokenResponse, Observable<CheckTokenResponse>>() {

					@Override
					public Observable<CheckTokenResponse> call(
							CheckTokenResponse response) {
						// No null-body guard here either. Example: result "2", errorCode "5001"
						// gives code 5001; result "2", errorCode null gives -1. errorCode must
						// parse as an int, or Integer.parseInt throws NumberFormatException.
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取政策规定
	 */
	public Observable<CorpPolicyResponse> getCorpPolicy(
			CorpPolicyRequest request) {
		// Fetches the corporate policy from mainService and applies the guarded result check.
		return mainService.getCorpPolicy(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpPolicyResponse>>() {

					@Override
					public Observable<? extends CorpPolicyResponse> call(
							Throwable e) {
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<CorpPolicyResponse, Observable<CorpPolicyResponse>>() {

					@Override
					public Observable<CorpPolicyResponse> call(
							CorpPolicyResponse response) {
						// Null body maps to code 2451, which keeps the null case separate from
						// server-reported codes and from the -1 used when errorCode is absent.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only "0" passes; for example result "0" emits the CorpPolicyResponse
							// itself, while result "9" with errorCode "12" yields
							// RequestErrorThrowable(12, errorMsg).
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 删除地址
	 */
	public Observable<DeleteDeliverResponse> deleteDeliver(
			DeleteDeliverRequest request) {
		// Delete request for a delivery address on mainService, checked with the null guard.
		return mainService
				.deleteDeliver(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteDeliverResponse>>() {

					@Override
					public Observable<? extends DeleteDeliverResponse> call(
							Throwable e) {
						// Error conversion is delegated to RequestUtil.toRequestError, so
						// transport failures keep whatever code that helper assigns.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<DeleteDeliverResponse, Observable<DeleteDeliverResponse>>() {

					@Override
					public Observable<DeleteDeliverResponse> call(
							DeleteDeliverResponse response) {
						// Guards against a null DeleteDeliverResponse with code 2451 before result
						// is inspected.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the DeleteDeliverResponse when result is "0"; any other result
							// is an error, with -1 when errorCode is null and the parsed value
							// otherwise.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 删除乘机人
	 */
	public Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(
			DeleteMemberPassengerRequest request) {
		// Removes a passenger through mainService and applies the same guarded result check as
		// deleteDeliver.
		return mainService
				.deleteMemberPassenger(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteMemberPassengerResponse>>() {

					@Override
					public Observable<? extends DeleteMemberPassengerResponse> call(
							Throwable e) {
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<DeleteMemberPassengerResponse, Observable<DeleteMemberPassengerResponse>>() {

					@Override
					public Observable<DeleteMemberPassengerResponse> call(
							DeleteMemberPassengerResponse response) {
						// Null body becomes code 2451; without this check the result test would
						// throw NullPointerException.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the response; result "1" with errorCode
							// "404" gives code 404; result "1" with no errorCode gives -1.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 找回密码
	 */
	public Observable<ForgetPasswordResponse> forgetPassword(
			ForgetPasswordRequest request) {
		// Password recovery call on mainService with the guarded check.
		return mainService
				.forgetPassword(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ForgetPasswordResponse>>() {

					@Override
					public Observable<? extends ForgetPasswordResponse> call(
							Throwable e) {
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ForgetPasswordResponse, Observable<ForgetPasswordResponse>>() {

					@Override
					public Observable<ForgetPasswordResponse> call(
							ForgetPasswordResponse response) {
						// A missing body is reported as 2451 with a fixed message rather than as a
						// server error.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// errorCode arrives as a String and is converted with Integer.parseInt
							// only on the failure path with a non-null code; "0" results never
							// parse it.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 生成忘记支付密码验证码
	 */
	public Observable<GenForgetPayCodeResponse> genForgetPayCode(
			GenForgetPayCodeRequest request) {
		// Requests a forgotten-payment-password code from mainService, not payService, and uses
		// the unguarded check.
		return mainService
				.genForgetPayCode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GenForgetPayCodeResponse>>() {

					@Override
					public Observable<? extends GenForgetPayCodeResponse> call(
							Throwable e) {
						// Converts any failure through RequestUtil.toRequestError, unlike the
						// payService methods, which replace every failure with 2451.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GenForgetPayCodeResponse, Observable<GenForgetPayCodeResponse>>() {

					@Override
					public Observable<GenForgetPayCodeResponse> call(
							GenForgetPayCodeResponse response) {
						// The body must be non-null because result is read directly. Result "0"
						// emits the response; otherwise errorCode "3" gives code 3, and a null
						// errorCode gives -1.
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 根据登录手机号获取验证码
	 */
	public Observable<GetCodeByLoginMobileResponse> getCodeByLoginMobile(
			GetCodeByLoginMobileRequest request) {
		// Sends the login mobile request to mainService; the check below has no null guard.
		return mainService
				.getCodeByLoginMobile(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCodeByLoginMobileResponse>>() {

					@Override
					public Observable<? extends GetCodeByLoginMobileResponse> call(
							Throwable e) {
						// Failures are converted by RequestUtil.toRequestError, so the emitted
						// error type depends on that helper.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCodeByLoginMobileResponse, Observable<GetCodeByLoginMobileResponse>>() {

					@Override
					public Observable<GetCodeByLoginMobileResponse> call(
							GetCodeByLoginMobileResponse response) {
						// Requires a non-null response. Result "0" passes it through; for result
						// "1" with errorCode "42" the subscriber receives
						// RequestErrorThrowable(42, errorMsg).
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业账户常用联系人
	 */
	public Observable<GetContactResponse> getContact(GetContactRequest request) {
		// Loads contacts from mainService and applies the null-guarded result check.
		return mainService.getContact(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {

					@Override
					public Observable<? extends GetContactResponse> call(
							Throwable e) {
						// The converted error replaces the original one, so stack traces from the
						// raw call are not what subscribers receive.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				}).l(new Func1<GetContactResponse, Observable<GetContactResponse>>() {

					@Override
					public Observable<GetContactResponse> call(
							GetContactResponse response) {
						// A null GetContactResponse is reported as 2451 before result is read.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Success needs result "0" exactly; "00" or " 0" fail because
							// String.equals compares the whole string. The failure code is -1 or
							// the parsed errorCode.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业成本信息
	 */
	public Observable<GetCorpCostResponse> getCorpCost(
			GetCorpCostRequest request) {
		// Corporate cost lookup on mainService, with the guarded check.
		return mainService
				.getCorpCost(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpCostResponse>>() {

					@Override
					public Observable<? extends GetCorpCostResponse> call(
							Throwable e) {
						// Delegates transport-error conversion to RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpCostResponse, Observable<GetCorpCostResponse>>() {

					@Override
					public Observable<GetCorpCostResponse> call(
							GetCorpCostResponse response) {
						// The 2451 code here separates a null body from a server failure that has
						// no errorCode, which gets -1.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the GetCorpCostResponse when result is "0"; for example
							// errorCode "7" on a failed body yields code 7.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业信息
	 */
	public Observable<GetCorpInfoResponse> getCorpInfo(
			GetCorpInfoRequest request) {
		// Corporate information is fetched from mainService and checked the same way as
		// getCorpCost.
		return mainService
				.getCorpInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpInfoResponse>>() {

					@Override
					public Observable<? extends GetCorpInfoResponse> call(
							Throwable e) {
						// Passes the Throwable through RequestUtil.toRequestError, so every
						// failure on this path reaches subscribers as the converted value.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpInfoResponse, Observable<GetCorpInfoResponse>>() {

					@Override
					public Observable<GetCorpInfoResponse> call(
							GetCorpInfoResponse response) {
						// Null body gives code 2451 with a fixed message.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; any other result becomes a
							// RequestErrorThrowable whose message is errorMsg, which may itself be
							// null.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业支付信息
	 */
	public Observable<GetCorpPayInfoResponse> getCorpPayInfo(
			GetCorpPayInfoRequest request) {
		// Reads corporate payment info from mainService, not payService, so its errors follow the
		// mainService conversion.
		return mainService
				.getCorpPayInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpPayInfoResponse>>() {

					@Override
					public Observable<? extends GetCorpPayInfoResponse> call(
							Throwable e) {
						// Converted through RequestUtil.toRequestError rather than collapsed to
						// 2451, unlike the payService methods below.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpPayInfoResponse, Observable<GetCorpPayInfoResponse>>() {

					@Override
					public Observable<GetCorpPayInfoResponse> call(
							GetCorpPayInfoResponse response) {
						// Null GetCorpPayInfoResponse becomes code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "1", errorCode "88" gives code 88; result "1",
							// errorCode null gives -1; result "0" emits the response.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 属于同一公司的可操作员工列表
	 */
	public Observable<GetCorpStuffResponse> getCorpStuff(
			GetCorpStuffRequest request) {
		// The service method is spelled getCorpStaff, while this method and its request and
		// response types use getCorpStuff; renaming either side needs the other kept in step.
		return mainService
				.getCorpStaff(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpStuffResponse>>() {

					@Override
					public Observable<? extends GetCorpStuffResponse> call(
							Throwable e) {
						// Transport failures are converted by RequestUtil.toRequestError before
						// the result check is reached.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpStuffResponse, Observable<GetCorpStuffResponse>>() {

					@Override
					public Observable<GetCorpStuffResponse> call(
							GetCorpStuffResponse response) {
						// A null body is reported with code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only result "0" emits the GetCorpStuffResponse; otherwise the code
							// comes from errorCode, or -1 when it is null.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取常用联系地址
	 */
	public Observable<ArrayList<CommonDeliveryAddressModel>> getMemberDeliver(
			GetMemberDeliverRequest request) {
		// Calls getMemberDeliverList on mainService; unlike most methods, this one emits the
		// address list instead of the response object.
		return mainService
				.getMemberDeliverList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetMemberDeliverResponse>>() {

					@Override
					public Observable<? extends GetMemberDeliverResponse> call(
							Throwable e) {
						// Uses RequestUtil.toRequestError for failures of the raw list call.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetMemberDeliverResponse, Observable<ArrayList<CommonDeliveryAddressModel>>>() {

					@Override
					public Observable<ArrayList<CommonDeliveryAddressModel>> call(
							GetMemberDeliverResponse response) {
						// Null body maps to code 2451 before deliverys or result is touched.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// On success emits response.deliverys as it is, so a null or empty
							// list reaches the subscriber unchanged. The failure branch folds the
							// errorCode test into the constructor argument and gives the same
							// codes as the nested form: null gives -1, "7" gives 7.
							return "0".equals(response.result) ? Observable
									.just(response.deliverys) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业账户支付密码重置激活码
	 */
	public Observable<GetPayActiveCodeResponse> getPayActiveCode(
			GetPayActiveCodeRequest request) {
		// Fetches the corporate payment-password reset activation code through mainService.
		return mainService
				.getPayActiveCode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPayActiveCodeResponse>>() {

					@Override
					public Observable<? extends GetPayActiveCodeResponse> call(
							Throwable e) {
						// Failures are converted by RequestUtil.toRequestError and re-emitted.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetPayActiveCodeResponse, Observable<GetPayActiveCodeResponse>>() {

					@Override
					public Observable<GetPayActiveCodeResponse> call(
							GetPayActiveCodeResponse response) {
						// Null body becomes code 2451 with the fixed message.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; a failure with errorCode "15" gives
							// code 15, and without an errorCode gives -1.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取验证码
	 */
	public Observable<GetVerificationCodeResponse> getVerificationCode(
			GetVerificationCodeRequest request) {
		// Verification code request on mainService, checked with the null guard.
		return mainService
				.getVerificationCode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetVerificationCodeResponse>>() {

					@Override
					public Observable<? extends GetVerificationCodeResponse> call(
							Throwable e) {
						// Delegates error conversion so that network failures and server failures
						// both arrive as errors, never as items.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetVerificationCodeResponse, Observable<GetVerificationCodeResponse>>() {

					@Override
					public Observable<GetVerificationCodeResponse> call(
							GetVerificationCodeResponse response) {
						// A null GetVerificationCodeResponse is reported as 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the response only for result "0"; any parse of errorCode
							// happens only on the failure path.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 重置密码
	 */
	public Observable<ResertPasswordResponse> resetPassword(
			ResertPasswordRequest request) {
		// resetPassword calls the service method spelled resertPassword, with request and response
		// types spelled the same way.
		return mainService
				.resertPassword(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ResertPasswordResponse>>() {

					@Override
					public Observable<? extends ResertPasswordResponse> call(
							Throwable e) {
						// RequestUtil.toRequestError converts the failure; the original Throwable
						// does not reach subscribers.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ResertPasswordResponse, Observable<ResertPasswordResponse>>() {

					@Override
					public Observable<ResertPasswordResponse> call(
							ResertPasswordResponse response) {
						// Null body yields 2451 rather than a NullPointerException in the result
						// test.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the ResertPasswordResponse; result "1"
							// with errorCode "610" yields code 610.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 保存乘机人
	 */
	public Observable<SavePassengerListResponse> savePassengerList(
			SavePassengerListRequest request) {
		// Saves the passenger list through mainService and checks the response with the null
		// guard.
		return mainService
				.savePassengerList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SavePassengerListResponse>>() {

					@Override
					public Observable<? extends SavePassengerListResponse> call(
							Throwable e) {
						// Converts the raw failure with RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<SavePassengerListResponse, Observable<SavePassengerListResponse>>() {

					@Override
					public Observable<SavePassengerListResponse> call(
							SavePassengerListResponse response) {
						// Null SavePassengerListResponse maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Success requires result "0"; any other value, including a null
							// result, produces a RequestErrorThrowable with -1 or the parsed
							// errorCode.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 搜索乘机人
	 */
	public Observable<SearchPassengersPersonResponse> searchPassengers(
			SearchPassengersRequest request) {
		// Passenger search on mainService; the response type is SearchPassengersPersonResponse
		// while the request is SearchPassengersRequest.
		return mainService
				.searchPassengers(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchPassengersPersonResponse>>() {

					@Override
					public Observable<? extends SearchPassengersPersonResponse> call(
							Throwable e) {
						// Failures go through RequestUtil.toRequestError before reaching
						// subscribers.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<SearchPassengersPersonResponse, Observable<SearchPassengersPersonResponse>>() {

					@Override
					public Observable<SearchPassengersPersonResponse> call(
							SearchPassengersPersonResponse response) {
						// A null body gives code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Compact form of the same check: the errorCode choice sits inside the
							// RequestErrorThrowable arguments, so null gives -1 and "3" gives 3,
							// as in the nested form.
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 设置企业账户的支付信息
	 */
	public Observable<SetCorpPayInfoResponse> setCorpPayInfo(
			SetCorpPayInfoRequest request) {
		// Updates corporate payment settings via mainService, not payService.
		return mainService
				.setCorpPayInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayInfoResponse>>() {

					@Override
					public Observable<? extends SetCorpPayInfoResponse> call(
							Throwable e) {
						// Uses the mainService error conversion, so the error code is whatever
						// RequestUtil.toRequestError assigns, not a fixed 2451.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<SetCorpPayInfoResponse, Observable<SetCorpPayInfoResponse>>() {

					@Override
					public Observable<SetCorpPayInfoResponse> call(
							SetCorpPayInfoResponse response) {
						// Null body is reported with code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Single-ternary failure branch: errorCode null gives -1, otherwise
							// Integer.parseInt(errorCode), which must be numeric text within int
							// range.
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 设置企业账户支付密码
	 */
	public Observable<SetCorpPayPwdResponse> setCorpPayPwd(
			SetCorpPayPwdRequest request) {
		// Sets the corporate payment password through mainService; changing it later goes through
		// payService in changePaymentPwd.
		return mainService
				.setCorpPayPwd(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayPwdResponse>>() {

					@Override
					public Observable<? extends SetCorpPayPwdResponse> call(
							Throwable e) {
						// Converts any failure through RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<SetCorpPayPwdResponse, Observable<SetCorpPayPwdResponse>>() {

					@Override
					public Observable<SetCorpPayPwdResponse> call(
							SetCorpPayPwdResponse response) {
						// Null SetCorpPayPwdResponse becomes code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; result "1" with errorCode "21" gives
							// code 21, and with no errorCode gives -1.
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 找回密码请求
	 */
	public Observable<ToFindPasswordResponse> toFindPassword(
			ToFindPasswordRequest request) {
		// Password recovery request on mainService, separate from forgetPassword, with the same
		// guarded check.
		return mainService
				.toFindPassword(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ToFindPasswordResponse>>() {

					@Override
					public Observable<? extends ToFindPasswordResponse> call(
							Throwable e) {
						// Failure conversion matches the other mainService methods.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ToFindPasswordResponse, Observable<ToFindPasswordResponse>>() {

					@Override
					public Observable<ToFindPasswordResponse> call(
							ToFindPasswordResponse response) {
						// A null body yields 2451 before result is compared.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the ToFindPasswordResponse; result "4"
							// with errorCode null gives RequestErrorThrowable(-1, errorMsg).
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 根据原手机号更新手机号
	 */
	public Observable<UpdateMobileByOldNumberResponse> updateMobileByOldNumber(
			UpdateMobileByOldNumberRequest request) {
		// Changes the mobile number by way of the old number, through mainService.
		return mainService
				.updateMobileByOldNumber(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateMobileByOldNumberResponse>>() {

					@Override
					public Observable<? extends UpdateMobileByOldNumberResponse> call(
							Throwable e) {
						// RequestUtil.toRequestError converts the raw failure, so subscribers
						// handle one error type.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<UpdateMobileByOldNumberResponse, Observable<UpdateMobileByOldNumberResponse>>() {

					@Override
					public Observable<UpdateMobileByOldNumberResponse> call(
							UpdateMobileByOldNumberResponse response) {
						// Null body is mapped to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only "0" succeeds; errorCode "9" on a failed body gives code 9, and
							// a non-numeric errorCode makes Integer.parseInt throw
							// NumberFormatException.
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 更新个人信息
	 */
	public Observable<UpdatePersonalInformationResponse> updatePersonalInformation(
			UpdatePersonalInformationRequest request) {
		// Personal information update on mainService with the guarded check.
		return mainService
				.updatePersonalInformation(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdatePersonalInformationResponse>>() {

					@Override
					public Observable<? extends UpdatePersonalInformationResponse> call(
							Throwable e) {
						// Transport errors are converted, never emitted as items.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<UpdatePersonalInformationResponse, Observable<UpdatePersonalInformationResponse>>() {

					@Override
					public Observable<UpdatePersonalInformationResponse> call(
							UpdatePersonalInformationResponse response) {
						// A null UpdatePersonalInformationResponse gives 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the response for result "0"; otherwise the code is -1 when
							// errorCode is null, else its parsed int value.
							return "0".equals(response.result) ? Observable
									.just(response) : Observable
									.error(new RequestErrorThrowable(
											response.errorCode == null ? -1
													: Integer
															.parseInt(response.errorCode),
											response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取用户登陆信息
	 */
	public Observable<UserInfoResponse> getUserInfo(UserInfoRequest request) {
		// getUserInfo calls the service method getUserLoginInfo; the two names differ, so searches
		// by one name will not find the other.
		return mainService
				.getUserLoginInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends UserInfoResponse>>() {
					@Override
					public Observable<? extends UserInfoResponse> call(Throwable e) {
						// The failure is converted by RequestUtil.toRequestError and re-emitted.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<UserInfoResponse, Observable<UserInfoResponse>>() {

					@Override
					public Observable<UserInfoResponse> call(
							UserInfoResponse response) {
						// Null body maps to 2451 before result is read.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the UserInfoResponse; result "1" with
							// errorCode "401" gives code 401.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 判断订单是否能支付
	 */
	public Observable<CheckOrderCanPayResponse> checkOrderCanPay(
			CheckOrderCanPayRequest request) {
		// Checks whether an order can be paid, using mainService rather than payService, so its
		// errors are converted, not collapsed to 2451.
		return mainService
				.checkOrderCanPay(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckOrderCanPayResponse>>() {
					@Override
					public Observable<? extends CheckOrderCanPayResponse> call(
							Throwable e) {
						// Passes failures through RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<CheckOrderCanPayResponse, Observable<CheckOrderCanPayResponse>>() {

					@Override
					public Observable<CheckOrderCanPayResponse> call(
							CheckOrderCanPayResponse response) {
						// A null body produces 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// A "0" result emits the CheckOrderCanPayResponse; the subscriber must
							// read its fields for anything beyond this pass/fail test.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取保险
	 */
	public Observable<GetInsuranceResponse> getInsurance(
			GetInsuranceRequest request) {
		// Insurance lookup on mainService with the guarded check.
		return mainService
				.getInsurance(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceResponse>>() {
					@Override
					public Observable<? extends GetInsuranceResponse> call(
							Throwable e) {
						// Converts raw call failures through RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetInsuranceResponse, Observable<GetInsuranceResponse>>() {

					@Override
					public Observable<GetInsuranceResponse> call(
							GetInsuranceResponse response) {
						// Null GetInsuranceResponse maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; errorCode "55" on a failed body gives
							// code 55, and a missing one gives -1.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 注册客户端
	 */
	public Observable<RegisterClientResponse> registerClient(
			RegisterClientRequest request) {
		// Registers the client through mainService; like login, the check below has no null guard.
		return mainService
				.registerClient(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends RegisterClientResponse>>() {
					@Override
					public Observable<? extends RegisterClientResponse> call(
							Throwable e) {
						// Failures are converted by RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<RegisterClientResponse, Observable<RegisterClientResponse>>() {

					@Override
					public Observable<RegisterClientResponse> call(
							RegisterClientResponse response) {
						// The response must be non-null because result is read directly. Result
						// "0" passes it on; result "1" with errorCode "2" gives code 2.
						return "0".equals(response.result) ? Observable
								.just(response)
								: response.errorCode == null ? Observable
										.error(new RequestErrorThrowable(-1,
												response.errorMsg)) : Observable
										.error(new RequestErrorThrowable(
												Integer.parseInt(response.errorCode),
												response.errorMsg));

					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches the corporate note tooltip from mainService, with conversion of transport errors and
	 * the null-guarded result check.
	 */
	public Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(
			GetCorpNoteToolTipRequest request) {
		return mainService
				.getCorpNoteToolTip(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpNoteToolTipResponse>>() {
					@Override
					public Observable<? extends GetCorpNoteToolTipResponse> call(
							Throwable e) {
						// The Throwable is converted by RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpNoteToolTipResponse, Observable<GetCorpNoteToolTipResponse>>() {

					@Override
					public Observable<GetCorpNoteToolTipResponse> call(
							GetCorpNoteToolTipResponse response) {
						// A null body yields code 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only result "0" emits the GetCorpNoteToolTipResponse; other results
							// give -1 or the parsed errorCode.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 发送企业入驻短信验证码
	 */
	public Observable<GetCorpRegCodeResponse> getCorpRegCode(
			GetCorpRegCodeRequest request) {
		// Sends the corporate registration SMS code request through mainService.
		return mainService
				.getCorpRegCode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpRegCodeResponse>>() {
					@Override
					public Observable<? extends GetCorpRegCodeResponse> call(
							Throwable e) {
						// Converts transport failures; compare getCorpRegImageCode, which replaces
						// them with 2451 instead.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetCorpRegCodeResponse, Observable<GetCorpRegCodeResponse>>() {

					@Override
					public Observable<GetCorpRegCodeResponse> call(
							GetCorpRegCodeResponse response) {
						// Null body maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the response; result "1" with errorCode
							// "30" gives code 30.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 企业入驻短信验证并创建入驻信息
	 */
	public Observable<CreatCorpRegInfoResponse> createCorpRegInfo(
			CreatCorpRegInfoRequest request) {
		// Public name is createCorpRegInfo, while the request and response types are spelled
		// CreatCorpRegInfo.
		return mainService
				.createCorpRegInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CreatCorpRegInfoResponse>>() {
					@Override
					public Observable<? extends CreatCorpRegInfoResponse> call(
							Throwable e) {
						// Uses RequestUtil.toRequestError for failures.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<CreatCorpRegInfoResponse, Observable<CreatCorpRegInfoResponse>>() {

					@Override
					public Observable<CreatCorpRegInfoResponse> call(
							CreatCorpRegInfoResponse response) {
						// A null CreatCorpRegInfoResponse is reported as 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the response on "0"; otherwise -1 when errorCode is null, else
							// its parsed value.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取企业入驻客户来源模式
	 */
	public Observable<GetSourceModeResponse> getSourceMode(
			GetSourceModeRequest request) {
		// Reads the registration source mode from mainService with the guarded check.
		return mainService
				.getSourceMode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetSourceModeResponse>>() {
					@Override
					public Observable<? extends GetSourceModeResponse> call(
							Throwable e) {
						// The raw failure is converted and re-emitted as an error.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetSourceModeResponse, Observable<GetSourceModeResponse>>() {

					@Override
					public Observable<GetSourceModeResponse> call(
							GetSourceModeResponse response) {
						// Null body gives 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// A result of "0" emits the GetSourceModeResponse; result "1" with
							// errorCode "6" gives code 6.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/*------------------------------------------企业审批------------------------------------------*/
	/**
	 * 获取审批信息
	 */
	public Observable<GetApprovalInfoResponse> getApprovalInfo(
			GetApprovalInfoRequest request) {
		// First of the approval methods; all of them use mainService and the null-guarded check.
		return mainService
				.getApprovalInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalInfoResponse>>() {
					@Override
					public Observable<? extends GetApprovalInfoResponse> call(
							Throwable e) {
						// Failures are converted by RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetApprovalInfoResponse, Observable<GetApprovalInfoResponse>>() {

					@Override
					public Observable<GetApprovalInfoResponse> call(
							GetApprovalInfoResponse response) {
						// Null body maps to 2451 before result is read.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "0" emits the GetApprovalInfoResponse; errorCode
							// "77" on a failed body gives code 77.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 获取待审批列表
	 */
	public Observable<GetApprovalListResponse> getApprovalList(
			GetApprovalListRequest request) {
		// Pending approval list from mainService.
		return mainService
				.getApprovalList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalListResponse>>() {
					@Override
					public Observable<? extends GetApprovalListResponse> call(
							Throwable e) {
						// Converts raw call failures the same way as the other approval methods.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetApprovalListResponse, Observable<GetApprovalListResponse>>() {

					@Override
					public Observable<GetApprovalListResponse> call(
							GetApprovalListResponse response) {
						// A null GetApprovalListResponse gives 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only "0" passes; a list that is empty but comes with result "0"
							// still reaches the subscriber as success.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 获取全部和已处理审批清单
	 */
	public Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(
			GetOperatedApprovalListRequest request) {
		// Fetches the full and processed approval lists from mainService.
		return mainService
				.getOperatedApprovalList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOperatedApprovalListResponse>>() {
					@Override
					public Observable<? extends GetOperatedApprovalListResponse> call(
							Throwable e) {
						// RequestUtil.toRequestError converts the failure.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetOperatedApprovalListResponse, Observable<GetOperatedApprovalListResponse>>() {

					@Override
					public Observable<GetOperatedApprovalListResponse> call(
							GetOperatedApprovalListResponse response) {
						// Null body maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; other results give -1 or the parsed
							// errorCode.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 审批通过
	 */
	public Observable<ApprovedApprovalResponse> approvedApproval(
			ApprovedApprovalRequest request) {
		// Sends an approval through mainService; the response reaches the subscriber only when
		// result is "0".
		return mainService
				.approvedApproval(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovedApprovalResponse>>() {
					@Override
					public Observable<? extends ApprovedApprovalResponse> call(
							Throwable e) {
						// Failures are converted before reaching the result check.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ApprovedApprovalResponse, Observable<ApprovedApprovalResponse>>() {

					@Override
					public Observable<ApprovedApprovalResponse> call(
							ApprovedApprovalResponse response) {
						// Null ApprovedApprovalResponse yields 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Example: result "1" with errorCode "803" gives
							// RequestErrorThrowable(803, errorMsg); a null errorCode gives -1.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 审批不通过
	 */
	public Observable<TurnDownApprovalResponse> turnDownApproval(
			TurnDownApprovalRequest request) {
		// Sends a rejection through mainService with the guarded check.
		return mainService
				.turnDownApproval(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends TurnDownApprovalResponse>>() {
					@Override
					public Observable<? extends TurnDownApprovalResponse> call(
							Throwable e) {
						// Converts the raw Throwable through RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<TurnDownApprovalResponse, Observable<TurnDownApprovalResponse>>() {

					@Override
					public Observable<TurnDownApprovalResponse> call(
							TurnDownApprovalResponse response) {
						// A null body produces 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Emits the TurnDownApprovalResponse for result "0"; otherwise
							// errorCode decides the code, with -1 when it is absent.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 转发审批
	 */
	public Observable<ForwardingApprovalResponse> forwardingApproval(
			ForwardingApprovalRequest request) {
		// Forwards an approval through mainService.
		return mainService
				.forwardingApproval(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ForwardingApprovalResponse>>() {
					@Override
					public Observable<? extends ForwardingApprovalResponse> call(
							Throwable e) {
						// Failure conversion matches approvedApproval and turnDownApproval.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<ForwardingApprovalResponse, Observable<ForwardingApprovalResponse>>() {

					@Override
					public Observable<ForwardingApprovalResponse> call(
							ForwardingApprovalResponse response) {
						// Null body maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; errorCode "4" on a failed body gives
							// code 4.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 根据订单号获取审批单号
	 */
	public Observable<GetApprovalIDByOrderIDResponse> getApprovalIdByOrderId(
			GetApprovalIDByOrderIDRequest request) {
		// Calls getApprovalIDByOrderID on the service, while the public method is spelled
		// getApprovalIdByOrderId.
		return mainService
				.getApprovalIDByOrderID(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalIDByOrderIDResponse>>() {
					@Override
					public Observable<? extends GetApprovalIDByOrderIDResponse> call(
							Throwable e) {
						// The raw failure is converted by RequestUtil.toRequestError.
						return Observable.error(RequestUtil.toRequestError(e));
					}
				})
				.l(new Func1<GetApprovalIDByOrderIDResponse, Observable<GetApprovalIDByOrderIDResponse>>() {

					@Override
					public Observable<GetApprovalIDByOrderIDResponse> call(
							GetApprovalIDByOrderIDResponse response) {
						// A null GetApprovalIDByOrderIDResponse yields 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only "0" passes; for example a failed body with errorCode "11" gives
							// code 11.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/*------------------------------------------企业审批结束------------------------------------------*/

	/**
	 * 企业入驻图形验证码
	 */
	public Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(
			GetCorpRegImageCodeRequest request) {
		// Fetches the registration image code from mainService, but its error handler works like
		// the payService methods rather than the other mainService ones.
		return mainService
				.getCorpRegImageCode(request)

				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpRegImageCodeResponse>>() {
					// Any Throwable from the raw call is dropped and replaced by
					// RequestErrorThrowable(2451) with the fixed message, so two different
					// transport failures reach the subscriber as the same code and text.
					@Override
					public Observable<? extends GetCorpRegImageCodeResponse> call(
							Throwable e) {
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<GetCorpRegImageCodeResponse, Observable<GetCorpRegImageCodeResponse>>() {
					@Override
					public Observable<GetCorpRegImageCodeResponse> call(
							GetCorpRegImageCodeResponse response) {
						// The null-body case also uses 2451, so subscribers cannot tell a
						// transport failure from an empty body on this path.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; other results give -1 or the parsed
							// errorCode, as in the mainService methods.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															Integer.parseInt(response.errorCode),
															response.errorMsg));
						}
					}
				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取支付方式
	 */
	public Observable<GetPaymentMethodResponse> getPaymentMethod(
			GetPaymentMethodRequest request) {
		// First of the payService methods; all five replace transport errors with 2451 and always
		// report server failures as -1.
		return payService.getPaymentMethod(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPaymentMethodResponse>>() {
					@Override
					public Observable<? extends GetPaymentMethodResponse> call(
							Throwable e) {
						// The original Throwable is discarded and every failure of the raw call
						// becomes code 2451 with a fixed message.
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<GetPaymentMethodResponse, Observable<GetPaymentMethodResponse>>() {
					@Override
					public Observable<GetPaymentMethodResponse> call(
							GetPaymentMethodResponse response) {

						// A null GetPaymentMethodResponse also maps to 2451, the same code as a
						// transport failure here.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Both branches of the errorCode test build code -1, so errorCode is
							// never parsed: with errorCode "305" the subscriber still gets -1, and
							// only errorMsg carries the server's detail.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															-1, response.errorMsg));
						}
					}

				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 手机号即时支付
	 */
	public Observable<MobileDirectPayResponse> mobileDirectPay(
			MobileDirectPayRequest request) {
		// Direct mobile payment through payService, with the same fixed error codes as
		// getPaymentMethod.
		return payService.mobileDirectPay(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends MobileDirectPayResponse>>() {
					@Override
					public Observable<? extends MobileDirectPayResponse> call(
							Throwable e) {
						// Every raw failure becomes RequestErrorThrowable(2451), losing the
						// original cause.
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<MobileDirectPayResponse, Observable<MobileDirectPayResponse>>() {
					@Override
					public Observable<MobileDirectPayResponse> call(
							MobileDirectPayResponse response) {

						// Null body is also reported as 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the MobileDirectPayResponse; any other result
							// yields -1 whatever errorCode holds, so a non-numeric errorCode
							// cannot cause a parse failure here.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															-1, response.errorMsg));
						}
					}

				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 验证支付密码
	 */
	public Observable<CheckPayPwdResponse> checkPayPwd(
			CheckPayPwdRequest request) {
		// Payment password check through payService.
		return payService.checkPayPwd(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckPayPwdResponse>>() {
					@Override
					public Observable<? extends CheckPayPwdResponse> call(
							Throwable e) {
						// Transport failures are replaced by code 2451 with the fixed message.
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<CheckPayPwdResponse, Observable<CheckPayPwdResponse>>() {
					@Override
					public Observable<CheckPayPwdResponse> call(
							CheckPayPwdResponse response) {

						// A null body gives 2451, the same as a transport failure.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Only "0" passes; a wrong password reported with result "1" and
							// errorCode "12" still reaches the subscriber as code -1 with
							// errorMsg.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															-1, response.errorMsg));
						}
					}

				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取短信验证码
	 */
	public Observable<GetSmsCodeResponse> getSmsCode(GetSmsCodeRequest request) {

		// SMS code request through payService, separate from the mainService getVerificationCode
		// and getCorpRegCode.
		return payService.getSmsCode(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetSmsCodeResponse>>() {
					@Override
					public Observable<? extends GetSmsCodeResponse> call(
							Throwable e) {
						// Any failure of the raw call becomes 2451, whatever its cause.
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<GetSmsCodeResponse, Observable<GetSmsCodeResponse>>() {
					@Override
					public Observable<GetSmsCodeResponse> call(
							GetSmsCodeResponse response) {

						// Null body maps to 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the GetSmsCodeResponse; every other result gives
							// code -1 and errorMsg, because both errorCode branches use -1.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															-1, response.errorMsg));
						}
					}

				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}

	/**
	 * 修改支付密码
	 */
	public Observable<ChangePaymentPwdResponse> changePaymentPwd(
			ChangePaymentPwdRequest request) {
		// Payment password change through payService, while setCorpPayPwd goes through
		// mainService.
		return payService.changePaymentPwd(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePaymentPwdResponse>>() {
					@Override
					public Observable<? extends ChangePaymentPwdResponse> call(
							Throwable e) {
						// Replaces the original Throwable with code 2451 and the fixed message.
						return Observable.error(new RequestErrorThrowable(2451,
								"获取数据失败"));
					}
				})
				.l(new Func1<ChangePaymentPwdResponse, Observable<ChangePaymentPwdResponse>>() {
					@Override
					public Observable<ChangePaymentPwdResponse> call(
							ChangePaymentPwdResponse response) {

						// A null ChangePaymentPwdResponse also gives 2451.
						if (response == null) {
							return Observable
									.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else {
							// Result "0" emits the response; otherwise the code is -1 in both
							// errorCode branches, so subscribers must rely on errorMsg to tell
							// failures apart.
							return "0".equals(response.result) ? Observable
									.just(response)
									: response.errorCode == null ? Observable
											.error(new RequestErrorThrowable(-1,
													response.errorMsg))
											: Observable
													.error(new RequestErrorThrowable(
															-1, response.errorMsg));
						}
					}

				}).d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
}
