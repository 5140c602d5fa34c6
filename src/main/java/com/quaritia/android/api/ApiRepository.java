/*
 * Wraps each ApiService call in the same reactive chain. The request object is turned into a
 * string by RxHelper.toJson3 and posted as the service's single form field. Any Throwable from the
 * call is handed to RxHelper.toRequestError. Each parsed reply is checked for a result of "0"
 * before it is passed on; otherwise it becomes a RequestErrorThrowable built from its errorCode
 * and errorMsg. Every method then hands Schedulers.io() and rx.a.b.a_2.a() to the chain. The only
 * shared state is the service proxy built in the constructor, and no method needs another to have
 * run first.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.UserAccountSupportRequest;
import com.quaritia.android.business.account.UserSupportResponse;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.GetAppVersionRequest2;
import com.quaritia.android.business.comm.GetAppVersionBatchRequest;
import com.quaritia.android.business.comm.CostCenterListResponse;
import com.quaritia.android.business.comm.CostCenterVersionRequest;
import com.quaritia.android.business.comm.CostCenterTagResponse;
import com.quaritia.android.business.comm.ShowAnnouncementRequest2;
import com.quaritia.android.business.comm.AnnouncementListResponse;
import com.quaritia.android.business.comm.AppVersionRequest;
import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.business.comm.BusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.business.comm.CheckApprovalCostCenterResponse;
import com.quaritia.android.business.comm.FeeCheckRequest;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.rx.RxHelper;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApiRepository {

    /**
     * Service proxy taken from ApiClient.getCarApi(); it is assigned only in the constructor and
     * is read by every method below.
     */
    private ApiService api;

    /**
     * Each repository instance creates its own ApiClient, and only the getCarApi() result from it
     * is kept.
     */
    public ApiRepository() {
        api = new ApiClient().getCarApi();
    }

    /**
     * Posts the version request and passes the whole AppVersionResponse on when result is "0".
     */
    public Observable<AppVersionResponse> getAppVersion(AppVersionRequest request) {
        // toJson3 runs as an argument when this method is called, so a failure while serializing
        // is thrown here rather than later in the chain.
        return api.getAppVersion(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends AppVersionResponse>>() {
                    @Override
                    public Observable<? extends AppVersionResponse> a(Throwable e) {
                        // Any Throwable raised by the service call is handed to
                        // RxHelper.toRequestError, and the chain carries on with what it returns,
                        // without reaching the result check below.
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<AppVersionResponse, Observable<AppVersionResponse>>() {
                    @Override
                    public Observable<AppVersionResponse> a(AppVersionResponse appVersionResponse) {
                        // Only a result of exactly "0" counts as success; null, "00" or any other
                        // string takes the error branch. Example: result "1" with errorCode "203"
                        // gives RequestErrorThrowable(203, errorMsg), a null errorCode gives code
                        // -1, and a non-numeric errorCode such as "E1" makes Integer.parseInt
                        // throw NumberFormatException instead.
                        return "0".equals(appVersionResponse.result)
                                ? Observable.a(appVersionResponse)
                                : Observable.a(new RequestErrorThrowable(
                                        appVersionResponse.errorCode == null ? -1 : Integer.parseInt(appVersionResponse.errorCode),
                                        appVersionResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Looks up business areas and districts through the same chain; success is judged only by
     * result, so a "0" reply is passed on whatever its other fields hold.
     */
    public Observable<BusinessAndDistrictListResponse> getBusinessAndDistinctByName(BusinessAndDistinctByNameRequest request) {
        return api.getBusinessAndDistinctByName(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends BusinessAndDistrictListResponse>>() {
                    @Override
                    public Observable<? extends BusinessAndDistrictListResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<BusinessAndDistrictListResponse, Observable<BusinessAndDistrictListResponse>>() {
                    @Override
                    public Observable<BusinessAndDistrictListResponse> a(BusinessAndDistrictListResponse businessAndDistrictListResponse) {
                        // Same rule as getAppVersion: "0" passes the response, anything else
                        // becomes a RequestErrorThrowable with the parsed errorCode, or -1 when
                        // the code is null.
                        return "0".equals(businessAndDistrictListResponse.result)
                                ? Observable.a(businessAndDistrictListResponse)
                                : Observable.a(new RequestErrorThrowable(
                                        businessAndDistrictListResponse.errorCode == null ? -1 : Integer.parseInt(businessAndDistrictListResponse.errorCode),
                                        businessAndDistrictListResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Unlike the other methods, this one unwraps the reply and yields its announcements list
     * instead of the response object.
     */
    public Observable<ArrayList<AnnouncementContext>> getAnnouncements(ShowAnnouncementRequest2 request) {
        return api.showAnnouncement(RxHelper.toJson3(request))
        .q(new rx.b.o<Throwable, Observable<? extends AnnouncementListResponse>>() {
            @Override public Observable<? extends AnnouncementListResponse> a(Throwable e) {
                return Observable.a(RxHelper.toRequestError(e));
            }
        })
                .l(new rx.b.o<AnnouncementListResponse, Observable<ArrayList<AnnouncementContext>>>() {
                    // Success needs both result "0" and a non-null announcements list, so an empty
                    // list still passes while a missing one takes the error branch. Here the code
                    // falls back to -1 whenever StringHelper.isEmpty reports errorCode empty,
                    // whereas the other methods test only for null.
                    @Override public Observable<ArrayList<AnnouncementContext>> a(AnnouncementListResponse announcementListResponse) {
                        // emit the whole list as a single item
                        return "0".equals(announcementListResponse.result) && announcementListResponse.announcements != null
                                ? Observable.<ArrayList<AnnouncementContext>>a(announcementListResponse.announcements)
                                : Observable.a(new RequestErrorThrowable(
                                        StringHelper.isEmpty(announcementListResponse.errorCode) ? -1 : Integer.parseInt(announcementListResponse.errorCode),
                                        announcementListResponse.errorMsg));
                    }
                })
        .d(Schedulers.io())
        .a(rx.a.b.a_2.a());
    }

    /**
     * Posts to GetPublicCorpCostCenterInfosByCondit and passes the whole CostCenterTagResponse on
     * when result is "0".
     */
    public Observable<CostCenterTagResponse> getPublicCostCenterInfos(CostCenterVersionRequest request) {
        return api.getPublicCorpCostCenterInfosByCondit(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override public Observable<? extends CostCenterTagResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<CostCenterTagResponse, Observable<CostCenterTagResponse>>() {
                    @Override public Observable<CostCenterTagResponse> a(CostCenterTagResponse costCenterTagResponse) {
                        return "0".equals(costCenterTagResponse.result)
                                ? Observable.a(costCenterTagResponse)
                                : Observable.a(new RequestErrorThrowable(
                                        costCenterTagResponse.errorCode == null ? -1 : Integer.parseInt(costCenterTagResponse.errorCode),
                                        costCenterTagResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Passes the whole CostCenterTagResponse through when result is "0"; any other result reaches
     * the subscriber as a RequestErrorThrowable.
     */
    public Observable<CostCenterTagResponse> getCorpDeptsByUid(GetAppVersionRequest2 request) {
        // The GetAppVersionRequest2 body is serialized by toJson3 and sent unchanged to
        // GetCorpDeptsListByUID.
        return api.getCorpDeptsListByUid(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override public Observable<? extends CostCenterTagResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<CostCenterTagResponse,Observable<CostCenterTagResponse>>() {
                    @Override public Observable<CostCenterTagResponse> a(CostCenterTagResponse costCenterTagResponse) {
                        return "0".equals(costCenterTagResponse.result)
                                ? Observable.a(costCenterTagResponse)
                                : Observable.a(new RequestErrorThrowable(
                                costCenterTagResponse.errorCode == null ? -1 : Integer.parseInt(costCenterTagResponse.errorCode),
                                costCenterTagResponse.errorMsg));

                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Same as getCorpDeptsByUid: the response is emitted only when result is "0".
     */
    public Observable<CostCenterTagResponse> getCorpDeptsByDept(CostCenterVersionRequest request) {
        // Differs from getCorpDeptsByUid only in its request type and endpoint; the result check
        // and error mapping are the same.
        return api.getCorpDeptsListByDept(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends CostCenterTagResponse>>() {
                    @Override public Observable<? extends CostCenterTagResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<CostCenterTagResponse,Observable<CostCenterTagResponse>>() {
                    @Override public Observable<CostCenterTagResponse> a(CostCenterTagResponse costCenterTagResponse) {
                        return "0".equals(costCenterTagResponse.result)
                                ? Observable.a(costCenterTagResponse)
                                : Observable.a(new RequestErrorThrowable(
                                costCenterTagResponse.errorCode == null ? -1 : Integer.parseInt(costCenterTagResponse.errorCode),
                                costCenterTagResponse.errorMsg));

                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Fetches the cost center list; the batch request is serialized into the form field like every
     * other request here.
     */
    public Observable<CostCenterListResponse> getCostCenterList(GetAppVersionBatchRequest request) {
        return api.getCostCenterList(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends CostCenterListResponse>>() {
                    @Override public Observable<? extends CostCenterListResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<CostCenterListResponse, Observable<CostCenterListResponse>>() {
                    @Override public Observable<CostCenterListResponse> a(CostCenterListResponse costCenterListResponse) {
                        // No payload check: a "0" reply is passed on even if its list fields are
                        // null or empty.
                        return "0".equals(costCenterListResponse.result)
                                ? Observable.a(costCenterListResponse)
                                : Observable.a(new RequestErrorThrowable(
                                        costCenterListResponse.errorCode == null ? -1 : Integer.parseInt(costCenterListResponse.errorCode),
                                        costCenterListResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Runs the fee approval check, which needs more than the result code to count as a success.
     */
    public Observable<CheckApprovalCostCenterResponse> checkApproval(FeeCheckRequest request) {
        return api.checkApproval(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends CheckApprovalCostCenterResponse>>() {
                    @Override public Observable<? extends CheckApprovalCostCenterResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<CheckApprovalCostCenterResponse, Observable<CheckApprovalCostCenterResponse>>() {
                    @Override public Observable<CheckApprovalCostCenterResponse> a(CheckApprovalCostCenterResponse cacResponse) {
                        // Both result "0" and non-null data are required. Example: result "0" with
                        // data null goes to the error branch, and since such a reply often has no
                        // errorCode, the subscriber then gets code -1.
                        return "0".equals(cacResponse.result) && cacResponse.data != null
                                ? Observable.a(cacResponse)
                                : Observable.a(new RequestErrorThrowable(
                                cacResponse.errorCode == null ? -1 : Integer.parseInt(cacResponse.errorCode),
                                cacResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Fetches the user's account support entries through the same chain.
     */
    public Observable<UserSupportResponse> getUserAccountSupport(UserAccountSupportRequest request) {
        return api.getUserAccountSupport(RxHelper.toJson3(request))
                .q(new rx.b.o<Throwable, Observable<? extends UserSupportResponse>>() {
                    @Override public Observable<? extends UserSupportResponse> a(Throwable e) {
                        return Observable.a(RxHelper.toRequestError(e));
                    }
                })
                .l(new rx.b.o<UserSupportResponse, Observable<UserSupportResponse>>() {
                    @Override public Observable<UserSupportResponse> a(UserSupportResponse supportResponse) {
                        // Success needs result "0" and a non-null userSupportList. An empty list
                        // still passes; a missing one is reported as a RequestErrorThrowable.
                        return "0".equals(supportResponse.result) && supportResponse.userSupportList != null
                                ? Observable.a(supportResponse)
                                : Observable.a(new RequestErrorThrowable(
                                supportResponse.errorCode == null ? -1 : Integer.parseInt(supportResponse.errorCode),
                                supportResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

}
