/*
 * Evaluates corporate travel policies against a chosen flight cabin, turns policy settings into
 * display text, builds the price and booking parameters for an order, and launches the next
 * booking screen. Policy flags are strings that count as on only when they equal "T", in most
 * places ignoring case. buildFlightParams reads shared singletons (BookingState, ResponseCache,
 * PassengerState), so reason choices and the selected passenger must be stored there before it
 * runs. For a round trip, openFillOrderPage is called once per leg, and the outbound leg's policy
 * rule waits in the static selectedPolicyRule until the return leg is picked. Airline codes map to
 * logos, short names, full names and a fixed selectable list.
 */
package com.veltatro.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltatro.android.R;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightPriceInfo;
import com.veltatro.android.flight.activity.FlightBackTripListActivity;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.model.FlightModel;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.LogUtils;
import com.veltatro.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FlightHelper {
    /**
     * Mask for the lowest bit of an orderRange value; isBitSet tests only this bit.
     */
    public static final int FLAG_ONE = 1;

    /**
     * Shared across calls and activities. It holds the outbound leg's policy rule between the two
     * openFillOrderPage calls of a round trip. It starts as an empty model, so a single-trip
     * launch never sends a null rule.
     */
    public static FlightPolicyRuleModel selectedPolicyRule = new FlightPolicyRuleModel();
	
	/**
	 * True when the lowest bit is set, whatever the other bits are. For example, 3 and 5 give
	 * true, while 2 and 0 give false.
	 */
	public static boolean isBitSet(int data) {
		return (data &FLAG_ONE) > 0;
	}
	
	/**
	 * Checks price, discount and advance-booking days, and records both the current value and the
	 * verdict for each. Each check passes when its policy flag is not "T", or when the value meets
	 * the limit. isLegal is the AND of all three. A null cabin or policy returns a model with
	 * default values and sets none of the checks.
	 */
	public static FlightPolicyRuleModel buildPolicyRule(FlightClassModel cabin, int standPrice, CorpPolicyResponse ruleResponse, DateTime date){
        FlightPolicyRuleModel result = new FlightPolicyRuleModel();
        if(cabin == null || ruleResponse == null) {
            return result;
        }
        result.policyPrice = standPrice;

        result.policy = ruleResponse;
    
        // The cast truncates the price, so 820.9 becomes 820. That truncated value is what gets
        // compared with the policy price.
        result.currentPrice = (int)cabin.adultPrice;
        int discountLimit = ruleResponse.discountRc;
    
        result.isPriceLegal = true;
        // With the price check on, only an exact match passes, unless the policy price is 0. For
        // example, a policy price of 800 and a cabin price of 820 fails, while a policy price of 0
        // passes any cabin price.
        result.isPriceLegal = !"T".equalsIgnoreCase(ruleResponse.fltPriceRc)
                || result.currentPrice == result.policyPrice
                || result.policyPrice == 0;
        
        result.isDiscountLegal = false;
        result.currentDiscount = cabin.discount;
        // The discount passes when it is at or below the limit. With a limit of 7, a cabin
        // discount of 7 passes and 8 fails.
        result.isDiscountLegal = !("T".equalsIgnoreCase(ruleResponse.isFltDiscountRC))
                ||result.currentDiscount<=discountLimit;
        
        result.isPreDaysLegal = false;
        int dateLimit = ruleResponse.fltPreBookDays;
        // The current date goes through DateUtils.formatDate and back into a DateTime, so the day
        // count runs from today to the travel date.
        DateTime now = new DateTime(DateUtils.formatDate(new Date()));
        result.currentPreDays = now.numDaysFrom(date);
        // Booking is legal only when made at least fltPreBookDays ahead. For example, a flight 3
        // days away with a limit of 5 gives currentPreDays 3, which fails.
        result.isPreDaysLegal = !"T".equalsIgnoreCase(ruleResponse.fltPreBookRC)
                || result.currentPreDays >= dateLimit;
 
		// Uses non-short-circuit & on booleans, so all three operands are always read; the result
		// is the same as with &&.
		result.isLegal=result.isDiscountLegal&
					   result.isPreDaysLegal&
					   result.isPriceLegal;

        return result;
    }
    
    /**
     * Builds a policy summary from a CorpPolicyResponse. The checks run in order: null input, then
     * blocked flight booking, then policy off. Only when the policy is on does it add one sentence
     * per enabled rule.
     */
    public static String describeCorpPolicy(Context context,CorpPolicyResponse policy){
    	if(policy==null){
    		return "";
    	}
    	// A nonzero orderRange with its lowest bit clear blocks flight booking. For example,
    	// orderRange 2 is blocked, while 0 or 1 is not.
    	if(policy.orderRange!=0&&!FlightHelper.isBitSet(policy.orderRange)){
    		return context.getString(R.string.can_not_booking_flight);
    	}
    	if(!"T".equalsIgnoreCase(policy.isNeedFltRC)){
    		return context.getString(R.string.no_policy);
    	}else {
    		StringBuilder sb = new StringBuilder();
    		if ("T".equalsIgnoreCase(policy.fltPreBookRC)) {
    			sb.append(String.format(context.getString(R.string.flight_policy_dys),policy.fltPreBookDays));
    		}
    		
    		// The minutes sentence depends on the price flag and is skipped when preMinute is 0.
    		if ("T".equalsIgnoreCase(policy.fltPriceRc) && policy.preMinute != 0 ) {
                sb.append(String.format(context.getString(R.string.flight_policy_time),policy.preMinute));
            }
    		if ("T".equalsIgnoreCase(policy.isFltDiscountRC)) {
    			sb.append(String.format(context.getString(R.string.under_discount), policy.discountRc));
    		}
    		// One of the two insurance sentences is always appended.
    		if ("T".equalsIgnoreCase(policy.insuranceRc)) {
    			sb.append(context.getString(R.string.can_buy_insurance));
    		}else {
    			sb.append(context.getString(R.string.policy_can_not_buy_insurance));
            }
    		String spanString = sb.toString();
    		if(StringUtils.isEmpty(spanString)){
    			return context.getString(R.string.no_policy);
    		}else {
    			// Uses a case-sensitive match, and a null isFltBooking falls into the else branch.
    			// So the text saying rule-breaking bookings are not allowed is also appended when
    			// the field is missing.
    			if("T".equals(policy.isFltBooking)){
    				spanString+="允许违规预订";
    			}else {
    				spanString+="不允许违规预订";
    			}
				return spanString;
			}
    	}
    }
    /**
     * Builds a policy summary from a UserInfoResponse. The text starts with the policy name and a
     * comma. Here the policy flag alone decides: a zero policyID still produces a summary when
     * isFltNeedRC is "T".
     */
    public static String describeUserPolicy(Context context,UserInfoResponse policy){
    	if(policy==null){
    		return "";
    	}
    	// Returns no-policy only when there is neither a policy id nor the flag. The else at the
    	// end covers a nonzero id with the flag off.
    	if(policy.policyID==0&&!"T".equalsIgnoreCase(policy.isFltNeedRC)){
    		return context.getString(R.string.no_policy);
    	}
    	if("T".equalsIgnoreCase(policy.isFltNeedRC)){
    		if(policy.orderRange!=0&&!FlightHelper.isBitSet(policy.orderRange)){
	    		return context.getString(R.string.can_not_booking_flight);
	    	}
	    	StringBuilder sb = new StringBuilder();
	    	sb.append(policy.policyName).append(",");
	    	if("T".equalsIgnoreCase(policy.fltPreBookRC)){
	    		sb.append(String.format(context.getString(R.string.flight_policy_dys),policy.fltPreBookDays));
	    	}
	    	// Unlike the corporate version, the minutes sentence here does not depend on the price
	    	// flag. It is added whenever preMinute is positive.
	    	if(policy.preMinute>0){
				sb.append(String.format(context.getString(R.string.flight_policy_time),policy.preMinute));
			}
	    	if("T".equalsIgnoreCase(policy.isFltDiscountRC)){
	    		// Reads fltDiscountRC from the user record, where the corporate version reads
	    		// discountRc.
	    		sb.append(String.format(context.getString(R.string.under_discount), policy.fltDiscountRC));
	    	}
	    	if("T".equalsIgnoreCase(policy.insurance)){
	    		sb.append(context.getString(R.string.can_buy_insurance));
	    	}else {
				sb.append(context.getString(R.string.policy_can_not_buy_insurance));
			}
	    	// A null isFltBooking adds no booking sentence here. The corporate version instead
	    	// treats null as not allowed.
	    	if(policy.isFltBooking!=null){
	    		if("T".equals(policy.isFltBooking)){
	    			sb.append("允许违规预订");
	    		}else {
	    			sb.append("不允许违规预订");
				}
	    	}
	    	return sb.toString();
    	}else {
    		return context.getString(R.string.no_policy);
		}
    	
    }
    /**
     * Builds a policy summary for a passenger. A zero policyId means no policy, even when the flag
     * is on. The orderRange block is checked only after the flag is confirmed "T".
     */
    public static String describePersonPolicy(Context context, PersonModel other) {
        if(other == null) {
            return "";
        }
        if(other.policyId == 0) {
            return context.getString(R.string.no_policy);
        }
        if(!"T".equalsIgnoreCase(other.isNeedFltRC)){
            return context.getString(R.string.no_policy);
        } else {
            if(other.orderRange != 0 && !FlightHelper.isBitSet(other.orderRange)){
                return context.getString(R.string.can_not_booking_flight);
            }
            StringBuilder sb = new StringBuilder();
            if ("T".equalsIgnoreCase(other.fltPreBookRC)) {
                sb.append(String.format(context.getString(R.string.flight_policy_dys), other.fltPreBookDays));
            }
            // The minutes sentence is controlled by its own flag, isNeedRCFltN, and is added even
            // when preMinute is 0.
            if ("T".equalsIgnoreCase(other.isNeedRCFltN)) {
                sb.append(String.format(context.getString(R.string.flight_policy_time), other.preMinute));
            }
            if ("T".equalsIgnoreCase(other.isFltDiscountRC)) {
                sb.append(String.format(context.getString(R.string.under_discount), other.fltDiscountRC));
            }
            if ("T".equalsIgnoreCase(other.insuranceRc)) {
                sb.append(context.getString(R.string.can_buy_insurance));
            }else {
                sb.append(context.getString(R.string.policy_can_not_buy_insurance));
            }
            if(other.isFltBooking != null){
            	if("T".equals(other.isFltBooking)){
            		sb.append("允许违规预订");
            	}else {
            		sb.append("不允许违规预订");
				}
            }
            return sb.toString();
        }
    }
    /**
     * Returns the reason a passenger cannot book under the policy, or "" when nothing blocks them.
     * Unlike describePersonPolicy, it checks orderRange first and regardless of the flag, and it
     * uses the not_booking_flight and no_flt_policy strings.
     */
    public static String getPolicyBlockReason(Context context, PersonModel other) {
        if(other == null) {
           return "";
        }
        if(other.orderRange != 0 && !FlightHelper.isBitSet(other.orderRange)){
            return context.getString(R.string.not_booking_flight);
        } else if(other.policyId == 0) {
            return context.getString(R.string.no_flt_policy);
        }
        if(!"T".equalsIgnoreCase(other.isNeedFltRC)){
            return context.getString(R.string.no_flt_policy);
        } else {
           return "";
        }
    }
    /**
     * Picks the passenger's ID card when none is selected yet. It takes the first card whose
     * isDefault is "T", or else the first card. For example, cards [A with "F", B with "T"] select
     * B. A null or empty list, or an existing selection, leaves mSelectedCard untouched. The model
     * must not be null.
     */
    public static void selectDefaultCard(PersonModel model) {
		ArrayList<IDCardModel> list = model.cardList;
		if (list != null && list.size() != 0) {
			if (model.mSelectedCard != null)
				return;
			if (list.size() == 1) {
				model.mSelectedCard = list.get(0);
			}
			IDCardModel def = null;
			Iterator<IDCardModel> iter = list.iterator();
			while (iter.hasNext()) {
				IDCardModel m = iter.next();
				if ("T".equalsIgnoreCase(m.isDefault)) {
					def = m;
					break;
				}
			}
			if (def == null) {
				def = list.get(0);
			}
			model.mSelectedCard = def;
		}
	}

    /**
     * Works the same way as selectDefaultCard, but on the user record: it keeps an existing
     * selection, otherwise takes the first card marked "T", otherwise the first card.
     */
    public static void selectDefaultCardFromResponse(UserInfoResponse model) {
        ArrayList<IDCardModel> list = model.cardList;
        if (list != null && list.size() != 0) {
            if (model.mSelectedCard != null)
                return;
            if (list.size() == 1) {
                model.mSelectedCard = list.get(0);
            }
            IDCardModel def = null;
            Iterator<IDCardModel> iter = list.iterator();
            while (iter.hasNext()) {
                IDCardModel m = iter.next();
                if ("T".equalsIgnoreCase(m.isDefault)) {
                    def = m;
                    break;
                }
            }
            if (def == null) {
                def = list.get(0);
            }
            model.mSelectedCard = def;
        }
    }

    /**
     * Fills one leg's order parameters. The policy fields are set only when the trip is
     * corporate-expense and needs a policy check. The flight, fare and airport fields are always
     * copied from the cabin, the flight line and the trip's cities. data.arriveCity,
     * data.departCity and flightClassModel.flightClass must be non-null, because they are
     * dereferenced.
     */
    public static FlightPriceInfo buildFlightParams(Context context, boolean isReturnFlight,
                                                    FlightModel data, FlightListModel lineData, FlightClassModel flightClassModel,
                                                    int lowestPrice, int largestPrice){
        FlightPriceInfo params = new FlightPriceInfo();
        BookingState orderingInfo = BookingState.getInstance();
        String codeDays = "";
        String codePrice = "";
        String codeRate = "";
        int rcDays = 0, rcRate = 0;
        if (data.isCorpExpense && data.needPolicyCheck) {
            UserInfoResponse userInfo = ResponseCache.getInstance().getUserInfo(context);
            PersonModel person = PassengerState.getInstance().selectedPassenger;
            // Self-booking takes its limits from the cached user info. Booking for someone else
            // takes them from the passenger selected in PassengerState. If the source is missing,
            // both limits stay 0.
            if (data.isSelfBooking) {
                if (userInfo != null) {
                    rcDays = userInfo.fltPreBookDays;
                    LogUtils.debug("---", "" + userInfo.fltDiscountRC);
                    rcRate = userInfo.fltDiscountRC;
                }
            } else {
                if (person != null) {
                    rcDays = person.fltPreBookDays;
                    rcRate = person.fltDiscountRC;
                }
            }
            // Each leg has its own three reason slots in BookingState. The return leg reads the
            // fourth to sixth slots, the outbound leg the first to third. They cover days, price
            // and discount, in that order.
            if (isReturnFlight) {
                if (orderingInfo.fourthReason != null) {
                    codeDays = orderingInfo.fourthReason.reasonCode;
                }
                if (orderingInfo.fifthReason != null) {
                    codePrice = orderingInfo.fifthReason.reasonCode;
                }
                if (orderingInfo.sixthReason != null) {
                    codeRate = orderingInfo.sixthReason.reasonCode;
                }
            } else {
                if (orderingInfo.firstReason != null) {
                    codeDays = orderingInfo.firstReason.reasonCode;
                }
                if (orderingInfo.secondReason != null) {
                    codePrice = orderingInfo.secondReason.reasonCode;
                }
                if (orderingInfo.thirdReason != null) {
                    codeRate = orderingInfo.thirdReason.reasonCode;
                }

            }
            // An empty code leaves the parameter at its FlightPriceInfo default instead of
            // overwriting it with "".
            if (!"".equals(codeDays)) {
                params.rcOfDaysCode = codeDays;
            }
            if (!"".equals(codePrice)) {
                params.rcOfPriceCode = codePrice;
            }
            if (!"".equals(codeRate)) {
                params.rcOfRateCode = codeRate;
            }
            params.rcOfDays = rcDays;
            // The price limit sent is the lowest price passed in by the caller, not a value from
            // the policy record.
            params.rcOfPrice = lowestPrice;
            params.rcOfRate = rcRate;
            // Remarks follow the same leg split as the reason codes. A null text leaves the
            // parameter's default in place.
            if (isReturnFlight) {
                if(orderingInfo.fourthText!=null){
                    params.rcOfDaysRemark=orderingInfo.fourthText;
                }
                if(orderingInfo.fifthText!=null){
                    params.rcOfPriceRemark=orderingInfo.fifthText;
                }
                if(orderingInfo.sixthText!=null){
                    params.rcOfRateRemark=orderingInfo.sixthText;
                }
            } else {
                if(orderingInfo.firstText!=null){
                    params.rcOfDaysRemark=orderingInfo.firstText;
                }
                if(orderingInfo.secondText!=null){
                    params.rcOfPriceRemark=orderingInfo.secondText;
                }
                if(orderingInfo.thirdText!=null){
                    params.rcOfRateRemark=orderingInfo.thirdText;
                }
            }
            params.lowestPrice = lowestPrice;
            params.largestPrice = largestPrice;
        }
        params.flight = lineData.flight;
        params.otaType = flightClassModel.OTAType;
        params.airlineCode = lineData.airlineCode;
        params.arrivePortBuilding = lineData.aPortBuilding;
        params.arrivePortCode = lineData.aPortCode;
        params.arriveCityCode = data.arriveCity.cityCode;
        params.arriveDate = lineData.arriveDate;
        params.arriveTime = lineData.arriveTime;
        params.childOilFee = flightClassModel.childOilFee;
        params.childStandardPrice = flightClassModel.childStandardPrice;
        params.childTax = flightClassModel.childTax;
        params.childPrice = flightClassModel.childPrice;
        params.adultOilFee = flightClassModel.adultOilFee;
        params.adultTax = flightClassModel.adultTax;
        params.adultStandardPrice = flightClassModel.adultStandardPrice;
        params.adultPrice = flightClassModel.adultPrice;
        params.rate = flightClassModel.discount;
        // The class code is trimmed, so padded values such as "Y " are sent as "Y".
        params.travelClass = flightClassModel.flightClass.trim();
        params.craftType = lineData.craftType;
        params.departCityCode = data.departCity.cityCode;
        params.departPortBuilding = lineData.dPortBuilding;
        params.departPortCode = lineData.dPortCode;
        // These two are always reset: the order never claims to be the lowest price and carries no
        // remark, whatever the cabin says.
        params.isLowestPrice = false;
        params.quantity = flightClassModel.quantity;
        params.remarks = "";
        params.stopTimes = lineData.stopTimes;
        params.subClass = flightClassModel.subClass;
        params.takeOffTime = lineData.takeOffTime;
        params.takeOffDate = lineData.takeOffDate;
        params.flyTime = lineData.flyTime;
        params.guid = flightClassModel.guid;
        params.tripGuid = flightClassModel.miutripguid;
        return params;
    }
    
    /**
     * Routes the booking flow. For a single trip, or once the return flight is chosen, it opens
     * the order page. Otherwise it opens the return-flight list and stores ruleModel for the
     * second call. On a round trip's second call the flag is forced to true, and the stored
     * outbound rule is sent along with the return rule.
     */
    public static void openFillOrderPage(Activity activity, boolean isReturnFlight, FlightModel data, FlightPolicyRuleModel ruleModel) {
		if (data.isSingleTrip || isReturnFlight) {
            // For a single trip, selectedPolicyRule is whatever the field currently holds, which
            // may be the empty initial model.
            startFillOrderActivity(activity, data.isSingleTrip ? isReturnFlight : true, data, selectedPolicyRule, ruleModel);
        } else {
            // Round trip: remember the outbound rule and pick the return flight first
            startBackTripListActivity(activity, data);
            // Stored after startActivity is called. The return list page reaches the order page
            // only through a later openFillOrderPage call, so the stored rule is ready by the time
            // it is read.
            selectedPolicyRule = ruleModel;
        }
	}

    /**
     * singleData is sent under "singleData" and ruleModel under "data". The order filling page reads
     * these extra keys.
     */
    private static void startFillOrderActivity(Activity activity, boolean isReturnFlight ,FlightModel data,FlightPolicyRuleModel singleData,FlightPolicyRuleModel ruleModel){
        Intent intent = new Intent(activity.getApplicationContext(), FlightFillOrderActivity.class);
        intent.putExtra("isBackTrip", isReturnFlight);
        intent.putExtra("singleData", singleData);
        intent.putExtra("data", ruleModel);
        activity.startActivity(intent);
    }

    /**
     * The return list page gets only the isBackTrip flag. The outbound choice travels through the
     * static selectedPolicyRule, not through the Intent.
     */
    private static void startBackTripListActivity(Activity activity,FlightModel data){
        Intent intent = new Intent(activity.getApplicationContext(), FlightBackTripListActivity.class);
        intent.putExtra("isBackTrip", true);
        activity.startActivity(intent);
    }

	/**
	 * Maps an airline code to a logo drawable, ignoring case. The first matching branch wins.
	 * Unknown codes, and null (equalsIgnoreCase(null) is false), fall through to the generic
	 * flight icon.
	 */
	public static int getAirlineLogoRes(String airlineCode) {
		
		// This starting value is always replaced, either by a matching branch or by the final
		// else.
		int resId = R.drawable.hu;
		if("3u".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.logo_3u;
		}else if("8c".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.logo_8c;
		}else if("8l".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.logo_8l;
		}else if("9C".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.logo_9c;
		}else if("bk".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.bk;
		}else if("CA".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.ca;
		}else if("cn".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.hu;
		}else if("cz".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.cz;
		}else if("eu".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.eu;
		}else if("fm".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.fm;
		}else if("g5".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.g5;
		}else if("gs".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.gs;
		}else if("ho".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.ho;
		}else if("hu".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.hu;
		}else if("jd".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.jd;
		}else if("jd".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.jd;
		}else if("jr".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.jr;
		}else if("kn".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.kn;
		}else if("ky".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.ky;
		}else if("mf".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.mf;
		}else if("mu".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.mu;
		}else if("ns".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.ns;
		}else if("oq".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.oq;
		}else if("pn".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.pn;
		}else if("sc".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.sc;
		}else if("tv".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.sc;
		}else if("vd".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.vd;
		}else if("zh".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.zh;
		}else if("qw".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.qw;
		}else if("gj".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.gj;
		}else if("fu".equalsIgnoreCase(airlineCode)){
			resId = R.drawable.fu;
		}else {
			resId = R.drawable.ic_flight_b;
		}
		return resId;
	}
	
	/**
	 * Looks up a short display name with case-sensitive exact matching, so "ca" finds nothing
	 * while "CA" does. The first matching comparison in the chain wins, and an unknown code gives
	 * "". A null code throws NullPointerException, because equals is called on it.
	 */
	public static String getAirlineShortName(String code){
		return
		code.equals("3U")?"四川":
			code.equals("8C")?"东星": 
			code.equals("8L")?"祥鹏":
				code.equals("9C")?"春秋": 
				code.equals("BK")?"奥凯": 
					code.equals("CA")?"国航":
						code.equals("CN")?"大新华": 
				code.equals("CZ")?"南航":
			code.equals("EU")?"成航":
				code.equals("FM")?"上航":
					code.equals("G5")?"华夏":
						code.equals("GS")?"天津":
			code.equals("HO")?"吉祥":
				code.equals("HU")?"海航":
					code.equals("JD")?"首都":
						code.equals("JR")?"幸福": 
				code.equals("KN")?"联航":
					code.equals("KY")?"昆航":
						code.equals("MF")?"厦航": 
					code.equals("MU")?"东航":
								code.equals("NS")?"河北":
							code.equals("OQ")?"重庆":
						code.equals("PN")?"西部": 
							code.equals("SC")?"山东": 
							code.equals("TV")?"西藏": 
							code.equals("VD")?"河南": 
							code.equals("ZH")?"深航": 
							code.equals("QW")?"青岛": 
							code.equals("GJ")?"浙江长龙":
							code.equals("FU")?"福州":
								code.equals("KA")?"港龙":
					code.equals("KE")?"大韩" : 
						code.equals("OZ")?"韩亚" :
					code.equals("JL")?"日航" :
						code.equals("NH")?"全日空" :
							code.equals("SQ")?"新加坡" :
								code.equals("TG")?"泰国" :
									code.equals("NW")?"美国西北" :
										code.equals("AC")?"加拿大" :
											code.equals("UA")?"美国联合" :
								code.equals("BA")?"英国" :
							code.equals("KL")?"荷兰皇家" :
						code.equals("LH")?"德国汉莎" :
					code.equals("AF")?"法航" :
				code.equals("SR")?"瑞士" :
			code.equals("SU")?"俄罗斯" :
		code.equals("QF")?"澳航" :
	code.equals("AY")?"芬兰" :
code.equals("AZ")?"意大利" :
	code.equals("MH")?"马来西亚" :
		code.equals("NX")?"澳门" :
			code.equals("CX")?"国泰" :
				code.equals("VH")?"越南" :
					code.equals("UB")?"缅甸" :
						code.equals("JD")?"日本株式会":
				code.equals("EK")?"阿联酋":
			code.equals("DZ")?"东海" :
	"";
	}
	/**
	 * Works the same way as getAirlineShortName but returns the longer name. The match is
	 * case-sensitive and the first match wins. An unknown code returns "", and null is not
	 * allowed.
	 */
	public static String getAirlineFullName(String code){
		return
		code.equals("3U")?"四川航空":
			code.equals("8C")?"东星航空": 
			code.equals("8L")?"祥鹏航空":
				code.equals("9C")?"春秋航空": 
				code.equals("BK")?"奥凯航空": 
					code.equals("CA")?"中国国航":
						code.equals("CN")?"大新华": 
				code.equals("CZ")?"南方航空":
			code.equals("EU")?"成都航空":
				code.equals("FM")?"上海航空":
					code.equals("G5")?"华夏航空":
						code.equals("GS")?"天津航空":
			code.equals("HO")?"吉祥航空":
				code.equals("HU")?"海南航空":
					code.equals("JD")?"首都航空":
						code.equals("JR")?"幸福航空": 
				code.equals("KN")?"中国联航":
					code.equals("KY")?"昆明航空":
						code.equals("MF")?"厦门航空": 
					code.equals("MU")?"东方航空":
								code.equals("NS")?"河北航空":
							code.equals("OQ")?"重庆航空":
						code.equals("PN")?"西部航空": 
							code.equals("SC")?"山东航空": 
							code.equals("TV")?"西藏航空": 
							code.equals("VD")?"河南航空": 
							code.equals("ZH")?"深圳航空": 
							code.equals("QW")?"青岛航空": 
							code.equals("GJ")?"浙江长龙航空":
							code.equals("FU")?"福州航空":
								code.equals("KA")?"港龙航空":
					code.equals("KE")?"大韩航空" : 
						code.equals("OZ")?"韩亚航空" :
					code.equals("JL")?"日本航空" :
						code.equals("NH")?"全日空航空" :
							code.equals("SQ")?"新加坡航空" :
								code.equals("TG")?"泰国国航" :
									code.equals("NW")?"美国西北航空" :
										code.equals("AC")?"加拿大航空" :
											code.equals("UA")?"美国联合航空" :
								code.equals("BA")?"英国航空" :
							code.equals("KL")?"荷兰皇家航空" :
						code.equals("LH")?"德国汉莎航空" :
					code.equals("AF")?"法国航空" :
				code.equals("SR")?"瑞士航空" :
			code.equals("SU")?"俄罗斯国航" :
		code.equals("QF")?"澳洲航空" :
	code.equals("AY")?"芬兰航空" :
code.equals("AZ")?"意大利航空" :
	code.equals("MH")?"马来西亚航空" :
		code.equals("NX")?"澳门航空" :
			code.equals("CX")?"国泰航空" :
				code.equals("VH")?"越南航空" :
					code.equals("UB")?"缅甸航空" :
						code.equals("JD")?"日本株式会航空":
							code.equals("NX")?"澳门航空":
				code.equals("EK")?"阿联酋航空":
			code.equals("DZ")?"东海航空" :
	"";
	}
	/**
	 * Builds a new list on each call, with a fresh FlightListModel for every code-name pair, so
	 * callers may change entries without affecting later calls. Unlike the other helpers it is an
	 * instance method, so it needs a FlightHelper object. It holds fewer codes than the name
	 * lookups.
	 */
	public ArrayList<FlightListModel> getAirlineList(){
		ArrayList<FlightListModel> list = new ArrayList<FlightListModel>();
		FlightListModel model = new FlightListModel();
		model.airlineCode="3U";model.airlineName="四川航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="8C";model.airlineName="东星航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="8L";model.airlineName="祥鹏航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="9C";model.airlineName="春秋航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="BK";model.airlineName="奥凯航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="CA";model.airlineName="中国国航";list.add(model);
		model = new FlightListModel();
		model.airlineCode="CN";model.airlineName="大新华";list.add(model);
		model = new FlightListModel();
		model.airlineCode="CZ";model.airlineName="南方航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="EU";model.airlineName="成都航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="FM";model.airlineName="上海航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="G5";model.airlineName="华夏航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="GS";model.airlineName="天津航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="HO";model.airlineName="吉祥航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="HU";model.airlineName="海南航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="JD";model.airlineName="首都航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="JR";model.airlineName="幸福航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="KN";model.airlineName="中国联航";list.add(model);
		model = new FlightListModel();
		model.airlineCode="KY";model.airlineName="昆明航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="MF";model.airlineName="厦门航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="MU";model.airlineName="东方航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="NS";model.airlineName="河北航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="OQ";model.airlineName="重庆航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="PN";model.airlineName="西部航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="SC";model.airlineName="山东航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="TV";model.airlineName="西藏航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="VD";model.airlineName="河南航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="ZH";model.airlineName="深圳航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="QW";model.airlineName="青岛航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="GJ";model.airlineName="浙江长龙航空";list.add(model);
		model = new FlightListModel();
		model.airlineCode="FU";model.airlineName="福州航空";list.add(model);
		return list;
	}
    /**
     * Turns an approval setting index into one of three fixed labels for positions 0, 1 and 2. Any
     * other value, including negatives, gives "".
     */
    public static String getApprovalText(int approvalPostion){
        String approvalDes = "";
        switch (approvalPostion) {
            case 0:
                approvalDes = "免审";
                break;
            case 1:
                approvalDes = "出行审批";
                break;
            case 2:
                approvalDes = "违规审批";
                break;
            default:
                approvalDes = "";
                break;
        }
        return approvalDes;
    }
}
