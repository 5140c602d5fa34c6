// Stand-in for the UnionPay SDK's StringUtils.
package com.unionpay.mobile.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
