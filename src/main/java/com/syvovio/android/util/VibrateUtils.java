/*
 * Vibrates the device for the given milliseconds through the activity's Vibrator system service.
 */
package com.syvovio.android.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateUtils {

    public static void vibrate2(Activity act, long milliseconds) {
        Vibrator vib = (Vibrator) act.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
