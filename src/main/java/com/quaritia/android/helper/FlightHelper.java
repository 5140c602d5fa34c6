/*
 * Computes and describes a company's flight travel policy for the booking screens: buildPolicyRule
 * checks one fare against a CorpPolicyResponse, while the describe methods turn policy data from a
 * company response, a logged-in user or a passenger into readable text. buildFlightFareInfo copies
 * a chosen flight and cabin into the FlightFareInfo sent with an order, along with the violation
 * reason codes and notes held in the FlightBookingState singleton. openFlightOrder opens either
 * the fill-order screen or the return-flight list. On the outbound leg of a round trip it keeps
 * that leg's policy result in the static lastPolicyRule, so the outbound call must come before the
 * return call for that rule to travel with the order. The remaining helpers map airline codes to
 * logos and names, pick a default ID card and name approval types.
 */
package com.quaritia.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightFareInfo;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.activity.FlightBackTripListActivity;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.Logger;
import com.quaritia.android.util.StringHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * 机票相关的公用逻辑和公用方法
 */
public class FlightHelper {

    /**
     * Mask for bit 0, the bit hasFlag tests; the describe methods and getPolicyUnavailableReason
     * test the same bit of orderRange with a literal 1.
     */
    public static final int FLAG_BIT = 1;

    /**
     * 已下单航线的信息
     */
    public static FlightPolicyRuleModel lastPolicyRule = new FlightPolicyRuleModel();

    /**
     * True when bit 0 of range is set: 1 or 3 gives true, 0 or 2 gives false. Unlike the
     * orderRange checks below, a range of 0 yields false here rather than counting as
     * unrestricted.
     */
    public static boolean hasFlag(int range) {
        if ((range & FLAG_BIT) > 0) {
            return true;
        }
        return false;
    }


    /**
     * 根据舱位信息、差标等建立差标校验结果
     *
     * @param seatModel 航班舱位信息
     * @param lowPrice  航班最低价
     * @param policy    差标信息
     * @param fligthDay 出发时间
     */
    public static FlightPolicyRuleModel buildPolicyRule(FlightClassModel seatModel, int lowPrice, CorpPolicyResponse policy, DateTime fligthDay) {

        FlightPolicyRuleModel model = new FlightPolicyRuleModel();

        // With a null seat or policy nothing is filled in, and the returned model keeps whatever
        // defaults FlightPolicyRuleModel gives its fields, isLegal included; callers never get
        // null back.
        if (seatModel == null || policy == null) return model;

        // policyPrice holds the flight's lowest price, which the price rule compares against;
        // currentPrice narrows the seat's adultPrice to int for that comparison.
        model.policyPrice = lowPrice;
        model.currentDiscount = seatModel.discount;
        model.currentPrice = (int) seatModel.adultPrice;

        int allowDiscount = policy.discountRc;

        {   // 判断价格是否符合差标
            model.isPriceLegal = true;
            // The price rule applies only when fltPriceRc is T in any case. The fare must then
            // equal the lowest price exactly, unless lowPrice is 0, which waives the check.
            // Example: lowest 650 and seat 800 gives false, while lowest 0 gives true. Any other
            // flag value, null included, passes.
            model.isPriceLegal = "T".equalsIgnoreCase(policy.fltPriceRc) ? (model.currentPrice == model.policyPrice || model.policyPrice == 0) : true;
        }
        {
            // 判断折扣是否符合差标
            model.isDiscountLegal = false;
            // The discount rule applies only when isFltDiscountRC is T: the seat's discount may
            // not exceed policy.discountRc, so a discount equal to the limit still passes. Any
            // other flag value passes.
            model.isDiscountLegal = "T".equalsIgnoreCase(policy.isFltDiscountRC) ? (model.currentDiscount <= allowDiscount) : true;
        }
        {
            // 判断是否满足提前预订天数
            model.isPreDaysLegal = false;
            int allowPreDays = policy.fltPreBookDays;
            // Counts days from today's date, as formatted by DateUtils and parsed by date4j, to
            // the flight day. A flight tomorrow gives 1, and a flight date already past gives a
            // negative count.
            model.currentPreDays = new DateTime(DateUtils.formatDate(new Date())).numDaysFrom(fligthDay);
            // With fltPreBookRC set to T the booking must be made at least fltPreBookDays ahead:
            // booking 3 days ahead against a 5-day rule fails, while 5 against 5 passes.
            model.isPreDaysLegal = "T".equalsIgnoreCase(policy.fltPreBookRC) ? model.currentPreDays >= allowPreDays : true;

        }

        model.policy = policy;
        // The fare is compliant only when all three rules pass; a rule that is not enforced counts
        // as passed, so a policy with no T flags yields true.
        model.isLegal = model.isDiscountLegal && model.isPreDaysLegal && model.isPriceLegal;

        return model;
    }


    /**
     * 描述机票的差标
     */
    public static String describeFlightPolicy(Context context, CorpPolicyResponse uiRespModel) {

        // Checks run in a fixed order: null policy, then order range, then whether flight RC is
        // needed. The first match decides the text, so a policy that bars flights reports that
        // even when RC is not needed.
        if (uiRespModel == null) {
            return "";
        }

        //比较订单范围，为0时不做限制
        if (0 != uiRespModel.orderRange) {
            // A nonzero orderRange with bit 0 clear, such as 2, means flights may not be booked; 0
            // means no limit, and 1 or 3 allow flights.
            if (0 == (uiRespModel.orderRange & 1)) {
                return context.getString(R.string.can_not_booking_flight);
            }
        }


        //判断差标是否必填
        if (!"T".equalsIgnoreCase(uiRespModel.isNeedFltRC)) {
            // Any isNeedFltRC other than T, null included, returns no_policy before any rule text
            // is built.
            return context.getString(R.string.no_policy);
        }


        // Each enforced rule appends its formatted resource string in turn: pre-book days, advance
        // minutes, discount limit, then insurance.
        StringBuilder allRCs = new StringBuilder();

        if ("T".equalsIgnoreCase(uiRespModel.fltPreBookRC)) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_dys), uiRespModel.fltPreBookDays));
        }

        // Advance minutes are shown only when the price rule is enforced and preMinute is nonzero.
        if ("T".equalsIgnoreCase(uiRespModel.fltPriceRc) && uiRespModel.preMinute != 0) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_time), uiRespModel.preMinute));
        }

        if ("T".equalsIgnoreCase(uiRespModel.isFltDiscountRC)) {
            allRCs.append(String.format(context.getString(R.string.under_discount), uiRespModel.discountRc));
        }

        //区分能否买保险
        if ("T".equalsIgnoreCase(uiRespModel.insuranceRc)) {
            // Exactly one of the two insurance strings is always appended, whatever insuranceRc
            // holds, null included.
            allRCs.append(context.getString(R.string.can_buy_insurance));
        } else {
            allRCs.append(context.getString(R.string.policy_can_not_buy_insurance));
        }

        String describe = allRCs.toString();
        // The violation-booking suffix compares isFltBooking case-sensitively, unlike the
        // equalsIgnoreCase checks above. Only an exact T gives the allowed wording; lower-case t,
        // null or any other value gives the disallowed wording.
        return StringHelper.isEmpty(describe) ? context.getString(R.string.no_policy) : "T".equals(uiRespModel.isFltBooking) ? describe + "允许违规预订" : describe + "不允许违规预订";
    }


    /**
     * Builds the policy text for the logged-in user from UserInfoResponse. It follows
     * describeFlightPolicy but leads with policyName and a comma, and reads the discount from
     * fltDiscountRC. It also checks the need-RC flag before orderRange, so a user without required
     * RC sees no_policy even when flights are barred.
     */
    public static String describeUserPolicy(Context context, UserInfoResponse respModel) {

        if (respModel == null) {
            return "";
        }

        //差标id为0且不需要校验差标时，视为无差标
        if (0 == respModel.policyID && !"T".equalsIgnoreCase(respModel.isFltNeedRC)) {
            return context.getString(R.string.no_policy);
        }

        //不需要校验差标时，视为无差标
        if (!"T".equalsIgnoreCase(respModel.isFltNeedRC)) {
            // Any isFltNeedRC other than T, null included, returns no_policy whatever policyID
            // holds.
            return context.getString(R.string.no_policy);
        }

        //比较订单范围，为0时不做限制
        if (0 != respModel.orderRange) {
            // Because this check follows the RC checks, it only applies to users whose RC is
            // required.
            if (0 == (respModel.orderRange & 1)) {
                return context.getString(R.string.can_not_booking_flight);
            }
        }


        StringBuilder allRCs = new StringBuilder();
        allRCs.append(respModel.policyName).append(",");

        if ("T".equalsIgnoreCase(respModel.fltPreBookRC)) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_dys), respModel.fltPreBookDays));
        }

        // Unlike describeFlightPolicy, advance minutes appear whenever preMinute is positive, with
        // no price-rule flag involved; 0 or negative values are skipped.
        if (0 < respModel.preMinute) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_time), respModel.preMinute));
        }

        if ("T".equalsIgnoreCase(respModel.isFltDiscountRC)) {
            allRCs.append(String.format(context.getString(R.string.under_discount), respModel.fltDiscountRC));
        }

        //区分能否买保险
        if ("T".equalsIgnoreCase(respModel.insurance)) {
            allRCs.append(context.getString(R.string.can_buy_insurance));
        } else {
            allRCs.append(context.getString(R.string.policy_can_not_buy_insurance));
        }
        // The violation-booking suffix is added only when isFltBooking is present. Null adds
        // nothing, T (case-sensitive) adds the allowed text, and any other value adds the
        // disallowed text.
        if (respModel.isFltBooking != null) {
            if ("T".equals(respModel.isFltBooking)) {
                allRCs.append("允许违规预订");
            } else {
                allRCs.append("不允许违规预订");
            }
        }



        return allRCs.toString();
    }

    /**
     * Builds the policy text for a passenger from PersonModel. A policyId of 0, or an
     * isFltRcRequired other than T, yields no_policy before orderRange is looked at. The suffix
     * follows the same null and T rules as describeUserPolicy.
     */
    public static String describePersonPolicy(Context context, PersonModel personModel) {

        if (personModel == null) {
            return "";
        }

        if (0 == personModel.policyId) {
            return context.getString(R.string.no_policy);
        }
        //用isFltRcRequired来判断是否必填
        if (!"T".equalsIgnoreCase(personModel.isFltRcRequired)) {
            return context.getString(R.string.no_policy);
        }

        //比较订单范围，为0时不做限制
        if (0 != personModel.orderRange) {
            // Same bit 0 rule as the other describe methods: a nonzero orderRange with bit 0 clear
            // blocks flights.
            if (0 == (personModel.orderRange & 1)) {
                return context.getString(R.string.can_not_booking_flight);
            }
        }

        StringBuilder allRCs = new StringBuilder();

        if ("T".equalsIgnoreCase(personModel.fltPreBookRc)) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_dys), personModel.fltPreBookDays));
        }

        // Advance minutes here depend only on isFltNeedRcN being T, so they are shown even when
        // preMinute is 0.
        if ("T".equalsIgnoreCase(personModel.isFltNeedRcN)) {
            allRCs.append(String.format(context.getString(R.string.flight_policy_time), personModel.preMinute));
        }

        if ("T".equalsIgnoreCase(personModel.isFltDiscountRc)) {
            allRCs.append(String.format(context.getString(R.string.under_discount), personModel.fltDiscountRc));
        }

        //区分能否买保险
        if ("T".equalsIgnoreCase(personModel.insurance)) {
            allRCs.append(context.getString(R.string.can_buy_insurance));
        } else {
            allRCs.append(context.getString(R.string.policy_can_not_buy_insurance));
        }

        if (personModel.isFltBooking != null) {
            if ("T".equals(personModel.isFltBooking)) {
                allRCs.append("允许违规预订");
            } else {
                allRCs.append("不允许违规预订");
            }
        }

        return allRCs.toString();
    }

    /**
     * Returns why a passenger cannot use a flight policy, or an empty string when model is null or
     * nothing applies. The order range is checked first here, unlike describePersonPolicy. So a
     * passenger with policyId 0 and orderRange 2 gets not_booking_flight rather than a no-policy
     * message.
     */
    public static String getPolicyUnavailableReason(Context context, PersonModel model) {

        if (model == null) return "";
        if (model.orderRange != 0 && 0 == (model.orderRange & 1)) {
            return context.getString(R.string.not_booking_flight);
        } else if (model.policyId == 0) {
            // A zero policyId and an RC flag other than T both give the same no_flt_policy text.
            return context.getString(R.string.no_flt_policy);
        } else if (!"T".equalsIgnoreCase(model.isFltRcRequired)) {
            return context.getString(R.string.no_flt_policy);
        }
        // An empty result means none of the three conditions matched.
        return "";
    }

    /**
     * Picks an ID card only when none is chosen yet: the first card whose isDefault is T in any
     * case, otherwise the first card in the list. A null or empty cardList leaves selectedCard
     * unchanged, and a null person throws on the first line.
     */
    public static void selectDefaultCard(PersonModel person) {
        ArrayList<IDCardModel> cardList = person.cardList;

        if (cardList == null || cardList.size() == 0) {
            return;
        }

        // An existing choice is kept, so repeated calls never replace a card already selected.
        if (person.selectedCard != null) {
            return;
        }

        if (cardList.size() == 1) {
            person.selectedCard = cardList.get(0);
        }
        IDCardModel defaultCard = null;
        for (IDCardModel card : cardList) {
            if ("T".equalsIgnoreCase(card.isDefault)) {
                defaultCard = card;
                break;
            }
        }

        // Example: cards A (F), B (T) and C (T) select B, the first one flagged; cards with no T
        // flag select A.
        person.selectedCard = defaultCard == null ? cardList.get(0) : defaultCard;
    }

    /**
     * Same selection as the PersonModel overload, applied to the user's mSelectedCard.
     */
    public static void selectDefaultCard(UserInfoResponse user) {
        ArrayList<IDCardModel> cardList = user.cardList;

        if (cardList == null || cardList.size() == 0) {
            return;
        }

        if (user.mSelectedCard != null) {
            return;
        }

        if (cardList.size() == 1) {
            user.mSelectedCard = cardList.get(0);
        }
        IDCardModel defaultCard = null;
        for (IDCardModel card : cardList) {
            if ("T".equalsIgnoreCase(card.isDefault)) {
                defaultCard = card;
                break;
            }
        }

        user.mSelectedCard = defaultCard == null ? cardList.get(0) : defaultCard;
    }

    /**
     * Assembles the order-ready fare for one leg. Policy data is filled in only when searchParams
     * says RC is required and the policy was checked; otherwise those fields keep FlightFareInfo
     * defaults. Flight, seat and city fields are always copied, so searchParams, flightModel,
     * seatModel, both cities and seatModel.flightClass must be non-null.
     */
    public static FlightFareInfo buildFlightFareInfo(Context context, boolean isBackTrip, FlightSearchParams searchParams, FlightListModel flightModel, FlightClassModel seatModel,
                                                     int refundPrice, int alertPrice) {
        FlightFareInfo fareInfo = new FlightFareInfo();

        // A shared singleton holds separate depart and back reasons and notes; isBackTrip picks
        // which set is copied.
        FlightBookingState bookingState = FlightBookingState.getInstance();

        if (searchParams.isRcRequired && searchParams.isPolicyChecked) {
            int leastDay = 0;
            int discount = 0;
            // isSelfBooking picks the limits' source: true reads the cached UserInfoResponse,
            // false reads the passenger selected in PassengerState. If that source is null,
            // pre-book days and discount stay 0.
            UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(context);
            PersonModel person = PassengerState.getInstance().selectedPerson;
            if (searchParams.isSelfBooking) {
                if (user != null) {
                    leastDay = user.fltPreBookDays;

                    Logger.debug("---", user.fltDiscountRC + "");
                    discount = user.fltDiscountRC;
                }
            } else {
                if (person != null) {
                    leastDay = person.fltPreBookDays;
                    discount = person.fltDiscountRc;
                }
            }
            // seatType, seatType2 and seatType3 collect the pre-book, price and discount reason
            // codes. They start empty, so a missing reason object leaves the matching code blank.
            String seatType = "";
            String seatType2 = "";
            String seatType3 = "";
            if (isBackTrip) {
                if (bookingState.backPreBookReason != null) {
                    seatType = bookingState.backPreBookReason.reasonCode;
                }
                if (bookingState.backPriceReason != null) {
                    seatType2 = bookingState.backPriceReason.reasonCode;
                }
                if (bookingState.backDiscountReason != null) {
                    seatType3 = bookingState.backDiscountReason.reasonCode;
                }
            } else {
                if (bookingState.departPreBookReason != null) {
                    seatType = bookingState.departPreBookReason.reasonCode;
                }
                if (bookingState.departPriceReason != null) {
                    seatType2 = bookingState.departPriceReason.reasonCode;
                }
                if (bookingState.departDiscountReason != null) {
                    seatType3 = bookingState.departDiscountReason.reasonCode;
                }
            }

            // Blank codes are not copied, so the fare keeps its default for that field.
            if (!"".equals(seatType)) {
                fareInfo.preBookReasonCode = seatType;
            }
            if (!"".equals(seatType2)) {
                fareInfo.priceReasonCode = seatType2;
            }
            if (!"".equals(seatType3)) {
                fareInfo.discountReasonCode = seatType3;
            }


            fareInfo.preBookDays = leastDay;
            // policyPrice here and refundPrice below both receive the refundPrice argument.
            fareInfo.policyPrice = refundPrice;
            fareInfo.policyDiscount = discount;
            // Notes are taken from the same leg as the codes; null notes are skipped so the
            // defaults remain.
            if (isBackTrip) {
                if (bookingState.backPreBookNote != null) {
                    fareInfo.preBookReasonNote = bookingState.backPreBookNote;
                }
                if (bookingState.backPriceNote != null) {
                    fareInfo.priceReasonNote = bookingState.backPriceNote;
                }
                if (bookingState.backDiscountNote != null) {
                    fareInfo.discountReasonNote = bookingState.backDiscountNote;
                }
            } else {
                if (bookingState.departPreBookNote != null) {
                    fareInfo.preBookReasonNote = bookingState.departPreBookNote;
                }
                if (bookingState.departPriceNote != null) {
                    fareInfo.priceReasonNote = bookingState.departPriceNote;
                }
                if (bookingState.departDiscountNote != null) {
                    fareInfo.discountReasonNote = bookingState.departDiscountNote;
                }
            }

            // These two price fields, like the rest of the block, are set only when the policy
            // branch runs.
            fareInfo.refundPrice = refundPrice;
            fareInfo.alertPrice = alertPrice;
        }

        // Flight and seat details are copied on every call, policy or not; isShared is fixed to
        // false and remark to an empty string.
        fareInfo.flight = flightModel.flight;
        fareInfo.otaType = seatModel.OTAType;
        fareInfo.airlineCode = flightModel.airlineCode;
        fareInfo.arrivePortBuilding = flightModel.aPortBuilding;
        fareInfo.arrivePortCode = flightModel.aPortCode;
        fareInfo.arriveCityName = searchParams.arriveCity.cityName;
        fareInfo.arriveDate = flightModel.arriveDate;
        fareInfo.arriveTime = flightModel.arriveTime;
        fareInfo.childOilFee = seatModel.childOilFee;
        fareInfo.childStandardPrice = seatModel.childStandardPrice;
        fareInfo.childTax = seatModel.childTax;
        fareInfo.childPrice = seatModel.childPrice;
        fareInfo.adultOilFee = seatModel.adultOilFee;
        fareInfo.adultTax = seatModel.adultTax;
        fareInfo.adultStandardPrice = seatModel.adultStandardPrice;
        fareInfo.adultPrice = seatModel.adultPrice;
        fareInfo.discount = seatModel.discount;
        // flightClass is trimmed of surrounding whitespace, and a null flightClass throws here.
        fareInfo.flightClass = seatModel.flightClass.trim();
        fareInfo.craftType = flightModel.craftType;
        fareInfo.departCityName = searchParams.departCity.cityName;
        fareInfo.departPortBuilding = flightModel.dPortBuilding;
        fareInfo.departPortCode = flightModel.dPortCode;
        fareInfo.isShared = false;
        fareInfo.quantity = seatModel.quantity;
        fareInfo.remark = "";
        fareInfo.stopTimes = flightModel.stopTimes;
        fareInfo.subClass = seatModel.subClass;
        fareInfo.takeOffTime = flightModel.takeOffTime;
        fareInfo.takeOffDate = flightModel.takeOffDate;
        fareInfo.flyTime = flightModel.flyTime;
        fareInfo.guid = seatModel.guid;
        fareInfo.miutripguid = seatModel.miutripguid;

        return fareInfo;
    }

    /**
     * 打开航班预订页
     *
     * @param activity    Activity
     * @param isBackTrip  是否是返程行程
     * @param searchParams 航班搜索参数
     * @param policy     差标信息
     */
    public static void openFlightOrder(Activity activity, boolean isBackTrip, FlightSearchParams searchParams, FlightPolicyRuleModel policy) {

        // A single trip, or the return leg of a round trip, opens the fill-order screen directly;
        // only the outbound leg of a round trip goes to the return-flight list first.
        if (searchParams.isSingleTrip || isBackTrip) {     // 单程或返程：都在下单页进行后续操作

            // For a single trip the caller's isBackTrip is passed through; otherwise this branch
            // runs only for the return leg, so true is passed. lastPolicyRule travels as
            // singleData next to this leg's rule. For a single trip it holds whatever was last
            // stored, or the initial empty model.
            startFillOrderActivity(activity, searchParams.isSingleTrip ? isBackTrip : true, searchParams, FlightHelper.lastPolicyRule, policy);

        } else {                                           // 往返行程的第一次下单，进入返程航班列表
            startBackTripList(activity, searchParams);
            // The outbound rule stays in the static field until the return leg is ordered, and the
            // next outbound call replaces it.
            FlightHelper.lastPolicyRule = policy;
        }
    }

    /**
     * 启动航班预订页
     */
    private static void startFillOrderActivity(Activity activity, boolean isBackTrip, FlightSearchParams searchParams, FlightPolicyRuleModel singleRule, FlightPolicyRuleModel policyRule) {
        // The intent is built on the application context. Its extras use the keys isBackTrip,
        // singleData and data, which the fill-order screen has to read under the same names.
        Intent intent = new Intent(activity.getApplicationContext(), FlightFillOrderActivity.class);
        intent.putExtra("isBackTrip", isBackTrip);
        // Passing the rule models as extras requires FlightPolicyRuleModel to be Serializable or
        // Parcelable, since those are the object overloads of putExtra.
        intent.putExtra("singleData", singleRule);
        intent.putExtra("data", policyRule);

        activity.startActivity(intent);
    }

    /**
     * 打开航班返程列表
     */
    private static void startBackTripList(Activity activity, FlightSearchParams searchParams) {
        // The list screen receives only isBackTrip, set to true.
        Intent intent = new Intent(activity.getApplicationContext(), FlightBackTripListActivity.class);
        intent.putExtra("isBackTrip", true);
        activity.startActivity(intent);
    }

    /**
     * Maps an airline code to a logo drawable, matching case-insensitively. Unknown codes get
     * ic_flight_b, and so does a null code, since equalsIgnoreCase(null) is false. A code of cn
     * keeps the starting value R.drawable.hu.
     */
    public static int getAirlineLogo(String code) {
        int id = R.drawable.hu;
        if ("3u".equalsIgnoreCase(code)) {
            id = R.drawable.logo_3u;
        } else if ("8c".equalsIgnoreCase(code)) {
            id = R.drawable.logo_8c;
        } else if ("8l".equalsIgnoreCase(code)) {
            id = R.drawable.logo_8l;
        } else if ("9C".equalsIgnoreCase(code)) {
            id = R.drawable.logo_9c;
        } else if ("bk".equalsIgnoreCase(code)) {
            id = R.drawable.bk;
        } else if ("CA".equalsIgnoreCase(code)) {
            id = R.drawable.ca;
        } else if ("cn".equalsIgnoreCase(code)) {
            // 使用默认图标
        } else if ("cz".equalsIgnoreCase(code)) {
            id = R.drawable.cz;
        } else if ("eu".equalsIgnoreCase(code)) {
            id = R.drawable.eu;
        } else if ("fm".equalsIgnoreCase(code)) {
            id = R.drawable.fm;
        } else if ("g5".equalsIgnoreCase(code)) {
            id = R.drawable.g5;
        } else if ("gs".equalsIgnoreCase(code)) {
            id = R.drawable.gs;
        } else if ("ho".equalsIgnoreCase(code)) {
            id = R.drawable.ho;
        } else if ("hu".equalsIgnoreCase(code)) {
            id = R.drawable.hu;
        } else if ("jd".equalsIgnoreCase(code)) {
            id = R.drawable.jd;
        } else if ("jd".equalsIgnoreCase(code)) {
            id = R.drawable.jd;
        } else if ("jr".equalsIgnoreCase(code)) {
            id = R.drawable.jr;
        } else if ("kn".equalsIgnoreCase(code)) {
            id = R.drawable.kn;
        } else if ("ky".equalsIgnoreCase(code)) {
            id = R.drawable.ky;
        } else if ("mf".equalsIgnoreCase(code)) {
            id = R.drawable.mf;
        } else if ("mu".equalsIgnoreCase(code)) {
            id = R.drawable.mu;
        } else if ("ns".equalsIgnoreCase(code)) {
            id = R.drawable.ns;
        } else if ("oq".equalsIgnoreCase(code)) {
            id = R.drawable.oq;
        } else if ("pn".equalsIgnoreCase(code)) {
            id = R.drawable.pn;
        } else if ("sc".equalsIgnoreCase(code)) {
            id = R.drawable.sc;
        } else if ("tv".equalsIgnoreCase(code)) {
            id = R.drawable.sc;
        } else if ("vd".equalsIgnoreCase(code)) {
            id = R.drawable.vd;
        } else if ("zh".equalsIgnoreCase(code)) {
            id = R.drawable.zh;
        } else if ("qw".equalsIgnoreCase(code)) {
            id = R.drawable.qw;
        } else if ("gj".equalsIgnoreCase(code)) {
            id = R.drawable.gj;
        } else if ("f".equalsIgnoreCase(code)) {
            id = R.drawable.fu;
        } else {
            id = R.drawable.ic_flight_b;
        }
        return id;
    }

    /**
     * 获取航空公司简称
     */
    public static String getAirlineCityName(String airlineCode) {

        // Returns a short display name for an airline code, and the first matching branch wins.
        // Matching calls equals on airlineCode, so the code must be upper-case and non-null: a
        // null code throws, and lower-case or unknown codes return an empty string.
        if (airlineCode.equals("3U")) {//:"3U","四川航空";
            return "四川";
        } else if (airlineCode.equals("8C")) {// "8C","东星航空";
            return "东星";
        } else if (airlineCode.equals("8L")) {// 8L 祥鹏航空
            return "祥鹏";
        } else if (airlineCode.equals("9C")) {// 9C 春秋航空
            return "春秋";
        } else if (airlineCode.equals("BK")) {// BK 奥凯
            return "奥凯";
        } else if (airlineCode.equals("CA")) {         // :CA 国航
            return "国航";
        } else if (airlineCode.equals("CN")) {//:"CN","大新华";
            return "大新华";
        } else if (airlineCode.equals("CZ")) {//:"CZ","南航";
            return "南航";
        } else if (airlineCode.equals("EU")) {// "EU","成都航空";
            return "成航";
        } else if (airlineCode.equals("FM")) {//:"FM","上海航空";
            return "上航";
        } else if (airlineCode.equals("G5")) {// "G5","华夏航空";
            return "华夏";
        } else if (airlineCode.equals("GS")) {// GS 天津航空
            return "天津";
        } else if (airlineCode.equals("HO")) {// HO 吉祥航空
            return "吉祥";
        } else if (airlineCode.equals("HU")) {// :"HU","海南航空";
            return "海航";
        } else if (airlineCode.equals("JD")) {// JD 首都航空
            return "首都";
        } else if (airlineCode.equals("JR")) {// JR 幸福航空
            return "幸福";
        } else if (airlineCode.equals("KN")) {// KN 中国联合航空
            return "联航";
        } else if (airlineCode.equals("KY")) {// KY 昆明航空
            return "昆航";
        } else if (airlineCode.equals("MF")) {// MF 厦门航空
            return "厦航";
        } else if (airlineCode.equals("MU")) {// :"MU","东方航空";
            return "东航";
        } else if (airlineCode.equals("NS")) {// NS 河北航空
            return "河北";
        } else if (airlineCode.equals("OQ")) {// OQ 重庆航空
            return "重庆";
        } else if (airlineCode.equals("PN")) {// PN 西部航空
            return "西部";
        } else if (airlineCode.equals("SC")) {// "SC","山东航空";
            return "山东";
        } else if (airlineCode.equals("TV")) {// "TV","西藏航空";
            return "西藏";
        } else if (airlineCode.equals("VD")) {// VD 河南航空
            return "河南";
        } else if (airlineCode.equals("ZH")) {// :"ZH","深航";
            return "深航";
        } else if (airlineCode.equals("QW")) {// "QW","青岛航空";
            return "青岛";
        } else if (airlineCode.equals("GJ")) {// GJ 长龙航空
            return "浙江长龙";
        }else if (airlineCode.equals("FU")) {// FU 福州航空
            return "福州";
        } else if (airlineCode.equals("KA")){
            return "港龙";
        } else if (airlineCode.equals("KE")){
            return "大韩";
        } else if (airlineCode.equals("OZ")){
            return "韩亚";
        } else if (airlineCode.equals("JL")){
            return "日航";
        } else if (airlineCode.equals("NH")){
            return "全日空";
        } else if (airlineCode.equals("SQ")){
            return "新加坡";
        } else if (airlineCode.equals("TG")){
            return "泰国";
        } else if (airlineCode.equals("NW")){
            return "美国西北";
        } else if (airlineCode.equals("AC")){
            return "加拿大";
        } else if (airlineCode.equals("UA")){
            return "美国联合";
        } else if (airlineCode.equals("BA")){
            return "英国";
        } else if (airlineCode.equals("KL")){
            return "荷兰皇家";
        } else if (airlineCode.equals("LH")){
            return "德国汉莎";
        } else if (airlineCode.equals("AF")){
            return "法航";
        } else if (airlineCode.equals("SR")){
            return "瑞士";
        } else if (airlineCode.equals("SU")){
            return "俄罗斯";
        } else if (airlineCode.equals("QF")){
            return "澳航";
        } else if (airlineCode.equals("AY")){
            return "芬兰";
        } else if (airlineCode.equals("AZ")){
            return "意大利";
        } else if (airlineCode.equals("MH")) {
            return "马来西亚";
        } else if (airlineCode.equals("NX")) {
            return "澳门";
        } else if (airlineCode.equals("CX")) {
            return "国泰";
        } else if (airlineCode.equals("VH")) {
            return "越南";
        } else if (airlineCode.equals("UB")) {
            return "缅甸";
        } else if (airlineCode.equals("JD")) {
            return "日本株式会";
        } else if (airlineCode.equals("EK")) {
            return "阿联酋";
        } else if (airlineCode.equals("DZ")) {
            return "东海";
        }
        return "";
    }

    /**
     * 获取航空公司全称
     */
    public static String getAirlineFullName(String airlineCode) {

        // Returns the full airline name under the same matching rules as getAirlineCityName:
        // upper-case only, a null code throws, and anything unmatched gives an empty string.
        if (airlineCode.equals("3U")) {//:"3U","四川航空";
            return "四川航空";
        } else if (airlineCode.equals("8C")) {// "8C","东星航空";
            return "东星航空";
        } else if (airlineCode.equals("8L")) {// 8L 祥鹏航空
            return "祥鹏航空";
        } else if (airlineCode.equals("9C")) {// 9C 春秋航空
            return "春秋航空";
        } else if (airlineCode.equals("BK")) {// BK 奥凯
            return "奥凯航空";
        } else if (airlineCode.equals("CA")) {         // :CA 国航
            return "中国国航";
        } else if (airlineCode.equals("CN")) {//:"CN","大新华";
            return "大新华";
        } else if (airlineCode.equals("CZ")) {//:"CZ","南航";
            return "南方航空";
        } else if (airlineCode.equals("EU")) {// "EU","成都航空";
            return "成都航空";
        } else if (airlineCode.equals("FM")) {//:"FM","上海航空";
            return "上海航空";
        } else if (airlineCode.equals("G5")) {// "G5","华夏航空";
            return "华夏航空";
        } else if (airlineCode.equals("GS")) {// GS 天津航空
            return "天津航空";
        } else if (airlineCode.equals("HO")) {// HO 吉祥航空
            return "吉祥航空";
        } else if (airlineCode.equals("HU")) {// :"HU","海南航空";
            return "海南航空";
        } else if (airlineCode.equals("JD")) {// JD 首都航空
            return "首都航空";
        } else if (airlineCode.equals("JR")) {// JR 幸福航空
            return "幸福航空";
        } else if (airlineCode.equals("KN")) {// KN 中国联合航空
            return "中国联航";
        } else if (airlineCode.equals("KY")) {// KY 昆明航空
            return "昆明航空";
        } else if (airlineCode.equals("MF")) {// MF 厦门航空
            return "厦门航空";
        } else if (airlineCode.equals("MU")) {// :"MU","东方航空";
            return "东方航空";
        } else if (airlineCode.equals("NS")) {// NS 河北航空
            return "河北航空";
        } else if (airlineCode.equals("OQ")) {// OQ 重庆航空
            return "重庆航空";
        } else if (airlineCode.equals("PN")) {// PN 西部航空
            return "西部航空";
        } else if (airlineCode.equals("SC")) {// "SC","山东航空";
            return "山东航空";
        } else if (airlineCode.equals("TV")) {// "TV","西藏航空";
            return "西藏航空";
        } else if (airlineCode.equals("VD")) {// VD 河南航空
            return "河南航空";
        } else if (airlineCode.equals("ZH")) {// :"ZH","深航";
            return "深圳航空";
        } else if (airlineCode.equals("QW")) {// "QW","青岛航空";
            return "青岛航空";
        } else if (airlineCode.equals("GJ")) {// GJ 长龙航空
            return "浙江长龙航空";
        }else if (airlineCode.equals("FU")) {// FU 福州航空
            return "福州航空";
        }
        else if (airlineCode.equals("KA")){//香港
            return "港龙航空";
        } else if (airlineCode.equals("KE")){//韩国
            return "大韩航空";
        } else if (airlineCode.equals("OZ")){//韩国
            return "韩亚航空";
        } else if (airlineCode.equals("JL")){//日本
            return "日本航空";
        } else if (airlineCode.equals("NH")){//日本
            return "全日空航空";
        } else if (airlineCode.equals("SQ")){//新加坡
            return "新加坡航空";
        } else if (airlineCode.equals("TG")){//泰国
            return "泰国国航";
        } else if (airlineCode.equals("NW")){//美国
            return "美国西北航空";
        } else if (airlineCode.equals("AC")){//加拿大
            return "加拿大航空";
        } else if (airlineCode.equals("UA")){//美国
            return "美国联合航空";
        } else if (airlineCode.equals("BA")){//英国
            return "英国航空";
        } else if (airlineCode.equals("KL")){//荷兰
            return "荷兰皇家航空";
        } else if (airlineCode.equals("LH")){//德国
            return "德国汉莎航空";
        } else if (airlineCode.equals("AF")){//法国
            return "法国航空";
        } else if (airlineCode.equals("SR")){//瑞士
            return "瑞士航空";
        } else if (airlineCode.equals("SU")){//俄罗斯
            return "俄罗斯国航";
        } else if (airlineCode.equals("QF")){//澳洲
            return "澳洲航空";
        } else if (airlineCode.equals("AY")){//芬兰
            return "芬兰航空";
        } else if (airlineCode.equals("AZ")){//意大利
            return "意大利航空";
        } else if (airlineCode.equals("MH")) {
            return "马来西亚航空";
        } else if (airlineCode.equals("NX")) {
            return "澳门航空";
        } else if (airlineCode.equals("CX")) {
            return "国泰航空";
        }  else if (airlineCode.equals("VH")) {
            return "越南航空";
        } else if (airlineCode.equals("UB")) {
            return "缅甸航空";
        }  else if (airlineCode.equals("JD")) {
            return "日本株式会航空";
        } else if (airlineCode.equals("NX")) {
            return "澳门航空";
        } else if (airlineCode.equals("EK")) {
            return "阿联酋航空";
        }else if (airlineCode.equals("DZ")) {
            return "东海航空";
        }
        return "";
    }

    /**
     * Builds a new list of thirty airlines in a fixed order on each call, setting only airlineCode
     * and airlineName. Each name is the one getAirlineFullName returns for that code. Unlike the
     * other helpers this is an instance method, so it needs a FlightHelper object.
     */
    public ArrayList<FlightListModel> getAirlineList() {
        ArrayList<FlightListModel> list = new ArrayList<>();

        FlightListModel bean3U = new FlightListModel();
        bean3U.airlineCode = "3U";
        bean3U.airlineName = "四川航空";
        list.add(bean3U);

        FlightListModel bean8C = new FlightListModel();
        bean8C.airlineCode = "8C";
        bean8C.airlineName = "东星航空";
        list.add(bean8C);

        FlightListModel bean8L = new FlightListModel();
        bean8L.airlineCode = "8L";
        bean8L.airlineName = "祥鹏航空";
        list.add(bean8L);

        FlightListModel bean9C = new FlightListModel();
        bean9C.airlineCode = "9C";
        bean9C.airlineName = "春秋航空";
        list.add(bean9C);

        FlightListModel beanBK = new FlightListModel();
        beanBK.airlineCode = "BK";
        beanBK.airlineName = "奥凯航空";
        list.add(beanBK);

        FlightListModel beanCA = new FlightListModel();
        beanCA.airlineCode = "CA";
        beanCA.airlineName = "中国国航";
        list.add(beanCA);

        FlightListModel beanCN = new FlightListModel();
        beanCN.airlineCode = "CN";
        beanCN.airlineName = "大新华";
        list.add(beanCN);

        FlightListModel beanCZ = new FlightListModel();
        beanCZ.airlineCode = "CZ";
        beanCZ.airlineName = "南方航空";
        list.add(beanCZ);

        FlightListModel beanEU = new FlightListModel();
        beanEU.airlineCode = "EU";
        beanEU.airlineName = "成都航空";
        list.add(beanEU);

        FlightListModel beanFM = new FlightListModel();
        beanFM.airlineCode = "FM";
        beanFM.airlineName = "上海航空";
        list.add(beanFM);

        FlightListModel beanG5 = new FlightListModel();
        beanG5.airlineCode = "G5";
        beanG5.airlineName = "华夏航空";
        list.add(beanG5);

        FlightListModel beanGS = new FlightListModel();
        beanGS.airlineCode = "GS";
        beanGS.airlineName = "天津航空";
        list.add(beanGS);

        FlightListModel beanHO = new FlightListModel();
        beanHO.airlineCode = "HO";
        beanHO.airlineName = "吉祥航空";
        list.add(beanHO);

        FlightListModel beanHU = new FlightListModel();
        beanHU.airlineCode = "HU";
        beanHU.airlineName = "海南航空";
        list.add(beanHU);

        FlightListModel beanJD = new FlightListModel();
        beanJD.airlineCode = "JD";
        beanJD.airlineName = "首都航空";
        list.add(beanJD);

        FlightListModel beanJR = new FlightListModel();
        beanJR.airlineCode = "JR";
        beanJR.airlineName = "幸福航空";
        list.add(beanJR);

        FlightListModel beanKN = new FlightListModel();
        beanKN.airlineCode = "KN";
        beanKN.airlineName = "中国联航";
        list.add(beanKN);

        FlightListModel beanKY = new FlightListModel();
        beanKY.airlineCode = "KY";
        beanKY.airlineName = "昆明航空";
        list.add(beanKY);

        FlightListModel beanMF = new FlightListModel();
        beanMF.airlineCode = "MF";
        beanMF.airlineName = "厦门航空";
        list.add(beanMF);

        FlightListModel beanMU = new FlightListModel();
        beanMU.airlineCode = "MU";
        beanMU.airlineName = "东方航空";
        list.add(beanMU);

        FlightListModel beanNS = new FlightListModel();
        beanNS.airlineCode = "NS";
        beanNS.airlineName = "河北航空";
        list.add(beanNS);

        FlightListModel beanOQ = new FlightListModel();
        beanOQ.airlineCode = "OQ";
        beanOQ.airlineName = "重庆航空";
        list.add(beanOQ);

        FlightListModel beanPN = new FlightListModel();
        beanPN.airlineCode = "PN";
        beanPN.airlineName = "西部航空";
        list.add(beanPN);

        FlightListModel beanSC = new FlightListModel();
        beanSC.airlineCode = "SC";
        beanSC.airlineName = "山东航空";
        list.add(beanSC);

        FlightListModel beanTV = new FlightListModel();
        beanTV.airlineCode = "TV";
        beanTV.airlineName = "西藏航空";
        list.add(beanTV);

        FlightListModel beanVD = new FlightListModel();
        beanVD.airlineCode = "VD";
        beanVD.airlineName = "河南航空";
        list.add(beanVD);

        FlightListModel beanZH = new FlightListModel();
        beanZH.airlineCode = "ZH";
        beanZH.airlineName = "深圳航空";
        list.add(beanZH);

        FlightListModel beanQW = new FlightListModel();
        beanQW.airlineCode = "QW";
        beanQW.airlineName = "青岛航空";
        list.add(beanQW);

        FlightListModel beanGJ = new FlightListModel();
        beanGJ.airlineCode = "GJ";
        beanGJ.airlineName = "浙江长龙航空";
        list.add(beanGJ);

        FlightListModel beanFU = new FlightListModel();
        beanFU.airlineCode = "FU";
        beanFU.airlineName = "福州航空";
        list.add(beanFU);
        return list;
    }

    /**
     * Maps an approval type to its label: 0, 1 and 2 have names, and any other value, negatives
     * included, returns an empty string.
     */
    public static String getApprovalTypeName(int type) {

        String approvalTypeName = "";
        switch (type) {
            case 0:// 免审
                approvalTypeName = "免审";
                break;
            case 1:// 出行审批
                approvalTypeName = "出行审批";
                break;
            case 2:// 违规审批
                approvalTypeName = "违规审批";
                break;
        }
        return approvalTypeName;
    }
}
