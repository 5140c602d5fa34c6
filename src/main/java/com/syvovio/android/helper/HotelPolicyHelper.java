/*
 * Turns corporate, user and per-person hotel travel policies, and hotel guarantee policies, into
 * display strings and amounts. The policy methods share one order of checks: null input gives an
 * empty string, then bit 0x04 of orderRange is tested through BOOKABLE_FLAG, then hotelRc or
 * hotelRC must equal "T" ignoring case, and only then are the price limits shown. The guarantee
 * methods all branch on the same danBaoType codes. Codes 1, 9, 17 and 26 charge for every night,
 * and 5, 13, 21 and 34 charge for the first night only. getCorpPolicyHotelText also writes the
 * resolved price and text back into the HotelConditionModel it is given.
 */
package com.syvovio.android.helper;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * Maps policy responses into UI strings for hotel bookings.
 */
public class HotelPolicyHelper {

    /**
     * Returns the policy description for the selected city based on booking policy constraints.
     *
     * @param context use for string retrieval
     * @param policyResponse policy response to interpret
     * @param cityModel optional condition model that receives the resolved policy
     * @return human readable policy text or empty string when policy is not available
     */
    public static String getCorpPolicyHotelText(Context context, CorpPolicyResponse policyResponse, HotelConditionModel cityModel) {
        if (policyResponse == null) {
            return "";
        }
        // Here an orderRange of 0 also counts as not bookable, whereas the summary methods below
        // skip the bit test when orderRange is 0.
        if ((policyResponse.orderRange & HotelPolicyHelper.BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        // When there is no policy, the model's freeCancel is set to false, so a model left over
        // from an earlier call does not keep a true value.
        if (!"T".equalsIgnoreCase(policyResponse.hotelRc)) {
            if (cityModel != null) {
                cityModel.freeCancel = false;
            }
            return context.getString(R.string.no_policy);
        }
        // hotelAmountLimtMax is the default ceiling; it is used when there is no model, no city,
        // or the city is in neither list.
        int price = policyResponse.hotelAmountLimtMax;
        if(cityModel == null) {
            // Without a model the text is only the ceiling and the currency word, with no policy
            // name and no rule on out-of-policy booking.
            return context.getString(R.string.price_ceiling) + price + context.getString(R.string.yuan);
        }
        if (cityModel.city != null) {
            // Cities are looked up by a "cityId,cityName" key; for example, cityId 101 with name
            // "A" gives "101,A". The first-level list is checked before the second, so a city in
            // both gets hotelOneAmountMax.
            String cityKey = cityModel.city.cityId + "," + cityModel.city.cityName;
            if (policyResponse.firstLevelCities != null && policyResponse.firstLevelCities.contains(cityKey + "")) {
                price = policyResponse.hotelOneAmountMax;
            } else if (policyResponse.secondLevelCities != null && policyResponse.secondLevelCities.contains(cityKey + "")) {
                price = policyResponse.hotelTwoAmountMax;
            }
        } else {
            price = policyResponse.hotelAmountLimtMax;
        }
        // The closing phrase says whether out-of-policy booking is allowed, which holds only when
        // isHotelBooking is exactly "T"; this test is case-sensitive, unlike the hotelRc test
        // above.
        String result = policyResponse.policyName + ","
                + context.getString(R.string.price_ceiling) + price
                + context.getString(R.string.yuan) + ("T".equals(policyResponse.isHotelBooking) ? "允许违规预订" : "不允许违规预订");

        // The model carries the outcome back: freeCancel becomes true, sortType holds the price
        // ceiling and regionName holds the full text.
        if (cityModel != null) {
            cityModel.freeCancel = true;
            cityModel.sortType = price;
            cityModel.regionName = result;
        }
        return result;
    }

    /**
     * Human readable summary for corporate hotel policies.
     */
    public static String getCorpPolicyHotelSummary(Context context, CorpPolicyResponse policyResponse) {
        if (policyResponse == null)
            return "";
        // An orderRange of 0 skips the bit test and counts as bookable; for example, 3 lacks bit
        // 0x04 and gives the cannot-book text, while 4 or 12 passes.
        if (policyResponse.orderRange != 0 && (policyResponse.orderRange & HotelPolicyHelper.BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        if (!"T".equalsIgnoreCase(policyResponse.hotelRc))
            return context.getString(R.string.no_policy);
        // Lists the first-level, second-level and default ceilings per room-night in that order,
        // and ends with the out-of-policy booking rule.
        return "一级城市" + policyResponse.hotelOneAmountMax
                + "元/间夜;" + "二级城市" + policyResponse.hotelTwoAmountMax
                + "元/间夜;" + "默认标准" + policyResponse.hotelAmountLimtMax
                + "元/间夜;"
                + ("T".equals(policyResponse.isHotelBooking) ? "允许违规预订" : "不允许违规预订");
    }

    /**
     * Generates a summary based on user info policy.
     */
    public static String getUserPolicyHotelSummary(Context context, UserInfoResponse policyResponse) {
        if (policyResponse == null || context == null)
            return "";
        // A policyID of 0 is checked before orderRange, so it gives the no-policy text even when
        // the bookable bit is missing.
        if (policyResponse.policyID == 0)
            return context.getString(R.string.no_policy);
        if (policyResponse.orderRange != 0 && (policyResponse.orderRange & HotelPolicyHelper.BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        if (!"T".equalsIgnoreCase(policyResponse.hotelRC))
            return context.getString(R.string.no_policy);
        return "一级城市" + policyResponse.hotelOneAmountMax
                + "元/间夜;" + "二级城市" + policyResponse.hotelTwoAmountMax
                + "元/间夜;" + "默认标准" + policyResponse.hotelAmountLimtMax
                + "元/间夜;"
                + ("T".equals(policyResponse.isHotelBooking) ? "允许违规预订" : "不允许违规预订");
    }

    /**
     * Summary of a person's hotel policy.
     */
    public static String getPersonPolicyHotelSummary(Context context, PersonModel policyResponse) {
        // Context is not checked here, so callers must pass a non-null one whenever the policy is
        // non-null.
        if (policyResponse == null)
            return "";
        if (policyResponse.policyId == 0)
            return context.getString(R.string.no_policy);
        if (policyResponse.orderRange != 0 && (policyResponse.orderRange & HotelPolicyHelper.BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        if (!"T".equalsIgnoreCase(policyResponse.hotelRC))
            return context.getString(R.string.no_policy);

        // PersonModel spells the default field hotelAmountLimitMax; its value fills the same
        // default-standard slot as in the other summaries.
        int hotelAmountLimtMax = policyResponse.hotelAmountLimitMax;
        int hotelOneAmountMax = policyResponse.hotelOneAmountMax;
        int hotelTwoAmountMax = policyResponse.hotelTwoAmountMax;

        return "一级城市" + hotelOneAmountMax
                + "元/间夜;" + "二级城市" + hotelTwoAmountMax
                + "元/间夜;" + "默认标准" + hotelAmountLimtMax
                + "元/间夜;"
                + ("T".equals(policyResponse.isHotelBooking) ? "允许违规预订" : "不允许违规预订");
    }

    /**
     * Determines the booking block reason for a personal policy when user cannot book.
     */
    public static String getPersonPolicyBookingBlockReason(Context context, PersonModel policyResponse) {
        if (policyResponse == null)
            return "";
        // Checks in the reverse order from the person summary: a missing bookable bit is reported
        // before a zero policyId.
        if (policyResponse.orderRange != 0 && (policyResponse.orderRange & HotelPolicyHelper.BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.not_booking_hotel);
        }

        if (policyResponse.policyId == 0)
            return context.getString(R.string.no_flt_policy);
        if (!"T".equalsIgnoreCase(policyResponse.hotelRC))
            return context.getString(R.string.no_flt_policy);
        // An empty string means nothing blocks the booking.
        return "";
    }

    public static String getGuaranteeDescription (Context context, GetGuaranteePolicyResponse policy) {
        // Returns null, not an empty string, when either argument is null.
        if (context == null || policy == null)
            return null;
        StringBuilder sb = new StringBuilder();
        String tag_date;
        // isTomorrow 0 picks hotel_over_time_day and any other value picks hotel_over_time_day2;
        // the label is used only in the over-time texts for types 9 and 13.
        if (policy.isTomorrow == 0) {
            tag_date = context.getString(R.string.hotel_over_time_day);
        } else {
            tag_date = context.getString(R.string.hotel_over_time_day2);
        }
        switch (policy.danBaoType) {
            case 1:
                // Types 1 and 5 append the guarantee text with its last character removed, while
                // types 9 and 13 append the same resource in full after the over-time sentence.
                sb.append(context.getString(R.string.hotel_guarantee_all)
                        .substring(0, context.getString(R.string.hotel_guarantee_all).length()-1));
                break;
            case 5:
                sb.append(context.getString(R.string.hotel_guarantee_first_day)
                        .substring(0, context.getString(R.string.hotel_guarantee_first_day).length()-1));
                break;
            case 9:
                sb.append(String.format(context.getString(R.string.hotel_over_time_text), tag_date, policy.overTime));
                sb.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 13:
                sb.append(String.format(context.getString(R.string.hotel_over_time_text), tag_date, policy.overTime));
                sb.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            case 17:
                // Types 17 and 21 start with the over-rooms sentence, formatted with overRooms.
                sb.append(String.format(context.getString(R.string.hotel_over_rooms_text), policy.overRooms));
                sb.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 21:
                sb.append(String.format(context.getString(R.string.hotel_over_rooms_text), policy.overRooms));
                sb.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            case 26:
                sb.append(context.getString(R.string.hotel_guarantee_alls));
                break;
            case 34:
                sb.append(context.getString(R.string.hotel_guarantee_first_days));
                break;
            default:
                break;
        }
        // The current time is passed through DateUtils.formatDateTime so that it can be parsed as
        // a date4j DateTime and compared with the deadline strings.
        DateTime now = new DateTime(DateUtils.formatDateTime(new Date()));

        // Deadlines are shown only when both are non-null and non-empty.
        if (policy.lastCancelTime != null && policy.lastChangeTime != null
                && !"".equals(policy.lastCancelTime) && !"".equals(policy.lastChangeTime)) {
            DateTime cancelTime = new DateTime(policy.lastCancelTime);
            DateTime changeTime = new DateTime(policy.lastChangeTime);
            // A deadline already earlier than now gives the cannot-cancel text; otherwise the
            // deadline is shown as month, day, hour and minute through the date4j pattern "M月D日
            // hh:mm".
            if (cancelTime.lt(now))
                sb.append(context.getString(R.string.can_not_cancel));
            else {
                sb.append(String.format(context.getString(R.string.hotel_cancel_time), cancelTime.format("M月D日 hh:mm")));
            }
            if (changeTime.lt(now))
                sb.append(context.getString(R.string.can_not_change));
            else {
                sb.append(String.format(context.getString(R.string.hotel_change_time), changeTime.format("M月D日 hh:mm")));
            }
        }
        return sb.toString();
    }

    /**
     * policy must be non-null. For amount 300, 2 rooms and 3 nights, full-stay types give 300×2×3
     * = 1800 and first-night types give 300×2 = 600; unknown types give 0.
     */
    public static float computeGuaranteeAmount (GetGuaranteePolicyResponse policy, float amount, int rooms, int nights) {
        float result = 0;
        switch (policy.danBaoType) {
            case 1:
            case 9:
            case 17:
            case 26:
                result = rooms * amount * nights;
                break;
            case 5:
            case 13:
            case 21:
            case 34:
                result = rooms * amount;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * With overRooms 2, types 17 and 21 apply to three rooms but not to two; types 9 and 13
     * compare nights against overTime and never apply when isTomorrow is 1.
     */
    public static boolean isGuaranteeApplicable(GetGuaranteePolicyResponse policy, int rooms, int nights) {
        switch (policy.danBaoType) {
            case 1:
            case 5:
            case 26:
            case 34:
                return true;
            case 9:
            case 13:
                return (policy.isTomorrow != 1) && (nights >= policy.overTime);
            case 17:
            case 21:
                return (rooms > policy.overRooms);
            default:
                return false;
        }
    }

    public static String getSmokingPreferenceText(Context context, int smokingPreference) {
        switch (smokingPreference) {
            case 1:
                return context.getString(R.string.type_can_handle_smoke);
            case 2:
                return context.getString(R.string.type_no_smoke);
            case 3:
                return context.getString(R.string.type_no_smoke_floor);
            case 0:
                return context.getString(R.string.type_smoke_or_not);
        }
        // Only codes 0 to 3 map to smoking texts; any other code yields an empty string.
        return "";
    }

    /**
     * Bit 2 of orderRange; for example, orderRange 6 has this bit set and 3 does not.
     */
    public static final int BOOKABLE_FLAG = 0x04;
    public static boolean isBookable(int orderRange) {
        return ((orderRange & BOOKABLE_FLAG) > 0);
    }
}
