package com.veltatro.android.helper;

import android.content.Context;

import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.account.ResponseCache;

/**
 * Order policy helper to determine order type is OK or not
 * 
 */
public class OrderPolicyHelper {

    /**
     * Determine an order type(flight, hotel, train) is restricted or not
     * 
     * @param context
     *            Context
     * @param orderType
     *            Order type(flight, hotel, train)
     * @return OK to order, false - does not allow
     */
    public static boolean isOrderTypeAllowed(Context context, int orderType) {
        Object userInfoDataObj = ResponseCache.getInstance().getUserInfo(context);
        // With no cached user info, every order type is allowed.
        if (userInfoDataObj != null) {
            UserInfoResponse userInfo = (UserInfoResponse) userInfoDataObj;
            // policy ID is zero means no policy
            if (userInfo.policyID == 0) {
                return true;
            } else {
                // 0, 1 and 2 are flight, hotel and train. Any other value falls through to the
                // final return and is allowed.
                switch (orderType) {

                    case 0:
                        // Each type reads the same orderRange field through its own helper.
                        return FlightHelper.isBitSet(userInfo.orderRange);

                    case 1:
                        return HotelPolicyHelper.isBookable(userInfo.orderRange);

                    case 2:
                        return TrainPolicyHelper.isBookable(userInfo.orderRange);
                }
            }
        }
        return true;
    }

    /**
     * Determine order is unrestricted or restricted
     * 
     * @param context
     *            Context
     * @return true:- unrestricted, false:- restricted
     */
    public static boolean isOrderUnrestricted(Context context) {
        boolean isUnrestricted = true;
        Object userInfoDataObj = ResponseCache.getInstance().getUserInfo(context);
        if (userInfoDataObj != null) {
            UserInfoResponse userInfo = (UserInfoResponse) userInfoDataObj;
            // policy ID is zero means no policy
            isUnrestricted = (userInfo.policyID == 0) || (userInfo.orderForSelf == 0);
        }
        return isUnrestricted;
    }
}
