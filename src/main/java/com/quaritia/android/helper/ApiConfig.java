/*
 * Builds service endpoint URLs from base-address fields held by one shared ApiConfig reached
 * through getInstance. buildUrl joins the main base address, a per-business path segment and a
 * version suffix. buildGeneralApiUrl appends a suffix to the general base address. Both return an
 * empty string when the suffix is empty.
 */
package com.quaritia.android.helper;

import android.text.TextUtils;

import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 接口地址配置
 */
public class ApiConfig {
    /**
     * Version suffixes, appended directly after the business segment in buildUrl.
     */
    public static final String SUFFIX_1_0 = "_1_0";
    public static final String SUFFIX_1_1 = "_1_1";
    public static final String SUFFIX_1_2 = "_1_2";
    public static final String SUFFIX_1_3 = "_1_3";
    public static final String SUFFIX_1_4 = "_1_4";
    public static final String SUFFIX_1_5 = "_1_5";

    //local test url
    public String testApiUrl = "http://192.168.0.101:7818/api/";

    public String apiUrl = "http://203.0.113.1/api/";
    public String generalApiUrl = "http://203.0.113.2:8080/api-general/";
    public String emptyPrefix = "";
    public String baseUrl = "http://203.0.113.1/";

    /**
     * The holder class is loaded only on the first getInstance call, so INSTANCE is created
     * lazily, and class initialization makes that happen once even across threads.
     */
    private static final class SingletonHolder {
        private static final ApiConfig INSTANCE = new ApiConfig();
    }

    /**
     * Example: BUSINESS_HOTEL with SUFFIX_1_2 gives apiUrl + "hotel_1_2/api". apiUrl is read on
     * every call, so a change to that public field affects later URLs. A null businessEnum throws
     * in the switch, and any constant not listed adds no segment.
     */
    public String buildUrl(BusinessEnum businessEnum, String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(apiUrl);
        switch (businessEnum) {
            case BUSINESS_ACCOUNT:
                builder.append("account");
                break;
            case BUSINESS_FLIGHT:
                builder.append("flight");
                break;
            case BUSINESS_HOTEL:
                builder.append("hotel");
                break;
            case BUSINESS_TRAIN:
                builder.append("train");
                break;
            case BUSINESS_COMMON:
                builder.append("common");
                break;
            case BUSINESS_TAXI:
                builder.append("SpecialCar");
                break;
        }
        builder.append(suffix).append("/api");
        return builder.toString();
    }

    public String buildGeneralApiUrl(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        // Example: the suffix "order" gives generalApiUrl followed directly by "order", with no
        // separator added.
        return generalApiUrl+suffix;
    }


    public static ApiConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
