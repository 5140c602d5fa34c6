/*
 * Vibrates the device for the given number of milliseconds through the activity's vibrator system
 * service.
 */
package com.veltatro.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动功能
 */
public class VibratorUtils {
	public static void vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
