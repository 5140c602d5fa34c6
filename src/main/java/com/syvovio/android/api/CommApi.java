/*
 * Declares the Retrofit service for the common and user back-end calls. Each method POSTs a
 * form-encoded body whose only field, "Json", carries a request already serialized to a string,
 * and returns an RxJava 1 Observable of the parsed response. The relative paths resolve against
 * the base URL of the Retrofit instance that builds the implementation. CommRepository wraps each
 * of these methods with error mapping and a result check.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.account.GetUserAccountSupportResponse;
import com.syvovio.android.business.comm.CheckApprovalResponse;
import com.syvovio.android.business.comm.GetAppVersionResponse;
import com.syvovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.syvovio.android.business.comm.GetCostCenterListResponse;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.syvovio.android.business.comm.ShowAnnouncementResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CommApi {

    static final String APP_VERSION_PATH = "common_1_1/GetAppVersion/api/";
    static final String BUSINESS_AND_DISTINCT_PATH = "common_1_1/GetBusinessAndDistinctByName/api/";
    static final String ANNOUNCEMENT_PATH = "common_1_1/ShowAnnouncement/api/";

    static final String PUBLIC_CORP_COST_CENTER_PATH = "user_1_5/GetPublicCorpCostCenterInfosByCondit/api/";
    static final String CORP_DEPTS_BY_UID_PATH = "user_1_5/GetCorpDeptsListByUID/api/";
    static final String CORP_DEPTS_BY_DEPT_PATH = "user_1_5/GetCorpDeptsListByDept/api/";
    static final String COST_CENTER_LIST_PATH = "user_1_5/GetCostCenterList/api/";
    static final String CHECK_APPROVAL_PATH = "user_1_5/CheckApproval/api/";
    static final String USER_ACCOUNT_SUPPORT_PATH = "user_1_5/GetUserAccountSupport/api/";

    static final String ALL_CANTONS_PATH = "common_1_1/GetAllCantons/api/";
    static final String ALL_CITY_PATH = "common_1_1/GetAllCity/api";
    static final String ALL_PROVINCE_PATH = "common_1_1/GerAllProvince/api";
    static final String CANTON_BY_ID_PATH = "common_1_1/GetCantonById/api/";
    static final String CANTON_BY_NAME_PATH = "common_1_1/GetCantonByName/api/";
    static final String CANTONS_BY_CITY_ID_PATH = "common_1_1/GetCantonsByCityID/api/";
    static final String CITY_BY_NAME_PATH = "common_1_1/GetCityByName/api/";
    static final String CITY_PATH = "common_1_1/GetCity/api/";
    static final String CITIES_BY_PROVINCE_ID_PATH = "common_1_1/GetCitysByProvinceID/api/";
    static final String DISTRICTS_PATH = "common_1_1/GetDistricts/api/";
    static final String SECTIONS_BY_CITY_ID_PATH = "common_1_1/GetSectionsByCityId/api/";
    static final String SEND_SMS_PATH = "common_1_1/SendSMS/api/";

    @FormUrlEncoded
    @POST(APP_VERSION_PATH)
    Observable<GetAppVersionResponse> getAppVersion(@Field("Json") String json);

    @FormUrlEncoded
    @POST(BUSINESS_AND_DISTINCT_PATH)
    Observable<GetBusinessAndDistinctByNameResponse> getBusinessAndDistinctByName(@Field("Json") String json);

    @FormUrlEncoded
    @POST(ANNOUNCEMENT_PATH)
    Observable<ShowAnnouncementResponse> showAnnouncement(@Field("Json") String json);

    @FormUrlEncoded
    @POST(PUBLIC_CORP_COST_CENTER_PATH)
    Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfos(@Field("Json") String json);

    /**
     * Returns the same response type as the cost-center call, so one parsed model serves this
     * endpoint, the department-by-department one and the public cost-center one.
     */
    @FormUrlEncoded
    @POST(CORP_DEPTS_BY_UID_PATH)
    Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUid(@Field("Json") String json);

    @FormUrlEncoded
    @POST(CORP_DEPTS_BY_DEPT_PATH)
    Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(@Field("Json") String json);

    @FormUrlEncoded
    @POST(COST_CENTER_LIST_PATH)
    Observable<GetCostCenterListResponse> getCostCenterList(@Field("Json") String json);

    @FormUrlEncoded
    @POST(CHECK_APPROVAL_PATH)
    Observable<CheckApprovalResponse> checkApproval(@Field("Json") String json);

    @FormUrlEncoded
    @POST(USER_ACCOUNT_SUPPORT_PATH)
    Observable<GetUserAccountSupportResponse> getUserAccountSupport(@Field("Json") String json);

}
