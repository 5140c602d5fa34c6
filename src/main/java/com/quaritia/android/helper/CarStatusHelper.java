/*
 * Maps a numeric car service status code to a fixed Chinese label for display; the Context
 * parameter is accepted but never read.
 */
package com.quaritia.android.helper;

import android.content.Context;

public class CarStatusHelper {

    public static String getCarStatusText(int status, Context context) {
        // Any code not listed in the switch, including negatives, matches no case and returns this
        // empty string rather than null.
        String statusText = "";

        switch (status) {
            // Some labels are shared by two codes: 12 and 120 give the same text, as do 22 and 220
            // below.
            case 12:
            case 120:
                statusText = "待接车";
                break;
            case 13:
                statusText = "接车中";
                break;
            case 14:
                statusText = "停车中";
                break;
            case 15:
                statusText = "已停车";
                break;
            case 22:
            case 220:
                statusText = "待取车";
                break;
            case 23:
                statusText = "取车中";
                break;
            case 24:
                statusText = "已到达";
                break;
            case 25:
                statusText = "已取车";
                break;
            case 31:
                statusText = "已支付";
                break;
            case 32:
                statusText = "支付失败";
                break;
            case 70:
                statusText = "已取消";
                break;
        }

        return statusText;
    }
}
