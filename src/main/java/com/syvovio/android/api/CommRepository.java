/*
 * Wraps each CommApi call in one pipeline. RequestUtil.toJson2 turns the request object into the
 * Json form string, and RequestUtil.toRequestError converts failures from the service call. The
 * parsed body then goes to a function that emits it only when result equals "0"; otherwise it
 * fails with a RequestErrorThrowable built from the response's errorCode and errorMsg. Two methods
 * also require a non-null payload field before accepting the response, and the announcement call
 * emits just the corpAnns list. Every chain ends by handing Schedulers.io() and
 * AndroidSchedulers.mainThread() to d and a.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.account.GetUserAccountSupportRequest;
import com.syvovio.android.business.account.GetUserAccountSupportResponse;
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
import com.syvovio.android.business.comm.ShowAnnouncementResponse;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no state besides the service proxy, so each query builds an independent Observable chain
 * from its argument.
 */
public class CommRepository {

    private CommApi service;

    public CommRepository() {
        // Obtains the proxy from a new ApiClient via getCarApi(); the field's type requires that
        // call to return a CommApi.
        service = new ApiClient().getCarApi();
    }

    /**
     * 查询是否有新版本
     */
    public Observable<GetAppVersionResponse> queryAppVersion(GetAppVersionRequest requestParams) {
        // toJson2 runs as soon as queryAppVersion is called, because it is a method argument. An
        // exception thrown while serializing therefore escapes this method directly instead of
        // arriving as an Observable error.
        return service.getAppVersion(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAppVersionResponse>>() {

                    @Override
                    public Observable<? extends GetAppVersionResponse> call(Throwable throwable) {
                        // Only errors from the service call reach this handler. onErrorResumeNext
                        // sits before the result check, so the RequestErrorThrowable built further
                        // down is not passed through toRequestError a second time.
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetAppVersionResponse, Observable<GetAppVersionResponse>>() {
                    // The function returns an Observable rather than a plain value, so one step
                    // can either emit the response through just or fail through error.
                    @Override
                    public Observable<GetAppVersionResponse> call(GetAppVersionResponse response) {
                        // Putting the literal first keeps a null result from throwing; a response
                        // with a null result is simply treated as a failure.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        // Worked case: result "2" with errorCode "1005" gives
                        // RequestErrorThrowable(1005, errorMsg), and a null errorCode gives code
                        // -1. Any other errorCode must be a decimal integer, since
                        // Integer.parseInt throws NumberFormatException for text such as "E1".
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }


    /**
     * 获取商家信息根据请求条件
     */
    public Observable<GetBusinessAndDistinctByNameResponse> queryBusinessAndDistinctByName(GetBusinessAndDistinctByNameRequest requestParams) {
        // Same steps as queryAppVersion. When result is "0", the parsed response is emitted
        // unchanged, with no check on its contents.
        return service.getBusinessAndDistinctByName(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetBusinessAndDistinctByNameResponse>>() {

                    @Override
                    public Observable<? extends GetBusinessAndDistinctByNameResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetBusinessAndDistinctByNameResponse, Observable<GetBusinessAndDistinctByNameResponse>>() {
                    @Override
                    public Observable<GetBusinessAndDistinctByNameResponse> call(GetBusinessAndDistinctByNameResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 显示公告
     */
    public Observable<ArrayList<AnnouncementContext>> queryAnnouncements(ShowAnnouncementRequest requestParams) {
        // Unlike the other queries, this one emits the announcement list itself rather than the
        // whole response. Subscribers therefore never see result or errorMsg on success.
        return service.showAnnouncement(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ShowAnnouncementResponse>>() {

                    @Override
                    public Observable<? extends ShowAnnouncementResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<ShowAnnouncementResponse, Observable<ArrayList<AnnouncementContext>>>() {
                    @Override
                    public Observable<ArrayList<AnnouncementContext>> call(ShowAnnouncementResponse response) {
                        // A "0" result with a null corpAnns still fails. The error is then built
                        // from whatever errorCode and errorMsg the response holds, giving code -1
                        // when errorCode is blank.
                        if ("0".equals(response.result) && response.corpAnns != null) {
                            return Observable.just(response.corpAnns);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                StringUtils.isBlank(response.errorCode) ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公共企业成本中心列表
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> queryPublicCorpCostCenterInfos(GetPublicCorpCostCenterInfoRequest requestParams) {
        // Takes the same request type as queryCorpDeptsByDept but posts it to the public
        // cost-center path.
        return service.getPublicCorpCostCenterInfos(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {

                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 根据员工ID获取他所在的部门信息
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> queryCorpDeptsByUid(GetCorpDeptsLisByUidtRequest requestParams) {
        // The department list for a user id arrives as GetPublicCorpCostCenterInfoResponse, so
        // callers handle it with the same type as the cost-center query.
        return service.getCorpDeptsListByUid(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {

                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 查找公司部门
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> queryCorpDeptsByDept(GetPublicCorpCostCenterInfoRequest requestParams) {
        // Serializes a GetPublicCorpCostCenterInfoRequest, so the department search and the public
        // cost-center search send the same request shape to different paths.
        return service.getCorpDeptsListByDept(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {

                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 获取成本中心费用列表
     */
    public Observable<GetCostCenterListResponse> queryCostCenterList(GetCostCenterListRequest requestParams) {
        // Emits the whole response on result "0" without checking any payload field, unlike
        // queryApproval and queryUserAccountSupport.
        return service.getCostCenterList(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCostCenterListResponse>>() {

                    @Override
                    public Observable<? extends GetCostCenterListResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetCostCenterListResponse, Observable<GetCostCenterListResponse>>() {
                    @Override
                    public Observable<GetCostCenterListResponse> call(GetCostCenterListResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 检查审批
     */
    public Observable<CheckApprovalResponse> queryApproval(CheckApprovalRequest requestParams) {
        return service.checkApproval(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckApprovalResponse>>() {

                    @Override
                    public Observable<? extends CheckApprovalResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<CheckApprovalResponse, Observable<CheckApprovalResponse>>() {
                    @Override
                    public Observable<CheckApprovalResponse> call(CheckApprovalResponse response) {
                        // Both conditions must hold, result "0" and a non-null
                        // checkApprovalResult; if either fails, subscribers get a
                        // RequestErrorThrowable.
                        if ("0".equals(response.result) && response.checkApprovalResult != null) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户账户支持列表
     */
    public Observable<GetUserAccountSupportResponse> queryUserAccountSupport(GetUserAccountSupportRequest requestParams) {
        return service.getUserAccountSupport(RequestUtil.toJson2(requestParams))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetUserAccountSupportResponse>>() {

                    @Override
                    public Observable<? extends GetUserAccountSupportResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                }).l(new Func1<GetUserAccountSupportResponse, Observable<GetUserAccountSupportResponse>>() {
                    @Override
                    public Observable<GetUserAccountSupportResponse> call(GetUserAccountSupportResponse response) {
                        // supportList must be non-null as well as result "0". An empty but
                        // non-null list still counts as success and is emitted.
                        if ("0".equals(response.result) && response.supportList != null) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(
                                response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
                                response.errorMsg));
                    }
                }).d(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }

}
