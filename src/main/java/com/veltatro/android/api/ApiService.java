/*
 * Declares the backend's relative endpoint paths and the Retrofit methods that post to them;
 * RequestRepository turns a request object into the Json string, calls one of these methods and
 * checks the parsed reply. The paths are implicitly public static final String constants, which is
 * what allows them as @POST annotation values.
 */
package com.veltatro.android.api;

import com.veltatro.android.business.account.UserSupportResponse;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.business.comm.AnnouncementResponse;
import com.veltatro.android.business.comm.CostCenterTagResponse;
import com.veltatro.android.business.comm.CostCenterListResponse;
import com.veltatro.android.business.comm.CheckApprovalResponse2;
import com.veltatro.android.business.comm.AppVersionResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit interface. Each method posts one url-encoded form field named "Json" to a path relative
 * to the base URL set by ApiClient, and returns an Observable that performs the request
 * when subscribed.
 */
public interface ApiService {

    /**
     * 版本信息路径
     */
    String appVersionPath = "common_1_1/GetAppVersion/api/";

    /**
     * 搜索路径
     */
    String businessSearchPath = "common_1_1/GetBusinessAndDistinctByName/api/";

    /**
     * 公告路径
     */
    String announcementPath = "common_1_1/ShowAnnouncement/api/";


    /**
     * 公共cost center路径
     */
    String publicCostCenterInfosPath = "user_1_5/GetPublicCorpCostCenterInfosByCondit/api/";

    /**
     * 获取部门列表
     */
    String deptsByUidPath = "user_1_5/GetCorpDeptsListByUID/api/";


    /**
     * 获取子部门列表
     */
    String deptsByDeptPath = "user_1_5/GetCorpDeptsListByDept/api/";


    /**
     * COST CENTER列表
     */
    String costCenterListPath = "user_1_5/GetCostCenterList/api/";


    /**
     * 审批路径
     */
    String approvalPath = "user_1_5/CheckApproval/api/";

    /**
     * 用户支持路径
     */
    String accountSupportPath = "user_1_5/GetUserAccountSupport/api/";

    /**
     * 获取所有区县
     */
    String allCantonsPath = "common_1_1/GetAllCantons/api/";

    /**
     * 获取所有城市
     */
    String allCityPath = "common_1_1/GetAllCity/api";

    /**
     * 获取所有省份
     */
    String allProvincePath = "common_1_1/GerAllProvince/api";

    /**
     * 根据ID获取区县
     */
    String cantonByIdPath = "common_1_1/GetCantonById/api/";

    /**
     * 根据名称获取区县
     */
    String cantonByNamePath = "common_1_1/GetCantonByName/api/";

    /**
     * 根据城市ID获取区县
     */
    String cantonsByCityIdPath = "common_1_1/GetCantonsByCityID/api/";


    /**
     * 根据城市名称获取
     */
    String cityByNamePath = "common_1_1/GetCityByName/api/";

    /**
     * 获取城市
     */
    String cityPath = "common_1_1/GetCity/api/";

    /**
     * 根据省份ID获取城市
     */
    String citysByProvincePath = "common_1_1/GetCitysByProvinceID/api/";


    /**
     * 获取区县
     */
    String districtsPath = "common_1_1/GetDistricts/api/";

    /**
     * 根据城市ID获取区域
     */
    String sectionsByCityIdPath = "common_1_1/GetSectionsByCityId/api/";

    /**
     * 发送短信
     */
    String smsPath = "common_1_1/SendSMS/api/";


    /**
     * appVersionPath has no leading slash, so Retrofit resolves it relative to the base URL's path
     * instead of replacing that path; the reply body is converted into AppVersionResponse by the
     * converter registered with Retrofit.
     */
    @FormUrlEncoded
    @POST(appVersionPath)
    Observable<AppVersionResponse>  getAppVersion(@Field(value = "Json") String json);



    /**
     * The json argument is sent as the value of the Json form field and Retrofit URL-encodes it,
     * so callers pass the raw JSON text.
     */
    @FormUrlEncoded
    @POST(businessSearchPath)
    Observable<BusinessAndDistrictListResponse> getBusinessAndDistinctByName(@Field(value = "Json") String json);



    /**
     * Replies parse into AnnouncementResponse; RequestRepository emits only its announcements list
     * to subscribers.
     */
    @FormUrlEncoded
    @POST(announcementPath)
    Observable<AnnouncementResponse> showAnnouncement(@Field(value = "Json") String json);


    /**
     * This and the two department methods below share CostCenterTagResponse as reply type, so a
     * change to that class affects public cost centers and department lists alike.
     */
    @FormUrlEncoded
    @POST(publicCostCenterInfosPath)
    Observable<CostCenterTagResponse> getPublicCostCenterInfos(@Field(value = "Json") String json);


    @FormUrlEncoded
    @POST(deptsByUidPath)
    Observable<CostCenterTagResponse> getDeptsByUid(@Field(value = "Json") String json);


    @FormUrlEncoded
    @POST(deptsByDeptPath)
    Observable<CostCenterTagResponse> getDeptsByDept(@Field(value = "Json") String json);

    /**
     * Returns CostCenterListResponse rather than the tag response used by the three preceding
     * methods.
     */
    @FormUrlEncoded
    @POST(costCenterListPath)
    Observable<CostCenterListResponse> getCostCenterList(@Field(value = "Json") String json);


    /**
     * Replies parse into CheckApprovalResponse2; the repository treats one lacking approvalResult
     * as a failure.
     */
    @FormUrlEncoded
    @POST(approvalPath)
    Observable<CheckApprovalResponse2> checkApproval(@Field(value = "Json") String json);


    /**
     * Subscribing twice to the returned Observable posts the form twice, since each subscription
     * performs its own request.
     */
    @FormUrlEncoded
    @POST(accountSupportPath)
    Observable<UserSupportResponse> getUserAccountSupport(@Field(value = "Json") String json);

}
