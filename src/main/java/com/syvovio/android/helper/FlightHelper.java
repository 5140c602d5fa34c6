/*
 * Supports corporate flight booking by checking a chosen fare against a travel policy, turning
 * policy fields into display text, picking a default ID card, copying the selected flight and
 * class into a FlightFirstRoute order leg, starting the next booking screen, and mapping airline
 * codes to logos and names. Policy flags are strings, and most are treated as on when they equal
 * "T" in any case. The policy rule built by buildPolicyRule is handed to startFlightOrder. When
 * the return list is opened, that rule is parked in the static currentPolicyRule. The next
 * startFlightOrder call sends it to the fill-order screen as the outbound rule.
 */
package com.syvovio.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.FlightFirstRoute;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.flight.activity.FlightBackTripListActivity;
import com.syvovio.android.flight.activity.FlightFillOrderActivity;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.Logger;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightHelper {

	// Policy rule of the outbound leg, kept while the return flight is being chosen
	public static FlightPolicyRuleModel currentPolicyRule = new FlightPolicyRuleModel();
	/**
	 * Lowest bit of an orderRange mask; when it is set, flights may be booked. The describe
	 * methods below treat an orderRange of 0 as no restriction, while isBookable returns false for
	 * 0.
	 */
	public static final int FLAG_BOOKABLE = 0x00000001;

	/**
	 * Tests only bit 0, so an orderRange of 3 gives true and 2 or 0 gives false.
	 */
	public static boolean isBookable(int orderRange) {
		return (orderRange & FLAG_BOOKABLE) > 0;
	}

	/**
	 * Builds a rule model holding the current price, discount and days-ahead, one legal flag for
	 * each, and an overall isLegal flag. A null flight or policy returns a fresh model with no
	 * checks run. curPrice becomes policyPrice, the price the fare is compared against.
	 */
	public static FlightPolicyRuleModel buildPolicyRule(FlightClassModel flightDataModel, int curPrice, CorpPolicyResponse policyResponse, DateTime startDate) {
		FlightPolicyRuleModel policyRuleModel = new FlightPolicyRuleModel();
		if (null == flightDataModel || null == policyResponse) {
			return policyRuleModel;
		}

		policyRuleModel.policyPrice = curPrice;
		policyRuleModel.policy = policyResponse;
		
		// The adult price is truncated to an int before comparing, so 820.9 becomes 820.
		policyRuleModel.currentPrice = (int) flightDataModel.adultPrice;
		int policyDiscount = policyResponse.discountRc;
		policyRuleModel.isPriceLegal = true;
		// The price check applies only when fltPriceRc is "T". It fails when the fare differs from
		// a non-zero policyPrice: a fare of 820 against 700 fails, while a policyPrice of 0 always
		// passes.
		if ("T".equalsIgnoreCase(policyResponse.fltPriceRc)) {
			if (policyRuleModel.currentPrice != policyRuleModel.policyPrice && policyRuleModel.policyPrice != 0) {
				policyRuleModel.isPriceLegal = false;
			}
		}

		policyRuleModel.isDiscountLegal = false;
		policyRuleModel.currentDiscount = flightDataModel.discount;
		// The discount fails only when that rule is on and the fare's discount exceeds discountRc.
		// With a limit of 6, a discount of 8 fails and exactly 6 passes; with the rule off it
		// always passes.
		if ("T".equalsIgnoreCase(policyResponse.isFltDiscountRC) && policyRuleModel.currentDiscount > policyDiscount) {
			policyRuleModel.isDiscountLegal = false;
		} else {
			policyRuleModel.isDiscountLegal = true;
		}

		policyRuleModel.isPreDaysLegal = false;
		int policyPreDays = policyResponse.fltPreBookDays;

		// Today is rebuilt from the formatted current date, and numDaysFrom then gives the days
		// from today to the departure date, which is negative for a past date.
		DateTime today = new DateTime(DateUtils.formatDate(new Date()));

		policyRuleModel.currentPreDays = today.numDaysFrom(startDate);
		// Advance booking fails when the rule is on and the flight is fewer days away than
		// fltPreBookDays. A 3-day requirement rejects a flight 2 days out and accepts one 3 days
		// out.
		if ("T".equalsIgnoreCase(policyResponse.fltPreBookRC) && policyRuleModel.currentPreDays < policyPreDays) {
			policyRuleModel.isPreDaysLegal = false;
		} else {
			policyRuleModel.isPreDaysLegal = true;
		}

		// The fare is legal only when all three checks pass, so one failing rule marks the whole
		// fare as out of policy.
		policyRuleModel.isLegal = policyRuleModel.isDiscountLegal && policyRuleModel.isPreDaysLegal && policyRuleModel.isPriceLegal;

		return policyRuleModel;
	}

	/**
	 * Builds the policy text for a corporate policy response. A null input gives "". A non-zero
	 * orderRange without the bookable bit gives the cannot-book message, and a policy whose
	 * isNeedFltRC is not "T" gives the no-policy message. Otherwise the enabled rule segments are
	 * joined in a fixed order, each filled through String.format from a string-resource template.
	 */
	public static String describeCorpPolicy(Context context, CorpPolicyResponse policyResponse) {
		String content = "";
		if(policyResponse == null) {
			return content;
		}
		if((policyResponse.orderRange != 0) && ((policyResponse.orderRange & FLAG_BOOKABLE) <= 0)) {
			return context.getString(R.string.can_not_booking_flight);
		}
		if (!"T".equalsIgnoreCase(policyResponse.isNeedFltRC)) {
			return context.getString(R.string.no_policy);
		}
		StringBuilder builder = new StringBuilder();
		if ("T".equalsIgnoreCase(policyResponse.fltPreBookRC)) {
			builder.append(String.format(context.getString(R.string.flight_policy_dys), policyResponse.fltPreBookDays));
		}
		// The time segment appears only when the price rule is on and preMinute is non-zero.
		if ("T".equalsIgnoreCase(policyResponse.fltPriceRc) && policyResponse.preMinute!= 0 ) {
			builder.append(String.format(context.getString(R.string.flight_policy_time), policyResponse.preMinute));
		}
		if ("T".equalsIgnoreCase(policyResponse.isFltDiscountRC)) {
			builder.append(String.format(context.getString(R.string.under_discount), policyResponse.discountRc));
		}
		// An insurance segment is always appended, either the may-buy text or the may-not-buy
		// text.
		if ("T".equalsIgnoreCase(policyResponse.insuranceRc)) {
			builder.append(context.getString(R.string.can_buy_insurance));
		} else {
			builder.append(context.getString(R.string.policy_can_not_buy_insurance));
		}
		content = builder.toString();
		if (com.syvovio.android.util.StringUtils.isEmpty(content)) {
			return context.getString(R.string.no_policy);
		} else {
			// Unlike the other flags, isFltBooking is compared case-sensitively. Anything but
			// exactly "T", null included, appends the note that out-of-policy booking is not
			// allowed.
			if ("T".equals(policyResponse.isFltBooking)) {
				content += "允许违规预订";
			} else {
				content += "不允许违规预订";
			}
		}
		return content;
	}

	/**
	 * Builds the same kind of text for the logged-in user's info. The policy-needed check runs
	 * before the bookability check, and the text starts with the policy name and a comma.
	 */
	public static String describeUserPolicy(Context context, UserInfoResponse person) {
		String content = "";
		if (person == null) {
			return content;
		}
		if ((person.policyID == 0) && ("T".equalsIgnoreCase(person.isFltNeedRC) == false)) {
			return context.getString(R.string.no_policy);
		}

		if ("T".equalsIgnoreCase(person.isFltNeedRC) == false) {
			return context.getString(R.string.no_policy);
		}
		
		if((person.orderRange != 0) && ((person.orderRange & FLAG_BOOKABLE) <= 0)) {
			return context.getString(R.string.can_not_booking_flight);
		}

		StringBuilder builder = new StringBuilder();
		builder.append(person.policyName).append(",");
		if ("T".equalsIgnoreCase(person.fltPreBookRC)) {
			builder.append(String.format(context.getString(R.string.flight_policy_dys), person.fltPreBookDays));
		}
		// Here the time segment depends only on preMinute being positive, not on the price rule
		// flag.
		if (person.preMinute > 0) {
			builder.append(String.format(context.getString(R.string.flight_policy_time), person.preMinute));
		}
		if ("T".equalsIgnoreCase(person.isFltDiscountRC)) {
			builder.append(String.format(context.getString(R.string.under_discount), person.fltDiscountRC));
		}
		if ("T".equalsIgnoreCase(person.insurance)) {
			builder.append(context.getString(R.string.can_buy_insurance));
		} else {
			builder.append(context.getString(R.string.policy_can_not_buy_insurance));
		}

		// A null isFltBooking appends no booking note. Any other value except "T" appends the
		// not-allowed note.
		if (person.isFltBooking != null) {
			if ("T".equals(person.isFltBooking)) {
				builder.append("允许违规预订");
			} else {
				builder.append("不允许违规预订");
			}
		}

		return builder.toString();
	}

	/**
	 * Builds the policy text for a passenger record. A policyId of 0, or isNeedFltRC not "T",
	 * gives the no-policy message before bookability is checked.
	 */
	public static String describePersonPolicy(Context context, PersonModel person) {
		String content = "";
		if (person == null) {
			return content;
		}
		if (person.policyId == 0) {
			return context.getString(R.string.no_policy);
		}
		if ("T".equalsIgnoreCase(person.isNeedFltRC) == false) {
			return context.getString(R.string.no_policy);
		}
		
		if((person.orderRange != 0) && ((person.orderRange & FLAG_BOOKABLE) <= 0)) {
			return context.getString(R.string.can_not_booking_flight);
		}
		
		StringBuilder builder = new StringBuilder();

		if ("T".equalsIgnoreCase(person.fltPreBookRC)) {
			builder.append(String.format(context.getString(R.string.flight_policy_dys), person.fltPreBookDays));
		}
		// For passengers the time segment is controlled by its own flag, isNeedRCFltN, rather than
		// by preMinute.
		if ("T".equalsIgnoreCase(person.isNeedRCFltN)) {
			builder.append(String.format(context.getString(R.string.flight_policy_time), person.preMinute));
		}
		if ("T".equalsIgnoreCase(person.isFltDiscountRC)) {
			builder.append(String.format(context.getString(R.string.under_discount), person.fltDiscountRC));
		}
		if ("T".equalsIgnoreCase(person.insuranceRc)) {
			builder.append(context.getString(R.string.can_buy_insurance));
		} else {
			builder.append(context.getString(R.string.policy_can_not_buy_insurance));
		}

		if (person.isFltBooking != null) {
			if ("T".equals(person.isFltBooking)) {
				builder.append("允许违规预订");
			} else {
				builder.append("不允许违规预订");
			}
		}

		return builder.toString();
	}

	/**
	 * Returns an empty string when the passenger can book under a policy, otherwise the first
	 * blocking reason. Bookability is checked first, so a passenger who is both unbookable and
	 * without a policy gets the not-booking message.
	 */
	public static String getPolicyUnavailableReason(Context context, PersonModel psg) {
		String content = "";
		if (psg == null) {
			return content;
		}
		if((psg.orderRange != 0) && ((psg.orderRange & FLAG_BOOKABLE) <= 0)) {
			return context.getString(R.string.not_booking_flight);
		}
		if (psg.policyId == 0) {
			return context.getString(R.string.no_flt_policy);
		}
		if ("T".equalsIgnoreCase(psg.isNeedFltRC) == false) {
			return context.getString(R.string.no_flt_policy);
		}

		return content;
	}

	/**
	 * Keeps any card already selected. Otherwise it picks the first card whose isDefault is "T",
	 * falling back to the first card. For cards [A, B with isDefault "T"] the result is B, and
	 * with a single card the result is that card. A null or empty list leaves the selection
	 * unchanged.
	 */
	public static void selectDefaultCard(PersonModel person) {
		ArrayList<IDCardModel> cards = person.cardList;
		if (cards == null || cards.size() == 0) {
			return;
		}

		if (person.mSelectedCard != null) {
			return;
		}
		
		if(cards.size() == 1) {
			person.mSelectedCard = cards.get(0);
		}

		IDCardModel defaultOne = null;
		for (IDCardModel idCard : cards) {
			if ("T".equalsIgnoreCase(idCard.isDefault)) {
				defaultOne = idCard;
				break;
			}
		}

		if (defaultOne == null) {
			person.mSelectedCard = cards.get(0);
		} else {
			person.mSelectedCard = defaultOne;
		}
	}
	
	/**
	 * Applies the same card choice rule to the logged-in user's info.
	 */
	public static void selectDefaultCard(UserInfoResponse user) {
		ArrayList<IDCardModel> cards = user.cardList;
		if (cards == null || cards.size() == 0) {
			return;
		}

		if (user.mSelectedCard != null) {
			return;
		}
		
		if(cards.size() == 1) {
			user.mSelectedCard = cards.get(0);
		}

		IDCardModel defaultOne = null;
		for (IDCardModel idCard : cards) {
			if ("T".equalsIgnoreCase(idCard.isDefault)) {
				defaultOne = idCard;
				break;
			}
		}

		if (defaultOne == null) {
			user.mSelectedCard = cards.get(0);
		} else {
			user.mSelectedCard = defaultOne;
		}
	}

	/**
	 * Copies the chosen flight and class into a new order leg. Policy fields are filled only for a
	 * business trip with the policy enabled; otherwise they keep the route's defaults.
	 * filter.arriveCity, filter.departCity and classModel.flightClass must be non-null, because
	 * they are dereferenced without a check.
	 */
	public static FlightFirstRoute buildFirstRoute(Context context, boolean isBackTrip, CityFilter filter, FlightListModel listModel, FlightClassModel classModel, int lowestPrice,int largestPrice) {
		FlightFirstRoute route = new FlightFirstRoute();
		FlightOrderState state = FlightOrderState.getInstance();
		if(filter.isBusinessTrip && filter.isPolicyEnabled) {
			int RCofDays = 0;
			int RCofRate = 0;
			UserInfoResponse response = ResponseCache.getInstance().getUserInfo(context);
			PersonModel user = PassengerState.getInstance().selectedPerson;
			// For self-booking, the days and discount limits come from the cached user info;
			// otherwise they come from the passenger selected in PassengerState. A missing source
			// leaves both limits at 0.
			if (filter.isSelfBooking) {
				if (response != null) {
					RCofDays = response.fltPreBookDays;
					Logger.debug("---", "" + response.fltDiscountRC);
					RCofRate = response.fltDiscountRC;
				}
			} else {
				if (user != null) {
					RCofDays = user.fltPreBookDays;
					RCofRate = user.fltDiscountRC;
				}
			}
			String RCofDaysCode, RCofPriceCode, RCofRateCode;
			RCofDaysCode = RCofPriceCode = RCofRateCode = "";
			// The reason codes and remarks the user chose for breaking the policy are read from
			// FlightOrderState, using the back* fields for the return leg and the depart* fields
			// for the outbound leg.
			if (isBackTrip) {
				if (state.backDaysReason != null) {
					RCofDaysCode = state.backDaysReason.reasonCode;
				}
				if (state.backPriceReason != null) {
					RCofPriceCode = state.backPriceReason.reasonCode;
				}
				if (state.backRateReason != null) {
					RCofRateCode = state.backRateReason.reasonCode;
				}
			} else {
				if (state.departDaysReason != null) {
					RCofDaysCode = state.departDaysReason.reasonCode;
				}
				if (state.departPriceReason != null) {
					RCofPriceCode = state.departPriceReason.reasonCode;
				}
				if (state.departRateReason != null) {
					RCofRateCode = state.departRateReason.reasonCode;
				}
			}
			// Empty codes are not copied, so the route keeps its own default value for that field.
			if (!"".equals(RCofDaysCode)) {
				route.RCofDaysCode = RCofDaysCode;
			}
			if (!"".equals(RCofPriceCode)) {
				route.RCofPriceCode = RCofPriceCode;
			}
			if (!"".equals(RCofRateCode)) {
				route.RCofRateCode = RCofRateCode;
			}
			
			route.RCofDays = RCofDays;
			// The price limit sent with the route is the lowest price passed in, not a value from
			// the policy.
			route.RCofPrice = lowestPrice;
			route.RCofRate = RCofRate;
			if (isBackTrip) {
				if (state.backDaysRemark != null) {
					route.RCofDaysRemark = state.backDaysRemark;
				}
				if (state.backPriceRemark != null) {
					route.RCofPriceRemark = state.backPriceRemark;
				}
				if (state.backRateRemark != null) {
					route.RCofRateRemark = state.backRateRemark;
				}
			} else {
				if (state.departDaysRemark != null) {
					route.RCofDaysRemark = state.departDaysRemark;
				}
				if (state.departPriceRemark != null) {
					route.RCofPriceRemark = state.departPriceRemark;
				}
				if (state.departRateRemark != null) {
					route.RCofRateRemark = state.departRateRemark;
				}
			}
			route.LowestPrice = lowestPrice;
			route.LargestPrice = largestPrice;
		}

		route.Flight = listModel.flight;
		route.OTAType = classModel.OTAType;
		route.AirlineCode = listModel.airlineCode;
		route.APortBuilding = listModel.aPortBuilding;
		route.APortCode = listModel.aPortCode;
		route.ArriveCityCode = filter.arriveCity.code;
		route.ArriveDate = listModel.arriveDate;
		route.ArriveTime = listModel.arriveTime;
		route.ChildOilFee = classModel.childOilFee;
		route.ChildStandardPrice = classModel.childStandardPrice;
		route.ChildTax = classModel.childTax;
		route.ChildPrice = classModel.childPrice;
		route.AdultOilFee = classModel.adultOilFee;
		route.AdultTax = classModel.adultTax;
		route.AdultStandardPrice = classModel.adultStandardPrice;
		route.AdultPrice = classModel.adultPrice;
		route.Rate = classModel.discount;
		// The class code is trimmed, so any padding around it is removed before it goes into the
		// order.
		route.Class = classModel.flightClass.trim();
		route.CraftType = listModel.craftType;
		route.DepartCityCode = filter.departCity.code;
		route.DPortBuilding = listModel.dPortBuilding;
		route.DPortCode = listModel.dPortCode;
		// This path never marks the route as the lowest price and always sends empty remarks.
		route.IsLowestPrice = false;
		route.Quantity = classModel.quantity;
		route.Remarks = "";
		route.StopTimes = listModel.stopTimes;
		route.SubClass = classModel.subClass;
		route.TakeOffTime = listModel.takeOffTime;
		route.TakeOffDate = listModel.takeOffDate;
		route.FlyTime = listModel.flyTime;
		route.Guid = classModel.guid;
		route.MiutripGuid = classModel.miutripguid;

		return route;
	}

	/**
	 * Decides the next screen after a fare is chosen. For a round trip, or a return leg, it opens
	 * the fill-order screen. Otherwise it opens the return-flight list and stores this rule in
	 * currentPolicyRule for the next call.
	 */
	public static void startFlightOrder(Activity at, boolean isBackTrip, CityFilter filter, FlightPolicyRuleModel policyRuleModel) {
		if (filter.isRoundTrip || isBackTrip) {
			// When the trip is not a round trip, this branch is reached only for the return leg,
			// so isBackTrip is forced to true. The stored outbound rule goes in as the single-leg
			// rule, and the current rule goes in as the main rule.
			launchFillOrder(at, filter.isRoundTrip ? isBackTrip : true, filter, currentPolicyRule, policyRuleModel);
		} else {
			// One-way outbound leg chosen: remember its rule and go pick the return flight
			launchBackTripList(at, filter);
			currentPolicyRule = policyRuleModel;
		}
	}

	/**
	 * Passes the leg flag and both rules as extras under "isBackTrip", "singleData" and "data".
	 * Because they go through putExtra, FlightPolicyRuleModel must be Serializable or Parcelable,
	 * and changing these keys breaks the screen that reads them.
	 */
	private static void launchFillOrder(Activity at, boolean isBackTrip, CityFilter filter, FlightPolicyRuleModel singlePolicyRuleModel, FlightPolicyRuleModel policyRuleModel) {
		Intent intent = new Intent(at.getApplicationContext(), FlightFillOrderActivity.class);
		intent.putExtra("isBackTrip", isBackTrip);
		intent.putExtra("singleData", singlePolicyRuleModel);
		intent.putExtra("data", policyRuleModel);
		at.startActivity(intent);
	}

	/**
	 * Opens the return-flight list with "isBackTrip" set to true.
	 */
	private static void launchBackTripList(Activity at, CityFilter filter) {
		Intent intent = new Intent(at.getApplicationContext(), FlightBackTripListActivity.class);
		intent.putExtra("isBackTrip", true);
		at.startActivity(intent);
	}

	/**
	 * Matches the code case-insensitively and returns a drawable id, where the first matching
	 * branch wins. Any code not listed, including null, gets the generic ic_flight_b icon.
	 */
	public static int getAirlineLogo(String airlineCode) {
		int airlineID = R.drawable.hu;
		if ("3u".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.logo_3u;
		} else if ("8c".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.logo_8c;
		} else if ("8l".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.logo_8l;
		} else if ("9C".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.logo_9c;
		} else if ("bk".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.bk;
		} else if ("CA".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.ca;
		} else if ("cn".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.hu;
		} else if ("cz".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.cz;
		} else if ("eu".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.eu;
		} else if ("fm".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.fm;
		} else if ("g5".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.g5;
		} else if ("gs".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.gs;
		} else if ("ho".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.ho;
		} else if ("hu".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.hu;
		} else if ("jd".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.jd;
		} else if ("jd".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.jd;
		} else if ("jr".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.jr;
		} else if ("kn".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.kn;
		} else if ("ky".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.ky;
		} else if ("mf".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.mf;
		} else if ("mu".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.mu;
		} else if ("ns".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.ns;
		} else if ("oq".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.oq;
		} else if ("pn".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.pn;
		} else if ("sc".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.sc;
		} else if ("tv".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.sc;
		} else if ("vd".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.vd;
		} else if ("zh".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.zh;
		} else if ("qw".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.qw;
		} else if ("gj".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.gj;
		} else if ("fu".equalsIgnoreCase(airlineCode)) {
			airlineID = R.drawable.fu;
		} else {
			airlineID = R.drawable.ic_flight_b;
		}
		return airlineID;
	}

	/**
	 * Unlike the other helpers this is an instance method. Each call builds a new list of 30
	 * entries carrying only a code and a display name, in the same order as the logo lookup.
	 */
	public ArrayList<FlightListModel> getAirlineList() {
		ArrayList<FlightListModel> result = new ArrayList<FlightListModel>();
		FlightListModel model1 = new FlightListModel();
		model1.airlineCode= "3U";
		model1.airlineName = "四川航空";
		result.add(model1);
		FlightListModel model2 = new FlightListModel();
		model2.airlineCode= "8C";
		model2.airlineName = "东星航空";
		result.add(model2);
		FlightListModel model3 = new FlightListModel();
		model3.airlineCode= "8L";
		model3.airlineName = "祥鹏航空";
		result.add(model3);
		FlightListModel model4 = new FlightListModel();
		model4.airlineCode= "9C";
		model4.airlineName = "春秋航空";
		result.add(model4);
		FlightListModel model5 = new FlightListModel();
		model5.airlineCode= "BK";
		model5.airlineName = "奥凯航空";
		result.add(model5);
		FlightListModel model6 = new FlightListModel();
		model6.airlineCode= "CA";
		model6.airlineName = "中国国航";
		result.add(model6);
		FlightListModel model7 = new FlightListModel();
		model7.airlineCode= "CN";
		model7.airlineName = "大新华";
		result.add(model7);
		FlightListModel model8 = new FlightListModel();
		model8.airlineCode= "CZ";
		model8.airlineName = "南方航空";
		result.add(model8);
		FlightListModel model9 = new FlightListModel();
		model9.airlineCode= "EU";
		model9.airlineName = "成都航空";
		result.add(model9);
		FlightListModel model10 = new FlightListModel();
		model10.airlineCode= "FM";
		model10.airlineName = "上海航空";
		result.add(model10);
		FlightListModel model11 = new FlightListModel();
		model11.airlineCode= "G5";
		model11.airlineName = "华夏航空";
		result.add(model11);
		FlightListModel model12 = new FlightListModel();
		model12.airlineCode= "GS";
		model12.airlineName = "天津航空";
		result.add(model12);
		FlightListModel model13 = new FlightListModel();
		model13.airlineCode= "HO";
		model13.airlineName = "吉祥航空";
		result.add(model13);
		FlightListModel model14 = new FlightListModel();
		model14.airlineCode= "HU";
		model14.airlineName = "海南航空";
		result.add(model14);
		FlightListModel model15 = new FlightListModel();
		model15.airlineCode= "JD";
		model15.airlineName = "首都航空";
		result.add(model15);
		FlightListModel model16 = new FlightListModel();
		model16.airlineCode= "JR";
		model16.airlineName = "幸福航空";
		result.add(model16);
		FlightListModel model17 = new FlightListModel();
		model17.airlineCode= "KN";
		model17.airlineName = "中国联航";
		result.add(model17);
		FlightListModel model18 = new FlightListModel();
		model18.airlineCode= "KY";
		model18.airlineName = "昆明航空";
		result.add(model18);
		FlightListModel model19= new FlightListModel();
		model19.airlineCode= "MF";
		model19.airlineName = "厦门航空";
		result.add(model19);
		FlightListModel model20 = new FlightListModel();
		model20.airlineCode= "MU";
		model20.airlineName = "东方航空";
		result.add(model20);
		FlightListModel model21 = new FlightListModel();
		model21.airlineCode= "NS";
		model21.airlineName = "河北航空";
		result.add(model21);
		FlightListModel model22 = new FlightListModel();
		model22.airlineCode= "OQ";
		model22.airlineName = "重庆航空";
		result.add(model22);
		FlightListModel model23 = new FlightListModel();
		model23.airlineCode= "PN";
		model23.airlineName = "西部航空";
		result.add(model23);
		FlightListModel model24 = new FlightListModel();
		model24.airlineCode= "SC";
		model24.airlineName = "山东航空";
		result.add(model24);
		FlightListModel model25 = new FlightListModel();
		model25.airlineCode= "TV";
		model25.airlineName = "西藏航空";
		result.add(model25);
		FlightListModel model26 = new FlightListModel();
		model26.airlineCode= "VD";
		model26.airlineName = "河南航空";
		result.add(model26);
		FlightListModel model27 = new FlightListModel();
		model27.airlineCode= "ZH";
		model27.airlineName = "深圳航空";
		result.add(model27);
		FlightListModel model28 = new FlightListModel();
		model28.airlineCode= "QW";
		model28.airlineName = "青岛航空";
		result.add(model28);
		FlightListModel model29 = new FlightListModel();
		model29.airlineCode= "GJ";
		model29.airlineName = "浙江长龙航空";
		result.add(model29);
		FlightListModel model30 = new FlightListModel();
		model30.airlineCode= "FU";
		model30.airlineName = "福州航空";
		result.add(model30);
		return result;
	}

	/**
	 * Uses exact, case-sensitive equals, so "ca" returns "" while "CA" matches. A null code throws
	 * a NullPointerException, and the first matching branch wins. An unknown code gives an empty
	 * string.
	 */
	public static String getAirlineFullName(String airlineCode) {
		String airLineName = "";
		if (airlineCode.equals("3U")) {
			airLineName = "四川航空";
		} else if (airlineCode.equals("8C")) {
			airLineName = "东星航空";
		} else if (airlineCode.equals("8L")) {
			airLineName = "祥鹏航空";
		} else if (airlineCode.equals("9C")) {
			airLineName = "春秋航空";
		} else if (airlineCode.equals("BK")) {
			airLineName = "奥凯航空";
		} else if (airlineCode.equals("CA")) {
			airLineName = "中国国航";
		} else if (airlineCode.equals("CN")) {
			airLineName = "大新华";
		} else if (airlineCode.equals("CZ")) {
			airLineName = "南方航空";
		} else if (airlineCode.equals("EU")) {
			airLineName = "成都航空";
		} else if (airlineCode.equals("FM")) {
			airLineName = "上海航空";
		} else if (airlineCode.equals("G5")) {
			airLineName = "华夏航空";
		} else if (airlineCode.equals("GS")) {
			airLineName = "天津航空";
		} else if (airlineCode.equals("HO")) {
			airLineName = "吉祥航空";
		} else if (airlineCode.equals("HU")) {
			airLineName = "海南航空";
		} else if (airlineCode.equals("JD")) {
			airLineName = "首都航空";
		} else if (airlineCode.equals("JR")) {
			airLineName = "幸福航空";
		} else if (airlineCode.equals("KN")) {
			airLineName = "中国联航";
		} else if (airlineCode.equals("KY")) {
			airLineName = "昆明航空";
		} else if (airlineCode.equals("MF")) {
			airLineName = "厦门航空";
		} else if (airlineCode.equals("MU")) {
			airLineName = "东方航空";
		} else if (airlineCode.equals("NS")) {
			airLineName = "河北航空";
		} else if (airlineCode.equals("OQ")) {
			airLineName = "重庆航空";
		} else if (airlineCode.equals("PN")) {
			airLineName = "西部航空";
		} else if (airlineCode.equals("SC")) {
			airLineName = "山东航空";
		} else if (airlineCode.equals("TV")) {
			airLineName = "西藏航空";
		} else if (airlineCode.equals("VD")) {
			airLineName = "河南航空";
		} else if (airlineCode.equals("ZH")) {
			airLineName = "深圳航空";
		} else if (airlineCode.equals("QW")) {
			airLineName = "青岛航空";
		} else if (airlineCode.equals("GJ")) {
			airLineName = "浙江长龙航空";
		} else if (airlineCode.equals("FU")) {
			airLineName = "福州航空";
		} else if (airlineCode.equals("KA")) {
			airLineName = "港龙航空";
		} else if (airlineCode.equals("KE")) {
			airLineName = "大韩航空";
		} else if (airlineCode.equals("OZ")) {
			airLineName = "韩亚航空";
		} else if (airlineCode.equals("JL")) {
			airLineName = "日本航空";
		} else if (airlineCode.equals("NH")) {
			airLineName = "全日空航空";
		} else if (airlineCode.equals("SQ")) {
			airLineName = "新加坡航空";
		} else if (airlineCode.equals("TG")) {
			airLineName = "泰国国航";
		} else if (airlineCode.equals("NW")) {
			airLineName = "美国西北航空";
		} else if (airlineCode.equals("AC")) {
			airLineName = "加拿大航空";
		} else if (airlineCode.equals("UA")) {
			airLineName = "美国联合航空";
		} else if (airlineCode.equals("BA")) {
			airLineName = "英国航空";
		} else if (airlineCode.equals("KL")) {
			airLineName = "荷兰皇家航空";
		} else if (airlineCode.equals("LH")) {
			airLineName = "德国汉莎航空";
		} else if (airlineCode.equals("AF")) {
			airLineName = "法国航空";
		} else if (airlineCode.equals("SR")) {
			airLineName = "瑞士航空";
		} else if (airlineCode.equals("SU")) {
			airLineName = "俄罗斯国航";
		} else if (airlineCode.equals("QF")) {
			airLineName = "澳洲航空";
		} else if (airlineCode.equals("AY")) {
			airLineName = "芬兰航空";
		} else if (airlineCode.equals("AZ")) {
			airLineName = "意大利航空";
		} else if (airlineCode.equals("MH")) {
			airLineName = "马来西亚航空";
		} else if (airlineCode.equals("NX")) {
			airLineName = "澳门航空";
		} else if (airlineCode.equals("CX")) {
			airLineName = "国泰航空";
		} else if (airlineCode.equals("VH")) {
			airLineName = "越南航空";
		} else if (airlineCode.equals("UB")) {
			airLineName = "缅甸航空";
		} else if (airlineCode.equals("JD")) {
			airLineName = "日本株式会航空";
		} else if (airlineCode.equals("NX")) {
			airLineName = "澳门航空";
		} else if (airlineCode.equals("EK")) {
			airLineName = "阿联酋航空";
		} else if (airlineCode.equals("DZ")) {
			airLineName = "东海航空";
		}
		return airLineName;
	}

	/**
	 * Follows the same lookup rules as getAirlineFullName but returns the short display names: the
	 * match is case-sensitive, a null code throws, and an unknown code gives "".
	 */
	public static String getAirlineShortName(String airlineCode) {
		String airLineName = "";

		if (airlineCode.equals("3U")) {
			airLineName = "四川";
		} else if (airlineCode.equals("8C")) {
			airLineName = "东星";
		} else if (airlineCode.equals("8L")) {
			airLineName = "祥鹏";
		} else if (airlineCode.equals("9C")) {
			airLineName = "春秋";
		} else if (airlineCode.equals("BK")) {
			airLineName = "奥凯";
		} else if (airlineCode.equals("CA")) {
			airLineName = "国航";
		} else if (airlineCode.equals("CN")) {
			airLineName = "大新华";
		} else if (airlineCode.equals("CZ")) {
			airLineName = "南航";
		} else if (airlineCode.equals("EU")) {
			airLineName = "成航";
		} else if (airlineCode.equals("FM")) {
			airLineName = "上航";
		} else if (airlineCode.equals("G5")) {
			airLineName = "华夏";
		} else if (airlineCode.equals("GS")) {
			airLineName = "天津";
		} else if (airlineCode.equals("HO")) {
			airLineName = "吉祥";
		} else if (airlineCode.equals("HU")) {
			airLineName = "海航";
		} else if (airlineCode.equals("JD")) {
			airLineName = "首都";
		} else if (airlineCode.equals("JR")) {
			airLineName = "幸福";
		} else if (airlineCode.equals("KN")) {
			airLineName = "联航";
		} else if (airlineCode.equals("KY")) {
			airLineName = "昆航";
		} else if (airlineCode.equals("MF")) {
			airLineName = "厦航";
		} else if (airlineCode.equals("MU")) {
			airLineName = "东航";
		} else if (airlineCode.equals("NS")) {
			airLineName = "河北";
		} else if (airlineCode.equals("OQ")) {
			airLineName = "重庆";
		} else if (airlineCode.equals("PN")) {
			airLineName = "西部";
		} else if (airlineCode.equals("SC")) {
			airLineName = "山东";
		} else if (airlineCode.equals("TV")) {
			airLineName = "西藏";
		} else if (airlineCode.equals("VD")) {
			airLineName = "河南";
		} else if (airlineCode.equals("ZH")) {
			airLineName = "深航";
		} else if (airlineCode.equals("QW")) {
			airLineName = "青岛";
		} else if (airlineCode.equals("GJ")) {
			airLineName = "浙江长龙";
		} else if (airlineCode.equals("FU")) {
			airLineName = "福州";
		} else if (airlineCode.equals("KA")) {
			airLineName = "港龙";
		} else if (airlineCode.equals("KE")) {
			airLineName = "大韩";
		} else if (airlineCode.equals("OZ")) {
			airLineName = "韩亚";
		} else if (airlineCode.equals("JL")) {
			airLineName = "日航";
		} else if (airlineCode.equals("NH")) {
			airLineName = "全日空";
		} else if (airlineCode.equals("SQ")) {
			airLineName = "新加坡";
		} else if (airlineCode.equals("TG")) {
			airLineName = "泰国";
		} else if (airlineCode.equals("NW")) {
			airLineName = "美国西北";
		} else if (airlineCode.equals("AC")) {
			airLineName = "加拿大";
		} else if (airlineCode.equals("UA")) {
			airLineName = "美国联合";
		} else if (airlineCode.equals("BA")) {
			airLineName = "英国";
		} else if (airlineCode.equals("KL")) {
			airLineName = "荷兰皇家";
		} else if (airlineCode.equals("LH")) {
			airLineName = "德国汉莎";
		} else if (airlineCode.equals("AF")) {
			airLineName = "法航";
		} else if (airlineCode.equals("SR")) {
			airLineName = "瑞士";
		} else if (airlineCode.equals("SU")) {
			airLineName = "俄罗斯";
		} else if (airlineCode.equals("QF")) {
			airLineName = "澳航";
		} else if (airlineCode.equals("AY")) {
			airLineName = "芬兰";
		} else if (airlineCode.equals("AZ")) {
			airLineName = "意大利";
		} else if (airlineCode.equals("MH")) {
			airLineName = "马来西亚";
		} else if (airlineCode.equals("NX")) {
			airLineName = "澳门";
		} else if (airlineCode.equals("CX")) {
			airLineName = "国泰";
		} else if (airlineCode.equals("VH")) {
			airLineName = "越南";
		} else if (airlineCode.equals("UB")) {
			airLineName = "缅甸";
		} else if (airlineCode.equals("JD")) {
			airLineName = "日本株式会";
		} else if (airlineCode.equals("EK")) {
			airLineName = "阿联酋";
		} else if (airlineCode.equals("DZ")) {
			airLineName = "东海";
		}
		return airLineName;
	}

	/**
	 * Maps 0, 1 and 2 to fixed labels for approval-exempt, travel approval and policy-violation
	 * approval. Any other value returns an empty string.
	 */
	public static String getApprovalTypeName(int approvalType) {
		String typeName = "";
		switch (approvalType) {
			case 0: {
				typeName = "免审";
				break;
			}
			case 1: {
				typeName = "出行审批";
				break;
			}
			case 2: {
				typeName = "违规审批";
				break;
			}
		}
		return typeName;
	}
}
