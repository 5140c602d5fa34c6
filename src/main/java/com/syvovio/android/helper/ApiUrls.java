/*
 * Builds request URLs from a set of base addresses. buildBusinessUrl joins apiBase, a fixed
 * segment chosen by BusinessEnum, the caller's method path and a trailing "/api". buildGeneralUrl
 * only prefixes generalApiBase. getInstance hands out one lazily created instance, so its public,
 * non-final base fields are state shared by every caller that goes through it.
 */
package com.syvovio.android.helper;

import android.text.TextUtils;

import com.syvovio.android.enumtype.BusinessEnum;

/**
 * Api 接口地址工具类
 *
 */

public class ApiUrls {

    public static final String VERSION_SUFFIX_0 = "_1_0";
    public static final String VERSION_SUFFIX_1 = "_1_1";
    public static final String VERSION_SUFFIX_2 = "_1_2";
    public static final String VERSION_SUFFIX_3 = "_1_3";
    public static final String VERSION_SUFFIX_4 = "_1_4";
    public static final String VERSION_SUFFIX_5 = "_1_5";

    public String devApiBase = "http://192.168.0.101:7818/api/";
    public String apiBase = "http://203.0.113.1/api/";
    public String generalApiBase = "http://203.0.113.2:8080/api-general/";
    public String emptyBase = "";

    public String rootHost = "http://203.0.113.1/";


    public ApiUrls() {
    }

    /**
     * No separator is added around the segment, so methodPath must bring its own. For example,
     * BUSINESS_TRAIN with "/GetList" gives apiBase + "train/GetList/api". An empty or null
     * methodPath returns "" rather than a bare base.
     */
    public String buildBusinessUrl(BusinessEnum businessType, String methodPath) {
        if (TextUtils.isEmpty(methodPath)) {
            return "";
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(apiBase);
        switch (businessType) {
            case BUSINESS_TRAIN:
                urlBuilder.append("train");
                break;
            case BUSINESS_FLIGHT:
                urlBuilder.append("flight");
                break;
            case BUSINESS_TAXI:
                urlBuilder.append("SpecialCar");
                break;
            case BUSINESS_HOTEL:
                urlBuilder.append("hotel");
                break;
            case BUSINESS_ACCOUNT:
                urlBuilder.append("account");
                break;
            case BUSINESS_COMMON:
                urlBuilder.append("common");
                break;
        }

        urlBuilder.append(methodPath);
        urlBuilder.append("/api");
        return urlBuilder.toString();
    }

    /**
     * Returns "" for an empty or null path; otherwise it is plain concatenation, so "order/list"
     * becomes generalApiBase + "order/list".
     */
    public String buildGeneralUrl(String methodPath) {
        if (TextUtils.isEmpty(methodPath)) {
            return "";
        }
        return generalApiBase + methodPath;
    }

    /**
     * The holder class is initialised on the first call, which the JVM does once and
     * thread-safely.
     */
    public static ApiUrls getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final ApiUrls instance = new ApiUrls();
    }
}
