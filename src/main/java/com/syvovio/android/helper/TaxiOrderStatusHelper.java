package com.syvovio.android.helper;

import android.content.Context;

import com.syvovio.android.R;

/**
 * Maps taxi order status codes to human readable descriptions
 */
public class TaxiOrderStatusHelper {

    public static final int FLAG_BIT_5 = 0x020;

    /**
     * Check bit 5 (base 0, filtering 0x020)
     * @param flag the bit flag model.
     * @return true if bit 5 is set.
     */
    public static boolean isBit5Set(int flag) {
        // FLAG_BIT_5 is 0x20, so 0x30 returns true and 0x10 returns false.
        return (flag & TaxiOrderStatusHelper.FLAG_BIT_5) > 0;
    }


    /**
     * Get status display text
     * @param orderStatus the order status number.
     * @param context the context used for string lookup
     * @return empty string if not found
     */
    public static String getTaxiOrderStatusText(int orderStatus, Context context) {
        // Unknown codes give an empty string, not an error.
        switch (orderStatus) {
            case 37:
                return context.getString(R.string.taxi_status);
            case 39:
                return "计费中";
            case 1:
                return context.getString(R.string.taxi_order_wait);
            case 35:
                return context.getString(R.string.taxi_route_planning);
            case 99:
                return "订单失败未知异常";
            case 30:
                return context.getString(R.string.already_cancel);
            case 55:
                return "没有司机抢单";
            case 54:
                return "没有司机可发单";
            case 113:
                return "下单失败";
            case 610:
                return "行程异常结束";
            case 65:
                return "订单过期";
            case 311:
                return "订单超时";
            case 60:
                return "重新改派";
            case 45:
                return "结算中";
            case 43:
                return context.getString(R.string.wait_pay);
            case 51:
                return "订单已完成";
            case 61:
                return "另派订单没有司机";
            case 50:
                return "等待付款/未全部支付";
        }
        return "";
    }

    public static String getStarRating(float rate) {
        String stars = "";
        // Buckets by whole-star floors: 3.9 gives three stars, any rating under 2 (even 0 or
        // negative) gives one, and 5 or more gives five.
        if (rate < 2)
            stars = "★";
        else if (rate >= 2 && rate < 3)
            stars = "★★";
        else if (rate >= 3 && rate < 4)
            stars = "★★★";
        else if (rate >= 4 && rate < 5)
            stars = "★★★★";
        else if (rate >= 5)
            stars = "★★★★★";
        return stars;
    }

}
