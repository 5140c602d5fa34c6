/*
 * Vibrates the device once for the given number of milliseconds, using the system Vibrator service
 * obtained from the activity.
 */
package com.quaritia.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动辅助类
 */
public class VibrateHelper {
    /**
     * 按指定时长（毫秒）震动一次
     */
    public static void vibrate4(Activity activity, long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }
}
