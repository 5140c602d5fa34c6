/*
 * Wraps each ApiService call in one Rx pipeline: the request object is serialized by
 * RequestHelper.requestToJson, failures of the call itself are mapped by
 * RequestHelper.toRequestError, a reply whose result is not "0" becomes a RequestErrorThrowable
 * built from its errorCode and errorMsg, and the work is subscribed on the io scheduler while
 * results arrive on the Android main thread. getAnnouncement emits only the announcement list, and
 * every other method emits the parsed reply. checkApproval, getUserAccountSupport and
 * getAnnouncement also require a payload field to be non-null before treating a reply as success.
 * Each call returns a new Observable, so nothing is sent until a subscriber arrives.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.business.account.AccountSupportRequest;
import com.veltatro.android.business.account.UserSupportResponse;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.business.comm.AnnouncementRequest;
import com.veltatro.android.business.comm.AnnouncementResponse;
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
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Its only state is the ApiService below, so the methods do not depend on one another or on call
 * order.
 */
public class RequestRepository {
    /**
     * Assigned once in the constructor and read by every method; it is never reassigned.
     */
    private ApiService apiService;

    /**
     * Creates the service eagerly, so ApiClient's setup runs when the repository is constructed
     * rather than on the first request.
     */
    public RequestRepository() {
        apiService = new ApiClient().getApiService();
    }

    /**
     * 获取版本更新信息
     */
    public Observable<AppVersionResponse> getAppVersion(AppVersionChannelRequest getAppVersionRequest2){
        // requestToJson runs on the caller's thread when this method is called; only the HTTP call
        // waits for subscription, which subscribeOn moves to the io pool, while observeOn hands
        // onNext and onError to the main thread so subscribers may update views.
        return apiService.getAppVersion(RequestHelper.requestToJson(getAppVersionRequest2))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AppVersionResponse>>() {
                    @Override
                    public Observable<? extends AppVersionResponse> call(Throwable throwable) {
                        // onErrorResumeNext sits before flatMap, so only failures of the call
                        // itself, such as network or parsing errors, pass through toRequestError;
                        // a RequestErrorThrowable raised by the result check below bypasses it.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<AppVersionResponse, Observable<AppVersionResponse>>() {
                    @Override
                    public Observable<AppVersionResponse> call(AppVersionResponse appVersionResponse) {
                        // Worked cases: result "0" emits the reply; result "1" with errorCode
                        // "1003" fails with RequestErrorThrowable(1003, errorMsg); a null
                        // errorCode gives -1; a null result is not equal to "0" and also fails. A
                        // non-numeric errorCode makes Integer.parseInt throw, and flatMap delivers
                        // that NumberFormatException as onError instead.
                        return "0".equals(appVersionResponse.result) ?
                                Observable.just(appVersionResponse) :
                                Observable.<AppVersionResponse>error(new RequestErrorThrowable(appVersionResponse.errorCode == null ? -1 : Integer.parseInt(appVersionResponse.errorCode), appVersionResponse.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按名称获取商圈和区县信息
     */
    public Observable<BusinessAndDistrictListResponse> getBusinessAndDistinctByName(BusinessAndDistinctNameRequest businessAndDistinctNameRequest){
        // Same shape as getAppVersion: the reply is emitted whole once its result equals "0".
        return apiService.getBusinessAndDistinctByName(RequestHelper.requestToJson(businessAndDistinctNameRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BusinessAndDistrictListResponse>>() {
                    @Override
                    public Observable<? extends BusinessAndDistrictListResponse> call(Throwable throwable) {
                        // Any throwable from the call is replaced by the mapped one, so
                        // subscribers see only the error type toRequestError returns.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<BusinessAndDistrictListResponse, Observable<BusinessAndDistrictListResponse>>() {
                    @Override
                    public Observable<BusinessAndDistrictListResponse> call(BusinessAndDistrictListResponse response) {
                        // Only a null errorCode maps to -1 here; getAnnouncement tests it with
                        // StringUtils.isEmpty instead.
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<BusinessAndDistrictListResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公告信息
     */
    public Observable<ArrayList<AnnouncementContext>> getAnnouncement(AnnouncementRequest announcementRequest){
        // Unlike the other methods, this unwraps the reply and emits response.announcements, so
        // subscribers never receive the AnnouncementResponse itself.
        return apiService.showAnnouncement(RequestHelper.requestToJson(announcementRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AnnouncementResponse>>() {
                    @Override
                    public Observable<? extends AnnouncementResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<AnnouncementResponse, Observable<ArrayList<AnnouncementContext>>>() {
                    @Override
                    public Observable<ArrayList<AnnouncementContext>> call(AnnouncementResponse response) {
                        // A reply with result "0" but null announcements still fails, carrying its
                        // errorCode and errorMsg; a non-null empty list counts as success and is
                        // emitted as is.
                        return "0".equals(response.result) && response.announcements != null ?
                                Observable.just(response.announcements) :
                                Observable.<ArrayList<AnnouncementContext>>error(new RequestErrorThrowable(StringUtils.isEmpty(response.errorCode) ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公共cost center列表
     */
    public Observable<CostCenterTagResponse> getPublicCostCenterInfos(CostCenterRequest costCenterRequest){
        // Takes the CostCenterRequest type also used by getDeptsByDept and emits the whole
        // CostCenterTagResponse after the result check.
        return apiService.getPublicCostCenterInfos(RequestHelper.requestToJson(costCenterRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override
                    public Observable<? extends CostCenterTagResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CostCenterTagResponse, Observable<CostCenterTagResponse>>() {
                    @Override
                    public Observable<CostCenterTagResponse> call(CostCenterTagResponse response) {
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<CostCenterTagResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部门列表信息
     */
    public Observable<CostCenterTagResponse> getDeptsByUid(GetAppVersionRequest2 getAppVersionRequest2){
        // The argument type is GetAppVersionRequest2, but it is serialized and posted like any
        // other request; its fields form the Json body sent to deptsByUidPath.
        return apiService.getDeptsByUid(RequestHelper.requestToJson(getAppVersionRequest2))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override
                    public Observable<? extends CostCenterTagResponse> call(Throwable throwable) {
                        // Mapped errors from this endpoint have the same type as those of the
                        // other endpoints; a subscriber tells them apart only by the Observable it
                        // subscribed to.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CostCenterTagResponse, Observable<CostCenterTagResponse>>() {
                    @Override
                    public Observable<CostCenterTagResponse> call(CostCenterTagResponse response) {
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<CostCenterTagResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取子部门列表信息
     */
    public Observable<CostCenterTagResponse> getDeptsByDept(CostCenterRequest costCenterRequest){
        // Posts to deptsByDeptPath and shares getDeptsByUid's reply type, so both can feed the
        // same CostCenterTagResponse handling.
        return apiService.getDeptsByDept(RequestHelper.requestToJson(costCenterRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override
                    public Observable<? extends CostCenterTagResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CostCenterTagResponse, Observable<CostCenterTagResponse>>() {
                    @Override
                    public Observable<CostCenterTagResponse> call(CostCenterTagResponse response) {
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<CostCenterTagResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取cost center列表
     */
    public Observable<CostCenterListResponse> getCostCenterList(AppVersionUsersRequest appVersionUsersRequest){
        // Takes an AppVersionUsersRequest and emits the CostCenterListResponse unchanged once its
        // result is "0".
        return apiService.getCostCenterList(RequestHelper.requestToJson(appVersionUsersRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CostCenterListResponse>>() {
                    @Override
                    public Observable<? extends CostCenterListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CostCenterListResponse, Observable<CostCenterListResponse>>() {
                    // A failed reply never reaches onNext, so onNext only ever receives replies
                    // the server marked as successful.
                    @Override
                    public Observable<CostCenterListResponse> call(CostCenterListResponse response) {
                        return "0".equals(response.result) ?
                                Observable.just(response) :
                                Observable.<CostCenterListResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查审批信息
     */
    public Observable<CheckApprovalResponse2> checkApproval(CostCenterPassengersRequest approvalRequest){
        // Requires a non-null approvalResult as well as result "0", so subscribers may read
        // approvalResult without a null check.
        return apiService.checkApproval(RequestHelper.requestToJson(approvalRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckApprovalResponse2>>() {
                    @Override
                    public Observable<? extends CheckApprovalResponse2> call(Throwable throwable) {
                        // Only failures of the call itself arrive here; a parsed reply missing
                        // approvalResult is handled by the check below instead.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<CheckApprovalResponse2, Observable<CheckApprovalResponse2>>() {
                    @Override
                    public Observable<CheckApprovalResponse2> call(CheckApprovalResponse2 response) {
                        // When result is "0" but approvalResult is null, the error carries whatever
                        // errorCode and errorMsg the reply holds, often -1 and null.
                        return "0".equals(response.result) && response.approvalResult != null ?
                                Observable.just(response) :
                                Observable.<CheckApprovalResponse2>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户支持信息
     */
    public Observable<UserSupportResponse> getUserAccountSupport(AccountSupportRequest accountSupportRequest){
        // Requires a non-null userSupportList as well as result "0" before emitting.
        return apiService.getUserAccountSupport(RequestHelper.requestToJson(accountSupportRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserSupportResponse>>() {
                    @Override
                    public Observable<? extends UserSupportResponse> call(Throwable throwable) {
                        // As in the other methods, mapping happens before flatMap, so the error
                        // raised by the userSupportList check is not remapped.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                }).flatMap(new Func1<UserSupportResponse, Observable<UserSupportResponse>>() {
                    // userSupportList is checked only for null; an empty list still counts as
                    // success.
                    @Override
                    public Observable<UserSupportResponse> call(UserSupportResponse response) {
                        // A successful reply with no userSupportList is turned into an error, so
                        // onNext always receives userSupportList.
                        return "0".equals(response.result) && response.userSupportList != null ?
                                Observable.just(response) :
                                Observable.<UserSupportResponse>error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
