/*
 * Maps taxi order status codes to display labels, some from string resources and some as fixed
 * Chinese text. It also tests the taxi order bit in a flag mask and turns a numeric rating into
 * one to five star characters.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.R;

public class TaxiStatusHelper {
    /**
     * Bit 0x0020 of the flag mask; isTaxiOrderFlagSet returns true whenever this bit is set,
     * whatever the other bits hold.
     */
    public static final int FLAG_TAXI_ORDER = 0x0020;

    public static boolean isTaxiOrderFlagSet(int x) {
        return ((x & FLAG_TAXI_ORDER) > 0);
    }

    public static String getTaxiStatusText(int status, Context context) {
        String statusText = "";

        // Unlisted codes return the empty string; context must be non-null for the codes whose
        // labels come from resources.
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

    public static String getStarRating(float rating) {
        String txt = "";

        // Ratings fall into whole-number bands: below 2 (including 0 and negatives) gives one
        // star, 3.7 gives three, and 5 or more gives five. NaN fails every comparison and returns
        // the empty string.
        if (rating < 2) {
            txt = "★";
        } else if (rating >= 2 && rating < 3) {
            txt = "★★";
        } else if (rating >= 3 && rating < 4){
            txt = "★★★";
        } else if (rating >= 4 && rating < 5) {
            txt = "★★★★";
        } else if (rating >= 5){
            txt = "★★★★★";
        }

        return txt;
    }

}
