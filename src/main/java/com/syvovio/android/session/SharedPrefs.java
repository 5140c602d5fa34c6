/*
 * Reads and writes small persisted settings through Android SharedPreferences. Each static method
 * opens a named preference file and reads or writes one or two keys in it. Some settings share a
 * file: user name with login status, policy and crop ids with the new-feature flag, and taxi with
 * park support. Most others use a file named after their own key. Writes use apply, so the new
 * value is visible in memory at once and written to disk in the background. Missing strings read
 * back as empty strings.
 */
package com.syvovio.android.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放一些需要长期保存的全局信息。
 */
public class SharedPrefs {
	// 登录的用户名
	public static final String USER_NAME_KEY = "user_name";
	/**
	 * Key in the user info file; isLoggedIn treats only the stored value 1 as logged in.
	 */
	public static final String LOGIN_STATUS_KEY = "login_status";
	/**
	 * Stored in the device info file, not in the user info file.
	 */
	public static final String UID_KEY = "uid";

	private static final String DEVICE_INFO_PREF = "deviceInfo";
	/**
	 * Serves as both the preference file name and the entry name inside it.
	 */
	private static final String AUTH_TOKEN_KEY = "authTkn";

	/**
	 * Shared by getUserName, saveLoginInfo, setLoginStatus and isLoggedIn.
	 */
	private static final String USER_INFO_PREF = "user_info";
	private static final String USER_SUPPORT_PREF = "user_support";
	
	/**
	 * Holds the policy id, the crop id and the new-feature flag together.
	 */
	private static final String USER_POLICY_PREF = "user_policy";
	private static final String POLICY_ID_KEY = "policy_id";
	private static final String CROP_ID_KEY = "crop_id";
	private static final String TAXI_TIPS_PREF = "taxi_tips";
	
    /**记录订单备注
     */
    private static final String REMARK_ORDER_KEY = "remark_order";
	/**
	 * 设置/读取用户的TMC电话
	 */
    private static final String TMC_MOBILE_KEY = "tmc_mobile";
    /**
     * Kept in a file of its own, separate from the user name that getUserName reads, so the two
     * values are set independently.
     */
    private static final String LOGIN_USER_NAME_KEY = "login_user_name";
    private static final String HOTEL_PREPAY_KEY = "hotel_prepay";
    private static final String USER_SUPPORT_TAXI_KEY = "user_support_taxi";
    private static final String USER_SUPPORT_PARK_KEY = "user_support_park";
    private static final String APP_CODE_URL_KEY = "app_code_url";
	/**
	 * Each flag key reads back as false until its mark method has run.
	 */
	private static final String NEW_FEATURE_SHOWN_KEY = "has_new_feature_show";
	private static final String NEW_TAXI_TIPS_KEY = "has_new_taxi_tips";
	/**
	 * 更新时间戳
	 */
    private static final String TIME_STAMP_KEY = "time_stamp";
    
	public static void setUid(Context context, String uid) {
		// apply updates the in-memory copy first, so a getUid call right afterwards already sees
		// the new uid.
		SharedPreferences preferences = context.getSharedPreferences(DEVICE_INFO_PREF, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UID_KEY, uid);
		editor.apply();

	}

	public static String getUid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DEVICE_INFO_PREF, Context.MODE_APPEND);
		// Returns an empty string when no uid has been stored.
		return preferences.getString(UID_KEY, "");
	}

	public static void setAuthToken(Context context, String token) {
		String prefString = AUTH_TOKEN_KEY;
		// The token goes in a file named after its own key, apart from the device info and user
		// info files.
		SharedPreferences preferences = context.getSharedPreferences(prefString, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AUTH_TOKEN_KEY, token);
		editor.apply();
	}

	public static String getAuthToken(Context context) {
		String prefString = AUTH_TOKEN_KEY;
		SharedPreferences preferences = context.getSharedPreferences(prefString, Context.MODE_APPEND);
		return preferences.getString(AUTH_TOKEN_KEY, "");
	}

	/**
	 * 获取已经登录的用户名。
	 * @param context 上下文
	 * @return 已经登录的用户名。
	 */
	public static String getUserName(Context context) {
		// Returns an empty string if saveLoginInfo has never stored a name.
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_APPEND);
		String userName = preferences.getString(USER_NAME_KEY, "");
		return userName;
	}

	/**
	 * 保存已经登录的用户名和登录状态。
	 * @param context 上下文
	 * @param userName 已经登录的用户名。
	 * @param loginStatus 登录状态
	 */
	public static void saveLoginInfo(Context context, String userName, int loginStatus) {
		// Both values go through one editor and one apply, so they are written as a pair rather
		// than as two separate edits.
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USER_NAME_KEY, userName);
		editor.putInt(LOGIN_STATUS_KEY, loginStatus);
		editor.apply();
	}

	/**
	 * 设置用户是否登录。
	 * @param context 上下文
	 * @param loginStatus 是否登录
	 */
	public static void setLoginStatus(Context context, int loginStatus) {
		// Changes only the status and leaves the stored user name as it is.
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(LOGIN_STATUS_KEY, loginStatus);
		editor.apply();
	}

	/**
	 * 检查用户是否登录。
	 * @param context 上下文
	 * @return 用户是否已经登录。
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_APPEND);
		// Any stored value other than 1, including the default 0 when nothing is stored, counts as
		// logged out; for example, saving status 2 makes this return false.
		int loginStatus = preferences.getInt(LOGIN_STATUS_KEY, 0);
		return loginStatus == 1;
	}
	
	public static void savePolicy(Context context, int policyId, int cropId) {
		// Writes the policy id and crop id in one apply; each reads back as 0 when never set, so a
		// stored 0 looks the same as no value.
		SharedPreferences preferences = context.getSharedPreferences(USER_POLICY_PREF, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(POLICY_ID_KEY, policyId);
		editor.putInt(CROP_ID_KEY, cropId);
		editor.apply();
	}
	
	public static int getPolicyId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(USER_POLICY_PREF, Context.MODE_APPEND);
		return preferences.getInt(POLICY_ID_KEY, 0);
	}
	
	public static int getCropId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(USER_POLICY_PREF, Context.MODE_APPEND);
		return preferences.getInt(CROP_ID_KEY, 0);
	}
	
	/**
	 * 标记新功能提示已显示
	 */
	public static void markNewFeatureShown(Context context) {
		// The flag is kept in the policy file beside the policy and crop ids, not in a file of its
		// own.
		SharedPreferences preferences = context.getSharedPreferences(USER_POLICY_PREF,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(NEW_FEATURE_SHOWN_KEY, true);
		editor.apply();
	}
	
	/**
	 * 检查新功能提示是否已显示
	 */
	public static boolean hasShownNewFeature(Context context) {
		// Returns false until markNewFeatureShown has run; no method here sets the flag back to
		// false.
		SharedPreferences preferences = context.getSharedPreferences(USER_POLICY_PREF,
				Context.MODE_APPEND);
		return preferences != null && preferences.getBoolean(NEW_FEATURE_SHOWN_KEY, false);
	}
	
	public static void markTaxiTipsShown(Context context) {
		// Uses its own taxi tips file, unlike the new-feature flag.
		SharedPreferences preferences = context.getSharedPreferences(TAXI_TIPS_PREF,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(NEW_TAXI_TIPS_KEY, true);
		editor.apply();
	}
	
	public static boolean hasShownTaxiTips(Context context) {
		// Returns false until markTaxiTipsShown has run once; the flag is kept across app
		// launches.
		SharedPreferences preferences = context.getSharedPreferences(TAXI_TIPS_PREF,
				Context.MODE_APPEND);
		return preferences != null && preferences.getBoolean(NEW_TAXI_TIPS_KEY, false);
	}
	
	/**
     * 保存订单备注。
     * @param context 上下文
     * @param remarkOrder 订单备注。
     */
    public static void setRemarkOrder(Context context, String remarkOrder) {
        // Like the setters that follow, uses the key string as both the preference file name and
        // the entry name, so each value lives in a file of its own.
        SharedPreferences preferences = context.getSharedPreferences(REMARK_ORDER_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REMARK_ORDER_KEY, remarkOrder);
        editor.apply();
    }

    /**
     * 获取订单备注。
     * @param context 上下文
     * @return 订单备注。
     */
    public static String getRemarkOrder(Context context) {
        // Returns an empty string when no remark has been stored.
        return context.getSharedPreferences(REMARK_ORDER_KEY, 
        		Context.MODE_APPEND).getString(REMARK_ORDER_KEY, "");
    }
    
    /**
     * 保存tmc电话。
     * @param context 上下文
     * @param tmcMobile 用户tmc电话。
     */
    public static void setTmcMobile(Context context, String tmcMobile) {
        SharedPreferences preferences = context.getSharedPreferences(TMC_MOBILE_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TMC_MOBILE_KEY, tmcMobile);
        editor.apply();
    }

    /**
     * 获取用户tmc电话。
     * @param context 上下文
     * @return 用户tmc电话。
     */
    public static String getTmcMobile(Context context) {
        return context.getSharedPreferences(TMC_MOBILE_KEY, 
        		Context.MODE_APPEND).getString(TMC_MOBILE_KEY, "");
    }
	
    /**
     * 保存app code地址。
     * @param context 上下文
     * @param url app code地址。
     */
    public static void setAppCodeUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences(APP_CODE_URL_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_CODE_URL_KEY, url);
        editor.apply();
    }

    /**
     * 获取app code地址。
     * @param context 上下文
     * @return app code地址。
     */
    public static String getAppCodeUrl(Context context) {
        return context.getSharedPreferences(APP_CODE_URL_KEY, 
        		Context.MODE_APPEND).getString(APP_CODE_URL_KEY, "");
    }
	
    /**
     * 保存更新时间戳
     * @param context 上下文
     * @param timeStamp 最新的时间戳
     */
    public static void setTimeStamp(Context context,long timeStamp) {
        // Stored as a long in its own file; getTimeStamp reads it back.
        SharedPreferences preferences = context.getSharedPreferences(TIME_STAMP_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(TIME_STAMP_KEY, timeStamp);
        editor.apply();
    }

    /**
     * 获取最新的时间戳
     * @param context 上下文
     * @return 更新时间戳
     */
    public static Long getTimeStamp(Context context) {
        // The primitive long from getLong is boxed on return, so the result is never null and is 0
        // when nothing was stored.
        return context.getSharedPreferences(TIME_STAMP_KEY, 
        		Context.MODE_APPEND).getLong(TIME_STAMP_KEY, 0);
    }
    
    /**
     * 保存登录用户名。
     * @param context 上下文
     * @param loginUserName 登录用户名。
     */
    public static void setLoginUserName(Context context, String loginUserName) {
        SharedPreferences preferences = context.getSharedPreferences(LOGIN_USER_NAME_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LOGIN_USER_NAME_KEY, loginUserName);
        editor.apply();
    }

    /**
     * 获取登录用户名。
     * @param context 上下文
     * @return 登录用户名。
     */
    public static String getLoginUserName(Context context) {
        return context.getSharedPreferences(LOGIN_USER_NAME_KEY,
        		Context.MODE_APPEND).getString(LOGIN_USER_NAME_KEY, "");
    }
    
    /**
     * 记录用户的酒店预付模式。
     * @param context 上下文
     * @param hotelPrepay 预付模式
     */
    public static void setHotelPrepay(Context context, int hotelPrepay) {
        SharedPreferences preferences = context.getSharedPreferences(HOTEL_PREPAY_KEY,
        		Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(HOTEL_PREPAY_KEY, hotelPrepay);
        editor.apply();
    }

    /**
     * 获取用户的酒店预付模式。
     * @param context 上下文
     * @return 预付模式，未设置时为 -1
     */
    public static int getHotelPrepay(Context context) {
    	return context.getSharedPreferences(HOTEL_PREPAY_KEY,
        		Context.MODE_APPEND).getInt(HOTEL_PREPAY_KEY, -1);
    }
    
	public static void setUserSupport(Context context, boolean isUserSupportTaxi, boolean isUserSupportPark) {
		// Both flags go through one apply, so they are written as a pair.
		SharedPreferences preferences = context.getSharedPreferences(USER_SUPPORT_PREF, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(USER_SUPPORT_TAXI_KEY, isUserSupportTaxi);
		editor.putBoolean(USER_SUPPORT_PARK_KEY, isUserSupportPark);
		editor.apply();
	}
	
	public static boolean isTaxiSupported(Context context){
		SharedPreferences preferences = context.getSharedPreferences(USER_SUPPORT_PREF, Context.MODE_APPEND);
		// Returns false when setUserSupport has never run.
		return preferences.getBoolean(USER_SUPPORT_TAXI_KEY, false);
	}
	
	public static boolean isParkSupported(Context context){
		SharedPreferences preferences = context.getSharedPreferences(USER_SUPPORT_PREF, Context.MODE_APPEND);
		// Returns false when setUserSupport has never run.
		return preferences.getBoolean(USER_SUPPORT_PARK_KEY, false);
	}
	
	public static void saveSharedString(Context context, String key, String str) {
		// Generic form of the per-key pattern: the caller's key names both the file and the entry,
		// so a key equal to one of the dedicated file names above, such as tmc_mobile, addresses
		// the same stored value as its dedicated setter.
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, str);
		editor.apply();
	}

	public static String readSharedString(Context context, String key) {
		// Returns an empty string for a key that was never saved.
		return context
				.getSharedPreferences(key, Context.MODE_APPEND)
				.getString(key, "");
	}
}
