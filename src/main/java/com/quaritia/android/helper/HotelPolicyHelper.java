/*
 * Turns a company or traveller travel policy into display text for hotel booking, and applies
 * hotel guarantee rules to build cancellation text, compute amounts and decide whether an order
 * may go ahead. The policy text methods run similar checks: whether a policy exists, whether the
 * orderRange bit mask allows hotel booking, whether the hotel rule is enabled (hotelRc equal to
 * "T"), and then the price limits. getPolicyDescription also writes its results into the
 * HotelConditionModel it receives. getCancelChangeRule, calculateAmount and isOrderAllowed all
 * branch on the guarantee type code danBaoType.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.hotel.GuaranteePolicy;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelPolicyHelper {
    /**
     * Bit of orderRange that grants hotel booking.
     */
    public static final int HOTEL_BOOKING_FLAG = 0x0004;

    /**
     * Only the 0x0004 bit survives the mask, so the result depends on that bit alone, whatever
     * else rule holds.
     */
    public static boolean isHotelBookingAllowed(int rule) {
        return ((rule & HOTEL_BOOKING_FLAG) > 0);
    }

    public static String getPolicyDescription(Context context, CorpPolicyResponse policy, HotelConditionModel model) {
        String policyDescription = "";

        if (policy == null) {
            policyDescription = "";
        }else if (policy.orderRange != 0 && (policy.orderRange & HOTEL_BOOKING_FLAG) <= 0) {
            policyDescription = context.getString(R.string.can_not_booking_hotel);
        } else if (!"T".equalsIgnoreCase(policy.hotelRc)) {
            policyDescription = context.getString(R.string.no_policy);
            if (model != null){
                // Without an enabled hotel rule, the on-site payment option is turned off on the
                // condition model.
                model.showSpotPay=false;
            }
        } else {
            // The default limit applies unless the model's city is found in one of the tier lists.
            int amount = policy.hotelAmountLimtMax;
            if (model == null) {
                policyDescription = context.getString(R.string.price_ceiling) + amount + context.getString(R.string.yuan);
            }else{
                if (model.city != null){
                    // The tier lists are searched for the text "cityId,cityName"; for example,
                    // city id 2 named X is looked up as "2,X".
                    String cityInfo = model.city.cityId + ","+model.city.cityName;
                    // A first-tier match wins over a second-tier match.
                    if (policy.firstLevelCities != null && policy.firstLevelCities.contains(""+cityInfo)) {
                        amount = policy.hotelOneAmountMax;
                    } else if (policy.secondLevelCities != null && policy.secondLevelCities.contains(""+cityInfo)){
                        amount = policy.hotelTwoAmountMax;
                    }
                }else {
                    amount = policy.hotelAmountLimtMax;
                }
                // Joins the policy name, the price ceiling with its currency text, and whether
                // out-of-policy booking is allowed; isHotelBooking must equal "T" exactly, because
                // this comparison is case-sensitive, unlike the one for hotelRc.
                policyDescription = policy.policyName+"," + context.getString(R.string.price_ceiling) + amount + context.getString(R.string.yuan) + ("T".equals(policy.isHotelBooking)?"允许违规预订":"不允许违规预订");
                if(model != null){
                    model.showSpotPay=true;
                    // The chosen ceiling is kept in roomCount and the full description in keyword.
                    model.roomCount=amount;
                    model.keyword=policyDescription;
                }
            }
        }

        return policyDescription;
    }

    public static String getPolicyText(Context context, CorpPolicyResponse policy) {
        String policyText = "";
        if (policy == null) {
            policyText = "";
        } else if (policy.orderRange != 0 && (policy.orderRange & HOTEL_BOOKING_FLAG) <= 0) {
            policyText = context.getString(R.string.can_not_booking_hotel);
        } else if (!"T".equalsIgnoreCase(policy.hotelRc)) {
            policyText = context.getString(R.string.no_policy);
        } else {
            // Lists all three limits whatever the city: first tier, second tier, then default,
            // each per room-night, followed by the out-of-policy flag.
            StringBuilder sb = new StringBuilder("");
            sb.append("一级城市").append(policy.hotelOneAmountMax).append("元/间夜;");
            sb.append("二级城市").append(policy.hotelTwoAmountMax).append("元/间夜;");
            sb.append("默认标准").append(policy.hotelAmountLimtMax).append("元/间夜;");
            sb.append("T".equals(policy.isHotelBooking)?"允许违规预订":"不允许违规预订");
            policyText = sb.toString();
        }

        return policyText;
    }

    public static String getUserPolicyText(Context context, UserInfoResponse response) {
        String policyText = "";
        // A null context also yields empty text here.
        if (response == null || context == null) {
            policyText = "";
        } else if (response.policyID == 0) {
            policyText = context.getString(R.string.no_policy);
        } else if(response.orderRange != 0&&(response.orderRange & HOTEL_BOOKING_FLAG) <= 0){
            policyText = context.getString(R.string.can_not_booking_hotel);
        }else if (!"T".equalsIgnoreCase(response.hotelRC)) {
            policyText = context.getString(R.string.no_policy);
        } else {
            StringBuilder sb = new StringBuilder("");
            sb.append("一级城市").append(response.hotelOneAmountMax).append("元/间夜;");
            sb.append("二级城市").append(response.hotelTwoAmountMax).append("元/间夜;");
            sb.append("默认标准").append(response.hotelAmountLimtMax).append("元/间夜;");
            sb.append(("T".equals(response.isHotelBooking)?"允许违规预订":"不允许违规预订"));
            policyText = sb.toString();
        }

        return policyText;
    }

    public static String getPersonPolicyText(Context context, PersonModel person) {
        String policyText = "";

        if (person == null) {
            policyText = "";
        } else if (person.policyId == 0) {
            policyText = context.getString(R.string.no_policy);

        } else if(person.orderRange != 0&&(person.orderRange & HOTEL_BOOKING_FLAG) <= 0){
            policyText = context.getString(R.string.can_not_booking_hotel);
        }else if (!"T".equalsIgnoreCase(person.hotelRc)) {
            policyText = context.getString(R.string.no_policy);
        } else {
            int amount = person.hotelAmountLimitMax;
            int one = person.hotelOneAmountMax;
            int two = person.hotelTwoAmountMax;

            StringBuilder sb = new StringBuilder("");
            sb.append("一级城市").append(one).append("元/间夜;");
            sb.append("二级城市").append(two).append("元/间夜;");
            sb.append("默认标准").append(amount).append("元/间夜;");
            sb.append(("T".equals(person.isHotelBooking)?"允许违规预订":"不允许违规预订"));

            policyText = sb.toString();
        }

        return policyText;
    }

    public static String getPersonBookingWarning(Context context, PersonModel person) {
        String warner = "";

        if (person == null) {
            warner = "";
        } else if(person.orderRange != 0&&(person.orderRange & HOTEL_BOOKING_FLAG) <= 0){
            warner = context.getString(R.string.not_booking_hotel);
        }else if (person.policyId == 0) {
            warner = context.getString(R.string.no_flt_policy);
        } else if (!"T".equalsIgnoreCase(person.hotelRc)) {
            warner = context.getString(R.string.no_flt_policy);
        }else{
            warner = "";
        }

        return warner;
    }

    public static String getCancelChangeRule(Context context, GuaranteePolicy policy) {
        // Returns null, not empty text, when either argument is null.
        if(context==null||policy==null){
            return null;
        }
        StringBuilder sb=new StringBuilder();
        String day="";
        // isTomorrow 0 selects the first day wording for the over-time text; any other value
        // selects the second.
        if(policy.isTomorrow==0){
            day=context.getString(R.string.hotel_over_time_day);
        }else{
            day=context.getString(R.string.hotel_over_time_day2);
        }

        // Guarantee types not listed add nothing here, which leaves only the deadline text.
        switch (policy.danBaoType){
            case 17:
                sb.append(String.format(context.getString(R.string.hotel_over_rooms_text), policy.overRooms));
                sb.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 9:
                sb.append(String.format(context.getString(R.string.hotel_over_time_text), day, policy.overTime));
                sb.append(context.getString(R.string.hotel_guarantee_all));
                break;
            case 26:
                sb.append(context.getString(R.string.hotel_guarantee_alls));
                break;
            case 34:
                sb.append(context.getString(R.string.hotel_guarantee_first_days));
                break;
            case 1:
                // Types 1 and 5 reuse a guarantee string with its last character cut off.
                sb.append(context.getString(R.string.hotel_guarantee_all).substring(0, context.getString(R.string.hotel_guarantee_all).length()-1));
                break;
            case 5:
                sb.append(context.getString(R.string.hotel_guarantee_first_day).substring(0, context.getString(R.string.hotel_guarantee_first_day).length()-1));
                break;
            case 13:
                sb.append(String.format(context.getString(R.string.hotel_over_time_text), day, policy.overTime));
                sb.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
            case 21:
                sb.append(String.format(context.getString(R.string.hotel_over_rooms_text), policy.overRooms));
                sb.append(context.getString(R.string.hotel_guarantee_first_day));
                break;
        }

        // The current time is rebuilt from the DateUtils.formatDate output, so it can be compared
        // with the deadline strings as date4j DateTime values.
        DateTime now=new DateTime(DateUtils.formatDate(new Date()));

        // Both deadlines must be non-null and non-empty.
        if(policy.lastCancelTime!=null&&!"".equals(policy.lastCancelTime)
                &&policy.lastChangeTime!=null&&!"".equals(policy.lastChangeTime)){
            // For each deadline, the cannot-cancel or cannot-change text is appended once it has
            // passed; otherwise its time is appended as month, day, hour and minute.
            DateTime last=new DateTime(policy.lastCancelTime);
            DateTime last2=new DateTime(policy.lastChangeTime);
            // lt means strictly earlier, so a deadline equal to now still shows its time.
            if(last.lt(now)){
                sb.append(context.getString(R.string.can_not_cancel));
            }else{
                sb.append(String.format(context.getString(R.string.hotel_cancel_time), last.format("M月D日 hh:mm")));
            }
            if(last2.lt(now)){
                sb.append(context.getString(R.string.can_not_change));
            }else{
                sb.append(String.format(context.getString(R.string.hotel_change_time), last2.format("M月D日 hh:mm")));
            }
        }
        return sb.toString();
    }

    /**
     * Types 34, 5, 21 and 13 charge one night per room; types 26, 1, 17 and 9 charge every night.
     * For example, price 300 with 2 rooms and 3 days gives 600 for the first group and 1800 for
     * the second. Any other type gives 0.
     */
    public static float calculateAmount(GuaranteePolicy policy, float price, int rooms, int days){
        float result=0;
        switch (policy.danBaoType){
            case 34:
            case 5:
            case 21:
            case 13:
                result=rooms*price;
                break;
            case 26:
            case 1:
            case 17:
            case 9:
                result=rooms*price*days;
                break;
        }
        return result;
    }

    public static boolean isOrderAllowed(GuaranteePolicy policy, int rooms, int days){
        // Starts true, so a type 9 or 13 policy with enough days stays allowed; the default branch
        // refuses unknown types.
        boolean result=true;
        switch (policy.danBaoType){
            case 34:
            case 5:
            case 1:
            case 26:
                result=true;
                break;
            case 17:
            case 21:
                // For types 17 and 21, only a room count strictly above overRooms passes: with
                // overRooms 2, three rooms pass and two do not.
                if(rooms>policy.overRooms){
                    result=true;
                }else{
                    result=false;
                }
                break;
            case 9:
            case 13:
                // For types 9 and 13, isTomorrow 1 always refuses. Otherwise a day count below
                // overTime refuses, so overTime 3 refuses 2 days and allows 3.
                if(policy.isTomorrow==1){
                    result=false;
                }else{
                    if(days<policy.overTime){
                        result=false;
                    }
                }
                break;
            default:
                result=false;
                break;
        }
        return result;
    }

    /**
     * 0:吸烟或非吸烟
     1:可接受吸烟
     2:非吸烟房
     3:非吸烟楼层
     */
    public static String getSmokingTypeText(Context context, int smokeType){
        // Codes outside 0 to 3 return the empty string.
        String desc="";
        switch (smokeType){
            case 0:
                desc=context.getString(R.string.type_smoke_or_not);
                break;
            case 1:
                desc=context.getString(R.string.type_can_handle_smoke);
                break;
            case 2:
                desc=context.getString(R.string.type_no_smoke);
                break;
            case 3:
                desc=context.getString(R.string.type_no_smoke_floor);
                break;
        }

        return desc;
    }
}
