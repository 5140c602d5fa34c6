/*
 * Turns corporate hotel travel policies into display text and works out the guarantee rules for a
 * hotel booking. The policy text methods share one order of checks. A cleared bookable bit in a
 * non-zero orderRange blocks hotel booking, and a hotel RC flag other than "T" means no policy.
 * Otherwise the price ceilings and the out-of-policy booking flag are written out. The user and
 * person variants first treat a policy id of 0 as no policy. The guarantee methods switch on
 * danBaoType, pairing the whole-stay types 1, 9, 17 and 26 with the first-night types 5, 13, 21
 * and 34.
 */
package com.veltatro.android.helper;

import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelPolicyHelper {
    // Bit of the order range that allows hotel booking
    public static final int BOOKABLE_FLAG = 0x00000004;

    /**
     * Any int with bit 2 set returns true, for example 4, 5 or 12; 0 returns false, although the
     * text methods treat a zero orderRange as unrestricted.
     */
    public static boolean isBookable(int val) {
        return (val & BOOKABLE_FLAG) > 0;
    }

    /**
     * Besides returning the text, writes the chosen ceiling back into conditionModel when one is
     * given. A null policy returns an empty string and leaves conditionModel unchanged, and so
     * does the blocked-booking case.
     */
    public static String buildPolicyDescription(Context context, CorpPolicyResponse policy, HotelConditionModel conditionModel) {
        String policyText = "";
        if (policy == null) return policyText;
        // As in the summary methods below, an orderRange of 0 counts as unrestricted.
        if (policy.orderRange != 0 && (policy.orderRange & BOOKABLE_FLAG) <= 0) {
            policyText = context.getString(R.string.can_not_booking_hotel);
            return policyText;
        }

        if (!"T".equalsIgnoreCase(policy.hotelRc)) {
            // With no policy in force, ascending sort is switched off on the condition model.
            if (conditionModel != null) conditionModel.isSortAscending = false;
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        // Starts from the default ceiling, which is kept unless the city is found in one of the
        // tier lists below.
        int sortOption = policy.hotelAmountLimtMax;
        if (conditionModel == null) {
            // Without a condition model, only the default ceiling is shown, with no policy name or
            // booking flag.
            policyText = context.getString(R.string.price_ceiling) + sortOption + context.getString(R.string.yuan);
            return policyText;
        }

        if (conditionModel.city != null) {
            // Tier lists are matched on "cityId,cityName"; for example, city id 1 named A gives
            // "1,A". A city found in both lists takes the first-tier ceiling.
            String id = conditionModel.city.cityId + "," + conditionModel.city.cityName;

            if (policy.firstLevelCities != null && policy.firstLevelCities.contains("" + id)) {
                sortOption = policy.hotelOneAmountMax;
            } else if (policy.secondLevelCities != null && policy.secondLevelCities.contains("" + id)) {
                sortOption = policy.hotelTwoAmountMax;
            }
        } else {
            sortOption = policy.hotelAmountLimtMax;
        }

        // Joins the policy name, the ceiling with its currency unit, and then the wording for
        // whether out-of-policy booking is allowed, where "T" allows it.
        policyText = policy.policyName + ","
                + context.getString(R.string.price_ceiling)
                + sortOption
                + context.getString(R.string.yuan)
                + ("T".equals(policy.isHotelBooking) ? "允许违规预订" : "不允许违规预订");

        if (conditionModel != null) {
            // The ceiling becomes the sort bound and the full text becomes the keywords.
            conditionModel.isSortAscending = true;
            conditionModel.sortOption = sortOption;
            conditionModel.keywords = policyText;
        }

        return policyText;
    }

    /**
     * Runs the same checks as buildPolicyDescription, without a city, and lists all three ceilings
     * per room-night: first tier, second tier and default.
     */
    public static String buildPolicySummary(Context context, CorpPolicyResponse policy) {
        String policyText = "";
        if (policy == null) return policyText;

        if (policy.orderRange != 0 && (policy.orderRange & BOOKABLE_FLAG) <= 0) {
            policyText = context.getString(R.string.can_not_booking_hotel);
            return policyText;
        }

        if (!"T".equalsIgnoreCase(policy.hotelRc)) {
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        // Only an exact "T" in isHotelBooking gives the allowing wording, while hotelRc is
        // compared ignoring case.
        policyText = "一级城市" + policy.hotelOneAmountMax + "元/间夜;"
                + "二级城市" + policy.hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + policy.hotelAmountLimtMax + "元/间夜;"
                + ("T".equals(policy.isHotelBooking) ? "允许违规预订" : "不允许违规预订");

        return policyText;
    }

    /**
     * A null user or context gives an empty string; a policyID of 0 is reported as no policy
     * before the bookable bit is checked.
     */
    public static String buildUserPolicySummary(Context context, UserInfoResponse user) {
        String policyText = "";
        if (user == null || context == null) return policyText;

        if (user.policyID == 0) {
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        if (user.orderRange != 0 && (user.orderRange & BOOKABLE_FLAG) <= 0) {
            policyText = context.getString(R.string.can_not_booking_hotel);
            return policyText;
        }

        if (!"T".equalsIgnoreCase(user.hotelRC)) {
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        policyText = "一级城市" + user.hotelOneAmountMax + "元/间夜;"
                + "二级城市" + user.hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + user.hotelAmountLimtMax + "元/间夜;"
                + ("T".equals(user.isHotelBooking) ? "允许违规预订" : "不允许违规预订");

        return policyText;
    }

    /**
     * Mirrors buildUserPolicySummary for a PersonModel, with only person null-checked; the default
     * ceiling is read from hotelAmountLimitMax.
     */
    public static String buildPersonPolicyDescription(Context context, PersonModel person) {
        String policyText = "";
        if (person == null) return policyText;

        if (person.policyId == 0) {
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        if (person.orderRange != 0 && (person.orderRange & BOOKABLE_FLAG) <= 0) {
            policyText = context.getString(R.string.can_not_booking_hotel);
            return policyText;
        }

        if (!"T".equalsIgnoreCase(person.hotelRC)) {
            policyText = context.getString(R.string.no_policy);
            return policyText;
        }

        policyText = "一级城市" + person.hotelOneAmountMax + "元/间夜;"
                + "二级城市" + person.hotelTwoAmountMax + "元/间夜;"
                + "默认标准" + person.hotelAmountLimitMax + "元/间夜;"
                + ("T".equals(person.isHotelBooking) ? "允许违规预订" : "不允许违规预订");

        return policyText;
    }

    /**
     * An empty string means hotel policy applies. A cleared bookable bit returns the
     * blocked-booking text first. A policyId of 0, or a hotelRC other than "T", returns the
     * no-policy text.
     */
    public static String getHotelPolicyHint(Context context, PersonModel person) {
        if (person == null) return "";

        if (person.orderRange != 0 && (person.orderRange & BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.not_booking_hotel);
        }

        if (person.policyId ==0) return context.getString(R.string.no_flt_policy);

        return "T".equalsIgnoreCase(person.hotelRC) ? "" : context.getString(R.string.no_flt_policy);
    }

    /**
     * Builds guarantee and cancel text. danBaoType picks the guarantee wording; an unlisted
     * type adds no guarantee text, and null is returned only for a null argument.
     */
    public static String buildCancelRuleText(Context context, GuaranteePolicyResponse policy){
        // A null context or policy is the only case that returns null.
        if(context == null || policy == null) return null;

        StringBuilder cancelRuleBuilder = new StringBuilder();
        String overTimeType;

        // isTomorrow 0 selects the first day wording; any other value selects the second.
        if (policy.isTomorrow == 0)
            overTimeType = context.getString(R.string.hotel_over_time_day);
        else
            overTimeType = context.getString(R.string.hotel_over_time_day2);

        // Types 1 and 5 append the full-stay or first-day guarantee text minus its last character.
        // Types 9 and 13 put the arrival-time condition in front, 17 and 21 the room-count
        // condition, and 26 and 34 use their own resources.
        switch (policy.danBaoType) {
            case 1:
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_all).substring(0,context.getString(R.string.hotel_guarantee_all).length()-1));
                break;
            case 5:
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_first_day).substring(0,context.getString(R.string.hotel_guarantee_first_day).length()-1));
                break;
            case 9:
                // overTimeType and policy.overTime fill the two format slots of
                // hotel_over_time_text.
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_over_time_text),
                        overTimeType, policy.overTime));
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 13:
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_over_time_text),
                        overTimeType, policy.overTime));
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            case 17:
                // Only overRooms fills hotel_over_rooms_text.
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_over_rooms_text),policy.overRooms));
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 21:
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_over_rooms_text),policy.overRooms));
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            case 26:
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_alls));
                break;
            case 34:
                cancelRuleBuilder.append(context.getString(R.string.hotel_guarantee_first_days));
                break;
        }

        // The current time is formatted through DateUtils and parsed into a date4j DateTime, so it
        // compares with the policy times.
        DateTime now = new DateTime(DateUtils.formatDateTime(new Date()));
        // Both times must be non-null and non-empty, otherwise neither line is added.
        if (policy.lastCancelTime != null && !"".equals(policy.lastCancelTime)
                && policy.lastChangeTime != null && !"".equals(policy.lastChangeTime)) {
            DateTime cancelTime = new DateTime(policy.lastCancelTime);
            DateTime changeTime = new DateTime(policy.lastChangeTime);

            // A deadline strictly before now gives the cannot-cancel text; otherwise the deadline
            // is shown with month, day and time.
            if (cancelTime.lt(now))
                cancelRuleBuilder.append(context.getString(R.string.can_not_cancel));
            else
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_cancel_time), cancelTime.format("M月D日 hh:mm")));

            // The change deadline follows the same rule on its own, so the text can allow a change
            // while refusing a cancellation.
            if (changeTime.lt(now))
                cancelRuleBuilder.append(context.getString(R.string.can_not_change));
            else
                cancelRuleBuilder.append(String.format(context.getString(R.string.hotel_change_time), changeTime.format("M月D日 hh:mm")));
        }

        return cancelRuleBuilder.toString();
    }

    /**
     * Types 1, 9, 17 and 26 charge the whole stay, price times rooms times nights. Types 5, 13, 21
     * and 34 charge one night, price times rooms. Any other type charges 0. For a price of 300, 2
     * rooms and 3 nights, that gives 1800 or 600.
     */
    public static float computeFee(GuaranteePolicyResponse policy, float price, int numberOfRooms, int nights){
        float fee = 0;
        switch (policy.danBaoType) {
            case 1:
                fee = price * numberOfRooms * nights;
                break;
            case 5:
                fee = price * numberOfRooms;
                break;
            case 9:
                fee = price * numberOfRooms * nights;
                break;
            case 13:
                fee = price * numberOfRooms;
                break;
            case 17:
                fee = price * numberOfRooms * nights;
                break;
            case 21:
                fee = price * numberOfRooms;
                break;
            case 26:
                fee = price * numberOfRooms * nights;
                break;
            case 34:
                fee = price * numberOfRooms;
                break;
        }
        return fee;
    }

    // Returns true when the booking has to be guaranteed under the given policy
    public static boolean needsGuarantee(GuaranteePolicyResponse policy, int numberOfRooms, int arrivalTime){
        // Types 1, 5, 26 and 34 always need a guarantee, and any unlisted type never does.
        switch (policy.danBaoType) {
            case 1:
                return true;
            case 5:
                return true;
            case 9:
                // Arrival at or after overTime needs a guarantee unless isTomorrow is 1; with
                // overTime 18, arrival 18 returns true and arrival 17 returns false.
                return policy.isTomorrow != 1 && arrivalTime >= policy.overTime;
            case 13:
                return policy.isTomorrow != 1 && arrivalTime >= policy.overTime;
            case 17:
                // The room count must be strictly greater than overRooms; with overRooms 2, three
                // rooms need a guarantee and two do not.
                return numberOfRooms > policy.overRooms;
            case 21:
                return numberOfRooms > policy.overRooms;
            case 26:
                return true;
            case 34:
                return true;
        }

        return false;
    }

    /**
     * Codes 0 to 3 map to smoking-room labels; any other code gives an empty string.
     */
    public static String getSmokingTypeText(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.type_smoke_or_not);
            case 1:
                return context.getString(R.string.type_can_handle_smoke);
            case 2:
                return context.getString(R.string.type_no_smoke);
            case 3:
                return context.getString(R.string.type_no_smoke_floor);
            default:
                return "";
        }
    }
}
