/*
 * Collects the relative interface paths that request classes return from getInterfaceName. Each is
 * a versioned prefix plus an operation name. All but yunBaRegisterClient share the _1_1 prefix.
 * Several request classes here reuse appVersion.
 */
package com.veltatro.android.business.comm;

public class InterfaceNames {
    public final static String appVersion = "_1_1/GetAppVersion";
    public final static String allCantons = "_1_1/GetAllCantons";
    public final static String city = "_1_1/GetCity";
    public final static String cityByName = "_1_1/GetCityByName";
    public final static String cantonsByCityId = "_1_1/GetCantonsByCityID";
    public final static String cantonById = "_1_1/GetCantonById";
    public final static String cantonByName = "_1_1/GetCantonByName";
    /**
     * The string is used exactly as written by AllProvincesRequest.
     */
    public final static String allProvinces = "_1_1/GerAllProvince";
    public final static String citysByProvinceId = "_1_1/GetCitysByProvinceID";
    public final static String allCity = "_1_1/GetAllCity";
    public final static String businessAndDistinctByName = "_1_1/GetBusinessAndDistinctByName";
    public static final String showAnnouncement = "_1_1/ShowAnnouncement";
    public static final String login = "_1_1/Login";
    public static final String districts = "_1_1/GetDistricts";
    public static final String sendSms = "_1_1/SendSMS";
    public static final String sectionsByCityId = "_1_1/GetSectionsByCityId";
    /**
     * This is the only path under the _1_3 prefix; PushRegisterRequest returns it.
     */
    public static final String yunBaRegisterClient = "_1_3/YunBaRegisterClient";
}
