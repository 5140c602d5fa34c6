/*
 * Single shared instance that, when init receives a context, stores it and tells Umeng analytics
 * to catch uncaught exceptions itself; its own uncaughtException body is empty.
 */
package com.veltatro.android;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();
    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
        // Uncaught exceptions are reported through Umeng analytics
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
