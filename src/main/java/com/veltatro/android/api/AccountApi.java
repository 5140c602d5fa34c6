/*
 * Each method wraps one AccountApi2 call in an RxJava 1 Observable that ends either with the
 * decoded response, or a value taken from it, or with a RequestErrorThrowable. The pipeline is the
 * same in every method. onErrorResumeNext first remaps transport failures. flatMap then reads the
 * decoded response and passes it on when its result field equals the string "0". Any other result
 * becomes an error built from errorCode and errorMsg. subscribeOn(Schedulers.io()) starts the
 * request off the main thread, and observeOn(AndroidSchedulers.mainThread()) delivers every
 * outcome on the Android main thread. Most methods use primaryClient, and the payment methods at
 * the end use tertiaryClient. Instances hold only the client fields, so concurrent calls share no
 * per-request state.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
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
import com.syvovio.android.business.account.ForwardingApprovalRequest;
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
import com.syvovio.android.business.account.ForwardingApprovalResponse;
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
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.LoginRequest2;
import com.veltatro.android.business.comm.LoginResponse2;
import com.veltatro.android.business.comm.PushRegisterRequest;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Creating an instance runs all three field initializers, so it builds three ApiClient objects and
 * asks each for an AccountApi2. Every public method builds its Observable when called, and none of
 * them stores the Observable or its result. Calling the same method twice gives two separate
 * pipelines, each with its own subscription.
 */
public class AccountApi {

	/**
	 * Built with the default ApiClient. It serves every method up to and including
	 * fetchCorpRegImageCode.
	 */
	private AccountApi2 primaryClient = new ApiClient().getAccountApi();
	private AccountApi2 secondaryClient = new ApiClient(1).getAccountApi();
	/**
	 * Built with ApiClient(2). Only the payment-related methods at the end of this class
	 * use it, and their error handling differs from the primaryClient methods.
	 */
	private AccountApi2 tertiaryClient = new ApiClient(2).getAccountApi();


	/**
	 * On success this emits only the authToken string from LoginResponse2, not the whole response.
	 * A subscriber that needs other login fields would have to change the emitted type and the
	 * flatMap function together.
	 */
	public Observable<String> fetchLogin(LoginRequest2 loginRequest) {
		// onErrorResumeNext sits before flatMap, so only failures from the client call pass
		// through RequestHelper.toRequestError. Errors created inside flatMap reach the subscriber
		// exactly as they were built.
		return primaryClient.login(loginRequest)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends LoginResponse2>>() {
				@Override
				public Observable<? extends LoginResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<LoginResponse2, Observable<String>>() {
				// No null check runs before the result read here, unlike most methods below. A
				// null response would fail with a NullPointerException, and RxJava delivers it to
				// the subscriber as onError.
				@Override
				public Observable<String> call(LoginResponse2 loginResponse2) {
					// The literal "0" is the receiver of equals, so a null result does not throw.
					// It simply falls through to the error branches below.
					if ("0".equals(loginResponse2.result)) return Observable.just(loginResponse2.authToken);
					// A response with no errorCode still becomes a RequestErrorThrowable, with
					// code -1 and whatever errorMsg the server sent, which may itself be null.
					if (loginResponse2.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, loginResponse2.errorMsg));
					// errorCode arrives as text and is parsed, so "1003" becomes code 1003. A
					// non-numeric code makes parseInt throw NumberFormatException inside flatMap.
					// RxJava then passes that exception to onError in place of a
					// RequestErrorThrowable.
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(loginResponse2.errorCode), loginResponse2.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The NoDataResponse itself is emitted on success, so the subscriber gets one onNext from
	 * Observable.just and then the terminal event from the source.
	 */
	public Observable<NoDataResponse> fetchLogout(Logout logout) {
		return primaryClient.logout(logout)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends NoDataResponse>>() {
				@Override
				public Observable<? extends NoDataResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<NoDataResponse, Observable<NoDataResponse>>() {
				@Override
				public Observable<NoDataResponse> call(NoDataResponse noDataResponse) {
					// Worked case: result "0" emits the response unchanged. Result "1" with
					// errorCode "20" and errorMsg "bad" fails with RequestErrorThrowable(20,
					// "bad"). Result "1" with no errorCode fails with code -1.
					if ("0".equals(noDataResponse.result)) return Observable.just(noDataResponse);
					if (noDataResponse.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, noDataResponse.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(noDataResponse.errorCode), noDataResponse.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Submits a corporate account application through applyCorpAccount.
	 */
	public Observable<PlainResponse> fetchApplyCorpAccount(ApplyCorpAccountRequest2 requestData) {
		// The operator order is what keeps error types consistent. Client failures are converted
		// once, before flatMap. Business failures are created in flatMap and are not converted
		// again, because no onErrorResumeNext follows them.
		return primaryClient.applyCorpAccount(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PlainResponse>>() {
				@Override
				public Observable<? extends PlainResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PlainResponse, Observable<PlainResponse>>() {
				@Override
				public Observable<PlainResponse> call(PlainResponse response) {
					// A null decoded body becomes RequestErrorThrowable with code 2451 and a fixed
					// message. This check must stay first, because the next lines read fields of
					// response.
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					// This is reached only when result is not "0" and errorCode is present, so the
					// parsed code is the server's own value.
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Calls changePassword and emits the ChangePasswordEmptyModel on success.
	 */
	public Observable<ChangePasswordEmptyModel> fetchChangePassword(ChangePasswordRequest2 requestData) {
		// Failures from changePassword, including transport errors, reach the subscriber through
		// onError. A subscriber that only handles onNext will miss a rejected password change.
		return primaryClient.changePassword(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePasswordEmptyModel>>() {
				@Override
				public Observable<? extends ChangePasswordEmptyModel> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ChangePasswordEmptyModel, Observable<ChangePasswordEmptyModel>>() {
				// No null check guards the result read. A null body would surface as a
				// NullPointerException through onError, not as the 2451 error.
				@Override
				public Observable<ChangePasswordEmptyModel> call(ChangePasswordEmptyModel changePasswordEmptyModel) {
					// Success is decided only by result; no other field of
					// ChangePasswordEmptyModel is read before it is emitted.
					if ("0".equals(changePasswordEmptyModel.result)) return Observable.just(changePasswordEmptyModel);
					if (changePasswordEmptyModel.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, changePasswordEmptyModel.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(changePasswordEmptyModel.errorCode), changePasswordEmptyModel.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * A rejected token arrives through onError, not as an emitted value. A caller that only
	 * inspects an emitted CheckTokenResponse2 is therefore only ever looking at accepted tokens.
	 */
	public Observable<CheckTokenResponse2> fetchCheckToken(CheckTokenRequest2 requestData) {
		return primaryClient.checkToken(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckTokenResponse2>>() {
				@Override
				public Observable<? extends CheckTokenResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CheckTokenResponse2, Observable<CheckTokenResponse2>>() {
				// There is no null guard here, so a missing body fails at the result read. Methods
				// that start with the response == null check report code 2451 instead.
				@Override
				public Observable<CheckTokenResponse2> call(CheckTokenResponse2 checkTokenResponse2) {
					if ("0".equals(checkTokenResponse2.result)) return Observable.just(checkTokenResponse2);
					if (checkTokenResponse2.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, checkTokenResponse2.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(checkTokenResponse2.errorCode), checkTokenResponse2.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}


	/**
	 * Fetches the corporate travel policy from getCorpPolicy, and on success emits the full
	 * CorpPolicyResponse for the caller to read.
	 */
	public Observable<CorpPolicyResponse> fetchCorpPolicy(GetCorpPolicyRequest policyRequest) {
		return primaryClient.getCorpPolicy(policyRequest)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpPolicyResponse>>() {
				@Override
				public Observable<? extends CorpPolicyResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpPolicyResponse, Observable<CorpPolicyResponse>>() {
				@Override
				public Observable<CorpPolicyResponse> call(CorpPolicyResponse response) {
					// Example: an empty body yields RequestErrorThrowable(2451, fixed message).
					// Result "0" emits the response. Result "5" with errorCode "17" yields code
					// 17.
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());


	}


	/**
	 * Deletes a delivery entry through deleteDeliver. A successful result emits the
	 * DeleteDeliverResponse2, which lets the caller refresh its list after onNext.
	 */
	public Observable<DeleteDeliverResponse2> fetchDeleteDeliver(DeleteDeliverRequest2 requestData) {
		return primaryClient.deleteDeliver(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteDeliverResponse2>>() {
				@Override
				public Observable<? extends DeleteDeliverResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<DeleteDeliverResponse2, Observable<DeleteDeliverResponse2>>() {
				@Override
				public Observable<DeleteDeliverResponse2> call(DeleteDeliverResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Deletes a member passenger through deleteMemberPassenger. The subscriber is told the server
	 * refused the deletion only through onError with the server's code.
	 */
	public Observable<DeleteMemberPassengerResponse2> fetchDeleteMemberPassenger(DeleteMemberPassengerRequest2 requestData) {
		return primaryClient.deleteMemberPassenger(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteMemberPassengerResponse2>>() {
				@Override
				public Observable<? extends DeleteMemberPassengerResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<DeleteMemberPassengerResponse2, Observable<DeleteMemberPassengerResponse2>>() {
				@Override
				public Observable<DeleteMemberPassengerResponse2> call(DeleteMemberPassengerResponse2 response) {
					// The null check comes first, so a missing body never reaches the result or
					// errorCode reads below.
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the forgot-password request through forgetPassword. The emitted
	 * ForgetPasswordResponse2 is passed through untouched.
	 */
	public Observable<ForgetPasswordResponse2> fetchForgetPassword(ForgetPasswordRequest2 requestData) {
		return primaryClient.forgetPassword(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ForgetPasswordResponse2>>() {
				@Override
				public Observable<? extends ForgetPasswordResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ForgetPasswordResponse2, Observable<ForgetPasswordResponse2>>() {
				@Override
				public Observable<ForgetPasswordResponse2> call(ForgetPasswordResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Asks genForgetPayCode for a code for a forgotten payment password. Unlike its neighbours,
	 * this method has no null check on the response.
	 */
	public Observable<ForgetPayCodeResponse> fetchForgetPayCode(ForgetPayCodeRequest requestData) {
		return primaryClient.genForgetPayCode(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ForgetPayCodeResponse>>() {
				@Override
				public Observable<? extends ForgetPayCodeResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ForgetPayCodeResponse, Observable<ForgetPayCodeResponse>>() {
				@Override
				public Observable<ForgetPayCodeResponse> call(ForgetPayCodeResponse response) {
					// Without a preceding null check, a null body throws here, and that
					// NullPointerException reaches onError instead of the 2451 error.
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Requests a code for the login mobile through getCodeByLoginMobile. Like fetchForgetPayCode,
	 * it reads result without first checking the response for null.
	 */
	public Observable<LoginMobileCodeResponse> fetchLoginMobileCode(LoginMobileCodeRequest requestData) {
		return primaryClient.getCodeByLoginMobile(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends LoginMobileCodeResponse>>() {
				@Override
				public Observable<? extends LoginMobileCodeResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<LoginMobileCodeResponse, Observable<LoginMobileCodeResponse>>() {
				@Override
				public Observable<LoginMobileCodeResponse> call(LoginMobileCodeResponse response) {
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Loads contact data through getContact, and the decoded ContactResponse is emitted unchanged
	 * on success.
	 */
	public Observable<ContactResponse> fetchContact(ContactRequest requestData) {
		return primaryClient.getContact(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ContactResponse>>() {
				@Override
				public Observable<? extends ContactResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ContactResponse, Observable<ContactResponse>>() {
				@Override
				public Observable<ContactResponse> call(ContactResponse response) {
					// An empty body is reported with the same 2451 code that every null-checking
					// method in the class uses. Subscribers cannot tell from the code which
					// endpoint failed.
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches corporate cost data through getCorpCost. The result is emitted only when result
	 * equals "0"; every other value fails.
	 */
	public Observable<CorpCostResponse> fetchCorpCost(CorpCostRequest requestData) {
		return primaryClient.getCorpCost(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpCostResponse>>() {
				@Override
				public Observable<? extends CorpCostResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpCostResponse, Observable<CorpCostResponse>>() {
				@Override
				public Observable<CorpCostResponse> call(CorpCostResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches corporate information through getCorpInfo, using the same null, success and
	 * error-code checks as fetchCorpCost.
	 */
	public Observable<CorpInfoResponse> fetchCorpInfo(CorpInfoRequest requestData) {
		return primaryClient.getCorpInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpInfoResponse>>() {
				@Override
				public Observable<? extends CorpInfoResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpInfoResponse, Observable<CorpInfoResponse>>() {
				@Override
				public Observable<CorpInfoResponse> call(CorpInfoResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Reads corporate payment settings through getCorpPayInfo. fetchSetCorpPayInfo writes them,
	 * and its response type is BareResponse instead.
	 */
	public Observable<CorpPayInfoResponse> fetchCorpPayInfo(CorpPayInfoRequest requestData) {
		return primaryClient.getCorpPayInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpPayInfoResponse>>() {
				@Override
				public Observable<? extends CorpPayInfoResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpPayInfoResponse, Observable<CorpPayInfoResponse>>() {
				@Override
				public Observable<CorpPayInfoResponse> call(CorpPayInfoResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches corporate staff through getCorpStaff. Whether the response holds an empty list is
	 * left to the subscriber, because only result is checked here.
	 */
	public Observable<CorpStaffResponse> fetchCorpStaff(CorpStaffRequest requestData) {
		return primaryClient.getCorpStaff(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpStaffResponse>>() {
				@Override
				public Observable<? extends CorpStaffResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpStaffResponse, Observable<CorpStaffResponse>>() {
				@Override
				public Observable<CorpStaffResponse> call(CorpStaffResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}



	/**
	 * Calls getMemberDeliverList. On success it emits only the delivers
	 * list from the response, not the response object.
	 */
	public Observable<ArrayList<ContactAddress>> fetchMemberDeliverList(MemberDeliverListRequest deliverListRequest) {
		// The flatMap changes the element type from MemberDeliverListResponse to
		// ArrayList<ContactAddress>. Any operator added after it sees the list, not the response.
		return primaryClient.getMemberDeliverList(deliverListRequest)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends MemberDeliverListResponse>>() {
				@Override
				public Observable<? extends MemberDeliverListResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<MemberDeliverListResponse, Observable<ArrayList<ContactAddress>>>() {
				@Override
				public Observable<ArrayList<ContactAddress>> call(MemberDeliverListResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) {
						// If delivers is null while result is "0", Observable.just emits that null
						// as its one item, so subscribers must allow a null list.
						return Observable.just(response.delivers);
					}
					// The ternary merges the two error branches into one. A null errorCode gives
					// -1, and otherwise the parsed code is used, for example "42" gives 42.
					// Non-numeric text still makes parseInt throw.
					return Observable.error(new RequestErrorThrowable((
						response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Requests an activation code for payment through getPayActiveCode, and emits the
	 * PayActiveCodeResponse on success.
	 */
	public Observable<PayActiveCodeResponse> fetchPayActiveCode(PayActiveCodeRequest activeCodeRequest) {
		return primaryClient.getPayActiveCode(activeCodeRequest)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PayActiveCodeResponse>>() {
				@Override
				public Observable<? extends PayActiveCodeResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PayActiveCodeResponse, Observable<PayActiveCodeResponse>>() {
				@Override
				public Observable<PayActiveCodeResponse> call(PayActiveCodeResponse activeCodeResponse) {
					if (activeCodeResponse == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(activeCodeResponse.result)) return Observable.just(activeCodeResponse);
					if (activeCodeResponse.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, activeCodeResponse.errorMsg));
					// Only a response with a non-null errorCode reaches this line, so -1 never
					// comes from here.
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(activeCodeResponse.errorCode), activeCodeResponse.errorMsg));				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Asks getVerificationCode to issue a verification code. The emitted EmptyResponse is the
	 * account-package type, not the comm-package EmptyResponse used by fetchPushRegister.
	 */
	public Observable<EmptyResponse> fetchVerificationCode(GetVerificationCode requestData) {
		return primaryClient.getVerificationCode(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends EmptyResponse>>() {
				@Override
				public Observable<? extends EmptyResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
				@Override
				public Observable<EmptyResponse> call(EmptyResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Calls resetPassword and, on success, emits the ResultlessResponse as received.
	 */
	public Observable<ResultlessResponse> fetchResetPassword(ResetPassword requestData) {
		return primaryClient.resetPassword(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ResultlessResponse>>() {
				@Override
				public Observable<? extends ResultlessResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ResultlessResponse, Observable<ResultlessResponse>>() {
				@Override
				public Observable<ResultlessResponse> call(ResultlessResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Saves passengers through savePassengerList. Success emits a PidsResponse, which callers read
	 * for the returned data.
	 */
	public Observable<PidsResponse> fetchSavePassengerList(SavePassengerList2 requestData) {
		return primaryClient.savePassengerList(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PidsResponse>>() {
				@Override
				public Observable<? extends PidsResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PidsResponse, Observable<PidsResponse>>() {
				@Override
				public Observable<PidsResponse> call(PidsResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Loads one page of passengers through searchPassengersByPage. Which page is chosen depends
	 * only on the fields of the request, since nothing here tracks paging.
	 */
	public Observable<PersonPageResponse> fetchPassengersByPage(SearchPassengersByPage requestData) {
		return primaryClient.searchPassengersByPage(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PersonPageResponse>>() {
				@Override
				public Observable<? extends PersonPageResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PersonPageResponse, Observable<PersonPageResponse>>() {
				@Override
				public Observable<PersonPageResponse> call(PersonPageResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					// Same error mapping as the two-branch form, compressed into one constructor
					// call. For example, errorCode null with errorMsg "m" becomes
					// RequestErrorThrowable(-1, "m").
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Writes corporate payment settings through setCorpPayInfo. Success is signalled by a
	 * BareResponse, with no data beyond the result check.
	 */
	public Observable<BareResponse> fetchSetCorpPayInfo(SetCorpPayInfo requestData) {
		return primaryClient.setCorpPayInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends BareResponse>>() {
				@Override
				public Observable<? extends BareResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<BareResponse, Observable<BareResponse>>() {
				@Override
				public Observable<BareResponse> call(BareResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Sets the corporate payment password through setCorpPayPwd, and the response is typed as
	 * PayOrderResponse.
	 */
	public Observable<PayOrderResponse> fetchSetCorpPayPwd(SetCorpPayPwd requestData) {
		return primaryClient.setCorpPayPwd(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PayOrderResponse>>() {
				@Override
				public Observable<? extends PayOrderResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PayOrderResponse, Observable<PayOrderResponse>>() {
				@Override
				public Observable<PayOrderResponse> call(PayOrderResponse response) {
					// The null check and the single combined error return follow the same shape as
					// fetchSetCorpPayInfo.
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Starts password recovery through toFindPassword. Success emits a GuidResponse, which the
	 * caller can read after onNext.
	 */
	public Observable<GuidResponse> fetchFindPassword(ToFindPassword requestData) {
		return primaryClient.toFindPassword(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends GuidResponse>>() {
				@Override
				public Observable<? extends GuidResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<GuidResponse, Observable<GuidResponse>>() {
				@Override
				public Observable<GuidResponse> call(GuidResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Changes the bound mobile number through updateMobileByOldNumber. A non-"0" result fails with
	 * the server's errorCode, or with -1 when the code is absent.
	 */
	public Observable<SuccessResponse> fetchUpdateMobile(UpdateMobileByOldNumber requestData) {
		return primaryClient.updateMobileByOldNumber(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends SuccessResponse>>() {
				@Override
				public Observable<? extends SuccessResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<SuccessResponse, Observable<SuccessResponse>>() {
				@Override
				public Observable<SuccessResponse> call(SuccessResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Saves edited personal information through updatePersonalInformation and emits the
	 * ResultSuccessResponse on success.
	 */
	public Observable<ResultSuccessResponse> fetchUpdatePersonalInformation(UpdatePersonalInformation requestData) {
		return primaryClient.updatePersonalInformation(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ResultSuccessResponse>>() {
				@Override
				public Observable<? extends ResultSuccessResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ResultSuccessResponse, Observable<ResultSuccessResponse>>() {
				@Override
				public Observable<ResultSuccessResponse> call(ResultSuccessResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					return Observable.error(new RequestErrorThrowable(
						(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode)), response.errorMsg
					));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches the logged-in user's information through getUserLoginInfo. UserInfoResponse is
	 * imported from the com.syvovio package, unlike most response types here.
	 */
	public Observable<UserInfoResponse> fetchUserInfo(GetUserLoginInfo requestData) {
		return primaryClient.getUserLoginInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends UserInfoResponse>>() {
				@Override
				public Observable<? extends UserInfoResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<UserInfoResponse, Observable<UserInfoResponse>>() {
				@Override
				public Observable<UserInfoResponse> call(UserInfoResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Checks an order before payment through newCheckOrderForPay. Because the client call uses
	 * primaryClient, its failures go through toRequestError, unlike the payment methods at the end
	 * of the class.
	 */
	public Observable<PayResultResponse> fetchCheckOrderForPay(NewCheckOrderForPayRequest requestData) {
		return primaryClient.newCheckOrderForPay(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PayResultResponse>>() {
				@Override
				public Observable<? extends PayResultResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<PayResultResponse, Observable<PayResultResponse>>() {
				@Override
				public Observable<PayResultResponse> call(PayResultResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches insurance data through getInsurance, using the standard null, success and error-code
	 * checks.
	 */
	public Observable<InsuranceResponse> fetchInsurance(InsuranceRequest requestData) {
		return primaryClient.getInsurance(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends InsuranceResponse>>() {
				@Override
				public Observable<? extends InsuranceResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<InsuranceResponse, Observable<InsuranceResponse>>() {
				@Override
				public Observable<InsuranceResponse> call(InsuranceResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * The fully qualified comm-package EmptyResponse is needed because the simple name
	 * EmptyResponse already refers to the imported account-package class.
	 */
	public Observable<com.veltatro.android.business.comm.EmptyResponse> fetchPushRegister(PushRegisterRequest requestData) {
		// Registers the client for push messages through yunBaRegisterClient, passing the
		// PushRegisterRequest as given.
		return primaryClient.yunBaRegisterClient(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends com.veltatro.android.business.comm.EmptyResponse>>() {
				@Override
				public Observable<? extends com.veltatro.android.business.comm.EmptyResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<com.veltatro.android.business.comm.EmptyResponse, Observable<com.veltatro.android.business.comm.EmptyResponse>>() {
				@Override
				public Observable<com.veltatro.android.business.comm.EmptyResponse> call(com.veltatro.android.business.comm.EmptyResponse response) {
					// There is no null check before this read, so a null body surfaces as a
					// NullPointerException through onError.
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches tooltip text for corporate notes through getCorpNoteToolTip and emits the
	 * CorpNoteToolTipResponse unchanged.
	 */
	public Observable<CorpNoteToolTipResponse> fetchCorpNoteToolTip(CorpNoteToolTipRequest requestData) {
		return primaryClient.getCorpNoteToolTip(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpNoteToolTipResponse>>() {
				@Override
				public Observable<? extends CorpNoteToolTipResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<CorpNoteToolTipResponse, Observable<CorpNoteToolTipResponse>>() {
				@Override
				public Observable<CorpNoteToolTipResponse> call(CorpNoteToolTipResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Requests a corporate registration code through genCorpRegCodeNew. The success value is typed
	 * as ApplyCorpAccountResponse2.
	 */
	public Observable<ApplyCorpAccountResponse2> fetchCorpRegCode(CorpRegCodeRequest requestData) {
		return primaryClient.genCorpRegCodeNew(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyCorpAccountResponse2>>() {
				@Override
				public Observable<? extends ApplyCorpAccountResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ApplyCorpAccountResponse2, Observable<ApplyCorpAccountResponse2>>() {
				@Override
				public Observable<ApplyCorpAccountResponse2> call(ApplyCorpAccountResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Submits corporate registration details through createCorpRegInfo. The response is decoded as
	 * ChangePasswordResponse2, and that is the type subscribers receive.
	 */
	public Observable<ChangePasswordResponse2> fetchCreateCorpRegInfo(CreateCorpRegInfoRequest requestData) {
		return primaryClient.createCorpRegInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePasswordResponse2>>() {
				@Override
				public Observable<? extends ChangePasswordResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ChangePasswordResponse2, Observable<ChangePasswordResponse2>>() {
				@Override
				public Observable<ChangePasswordResponse2> call(ChangePasswordResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Reads the source mode through getSourceMode and emits the GetSourceModeResponse2 when result
	 * is "0".
	 */
	public Observable<GetSourceModeResponse2> fetchSourceMode(GetSourceMode requestData) {
		return primaryClient.getSourceMode(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetSourceModeResponse2>>() {
				@Override
				public Observable<? extends GetSourceModeResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<GetSourceModeResponse2, Observable<GetSourceModeResponse2>>() {
				@Override
				public Observable<GetSourceModeResponse2> call(GetSourceModeResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches the details of one approval through getApprovalInfo. The approval to fetch is chosen
	 * only by the request contents.
	 */
	public Observable<ApprovalInfoResponse> fetchApprovalInfo(ApprovalInfoRequest requestData) {
		return primaryClient.getApprovalInfo(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalInfoResponse>>() {
				@Override
				public Observable<? extends ApprovalInfoResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ApprovalInfoResponse, Observable<ApprovalInfoResponse>>() {
				@Override
				public Observable<ApprovalInfoResponse> call(ApprovalInfoResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches the list of approvals through getApprovalList. Only result is checked, so an empty
	 * list is emitted as a success.
	 */
	public Observable<ApprovalListResponse> fetchApprovalList(ApprovalListRequest requestData) {
		return primaryClient.getApprovalList(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalListResponse>>() {
				@Override
				public Observable<? extends ApprovalListResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ApprovalListResponse, Observable<ApprovalListResponse>>() {
				@Override
				public Observable<ApprovalListResponse> call(ApprovalListResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Fetches approvals that have already been acted on through getOperatedApprovalList, using the
	 * same checks as fetchApprovalList.
	 */
	public Observable<OperatedApprovalListResponse> fetchOperatedApprovalList(OperatedApprovalListRequest requestData) {
		return primaryClient.getOperatedApprovalList(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends OperatedApprovalListResponse>>() {
				@Override
				public Observable<? extends OperatedApprovalListResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<OperatedApprovalListResponse, Observable<OperatedApprovalListResponse>>() {
				@Override
				public Observable<OperatedApprovalListResponse> call(OperatedApprovalListResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Approves an approval through approvedApproval. A successful decision emits a
	 * StringResultResponse, and a refused one arrives as a RequestErrorThrowable.
	 */
	public Observable<StringResultResponse> fetchApprovedApproval(ApprovedApproval requestData) {
		return primaryClient.approvedApproval(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends StringResultResponse>>() {
				@Override
				public Observable<? extends StringResultResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<StringResultResponse, Observable<StringResultResponse>>() {
				@Override
				public Observable<StringResultResponse> call(StringResultResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Rejects an approval through turnDownApproval and emits the ResultResponse2 on success.
	 */
	public Observable<ResultResponse2> fetchTurnDownApproval(TurnDownApproval requestData) {
		return primaryClient.turnDownApproval(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ResultResponse2>>() {
				@Override
				public Observable<? extends ResultResponse2> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ResultResponse2, Observable<ResultResponse2>>() {
				@Override
				public Observable<ResultResponse2> call(ResultResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Forwards an approval through forwardingApproval. Its request and response types come from
	 * the com.syvovio package.
	 */
	public Observable<ForwardingApprovalResponse> fetchForwardingApproval(ForwardingApprovalRequest requestData) {
		return primaryClient.forwardingApproval(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ForwardingApprovalResponse>>() {
				@Override
				public Observable<? extends ForwardingApprovalResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ForwardingApprovalResponse, Observable<ForwardingApprovalResponse>>() {
				@Override
				public Observable<ForwardingApprovalResponse> call(ForwardingApprovalResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Looks up the approval id for an order through getApprovalIdByOrderId and emits the
	 * ApprovalIdResponse.
	 */
	public Observable<ApprovalIdResponse> fetchApprovalIdByOrder(ApprovalIdByOrderRequest requestData) {
		return primaryClient.getApprovalIdByOrderId(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalIdResponse>>() {
				@Override
				public Observable<? extends ApprovalIdResponse> call(Throwable throwable) {
					return Observable.error(RequestHelper.toRequestError(throwable));
				}
			})
			.flatMap(new Func1<ApprovalIdResponse, Observable<ApprovalIdResponse>>() {
				@Override
				public Observable<ApprovalIdResponse> call(ApprovalIdResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Still uses primaryClient, but its error handler discards the throwable instead of converting
	 * it.
	 */
	public Observable<CorpRegImageCodeResponse> fetchCorpRegImageCode(CorpRegImageCodeRequest requestData) {
		return primaryClient.getCorpRegImageCode(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpRegImageCodeResponse>>() {
				@Override
				public Observable<? extends CorpRegImageCodeResponse> call(Throwable throwable) {
					// Every client failure becomes RequestErrorThrowable(2451, fixed message), so
					// a network error and a null body look the same to the subscriber.
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<CorpRegImageCodeResponse, Observable<CorpRegImageCodeResponse>>() {
				@Override
				public Observable<CorpRegImageCodeResponse> call(CorpRegImageCodeResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * The first of the tertiaryClient methods. All of them report failures with fixed codes rather
	 * than server-supplied ones.
	 */
	public Observable<PaymentMethodResponse> fetchPaymentMethod(PaymentMethodRequest requestData) {
		return tertiaryClient.getPaymentMethod(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends PaymentMethodResponse>>() {
				@Override
				public Observable<? extends PaymentMethodResponse> call(Throwable throwable) {
					// The original throwable is dropped, so RequestHelper.toRequestError never
					// sees it and any detail it carried is not passed on.
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<PaymentMethodResponse, Observable<PaymentMethodResponse>>() {
				@Override
				public Observable<PaymentMethodResponse> call(PaymentMethodResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					// Both this branch and the next produce code -1, so errorCode is never parsed
					// here. For example, errorCode "30" with errorMsg "x" fails as
					// RequestErrorThrowable(-1, "x"). This also means parseInt cannot throw in
					// these methods.
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * Requests direct mobile payment data through mobileDirectPay on tertiaryClient. On success
	 * the MobileAliPayResponse is emitted for the caller to use.
	 */
	public Observable<MobileAliPayResponse> fetchMobileDirectPay(MobileDirectPay requestData) {
		return tertiaryClient.mobileDirectPay(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends MobileAliPayResponse>>() {
				@Override
				public Observable<? extends MobileAliPayResponse> call(Throwable throwable) {
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<MobileAliPayResponse, Observable<MobileAliPayResponse>>() {
				@Override
				public Observable<MobileAliPayResponse> call(MobileAliPayResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					// As in fetchPaymentMethod, the server's errorCode is ignored, and every
					// business failure carries -1 with the server's errorMsg.
					return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Checks the payment password through checkPayPwd on tertiaryClient. A wrong password arrives
	 * as an error with code -1, not as an emitted response.
	 */
	public Observable<CheckPayPwdResponse2> fetchCheckPayPwd(CheckPayPwdRequest2 requestData) {
		return tertiaryClient.checkPayPwd(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckPayPwdResponse2>>() {
				@Override
				public Observable<? extends CheckPayPwdResponse2> call(Throwable throwable) {
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<CheckPayPwdResponse2, Observable<CheckPayPwdResponse2>>() {
				@Override
				public Observable<CheckPayPwdResponse2> call(CheckPayPwdResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Requests an SMS code through getSmsCode on tertiaryClient. Transport failures become code
	 * 2451, and refusals by the server become code -1.
	 */
	public Observable<OperationResponse> fetchSmsCode(GetSmsCode requestData) {
		return tertiaryClient.getSmsCode(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends OperationResponse>>() {
				@Override
				public Observable<? extends OperationResponse> call(Throwable throwable) {
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<OperationResponse, Observable<OperationResponse>>() {
				@Override
				public Observable<OperationResponse> call(OperationResponse response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Changes the payment password through changePaymentPwd on tertiaryClient. The error codes
	 * follow the same fixed 2451 and -1 scheme as the other tertiaryClient methods.
	 */
	public Observable<ChangePaymentPwdResponse2> fetchChangePaymentPwd(ChangePaymentPwdRequest2 requestData) {
		return tertiaryClient.changePaymentPwd(requestData)
			.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePaymentPwdResponse2>>() {
				@Override
				public Observable<? extends ChangePaymentPwdResponse2> call(Throwable throwable) {
					return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
				}
			})
			.flatMap(new Func1<ChangePaymentPwdResponse2, Observable<ChangePaymentPwdResponse2>>() {
				@Override
				public Observable<ChangePaymentPwdResponse2> call(ChangePaymentPwdResponse2 response) {
					if (response == null) return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					if ("0".equals(response.result)) return Observable.just(response);
					if (response.errorCode == null) return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
					// Reached only when errorCode is present, yet it still reports -1. A
					// subscriber therefore cannot tell server error codes apart for this call.
					return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

}
