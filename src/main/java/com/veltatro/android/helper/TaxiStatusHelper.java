/*
 * Maps status codes to fixed display labels without reading the context. Codes 12 to 15 form one
 * sequence and 22 to 25 another, while 31, 32 and 70 have their own labels. Any other code gives
 * an empty string.
 */
package com.veltatro.android.helper;

import android.content.Context;

public class TaxiStatusHelper {

    public static String getStatusText(int status, Context context) {
        String statusText = "";
        switch (status) {
            // 120 shares the label of 12, and 220 below shares the label of 22.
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
