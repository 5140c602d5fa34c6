/*
 * Answers two booking-permission questions from the cached user info: whether the date range for a
 * flight, hotel or train booking is allowed, and whether the user may book for themselves. A
 * missing user or a policyID of 0 means no restriction, so both methods then return true.
 */
package com.syvovio.android.helper;

import android.content.Context;

import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.session.ResponseCache;

/**
 * 用于检查当前登录用户是否可以按照机票酒店或者火车票的出发日期进行预订操作
 * 或者检查认登录用户是不是能够给"自己"预订
 */
public class OrderRestrictionChecker {

    /**
     * Any type outside 0 to 2, like a missing user, falls through to true; only a user with a
     * non-zero policyID reaches the per-type helpers.
     */
    public static boolean canOrderInRange(Context context, int type) {
        UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(context);

        if (null != user) {
            // 如果该值为0,没有差标,任何天数都可以选,直接返回   true
            if (user.policyID == 0)
                return true;  // 如果不存在差标,则返回true

            switch (type) {
                case 0:  // 代表机票的情况
                    return FlightHelper.isBookable(user.orderRange);
                case 1:  // 代表酒店的情况
                    return HotelPolicyHelper.isBookable(user.orderRange);
                case 2:  // 代表火车的情况
                    return TrainUtils.isTrainBookable(user.orderRange);
                default:
                    return true;
            }
        }

        return true;
    }

    /**
     * 检查登录用户能不能给自己预定,默认为可以给自己预定
     */
    public static boolean canOrderForSelf(Context context) {
        // Stays true when no user is cached; otherwise it is false only if both policyID and
        // orderForSelf are non-zero.
        boolean canOrderForSelf = true;

        UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(context);
        if (null != user) {
            // 1,orderForSelf为0,允许给自己预定
            // 2,如果不存在差标,则没有限制必须给其他人代订机票和酒店
            // 这两种情况下都认为可以给自己预定
            canOrderForSelf = (user.policyID == 0 || user.orderForSelf == 0);
        }

        return canOrderForSelf;
    }
}
