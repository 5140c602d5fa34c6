/*
 * Declares the Retrofit endpoints that ApiRepository calls. Each method posts a form-url-encoded
 * body whose only field, "Json", carries the string it is given, and Retrofit parses the reply
 * into the declared response type inside an rx Observable. Paths are string constants because
 * annotation values must be compile-time constants, and each is resolved against the base URL of
 * the Retrofit instance that builds this interface.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.UserSupportResponse;
import com.quaritia.android.business.comm.AnnouncementListResponse;
import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.business.comm.CheckApprovalCostCenterResponse;
import com.quaritia.android.business.comm.CostCenterListResponse;
import com.quaritia.android.business.comm.CostCenterTagResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so other code can also read these paths
     * as ApiService constants.
     */
    String appVersionPath = "common_1_1/GetAppVersion/api/";
    @FormUrlEncoded
    @POST(value = appVersionPath)
    Observable<AppVersionResponse> getAppVersion(@Field("Json") String socUrlField2);

    String businessAndDistinctPath = "common_1_1/GetBusinessAndDistinctByName/api/";
    @FormUrlEncoded
    @POST(value = businessAndDistinctPath)
    Observable<BusinessAndDistrictListResponse> getBusinessAndDistinctByName(@Field("Json") String socUrlField2);

    String announcementPath = "common_1_1/ShowAnnouncement/api/";
    @FormUrlEncoded
    @POST(value = announcementPath)
    Observable<AnnouncementListResponse> showAnnouncement(@Field("Json") String socUrlField2);

    /**
     * The user_1_5 endpoints start with a different prefix from the common_1_1 ones, but all of
     * them resolve against the same base URL.
     */
    String publicCostCenterInfosPath = "user_1_5/GetPublicCorpCostCenterInfosByCondit/api/";
    @FormUrlEncoded
    @POST(value = publicCostCenterInfosPath)
    Observable<CostCenterTagResponse> getPublicCorpCostCenterInfosByCondit(@Field("Json") String socUrlField2);

    String corpDeptsByUidPath = "user_1_5/GetCorpDeptsListByUID/api/";
    @FormUrlEncoded
    @POST(value = corpDeptsByUidPath)
    Observable<CostCenterTagResponse> getCorpDeptsListByUid(@Field("Json") String socUrlField2);

    String corpDeptsByDeptPath = "user_1_5/GetCorpDeptsListByDept/api/";
    @FormUrlEncoded
    @POST(value = corpDeptsByDeptPath)
    Observable<CostCenterTagResponse> getCorpDeptsListByDept(@Field("Json") String socUrlField2);

    String costCenterListPath = "user_1_5/GetCostCenterList/api/";
    @FormUrlEncoded
    @POST(value = costCenterListPath)
    Observable<CostCenterListResponse> getCostCenterList(@Field("Json") String socUrlField2);

    String approvalPath = "user_1_5/CheckApproval/api/";
    @FormUrlEncoded
    @POST(value = approvalPath)
    Observable<CheckApprovalCostCenterResponse> checkApproval(@Field("Json") String socUrlField2);

    String userAccountSupportPath = "user_1_5/GetUserAccountSupport/api/";
    @FormUrlEncoded
    @POST(value = userAccountSupportPath)
    Observable<UserSupportResponse> getUserAccountSupport(@Field("Json") String socUrlField2);

    /**
     * Further endpoint paths kept alongside the annotated ones. Some end without a trailing slash,
     * and Retrofit uses each string exactly as written.
     */
    String allCantonsPath = "common_1_1/GetAllCantons/api/";
    String allCityPath = "common_1_1/GetAllCity/api";
    String allProvincePath = "common_1_1/GerAllProvince/api";

    String cantonByIdPath = "common_1_1/GetCantonById/api/";
    String cantonByNamePath = "common_1_1/GetCantonByName/api/";
    String cantonsByCityIdPath = "common_1_1/GetCantonsByCityID/api/";
    String cityByNamePath = "common_1_1/GetCityByName/api/";
    String cityPath = "common_1_1/GetCity/api/";
    String citysByProvinceIdPath = "common_1_1/GetCitysByProvinceID/api/";
    String districtsPath = "common_1_1/GetDistricts/api/";
    String sectionsByCityIdPath = "common_1_1/GetSectionsByCityId/api/";
    String sendSmsPath = "common_1_1/SendSMS/api/";
}
