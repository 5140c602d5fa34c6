/*
 * Backs the flight list screen: it keeps a 15-day horizontal date strip positioned around the
 * chosen date, turns a fetched list of flights into display rows with airline and cabin data, and
 * filters and sorts those rows. processFlights is the central path: it drops return flights that
 * leave before the outbound one lands, enriches each row, records the day's lowest fare, fetches
 * stop details when needed, copies the rows into allFlights and posts FLIGHT_DONE_EVENT on the
 * bus. getFilteredFlights and getPriceRange read allFlights and displayedFlights, so they need
 * processFlights to have run first. init sets the date bounds, and setStartDate must run before
 * the offset and date-list methods, which all count days from startDate.
 */
package com.quaritia.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.quaritia.android.api.FlightApi;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.flight.Airline;
import com.quaritia.android.business.flight.CanSellPriceRequest;
import com.quaritia.android.business.flight.ChangeRuleRequest;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.FlightStop;
import com.quaritia.android.business.flight.GetStopInfoRequest2;
import com.quaritia.android.business.flight.NormalFlightRequest;
import com.quaritia.android.business.flight.PriceResponse;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.common.model.DateHorizontalModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.enumtype.FlightSortEnum;
import com.quaritia.android.flight.activity.FlightListActivity;
import com.quaritia.android.flight.model.DurationComparator;
import com.quaritia.android.flight.model.FlightFilterModel;
import com.quaritia.android.flight.model.PriceAscendingComparator;
import com.quaritia.android.flight.model.PriceDescendingComparator;
import com.quaritia.android.flight.model.ScheduleComparator;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class FlightListPresenter extends InjectablePresenter
{
	/**
	 * When true, the list shows the return leg: init takes departDate from flightInfo.returnDate
	 * and bars days before the outbound date.
	 */
	public boolean isRoundTrip;
	/**
	 * Days between the selected date and minDate; setStartDate clamps it to 7 when it falls
	 * between 8 and 175.
	 */
	public long dayOffset = 3;
	public ArrayList<Airline> airlines;
	public boolean showAll = true;
	public CorpPolicyResponse corpPolicy;
	/**
	 * Set by getFilteredFlights whenever it filters; a later call with filter type 1 and no
	 * airlines, made while this is true, restores the original cabins and clears it.
	 */
	public boolean filterApplied = false;

	/**
	 * First day of the date strip; adjustDepartDate, getDayOffsetPixels, getSelectedOffsetPixels
	 * and buildDateList all count whole days from it.
	 */
	public DateTime startDate;
	public DateTime departDate;
	public DateTime returnDate;
	/**
	 * Lower bound for clickable days in buildDateList; maxDate below is the upper bound, 182 days
	 * after today.
	 */
	public DateTime minDate;
	DateTime maxDate;
	public int lowestPrice;
	/**
	 * Pixel width of one strip cell, one seventh of the display width, so seven days fill the
	 * screen.
	 */
	public int dayWidth;
	/**
	 * Rows from the last processFlights call, in schedule order; getPriceRange and the stop-info
	 * callback read it.
	 */
	private ArrayList<FlightListModel> displayedFlights;
	@Inject
	FlightApi flightApi;

	/**
	 * Lowest adult price per date string, created lazily by putLowestPrice.
	 */
	public HashMap<String, Integer> lowestPriceByDate;
	/**
	 * Posted at the end of every processFlights call, the empty case included.
	 */
	public static final String FLIGHT_DONE_EVENT = "processFlightDone";

	/**
	 * Must run before the date methods, since it fixes dayWidth, maxDate, minDate and the first
	 * departDate. Example: a 1080-pixel wide display gives a dayWidth of 154, by integer division.
	 */
	public void init(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		dayWidth = width / 7;
		maxDate = DateUtils.today().plusDays(182);
		departDate = flightInfo.departDate;

		// On the return leg the list date becomes the trip's return date, and no day before the
		// outbound date can be picked.
		if (isRoundTrip)
		{
			departDate = flightInfo.returnDate;
			returnDate = null;
			minDate = flightInfo.departDate;
		}
		else
		{
			minDate = DateUtils.today();
		}
	}

	/**
	 * Decides whether a tapped day d becomes returnDate or departDate, and returns the date the
	 * caller should treat as the depart date. A day count of 0 to 14 inclusive from startDate
	 * covers the 15 cells of the strip.
	 */
	public DateTime adjustDepartDate(DateTime d)
	{
		if (!isRoundTrip)
		{
			// For one-way, d itself is tested. Example: d 5 days after startDate gives 5, inside
			// 0..14, so d is stored as returnDate and the current departDate is returned; outside
			// that range departDate becomes d and returnDate is cleared.
			if ((int) ((DateUtils.toMillis(d) - DateUtils.toMillis(startDate)) / 86400000) <= 14 && (int) ((DateUtils.toMillis(d) - DateUtils.toMillis(startDate)) / 86400000) >= 0)
			{
				returnDate = d;
				d = departDate;
			}
			else
			{
				returnDate = null;
				departDate = d;
			}
		}
		else
		{
			// compute if leave day reselect show return date
			if ((int) ((DateUtils.toMillis(flightInfo.departDate) - DateUtils.toMillis(startDate)) / 86400000) <= 14 && (int) ((DateUtils.toMillis(flightInfo.departDate) - DateUtils.toMillis(startDate)) / 86400000) >= 0)
			{
				// The test above uses flightInfo.departDate, not d, so on the return leg the
				// branch taken depends only on where the outbound date sits relative to startDate.
				returnDate = d;
				d = departDate;
			}
			else
			{
				returnDate = null;
				departDate = d;
			}
		}
		return d;
	}

	/**
	 * Scroll in pixels that keeps the highlighted day near the middle of a seven-cell view,
	 * measured from returnDate when set, else from flightInfo.departDate. Up to 3 days needs no
	 * scroll, 4 to 7 days scroll by (days - 3) cells, and later days are capped at 4 cells.
	 * Example: 6 days with dayWidth 154 gives 3 * 154 = 462.
	 */
	public int getDayOffsetPixels()
	{
		if (returnDate != null)
		{
			int days = (int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(startDate)) / 86400000);

			if (days > 3 && days <= 7)
			{
				return (days - 3) * dayWidth;
			}
			else if (days > 7)
			{
				return 4 * dayWidth;
			}

		}
		else
		{
			int days = (int) ((DateUtils.toMillis(flightInfo.departDate) - DateUtils.toMillis(startDate)) / 86400000);
			if (days > 3 && days <= 7)
			{
				return (days - 3) * dayWidth;
			}
			else if (days > 7)
			{
				return 4 * dayWidth;
			}
		}

		// Also reached for days 0 to 3 and for dates before startDate.
		return 0;

	}

	/**
	 * Picks the first strip day so that selectedDate lies inside the 15-day strip without the
	 * strip starting before minDate. Example: selectedDate 10 days after minDate sets dayOffset to
	 * 10, then clamps it to 7, so the strip starts 7 days before selectedDate.
	 */
	public void setStartDate(DateTime selectedDate)
	{
		dayOffset = (DateUtils.toMillis(selectedDate) - DateUtils.toMillis(minDate)) / 86400000;
		startDate = selectedDate;

		// A zero or negative offset leaves the strip starting on selectedDate itself.
		if (dayOffset > 0)
		{
			// For offsets 1 to 7 this lands exactly on minDate.
			startDate = selectedDate.plusDays(-(int) dayOffset);
			if (dayOffset > 7 && dayOffset <= 175)
			{
				startDate = selectedDate.plusDays(-7);
				dayOffset = 7;
			}
			// Beyond 175 days the strip is pulled back further and dayOffset is left unclamped.
			// Example: offset 180 gives plusDays(175 - 7 - 180) = -12, so startDate is 12 days
			// before selectedDate.
			if (dayOffset > 175)
			{
				startDate = selectedDate.plusDays(175 - 7 - (int) dayOffset);
			}
		}
	}

	/**
	 * Pixel position of the highlighted day relative to the fourth cell of the strip. Unlike
	 * getDayOffsetPixels it is not clamped and can be negative: offset 2 with dayWidth 154 gives
	 * -154. With no returnDate it measures the trip's return date on the return leg and the
	 * outbound date otherwise.
	 */
	public int getSelectedOffsetPixels()
	{
		if (isRoundTrip)
		{
			if (returnDate != null)
			{
				int offset = (int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(startDate)) / 86400000);
				return (offset - 3) * dayWidth;
			}
			else
			{
				int offset = (int) ((DateUtils.toMillis(flightInfo.returnDate) - DateUtils.toMillis(startDate)) / 86400000);
				return (offset - 3) * dayWidth;
			}
		}
		else
		{
			if (returnDate != null)
			{
				int offset = (int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(startDate)) / 86400000);
				return (offset - 3) * dayWidth;
			}
			else
			{
				int offset = (int) ((DateUtils.toMillis(flightInfo.departDate) - DateUtils.toMillis(startDate)) / 86400000);
				return (offset - 3) * dayWidth;
			}
		}
	}

	/**
	 * Builds the 15 cells starting at startDate. A cell is highlighted when it matches returnDate
	 * if that is set, else the departDate argument; cells after maxDate or before minDate cannot
	 * be clicked.
	 */
	public ArrayList<DateHorizontalModel> buildDateList(DateTime departDate)
	{
		ArrayList<DateHorizontalModel> dateList = new ArrayList<>();

		DateHorizontalModel model;
		DateTime defaultDate = departDate;
		for (int i = 0; i < 15; i++)
		{
			model = new DateHorizontalModel();
			model.dateTime = startDate.plusDays(i);

			if (returnDate != null)
			{
				defaultDate = returnDate;
			}

			// Dates are compared by their string form rather than by date value.
			if ( (model.dateTime + "").equals(defaultDate + ""))
			{
				model.isChangeBackGround = true;
			}

			if (model.dateTime.gt(maxDate))
			{
				model.isCanClick = false;
			}

			if (model.dateTime.lt(minDate))
			{
				model.isCanClick = false;
			}

			dateList.add(model);
		}

		return dateList;
	}

	/**
	 * Stores the picked day as returnDate and writes it to the trip: as the return date on the
	 * return leg, as the outbound date otherwise.
	 */
	public void setSelectedDate(DateTime date)
	{
		returnDate = date;
		// On the outbound leg, a pick later than the current return date pushes the return date to
		// the day after the pick, so the return stays after the departure.
		if (DateUtils.toMillis(flightInfo.returnDate) < DateUtils.toMillis(returnDate) && !isRoundTrip)
		{
			flightInfo.returnDate = returnDate.plusDays(1);
		}
		if (isRoundTrip)
			flightInfo.returnDate = date;
		else
			flightInfo.departDate = date;
	}

	@Override
	protected void inject()
	{
		getComponent().inject(this);

	}

	/**
	 * Overwrites any earlier price stored for the same date key.
	 */
	public void putLowestPrice(String date, int price)
	{
		if (lowestPriceByDate == null)
		{
			lowestPriceByDate = new HashMap<String, Integer>();
		}

		lowestPriceByDate.put(date, price);
	}

	/**
	 * Returns 0 when nothing is stored for the date, so 0 means unknown rather than free.
	 */
	public int getLowestPrice(String date)
	{
		if (lowestPriceByDate == null || lowestPriceByDate.get(date) == null)
		{
			return 0;
		}

		return lowestPriceByDate.get(date);
	}

	/**
	 * Builds the request from the chosen cabin and returns the API Observable without subscribing;
	 * the caller subscribes.
	 */
	public Observable<PriceResponse> requestFlightDetail(FlightClassModel model)
	{
		return flightApi.bookFlight(toDetailRequest(model));
	}

	private CanSellPriceRequest toDetailRequest(FlightClassModel model)
	{
		CanSellPriceRequest req = new CanSellPriceRequest();
		req.miutripGuid = model.miutripguid;
		req.flight = model.flight;
		req.subClass = model.subClass;
		// The departure and arrival port codes are joined with no separator.
		req.airport = model.dPortCode + model.aPortCode;
		req.departDate = model.takeOffDate;
		return req;
	}

	/**
	 * Takes a fresh search result, edits its rows and list in place, and publishes them as
	 * displayedFlights and allFlights.
	 */
	public void processFlights(ArrayList<FlightListModel> flights)
	{
		// On an empty result the method returns early. allFlights is cleared, airlines and the
		// lowest price keep their previous values, and the done event is posted.
		flights = removeDepartedFlights(flights);
		if (flights.size() == 0)
		{
			displayedFlights = flights;
			allFlights.clear();
			Bus.getDefault().post(FLIGHT_DONE_EVENT);
			return;
		}
		ArrayList<FlightStop> flightStopList = new ArrayList<FlightStop>();

		// Rebuilt on every non-empty result; an airline is added only if no stored code ends with
		// its code, so entries keep first-seen order.
		airlines = new ArrayList<Airline>();
		FlightStop flightStop;
		FlightClassModel baseClass;

		for (FlightListModel model : flights)
		{
			model.takeOffTimeMinute = DateUtils.toMinutes(model.takeOffTime);
			// Short airport names drop the suffix and any occurrence of the trip's departure or
			// arrival city code.
			model.dAirportShortName = StringHelper.stripAirportSuffix(model.dAirport).replace(flightInfo.departCity.cityCode, "");
			model.aAirportShortName = StringHelper.stripAirportSuffix(model.aAirport).replace(flightInfo.arriveCity.cityCode, "");
			model.airLineLogo = FlightHelper.getAirlineLogo(model.airlineCode);

			// The row's own fare fields are copied into a cabin entry inserted at index 0 of
			// subClasses, so the row's quoted fare comes first among its cabins.
			baseClass = new FlightClassModel();
			baseClass.OTAType = model.OTAType;
			baseClass.adultOilFee = model.adultOilFee;
			baseClass.adultPrice = model.adultPrice;
			baseClass.adultStandardPrice = model.adultStandardPrice;
			baseClass.adultTax = model.adultTax;
			baseClass.childOilFee = model.childOilFee;
			baseClass.childPrice = model.childPrice;
			baseClass.childStandardPrice = model.childStandardPrice;
			baseClass.childTax = model.childTax;
			baseClass.discount = model.discount;
			baseClass.flightClass = model.flightClass;
			baseClass.guid = model.guid;
			baseClass.miutripguid = model.miutripguid;
			baseClass.quantity = model.quantity;
			baseClass.subClass = model.subClass;
			baseClass.serverFee = model.serverFee;

			if (model.subClasses == null)
				model.subClasses = new ArrayList<FlightClassModel>();
			model.subClasses.add(0, baseClass);
			// Only flights with stops are queued for the stop-detail request.
			if(model.stopTimes>0)
			{
				flightStop = new FlightStop();
				flightStop.flightNo = model.flight;
				flightStop.takeOffDate = model.takeOffDate;
				flightStopList.add(flightStop);
			}

			String code = model.airlineCode;
			String name = FlightHelper.getAirlineFullName(code);
			String shortName = FlightHelper.getAirlineCityName(code);
			model.airlineShortName = shortName;
			model.airShortName = name;

			boolean isContained = false;

			for (Airline airline : airlines)
			{
				if (airline.code.endsWith(code))
				{
					isContained = true;
					break;
				}
			}

			if (!isContained)
				airlines.add(new Airline(code, shortName));
		}

		// The price sort puts the cheapest fare at index 0, which is recorded under the outbound
		// date for one-way or outbound legs and under the return date otherwise; the list is then
		// re-sorted by schedule for display.
		Collections.sort(flights, new PriceAscendingComparator());
		lowestPrice = (int) flights.get(0).adultPrice;
		putLowestPrice((flightInfo.isOneWay || !isRoundTrip ? flightInfo.departDate : flightInfo.returnDate).toString(), lowestPrice);
		Collections.sort(flights, new ScheduleComparator());

		// Stop details are fetched through requestStopInfo, whose callback fills in the rows of
		// displayedFlights.
		if (flightStopList.size() > 0)
		{
			requestStopInfo(flightStopList);
		}

		displayedFlights = flights;

		allFlights.clear();
		allFlights.addAll(flights);
		// subClassesTemp keeps a copy of each row's full cabin list, which the filters later read
		// and restore from.
		for (FlightListModel temp : allFlights)
		{
			temp.subClassesTemp = new ArrayList<FlightClassModel>();
			temp.subClassesTemp.addAll(temp.subClasses);
		}

		Bus.getDefault().post(FLIGHT_DONE_EVENT);
	}

	/**
	 * Acts only on a same-day round trip: removes return flights that take off on the outbound
	 * arrival date at or before the outbound arrival time. If the outbound arrival hour is 00,
	 * every return flight is dropped.
	 */
	private ArrayList<FlightListModel> removeDepartedFlights(ArrayList<FlightListModel> flights)
	{
		if (isRoundTrip && flightInfo.departDate.isSameDayAs(flightInfo.returnDate) )
		{
			ArrayList<FlightListModel> removeItems = new ArrayList<FlightListModel>();

			// drop return flights that take off before the outbound flight arrives
			String departDate = FlightBookingState.getInstance().departureFlightList.arriveDate;
			String arriveTime = FlightBookingState.getInstance().departureFlightList.arriveTime;
			// Times get seconds appended before parsing, so an arrival of 14:30 is compared as
			// 14:30:00.
			DateTime arrivedDate = new DateTime(arriveTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

			if(arriveTime.substring(0, 2).equals("00"))
			{
				flights.clear();
			}
			else
			{
				for (FlightListModel model : flights)
				{
					DateTime takeOffTime = new DateTime(model.takeOffTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
					// Both conditions must hold, and a take-off time equal to the arrival time is
					// removed too.
					if (departDate.equals(model.takeOffDate) && takeOffTime.lteq(arrivedDate))
					{
						removeItems.add(model);
					}
				}

				flights.removeAll(removeItems);
			}
		}

		return flights;
	}

	/**
	 * Clears the shared passenger list, then starts the policy selection screen with the chosen
	 * cabin and the leg flag as extras.
	 */
	public void openPolicySelect(FlightListActivity context, FlightClassModel selectedClass, boolean isBackTrip)
	{
		PassengerState.getInstance().passengers.clear();

		Intent i = new Intent(context.getApplicationContext(), SelectPolicyActivity.class);
		i.putExtra("businessType", 0);
		i.putExtra("orderType", flightInfo.orderType);
		i.putExtra("classModel", selectedClass);
		i.putExtra("isBackTrip", isBackTrip);
		i.putExtra("type_color", 10);
		context.startActivity(i);
	}

	/**
	 * Fills a rule request from the chosen cabin and its flight and returns the API Observable
	 * unsubscribed; ruleType comes from AppPreferences.getCropId.
	 */
	public Observable<ChangeRuleResponse> requestPrice(Context context, FlightClassModel classModel, FlightListModel model)
	{
		ChangeRuleRequest request = new ChangeRuleRequest();
		request.airline = classModel.guid;
		request.flightNo = model.flight;
		request.cabinCode = classModel.subClass;
		request.tripType = classModel.OTAType;
		request.ruleCode = model.takeOffDate;
		request.returnDate = model.dPortCode;
		request.departDate = model.aPortCode;

		request.ruleType = AppPreferences.getCropId(context);
		return flightApi.searchFlights(request);
	}

	/**
	 * For one-way trips and outbound legs it searches the outbound route on the depart date,
	 * otherwise the reversed route on the return date, in date4j's YYYY-MM-DD pattern. The sort
	 * type is S for one-way trips and D otherwise.
	 */
	private NormalFlightRequest buildSearchRequest()
	{
		NormalFlightRequest request = new NormalFlightRequest();
		request.cabinType = "";
		if (flightInfo.isOneWay || !isRoundTrip)
		{
			request.departCity = flightInfo.departCity.searchCode;
			request.arriveCity = flightInfo.arriveCity.searchCode;
			request.returnDate = flightInfo.departDate.format("YYYY-MM-DD");
		}
		else
		{
			request.departCity = flightInfo.arriveCity.searchCode;
			request.arriveCity = flightInfo.departCity.searchCode;
			request.returnDate = flightInfo.returnDate.format("YYYY-MM-DD");
		}
		request.passengerType = "";

		if (flightInfo.isOneWay)
		{
			request.sortType = "S";
		}
		else
		{
			request.sortType = "D";
		}

		return request;
	}

	/**
	 * Linear search by flight number; returns the first match, or null when none matches.
	 */
	public FlightListModel findFlight(ArrayList<FlightListModel> flights, String flightNo)
	{
		FlightListModel result = null;
		for (FlightListModel model : flights)
		{
			if (model.flight.equals(flightNo))
			{
				result = model;
				break;
			}
		}

		return result;
	}

	/**
	 * Takes the fare range of flights leaving within an hour either side of the given flight and
	 * stores the low end in flightInfo.selectedMinPrice. Both ends are also copied into
	 * booking-state fields, which ones depending on the leg.
	 */
	public void updatePriceRange(FlightListModel flight)
	{
		int[] priceRange = getPriceRange(flight.takeOffTimeMinute);
		flightInfo.selectedMinPrice = priceRange[0];

		if (isRoundTrip)
		{
			FlightBookingState.getInstance().adultCount = priceRange[0];
			FlightBookingState.getInstance().infantCount = priceRange[1];
		}
		else
		{
			FlightBookingState.getInstance().passengerCount = priceRange[0];
			FlightBookingState.getInstance().childCount = priceRange[1];
		}
	}

	// region Filter/sorting methods
	public ArrayList<FlightListModel> allFlights = new ArrayList<FlightListModel>();
	/**
	 * Current filter choice; getFilteredFlights reads filterType (1, 2 or 3) and selectedAirlines.
	 */
	public FlightFilterModel filterModel = new FlightFilterModel();

	/**
	 * Rebuilds the visible list from allFlights. Rows are kept by airline, then type 2 keeps only
	 * economy cabins and type 3 only the others, dropping rows left with no cabin. subClasses of
	 * the shared rows is edited in place, so lists returned by earlier calls change too.
	 */
	public ArrayList<FlightListModel> getFilteredFlights()
	{
		ArrayList<FlightListModel> filteredFlights;
		// The reset returns allFlights itself, not a copy, so sorting the result reorders
		// allFlights. When no filter was applied yet, type 1 runs the else branch and returns a
		// new list of every flight.
		if (filterModel.filterType == 1 && filterModel.selectedAirlines.isEmpty() && filterApplied)
		{
			// reset
			filterApplied = false;
			for (FlightListModel model : allFlights)
			{
				model.subClasses.clear();
				model.subClasses.addAll(model.subClassesTemp);
			}
			filteredFlights = allFlights;
		}
		else
		{
			filterApplied = true;
			filteredFlights = new ArrayList<FlightListModel>();

			if (filterModel.selectedAirlines.isEmpty())
			{
				filteredFlights.addAll(allFlights);
			}
			else
			{
				// restore the original sub classes before filtering
				for (FlightListModel model : allFlights)
				{
					model.subClasses.clear();
					model.subClasses.addAll(model.subClassesTemp);
				}

				// Airline match is exact on the code, unlike the endsWith check used when airlines
				// is built.
				for (FlightListModel model : allFlights)
				{
					boolean selected = false;

					for (Airline airline : filterModel.selectedAirlines)
					{
						if (airline.code.equals(model.airlineCode))
						{
							selected = true;
							break;
						}

					}
					if (selected)
						filteredFlights.add(model);
				}
			}

			// The cabin filters read subClassesTemp, so they start from the full cabin list
			// whatever earlier filters removed.
			if (filterModel.filterType == 2)
			{
				for (FlightListModel model : filteredFlights)
				{
					filterRoundTripClasses(model);
				}

				ArrayList<FlightListModel> returnFlights = new ArrayList<>();
				for (FlightListModel model : filteredFlights)
				{
					// Rows with no matching cabin are dropped; kept rows have their subClasses
					// replaced by the matches.
					if (!model.filterClasses.isEmpty())
					{
						model.subClasses.clear(); //clear item of list before change
						model.subClasses.addAll(model.filterClasses);
						returnFlights.add(model);
					}

				}

				filteredFlights = returnFlights;

			}
			else if (filterModel.filterType == 3)
			{
				for (FlightListModel model : filteredFlights)
				{
					filterOtherClasses(model);
				}

				ArrayList<FlightListModel> returnFlights2 = new ArrayList<>();
				for (FlightListModel model : filteredFlights)
				{
					if (!model.filterClasses.isEmpty())
					{
						model.subClasses.clear();
						model.subClasses.addAll(model.filterClasses);
						returnFlights2.add(model);
					}

				}

				filteredFlights = returnFlights2;
			}
		}

		return filteredFlights;
	}

	/**
	 * Sorts the given list in place and returns that same list; an enum value with no case leaves
	 * the order unchanged.
	 */
	public ArrayList<FlightListModel> sortFlights(ArrayList<FlightListModel> filteredFlights, FlightSortEnum sortByPrice)
	{
		switch (sortByPrice)
		{
			case sortByTime:
				Collections.sort(filteredFlights, new ScheduleComparator());
				break;
			case sortByPriceAsce:
				Collections.sort(filteredFlights, new PriceAscendingComparator());
				break;
			case sortByPriceDsce:
				Collections.sort(filteredFlights, new PriceDescendingComparator());
				break;
			case sortByDuration:
				Collections.sort(filteredFlights, new DurationComparator());
				break;
		}
		return filteredFlights;
	}

	/**
	 * Clears and refills the row's filterClasses, so each call reflects only the current filter.
	 */
	private void filterRoundTripClasses(FlightListModel flight)
	{

		if (flight.filterClasses == null)
		{
			flight.filterClasses = new ArrayList<>();
		}

		flight.filterClasses.clear();

		// keep economy-class cabins only
		for (FlightClassModel classModel : flight.subClassesTemp)
		{
			if (classModel.flightClass.trim().contains("经济舱"))
			{
				flight.filterClasses.add(classModel);
			}
		}
	}

	/**
	 * Complement of filterRoundTripClasses: each cabin in subClassesTemp lands in exactly one of
	 * the two results.
	 */
	private void filterOtherClasses(FlightListModel flight)
	{
		if (flight.filterClasses == null)
		{
			flight.filterClasses = new ArrayList<>();
		}

		flight.filterClasses.clear();
		// keep non-economy cabins only
		for (FlightClassModel classModel : flight.subClassesTemp)
		{
			if (!classModel.flightClass.trim().contains("经济舱"))
			{
				flight.filterClasses.add(classModel);
			}
		}
	}

	/**
	 * Returns {min, max} adult fare among displayedFlights taking off within 60 minutes either
	 * side of selectedTime, bounds inclusive, or {0, 0} when none qualify. Example: selectedTime
	 * 600 searches take-off minutes 540 to 660.
	 */
	public int[] getPriceRange(int selectedTime)
	{
		int[] priceRange = new int[2];
		int offset = 60;
		selectedTime = selectedTime - offset;
		int maxTime = selectedTime + 2 * offset;
		// Sorting this separate list leaves displayedFlights in schedule order.
		ArrayList<FlightListModel> flights = new ArrayList<>();
		for (FlightListModel flight : displayedFlights)
		{
			if ( (flight.takeOffTimeMinute) >= selectedTime && (flight.takeOffTimeMinute) <= maxTime)
			{
				flights.add(flight);
			}
		}

		if (flights.size() > 0)
		{
			// After the ascending price sort the last flight holds the maximum.
			Collections.sort(flights, new PriceAscendingComparator());
			int maxPrice = (int) flights.get(flights.size() - 1).adultPrice;
			int minPrice = (int) flights.get(0).adultPrice;
			priceRange = new int[]{minPrice, maxPrice};
		}
		else
		{
			priceRange = new int[]{0, 0};
		}

		return priceRange;
	}
	// endregion

	public Observable<ArrayList<FlightListModel>> getStopInfoRequest()
	{
		// Returns the flight-list query for the current leg, built by buildSearchRequest, without
		// subscribing.
		return flightApi.queryFlightList(buildSearchRequest());
	}

	/**
	 * Subscribes at once. On success each displayed row whose flight number matches a returned
	 * stop gets that stop attached, and a getStopInfo event is posted; on error nothing happens
	 * and no event is posted.
	 */
	public void requestStopInfo(ArrayList<FlightStop> flightStopList)
	{
		GetStopInfoRequest2 request = new GetStopInfoRequest2();
		request.flightStops = flightStopList;
		flightApi.queryHistory(request).subscribe(new Action1<ArrayList<FlightStop>>()
		{
			@Override
			public void call(ArrayList<FlightStop> flightStops)
			{
				for (FlightListModel model : displayedFlights)
				{
					for (FlightStop flightStop : flightStops)
					{
						// When several returned stops share a flight number, the last one wins.
						if (model.flight.equals(flightStop.flightNo))
						{
							model.stopFlightInfo = flightStop;
						}
					}

				}

				Bus.getDefault().post("getStopInfo");
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable throwable)
			{
			}
		});
	}

	/**
	 * On a round trip both labels run from the arrival city to the departure city, otherwise from
	 * departure to arrival; isReturn picks city names, otherwise city codes are used.
	 */
	public String getRouteLabel(boolean isReturn)
	{
		String routeLabel;
		if (isRoundTrip)
		{
			if (isReturn)
			{
				routeLabel = flightInfo.arriveCity.cityName + "-" + flightInfo.departCity.cityName;
			}
			else
			{
				routeLabel = flightInfo.arriveCity.cityCode + "-" + flightInfo.departCity.cityCode;
			}
		}
		else
		{
			if (isReturn)
			{
				routeLabel = flightInfo.departCity.cityName + "-" + flightInfo.arriveCity.cityName;
			}
			else
			{
				routeLabel = flightInfo.departCity.cityCode + "-" + flightInfo.arriveCity.cityCode;
			}
		}

		return routeLabel;
	}
}
