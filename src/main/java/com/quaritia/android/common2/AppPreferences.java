/*
 * Static helpers keep small app values in Android SharedPreferences: device uid, auth token, login
 * name and status, policy ids, one-time display flags, a few single strings, a timestamp and
 * feature-support switches. Each method opens its named preference file through the given Context,
 * so every call needs a live Context and this class keeps no state of its own. Setters write
 * through an editor and apply(), which updates the in-memory copy at once and writes to disk in
 * the background, so a getter called right after sees the new value. Getters return a fixed
 * default when a key was never written.
 */
package com.quaritia.android.common2;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static final String UID_KEY = "uid";
    public static final String USER_NAME_KEY = "user_name";
    public static final String LOGIN_STATUS_KEY = "login_status";
    /**
     * Constants ending in FILE name preference files; several setters also use the file name as
     * the key inside that file, so such a file holds a single entry.
     */
    private static final String USER_INFO_FILE = "user_info";
    private static final String AUTH_TOKEN_FILE = "authTkn";
    private static final String USER_SUPPORT_FILE = "user_support";
    private static final String DEVICE_INFO_FILE = "deviceInfo";
    private static final String USER_POLICY_FILE = "user_policy";
    private static final String POLICY_ID_KEY = "policy_id";
    private static final String CROP_ID_KEY = "crop_id";
    private static final String TAXI_TIPS_FILE = "taxi_tips";
    private static final String REMARK_ORDER_FILE = "remark_order";
    private static final String TMC_MOBILE_FILE = "tmc_mobile";
    private static final String LOGIN_USER_NAME_FILE = "login_user_name";
    private static final String HOTEL_PREPAY_FILE = "hotel_prepay";
    private static final String USER_SUPPORT_TAXI_KEY = "user_support_taxi";
    private static final String USER_SUPPORT_PARK_KEY = "user_support_park";
    private static final String APP_CODE_URL_FILE = "app_code_url";
    private static final String HAS_NEW_FEATURE_SHOW_KEY = "has_new_feature_show";
    private static final String HAS_NEW_TAXI_TIPS_KEY = "has_new_taxi_tips";
    /**
     * TIME_STAMP_KEY serves as both the file name and the key for the stored timestamp.
     */
    private static final String TIME_STAMP_KEY = "time_stamp";

    /**
     * Stores the uid in the deviceInfo file; a stored empty string reads back the same as the
     * unset default returned by getUid.
     */
    public static void setUid(Context context, String data) {
        SharedPreferences uidData = context.getSharedPreferences(
                AppPreferences.DEVICE_INFO_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor uidEditor = uidData.edit();
        uidEditor.putString(AppPreferences.UID_KEY, data);
        uidEditor.apply();
    }

    public static String getUid(Context context) {
        SharedPreferences uidData = context.getSharedPreferences(
                AppPreferences.DEVICE_INFO_FILE,
                Context.MODE_APPEND);
        return uidData.getString(AppPreferences.UID_KEY, "");
    }

    /**
     * The token is stored under a key equal to its file name, and getAuthToken reads that same
     * key, so both must keep using AUTH_TOKEN_FILE or reads fall back to the empty default.
     */
    public static void setAuthToken(Context context, String data) {
        SharedPreferences authData = context.getSharedPreferences(
                AppPreferences.AUTH_TOKEN_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor authEditor = authData.edit();
        authEditor.putString(AppPreferences.AUTH_TOKEN_FILE, data);
        authEditor.apply();
    }

    public static String getAuthToken(Context context) {
        SharedPreferences authData = context.getSharedPreferences(
                AppPreferences.AUTH_TOKEN_FILE,
                Context.MODE_APPEND);
        return authData.getString(AppPreferences.AUTH_TOKEN_FILE, "");
    }

    /**
     * Returns the name written by saveUserLogin, or an empty string if none; ResponseCache builds
     * its per-user file name from this value, so changing it switches which cached user info is
     * used.
     */
    public static String getUserName(Context context) {
        SharedPreferences infoData = context.getSharedPreferences(
                AppPreferences.USER_INFO_FILE,
                Context.MODE_APPEND);
        return infoData.getString(AppPreferences.USER_NAME_KEY, "");
    }

    /**
     * Name and status go into one editor and one apply, so a reader sees both changes together.
     */
    public static void saveUserLogin(Context context, String userName, int loginStatus) {
        SharedPreferences infoData = context.getSharedPreferences(
                AppPreferences.USER_INFO_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor dataEditor = infoData.edit();
        dataEditor.putString(AppPreferences.USER_NAME_KEY, userName);
        dataEditor.putInt(AppPreferences.LOGIN_STATUS_KEY, loginStatus);
        dataEditor.apply();
    }

    /**
     * Updates only the status and keeps the stored user name.
     */
    public static void setLoginStatus(Context context, int loginStatus) {
        SharedPreferences infoData = context.getSharedPreferences(
                AppPreferences.USER_INFO_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor dataEditor = infoData.edit();
        dataEditor.putInt(AppPreferences.LOGIN_STATUS_KEY, loginStatus);
        dataEditor.apply();
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences infoData = context.getSharedPreferences(
                AppPreferences.USER_INFO_FILE,
                Context.MODE_APPEND);
        // Only a stored status of exactly 1 counts as logged in; an unset value defaults to 0, and
        // any other number such as 2 or -1 also gives false.
        return 1 == infoData.getInt(AppPreferences.LOGIN_STATUS_KEY, 0);
    }

    /**
     * Both ids are written in one apply; their getters default to 0, so a stored 0 can't be told
     * apart from an unset value.
     */
    public static void setPolicyIds(Context context, int policyId, int cropId) {
        SharedPreferences policyData = context.getSharedPreferences(
                AppPreferences.USER_POLICY_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor policyEditor = policyData.edit();
        policyEditor.putInt(AppPreferences.POLICY_ID_KEY, policyId);
        policyEditor.putInt(AppPreferences.CROP_ID_KEY, cropId);
        policyEditor.apply();
    }

    public static int getPolicyId(Context context) {
        SharedPreferences policyData = context.getSharedPreferences(
                AppPreferences.USER_POLICY_FILE,
                Context.MODE_APPEND);
        return policyData.getInt(AppPreferences.POLICY_ID_KEY,0);
    }

    public static int getCropId(Context context) {
        SharedPreferences policyData = context.getSharedPreferences(
                AppPreferences.USER_POLICY_FILE,
                Context.MODE_APPEND);
        return policyData.getInt(AppPreferences.CROP_ID_KEY, 0);
    }

    /**
     * The flag lives in the user_policy file next to the policy ids rather than in a file of its
     * own.
     */
    public static void markNewFeatureShown(Context context) {
        SharedPreferences policyData = context.getSharedPreferences(
                AppPreferences.USER_POLICY_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor policyEditor = policyData.edit();
        policyEditor.putBoolean(AppPreferences.HAS_NEW_FEATURE_SHOW_KEY, true);
        policyEditor.apply();
    }

    /**
     * Returns false until markNewFeatureShown has run once; no method here sets the flag back to
     * false.
     */
    public static boolean hasNewFeatureShown(Context context) {
        SharedPreferences policyData = context.getSharedPreferences(
                AppPreferences.USER_POLICY_FILE,
                Context.MODE_APPEND);
        return policyData != null && policyData.getBoolean(AppPreferences.HAS_NEW_FEATURE_SHOW_KEY, false);
    }

    public static void markTaxiTipsShown(Context context) {
        SharedPreferences taxiData = context.getSharedPreferences(
                AppPreferences.TAXI_TIPS_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor taxiEditor = taxiData.edit();
        taxiEditor.putBoolean(AppPreferences.HAS_NEW_TAXI_TIPS_KEY, true);
        taxiEditor.apply();
    }

    /**
     * Reads the flag written by markTaxiTipsShown: false before the first call, true afterwards.
     */
    public static boolean hasNewTaxiTips(Context context) {
        SharedPreferences taxiData = context.getSharedPreferences(
                AppPreferences.TAXI_TIPS_FILE,
                Context.MODE_APPEND);
        return taxiData != null && taxiData.getBoolean(AppPreferences.HAS_NEW_TAXI_TIPS_KEY, false);
    }

    /**
     * Keeps one order number; each call overwrites the previous one, and getRemarkOrder returns an
     * empty string when none was stored.
     */
    public static void setRemarkOrder(Context context, String orderNo) {
        SharedPreferences orderData = context.getSharedPreferences(
                AppPreferences.REMARK_ORDER_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor orderEditor = orderData.edit();
        orderEditor.putString(AppPreferences.REMARK_ORDER_FILE, orderNo);
        orderEditor.apply();
    }

    public static String getRemarkOrder(Context context) {
        SharedPreferences orderData = context.getSharedPreferences(
                AppPreferences.REMARK_ORDER_FILE,
                Context.MODE_APPEND);
        return orderData.getString(AppPreferences.REMARK_ORDER_FILE, "");
    }

    public static void setTmcMobile(Context context, String mobileNo) {
        SharedPreferences tmcData = context.getSharedPreferences(
                AppPreferences.TMC_MOBILE_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor tmcEditor = tmcData.edit();
        tmcEditor.putString(AppPreferences.TMC_MOBILE_FILE, mobileNo);
        tmcEditor.apply();
    }

    /**
     * The literal key equals the value of TMC_MOBILE_FILE, which setTmcMobile writes under, so the
     * two stay paired only while that constant keeps its value.
     */
    public static String getTmcMobile(Context context) {
        SharedPreferences tmcData = context.getSharedPreferences(
                AppPreferences.TMC_MOBILE_FILE,
                Context.MODE_APPEND);
        return tmcData.getString("tmc_mobile", "");
    }

    /**
     * Same single-entry layout as the remark order: file and key are both app_code_url.
     */
    public static void setAppCodeUrl(Context context, String appUrl) {
        SharedPreferences appData = context.getSharedPreferences(
                AppPreferences.APP_CODE_URL_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor appDataEditor = appData.edit();
        appDataEditor.putString(AppPreferences.APP_CODE_URL_FILE, appUrl);
        appDataEditor.apply();
    }

    public static String getAppCodeUrl(Context context) {
        SharedPreferences appData = context.getSharedPreferences(
                AppPreferences.APP_CODE_URL_FILE,
                Context.MODE_APPEND);
        return appData.getString(AppPreferences.APP_CODE_URL_FILE, "");
    }

    /**
     * Stores milliseconds as a long; getTimeStamp returns 0 when unset.
     */
    public static void setTimeStamp(Context context, long timeMsec) {
        SharedPreferences timeData = context.getSharedPreferences(
                AppPreferences.TIME_STAMP_KEY,
                Context.MODE_APPEND);
        SharedPreferences.Editor timeEditor = timeData.edit();
        timeEditor.putLong(AppPreferences.TIME_STAMP_KEY, timeMsec);
        timeEditor.apply();
    }

    public static Long getTimeStamp(Context context) {
        SharedPreferences timeData = context.getSharedPreferences(
                AppPreferences.TIME_STAMP_KEY,
                Context.MODE_APPEND);
        // The primitive from getLong is autoboxed, so the returned Long is never null.
        return timeData.getLong(AppPreferences.TIME_STAMP_KEY, 0L);
    }

    /**
     * File and key are both login_user_name, separate from the user_name key that saveUserLogin
     * writes in the user_info file.
     */
    public static void setLoginUserName(Context context, String loginName) {
        SharedPreferences loginData = context.getSharedPreferences(
                AppPreferences.LOGIN_USER_NAME_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor loginDataEditor = loginData.edit();
        loginDataEditor.putString(AppPreferences.LOGIN_USER_NAME_FILE, loginName);
        loginDataEditor.apply();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences loginData = context.getSharedPreferences(
                AppPreferences.LOGIN_USER_NAME_FILE,
                Context.MODE_APPEND);
        return loginData.getString(AppPreferences.LOGIN_USER_NAME_FILE, "");
    }

    public static void setHotelPrepay(Context context, int hotelPrepay) {
        SharedPreferences hotelPrepayData = context.getSharedPreferences(
                AppPreferences.HOTEL_PREPAY_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor hotelPrepayDataEditor = hotelPrepayData.edit();
        hotelPrepayDataEditor.putInt(AppPreferences.HOTEL_PREPAY_FILE, hotelPrepay);
        hotelPrepayDataEditor.apply();
    }

    /**
     * Defaults to -1 rather than 0, so a caller can tell an unset value from a stored 0.
     */
    public static int getHotelPrepay(Context context) {
        SharedPreferences hotelPrepayData = context.getSharedPreferences(
                AppPreferences.HOTEL_PREPAY_FILE,
                Context.MODE_APPEND);
        return hotelPrepayData.getInt(AppPreferences.HOTEL_PREPAY_FILE, -1);
    }

    /**
     * Both switches are written in one apply; isTaxiSupported and isParkSupported return false
     * until this has run.
     */
    public static void setUserSupport(Context context, boolean taxiSupport, boolean parkSupport) {
        SharedPreferences supportData = context.getSharedPreferences(
                AppPreferences.USER_SUPPORT_FILE,
                Context.MODE_APPEND);
        SharedPreferences.Editor supportEditor = supportData.edit();
        supportEditor.putBoolean(AppPreferences.USER_SUPPORT_TAXI_KEY, taxiSupport);
        supportEditor.putBoolean(AppPreferences.USER_SUPPORT_PARK_KEY, parkSupport);
        supportEditor.apply();
    }

    public static boolean isTaxiSupported(Context context) {
        SharedPreferences supportData = context.getSharedPreferences(
                AppPreferences.USER_SUPPORT_FILE,
                Context.MODE_APPEND);
        return supportData.getBoolean(AppPreferences.USER_SUPPORT_TAXI_KEY, false);
    }

    public static boolean isParkSupported(Context context) {
        SharedPreferences supportData = context.getSharedPreferences(
                AppPreferences.USER_SUPPORT_FILE,
                Context.MODE_APPEND);
        return supportData.getBoolean(AppPreferences.USER_SUPPORT_PARK_KEY, false);
    }

    /**
     * The key also names the preference file, so each key gets a file of its own; for example
     * putString(ctx, "a", "x") writes key a in file a, and getString2(ctx, "a") reads "x" back.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences data = context.getSharedPreferences(
                key,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string for a key never written; it also reads values from setters that use
     * the same name for file and key, such as getString2(ctx, "remark_order") returning what
     * setRemarkOrder stored.
     */
    public static String getString2(Context context, String key) {
        SharedPreferences data = context.getSharedPreferences(
                key,
                Context.MODE_APPEND);
        return data.getString(key, "");
    }
}
