/*
 * Decides from the cached user info whether the user may book a given order type, and whether they
 * may book for themselves; missing user info or a policyID of 0 allows everything.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;

public class OrderPolicyChecker {
    /**
     * type 0 checks flight rights, 1 hotel rights and 2 train rights against orderRange; any other
     * type falls out of the switch and is allowed by the final return.
     */
    public static boolean isOrderAllowed(Context context, int type) {
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(context);

        if (userInfo != null) {
            if (userInfo.policyID == 0) {
                return true;
            } else {
                switch (type) {
                    case 0:
                        return FlightHelper.hasFlag(userInfo.orderRange);// 返回是否有机票订票权限
                    case 1:
                        return HotelPolicyHelper.isHotelBookingAllowed(userInfo.orderRange);
                    case 2:
                        return TrainUtils.isBookable(userInfo.orderRange);
                }
            }
        }

        return true;
    }

    public static boolean isSelfOrderAllowed(Context context) {
        UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(context);
        boolean isAllowed = true;

        if (userInfoResponse != null) {
            // Booking for self is allowed when there is no policy or orderForSelf is 0; for
            // example policyID 3 with orderForSelf 1 gives false.
            isAllowed = userInfoResponse.policyID == 0 || userInfoResponse.orderForSelf == 0;
        }

        return isAllowed;
    }

}
