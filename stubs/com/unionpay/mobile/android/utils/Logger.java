// Stand-in for the UnionPay SDK's Logger: writes to the Android log when TransactionState.sLogEnabled.
package com.unionpay.mobile.android.utils;

import android.util.Log;

import com.unionpay.mobile.android.state.TransactionState;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        if (TransactionState.sLogEnabled) {
            Log.d(tag, message == null ? "null" : message);
        }
    }
}
