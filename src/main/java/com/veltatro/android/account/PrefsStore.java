/*
 * Persists small user and device values in Android SharedPreferences through static setter and
 * getter pairs that take a Context. Most values live in a preferences file of their own whose name
 * doubles as the entry key. A few files group related entries: user name with login status, policy
 * id with crop id and the new-feature flag, and the taxi and park support flags. Every write goes
 * through apply, so reads in the same process see the new value at once while the disk write
 * finishes in the background. Getters return a fixed default when nothing has been stored.
 */
package com.veltatro.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息持久化
 */
public class PrefsStore {

    /**
     * Entry keys exposed to callers; KEY_UID is stored in the device info file, not in the user
     * info file that holds the other two.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_LOGIN_STATUS = "login_status";

    /**
     * Preferences file names; several are also used as the entry key inside their own file.
     */
    private static final String PREFS_USER_INFO = "user_info";
    private static final String PREFS_AUTH_TOKEN = "authTkn";
    private static final String PREFS_USER_SUPPORT = "user_support";

    private static final String PREFS_DEVICE_INFO = "deviceInfo";

    private static final String PREFS_USER_POLICY = "user_policy";
    private static final String KEY_POLICY_ID = "policy_id";
    private static final String KEY_CROP_ID = "crop_id";
    private static final String PREFS_TAXI_TIPS = "taxi_tips";
    private static final String PREFS_REMARK_ORDER = "remark_order";
    private static final String PREFS_TMC_MOBILE = "tmc_mobile";
    private static final String PREFS_LOGIN_USER_NAME = "login_user_name";
    private static final String PREFS_HOTEL_PREPAY = "hotel_prepay";
    private static final String KEY_USER_SUPPORT_TAXI = "user_support_taxi";
    private static final String KEY_USER_SUPPORT_PARK = "user_support_park";
    private static final String PREFS_APP_CODE_URL = "app_code_url";

    /**
     * Flag keys stored inside the policy file and the taxi tips file respectively.
     */
    private static final String KEY_HAS_NEW_FEATURE_SHOW = "has_new_feature_show";
    private static final String KEY_HAS_NEW_TAXI_TIPS = "has_new_taxi_tips";

    private static final String PREFS_TIME_STAMP = "time_stamp";

    /**
     * Writes into the device info file, separate from the user info file, so saveLoginInfo and
     * setLoginStatus never touch the uid.
     */
    public static void setUid(Context context, String uid) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_DEVICE_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_UID, uid);
        editor.apply();
    }

    /**
     * Returns an empty string when no uid has been saved.
     */
    public static String getUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_DEVICE_INFO, Context.MODE_APPEND);
        return sp.getString(KEY_UID, "");
    }

    /**
     * The file name is reused as the entry key, so the token sits in a file holding only that one
     * entry.
     */
    public static void setAuthToken(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_AUTH_TOKEN, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFS_AUTH_TOKEN, value);
        editor.apply();
    }

    public static String getAuthToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_AUTH_TOKEN, Context.MODE_APPEND);
        return sp.getString(PREFS_AUTH_TOKEN, "");
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_INFO, Context.MODE_APPEND);
        return sp.getString(KEY_USER_NAME, "");
    }

    /**
     * Writes the user name and login status through one editor, so a single apply stores both
     * together; ResponseCache builds its per-user file name from the name stored here.
     */
    public static void saveLoginInfo(Context context, String value, int loginStatus) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_NAME, value);
        editor.putInt(KEY_LOGIN_STATUS, loginStatus);
        editor.apply();
    }

    /**
     * Updates only the status, leaving the stored user name as it was.
     */
    public static void setLoginStatus(Context context, int loginStatus) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_LOGIN_STATUS, loginStatus);
        editor.apply();
    }

    /**
     * Only a stored status of exactly 1 counts as logged in: the default 0 when nothing is saved,
     * or any other value such as 2, yields false.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_INFO, Context.MODE_APPEND);
        int loginResult = sp.getInt(KEY_LOGIN_STATUS, 0);
        return loginResult == 1;
    }

    /**
     * Both ids go into the policy file through one apply; their getters fall back to 0 when unset.
     */
    public static void savePolicy(Context context, int policyId, int cropId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_POLICY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_POLICY_ID, policyId);
        editor.putInt(KEY_CROP_ID, cropId);
        editor.apply();
    }

    public static int getPolicyId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_POLICY, Context.MODE_APPEND);
        return sp.getInt(KEY_POLICY_ID, 0);
    }

    public static int getCropId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_POLICY, Context.MODE_APPEND);
        return sp.getInt(KEY_CROP_ID, 0);
    }

    /**
     * The flag shares the policy file with the ids, and this class never writes false to it, so
     * once set it stays true.
     */
    public static void setNewFeatureShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_POLICY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_HAS_NEW_FEATURE_SHOW, true);
        editor.apply();
    }

    public static boolean isNewFeatureShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_POLICY, Context.MODE_APPEND);
        return sp != null && sp.getBoolean(KEY_HAS_NEW_FEATURE_SHOW, false);
    }

    /**
     * Same one-way flag pattern as the new-feature flag, but kept in its own taxi tips file.
     */
    public static void setNewTaxiTipsShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TAXI_TIPS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_HAS_NEW_TAXI_TIPS, true);
        editor.apply();
    }

    public static boolean isNewTaxiTipsShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TAXI_TIPS, Context.MODE_APPEND);
        return sp != null && sp.getBoolean(KEY_HAS_NEW_TAXI_TIPS, false);
    }

    /**
     * Each of the following string settings uses its own file with the file name as key; their
     * getters return an empty string when unset.
     */
    public static void setRemarkOrder(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_REMARK_ORDER, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFS_REMARK_ORDER, value);
        editor.apply();
    }

    public static String getRemarkOrder(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_REMARK_ORDER, Context.MODE_APPEND);
        return sp.getString(PREFS_REMARK_ORDER, "");
    }

    public static void setTmcMobile(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TMC_MOBILE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFS_TMC_MOBILE, value);
        editor.apply();
    }

    public static String getTmcMobile(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TMC_MOBILE, Context.MODE_APPEND);
        return sp.getString(PREFS_TMC_MOBILE, "");
    }

    public static void setAppCodeUrl(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_APP_CODE_URL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFS_APP_CODE_URL, value);
        editor.apply();
    }

    public static String getAppCodeUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_APP_CODE_URL, Context.MODE_APPEND);
        return sp.getString(PREFS_APP_CODE_URL, "");
    }

    public static void setTimeStamp(Context context, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TIME_STAMP, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(PREFS_TIME_STAMP, value);
        editor.apply();
    }

    /**
     * The primitive long read here is autoboxed into the Long result, so it is never null and is 0
     * when no value is stored.
     */
    public static Long getTimeStamp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_TIME_STAMP, Context.MODE_APPEND);
        return sp.getLong(PREFS_TIME_STAMP, 0);
    }


    /**
     * Kept in a file of its own, apart from the user name in the user info file that getUserName
     * returns.
     */
    public static void setLoginUserName(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_LOGIN_USER_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFS_LOGIN_USER_NAME, value);
        editor.apply();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_LOGIN_USER_NAME, Context.MODE_APPEND);
        return sp.getString(PREFS_LOGIN_USER_NAME, "");
    }

    /**
     * The getter defaults to -1 rather than 0, letting callers tell an unset value apart from a
     * stored 0.
     */
    public static void setHotelPrepay(Context context, int hotelPrepay) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_HOTEL_PREPAY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(PREFS_HOTEL_PREPAY, hotelPrepay);
        editor.apply();
    }

    public static int getHotelPrepay(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_HOTEL_PREPAY, Context.MODE_APPEND);
        return sp.getInt(PREFS_HOTEL_PREPAY, -1);
    }

    /**
     * Both flags are written together in one apply; each getter returns false when unset.
     */
    public static void setUserSupport(Context context, boolean taxi, boolean park) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_SUPPORT, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_USER_SUPPORT_TAXI, taxi);
        editor.putBoolean(KEY_USER_SUPPORT_PARK, park);
        editor.apply();
    }

    public static boolean isTaxiSupported(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_SUPPORT, Context.MODE_APPEND);
        return sp.getBoolean(KEY_USER_SUPPORT_TAXI, false);
    }

    public static boolean isParkSupported(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_USER_SUPPORT, Context.MODE_APPEND);
        return sp.getBoolean(KEY_USER_SUPPORT_PARK, false);
    }

    /**
     * Generic pair that uses key as both the file name and the entry key, so getString(context,
     * "tmc_mobile") reads the same value as getTmcMobile, which follows the same convention.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_APPEND);
        return sp.getString(key, "");
    }

}
