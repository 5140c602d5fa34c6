package com.syvovio.android.helper;

import android.content.Context;

/**
 * Helper class to map ride status from number to UI text
 */
public class RideStatusHelper {

    /**
     * Maps a status code to user facing status display
     */
    public static String getRideStatusText(int status, Context context) {
        // The three-digit codes 120 and 220 share text with 12 and 22; unknown codes give "".
        switch (status) {
            case 12:
            case 120:
                return "待接车";
            case 22:
            case 220:
                return "待取车";
            case 13:
                return "接车中";
            case 14:
                return "停车中";
            case 15:
                return "已停车";
            case 23:
                return "取车中";
            case 24:
                return "已到达";
            case 25:
                return "已取车";
            case 31:
                return "已支付";
            case 32:
                return "支付失败";
            case 70:
                return "已取消";
        }
        return "";
    }
}
