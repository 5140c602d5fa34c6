/*
 * Holds the server base addresses in one shared instance that is created when first requested, and
 * joins them with endpoint names. buildBusinessUrl puts a business segment chosen from
 * BusinessEnum between the main base and the endpoint, then ends with "/api". buildGeneralUrl puts
 * the general-service base in front of the endpoint. Both return an empty string for a null or
 * empty endpoint. Because the base fields are public and mutable, a change to one reaches every
 * later call.
 */
package com.veltatro.android.helper;

import android.text.TextUtils;

import com.veltatro.android.enumtype.BusinessEnum;

public class ApiUrlConfig {
    public static final String VERSION_TAG_0 = "_1_0";
    public static final String VERSION_TAG_1 = "_1_1";
    public static final String VERSION_TAG_2 = "_1_2";
    public static final String VERSION_TAG_3 = "_1_3";
    public static final String VERSION_TAG_4 = "_1_4";
    public static final String VERSION_TAG_5 = "_1_5";

    public String devApiUrl = "http://192.168.0.101:7818/api/";

    public String apiUrl = "http://203.0.113.10/api/";
    // 通用服务器
    public String generalApiUrl = "http://203.0.113.20:8080/api-general/";

    public String apiSuffix = "";

    // 主机路径
    public String hostUrl = "http://203.0.113.10/";

    // 支付服务器 (ApiClient(2): MobilePay)
    public String payApiUrl = "http://203.0.113.10:800/api/";

    /**
     * The parameter shadows the field, so this.apiUrl is the base and apiUrl is the endpoint.
     * Example: BUSINESS_FLIGHT with "Order" gives the base followed by "flightOrder/api". An enum
     * value with no case here adds no segment.
     */
    public String buildBusinessUrl(BusinessEnum businessEnum, String apiUrl) {
        if (TextUtils.isEmpty(apiUrl)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        builder.append(this.apiUrl);
        switch (businessEnum) {
            case BUSINESS_ACCOUNT:
                builder.append("account");
                break;

            case BUSINESS_COMMON:
                builder.append("common");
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

            case BUSINESS_TAXI:
                builder.append("SpecialCar");
                break;
        }
        builder.append(apiUrl);
        builder.append("/api");

        return builder.toString();
    }

    public String buildGeneralUrl(String apiUrl) {
        if (TextUtils.isEmpty(apiUrl)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(generalApiUrl);
        builder.append(apiUrl);

        return builder.toString();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE exactly once, when this class is initialised on the
     * first getInstance call.
     */
    private static final class SingletonHolder {
        public static final ApiUrlConfig INSTANCE = new ApiUrlConfig();
    }

    public static ApiUrlConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
