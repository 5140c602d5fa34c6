/*
 * Maps taxi order status codes and driver ratings to display text, and tests bit 5 of a flag
 * value. Status labels come partly from string resources and partly from fixed strings, and an
 * unknown status code gives an empty string.
 */
package com.veltatro.android.helper;

import android.content.Context;

import com.veltatro.android.R;

public class TaxiOrderHelper {
    /**
     * Bit 5, value 32.
     */
    public static final int FLAG_32 = 1 << 5;

    /**
     * True for any value with bit 5 set, such as 32, 33 or 96; 16 and 64 return false.
     */
    public static boolean isFlag32Set(int val) {
        return (val & FLAG_32) > 0;
    }

    public static String getTaxiOrderStatusText(int status, Context context) {
        String statusText = "";
        // Codes without a case, such as 0 or 40, leave the empty string.
        switch (status) {
            case 1:
                statusText = context.getString(R.string.taxi_order_wait);
                break;
            case 30:
                statusText = context.getString(R.string.already_cancel);
                break;
            case 35:
                statusText = context.getString(R.string.taxi_route_planning);
                break;
            case 37:
                statusText = context.getString(R.string.taxi_status);
                break;
            case 39:
                statusText = "计费中";
                break;
            case 43:
                statusText = context.getString(R.string.wait_pay);
                break;
            case 45:
                statusText = "结算中";
                break;
            case 50:
                statusText = "等待付款/未全部支付";
                break;
            case 51:
                statusText = "订单已完成";
                break;
            case 54:
                statusText = "没有司机可发单";
                break;
            case 55:
                statusText = "没有司机抢单";
                break;
            case 60:
                statusText = "重新改派";
                break;
            case 61:
                statusText = "另派订单没有司机";
                break;
            case 65:
                statusText = "订单过期";
                break;
            case 99:
                statusText = "订单失败未知异常";
                break;
            case 113:
                statusText = "下单失败";
                break;
            case 311:
                statusText = "订单超时";
                break;
            case 610:
                statusText = "行程异常结束";
                break;
        }
        return statusText;
    }

    /**
     * Maps the rating to whole stars, rounding down. 3.7 gives three stars, anything under 2
     * (including 0 or negatives) gives one, and 5 or more gives five. Only NaN fails every
     * comparison and returns an empty string.
     */
    public static String getStarRating(float rat) {
        if (rat < 2) {
            return "★";
        } else if (rat >= 2 && rat < 3) {
            return "★★";
        } else if (rat >= 3 && rat < 4) {
            return "★★★";
        } else if (rat >= 4 && rat < 5) {
            return "★★★★";
        } else if (rat >= 5) {
            return "★★★★★";
        }
        return "";
    }
}
