/*
 * Runs the flight results screen for one leg of a trip, outbound or, when isBackTrip is set,
 * return, reading and writing the shared flightModel from FlightBasePresenter. init fixes the date
 * strip's bounds and cell width, and adjustCalendarStart picks its first day. buildDateList,
 * onDateSelected, getIndicatorWidth and getScrollOffset all measure whole days from calendarStart,
 * so calendarStart must be set before them. searchFlights builds the query from flightModel, and
 * loadFlights turns the answer into allFlights and the shown flights list, caches the lowest fare
 * by date and asks for stopover details later. getFilteredFlights, sortFlights and getPriceRange
 * then work on those lists, so loadFlights must have run first.
 */
package com.syvovio.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.api.FlightRepository;
import com.syvovio.android.business.flight.AirLineModel;
import com.syvovio.android.business.flight.CanSellPriceTicketRequest;
import com.syvovio.android.business.flight.CanSellPriceTicketResponse;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.FlightSearchRequest;
import com.syvovio.android.business.flight.GetAPIChangeRuleRequest;
import com.syvovio.android.business.flight.GetAPIChangeRuleResponse;
import com.syvovio.android.business.flight.GetStopInfoRequest;
import com.syvovio.android.business.flight.StopFlightInfo;
import com.syvovio.android.common.SelectPolicyActivity;
import com.syvovio.android.common.model.DateHorizontalModel;
import com.syvovio.android.enumtype.FlightSortEnum;
import com.syvovio.android.flight.activity.FlightListActivity;
import com.syvovio.android.flight.model.DurationComparator;
import com.syvovio.android.flight.model.FlightFilterModel;
import com.syvovio.android.flight.model.PriceComparator;
import com.syvovio.android.flight.model.PriceDescComparator;
import com.syvovio.android.flight.model.TimeComparator;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import rx.b_2;

public class FlightListPresenter extends FlightBasePresenter {


    @Inject
    FlightRepository flightRepository;

    /**
     * Event name handed to Bus.a().d once loadFlights has stored a new result, including an empty
     * one.
     */
    public static final String FLIGHT_DONE_EVENT = "processFlightDone";
    public boolean firstLoad = true;
    public boolean isBackTrip;
    /**
     * Date the strip is built around; onDateSelected moves it when a date falls outside the
     * current 15-day strip, and returns it to the caller.
     */
    public DateTime baseDate;
    /**
     * Day the user picked inside the strip; null means none, and the date methods then fall back
     * to flightModel's depart or return date.
     */
    public DateTime selectedDate;
    /**
     * First of the 15 days shown; every day offset in this class is counted from it.
     */
    public DateTime calendarStart;
    public ArrayList<AirLineModel> airLines;
    public boolean filterApplied = false;
    /**
     * Adult price of the cheapest flight in the last non-empty result.
     */
    public int lowestPrice;
    public CorpPolicyResponse corpPolicy;
    public HashMap<String, Integer> priceCache; //cached lower price for a date

    /**
     * Days from minDate to the last date passed to adjustCalendarStart, capped at 7 for dates 8 to
     * 175 days out.
     */
    long dayDiff = 3;
    /**
     * Width of one day cell, a seventh of the display width: 154 for a 1080-pixel screen.
     */
    public int dayWidth;
    /**
     * Earliest selectable day: today for the outbound leg, the depart date for the return leg.
     */
    public DateTime minDate;
    /**
     * Last selectable day, 182 days after today.
     */
    DateTime maxDate;
    /**
     * List the screen shows; loadFlights refills this same instance rather than replacing it.
     */
    public ArrayList<FlightListModel> flights = new ArrayList<>();
    /**
     * Full time-sorted result of the last loadFlights, read by getPriceRange and given stopover
     * details by loadStopInfo.
     */
    private ArrayList<FlightListModel> allFlights;
    public FlightFilterModel filterModel = new FlightFilterModel();


    /**
     * Must run after isBackTrip is set, since baseDate and minDate depend on the leg; for the
     * return leg it also clears selectedDate.
     */
    public void init(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = mWindowManager.getDefaultDisplay().getWidth();
        dayWidth = width / 7;
        maxDate = DateUtils.today().plusDays(182);
        baseDate = flightModel.departDate;
        if (isBackTrip) {
            baseDate = flightModel.returnDate;
            selectedDate = null;
            minDate = flightModel.departDate;
        } else
            minDate = DateUtils.today();
    }

    /**
     * Offsets are whole days, truncated from a millisecond difference. Outbound: a date 0 to 14
     * days after calendarStart lies in the strip and just becomes selectedDate, while one 20 days
     * after clears selectedDate and becomes the new baseDate. Return leg: the same 0 to 14 test is
     * made on flightModel.departDate, not on the tapped date.
     */
    public DateTime onDateSelected(DateTime dateTime) {
        if (!isBackTrip) {
            if ((int) ((DateUtils.toMillis(dateTime) - (DateUtils.toMillis(calendarStart))) / 86400000) <= 14 && (int) ((DateUtils.toMillis(dateTime) - (DateUtils.toMillis(calendarStart))) / 86400000) >= 0) {
                selectedDate = dateTime;
            } else {
                selectedDate = null;
                baseDate = dateTime;
            }
        } else {
            if ((int) ((DateUtils.toMillis(flightModel.departDate) - (DateUtils.toMillis(calendarStart))) / 86400000) <= 14 && (int) ((DateUtils.toMillis(flightModel.departDate) - (DateUtils.toMillis(calendarStart))) / 86400000) >= 0) {
                selectedDate = dateTime;
            } else {
                selectedDate = null;
                baseDate = dateTime;
            }
        }
        return baseDate;
    }

    /**
     * Width left of the chosen day, from its offset d from calendarStart (selectedDate, else
     * flightModel.departDate): 0 for d up to 3, dayWidth*(d-3) for 4 to 7, dayWidth*4 beyond; d=5
     * with dayWidth 154 gives 308.
     */
    public int getIndicatorWidth() {

        if (selectedDate != null) {
            int day = (int) ((DateUtils.toMillis(selectedDate) - DateUtils.toMillis(calendarStart)) / 86400000);
            if (day > 3) {
                if (day <= 7)
                    return dayWidth * (day - 3);
                else
                    return dayWidth * 4;
            }
        } else {
            int day = (int) ((DateUtils.toMillis(flightModel.departDate) - DateUtils.toMillis(calendarStart)) / 86400000);
            if (day > 3) {
                if (day <= 7)
                    return dayWidth * (day - 3);
                else
                    return dayWidth * 4;
            }
        }

        return 0;
    }

    // moves the first day of the date strip so the given date is shown near its middle
    public void adjustCalendarStart(DateTime dateTime) {

        // A dayDiff of 0 or less keeps calendarStart on the date; 1 to 7 puts it on minDate; 8 to
        // 175 puts it 7 days back; 180 gives dateTime-12, which is minDate+168, so the 15-day
        // strip ends at minDate+182, the same day as maxDate when minDate is today.
        dayDiff = (DateUtils.toMillis(dateTime) - DateUtils.toMillis(minDate)) / 86400000;
        calendarStart = dateTime;
        if (dayDiff > 0) {
            calendarStart = dateTime.plusDays(-(int) dayDiff);
            if (dayDiff > 7 && dayDiff <= 175) {
                calendarStart = dateTime.plusDays(-7);
                dayDiff = 7;
            }
            if (dayDiff > 175) {
                calendarStart = dateTime.plusDays(168 - (int) dayDiff);
            }
        }
    }

    /**
     * Scroll position that brings the chosen day to the fourth cell: (offset - 3) * dayWidth,
     * using selectedDate, else the leg's own date; offset 7 gives 4*dayWidth, offsets under 3 give
     * a negative value.
     */
    public int getScrollOffset() {
        if (isBackTrip) {
            if (selectedDate != null)
                return (((int) ((DateUtils.toMillis(selectedDate) - (DateUtils.toMillis(calendarStart))) / 86400000)) - 3) * dayWidth;
            else
                return (((int) ((DateUtils.toMillis(flightModel.returnDate) - (DateUtils.toMillis(calendarStart))) / 86400000)) - 3) * dayWidth;
        } else {
            if (selectedDate != null)
                return (((int) ((DateUtils.toMillis(selectedDate) - (DateUtils.toMillis(calendarStart))) / 86400000)) - 3) * dayWidth;
            else
                return (((int) ((DateUtils.toMillis(flightModel.departDate) - (DateUtils.toMillis(calendarStart))) / 86400000)) - 3) * dayWidth;
        }
    }

    /**
     * Builds 15 cells from calendarStart. selectedDate, when set, replaces the passed default as
     * the highlighted day.
     */
    public ArrayList<DateHorizontalModel> buildDateList(DateTime defaultDepartDate) {
        ArrayList<DateHorizontalModel> models = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = calendarStart.plusDays(i);

            if (selectedDate != null) defaultDepartDate = selectedDate;

            // Days are matched by comparing their toString text.
            if (("" + model.dateTime).equals(("" + defaultDepartDate)))
                model.isChangeBackGround = true;
            // Days after maxDate or before minDate are shown but marked not clickable.
            if (model.dateTime.gt(maxDate)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDate))
                model.isCanClick = false;

            models.add(model);
        }
        return models;
    }

    /**
     * Stores the tapped day as the leg's own date. For the outbound leg, a day after the current
     * return date pushes the return date to the day after it.
     */
    public void setSelectedDate(DateTime dateTime) {
        selectedDate = dateTime;

        if (DateUtils.toMillis(flightModel.returnDate) < DateUtils.toMillis(selectedDate) && !isBackTrip) {
            flightModel.returnDate = selectedDate.plusDays(1);
        }
        if (isBackTrip) {
            flightModel.returnDate = dateTime;
        } else
            flightModel.departDate = dateTime;
    }

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    /**
     * Per-date lowest fares keyed by DateTime text; the map is created on first use.
     */
    public void cachePrice(String date, int lowestPrice) {
        if (priceCache == null)
            priceCache = new HashMap<>();
        priceCache.put(date, lowestPrice);
    }

    /**
     * Returns 0 when nothing is cached for the date, so a stored 0 and a missing entry look the
     * same.
     */
    public int getCachedPrice(String date) {
        int lowestPrice = 0;
        if (priceCache != null) {

            if (priceCache.get(date) != null)
                lowestPrice = priceCache.get(date);
        }
        return lowestPrice;
    }

    /**
     * Sends a sell check for the cabin class through flightRepository, with the request built by
     * buildCanSellRequest.
     */
    public b_2<CanSellPriceTicketResponse> canSellPriceTicket(FlightClassModel classModel) {

        CanSellPriceTicketRequest request = buildCanSellRequest(classModel);
        return flightRepository.canSellPriceTicket(request);
    }

    private CanSellPriceTicketRequest buildCanSellRequest(FlightClassModel classModel) {
        CanSellPriceTicketRequest request = new CanSellPriceTicketRequest();
        request.miutripGuid = classModel.miutripguid;
        request.flight = classModel.flight;
        request.subClass = classModel.subClass;

        // Route key is the two port codes joined with no separator, depart first.
        request.airport = classModel.dPortCode + classModel.aPortCode;
        request.departDate = classModel.takeOffDate;
        return request;
    }

    /**
     * Prepares a search result: fills in display fields, puts the flight's own fare as the first
     * cabin class, collects stopover requests and the distinct airline list, then publishes the
     * list and posts FLIGHT_DONE_EVENT. An empty list is stored as allFlights, flights is cleared
     * and the event is posted; airLines and lowestPrice keep their earlier values.
     */
    public void loadFlights(ArrayList<FlightListModel> flights) {

        // On a same-day return leg, flights leaving before the outbound arrives are dropped first;
        // the empty test below runs on what is left.
        flights = removeArrivedFlights(flights);
        if (flights.size() == 0) {
            this.allFlights = flights;
            this.flights.clear();
            Bus.a().d(FLIGHT_DONE_EVENT);
        } else {
            ArrayList<StopFlightInfo> stopInfo = new ArrayList<>();
            airLines = new ArrayList<>();

            for (FlightListModel flight : flights) {

                // Takeoff time in minutes, the unit getPriceRange compares within a window of plus
                // or minus 60.
                flight.takeOffTimeMinute = DateUtils.toMinutes(flight.takeOffTime);
                // Short names remove the name of flightModel's depart or arrive city from the
                // trimmed airport name.
                flight.dAirportShortName = StringUtils.trimAirportSuffix(flight.dAirport).replace(flightModel.departCity.name, "");
                flight.aAirportShortName = StringUtils.trimAirportSuffix(flight.aAirport).replace(flightModel.arriveCity.name, "");
                flight.airLineLogo = FlightHelper.getAirlineLogo(flight.airlineCode);

                // The flight's own fare fields become a cabin class inserted at index 0, so
                // subClasses starts with the headline fare ahead of any classes the search
                // returned.
                FlightClassModel cls0 = new FlightClassModel();
                cls0.OTAType = flight.OTAType;
                cls0.adultOilFee = flight.adultOilFee;
                cls0.adultPrice = flight.adultPrice;
                cls0.adultStandardPrice = flight.adultStandardPrice;
                cls0.adultTax = flight.adultTax;
                cls0.childOilFee = flight.childOilFee;
                cls0.childPrice = flight.childPrice;
                cls0.childStandardPrice = flight.childStandardPrice;
                cls0.childTax = flight.childTax;
                cls0.discount = flight.discount;
                cls0.flightClass = flight.flightClass;
                cls0.guid = flight.guid;
                cls0.miutripguid = flight.miutripguid;
                cls0.quantity = flight.quantity;
                cls0.subClass = flight.subClass;
                cls0.serverFee = flight.serverFee;
                if (flight.subClasses == null) {
                    flight.subClasses = new ArrayList<>();
                }
                flight.subClasses.add(0, cls0);
                // Only flights with stops are queued for the stop-info request.
                if (flight.stopTimes > 0) {

                    StopFlightInfo info = new StopFlightInfo();
                    info.flightNo = flight.flight;
                    info.takeOffDate = flight.takeOffDate;
                    stopInfo.add(info);
                }

                String airCode = flight.airlineCode;
                String airName = FlightHelper.getAirlineFullName(airCode);
                flight.airlineShortName = FlightHelper.getAirlineShortName(airCode);
                flight.airShortName = airName;

                String airShortName = flight.airlineShortName;
                // An airline is listed once; an existing entry matches when its code ends with
                // this code.
                boolean isExist = false;
                for (AirLineModel airline : airLines) {
                    if (airline.code.endsWith(airCode))
                        isExist = true;
                }
                if (!isExist) {
                    AirLineModel airLine = new AirLineModel(airCode, airShortName);
                    airLines.add(airLine);
                }
            }

            // Sorted by price only to read the cheapest adult fare at index 0, then re-sorted by
            // time for display.
            Collections.sort(flights, new PriceComparator());

            this.lowestPrice = (int) flights.get(0).adultPrice;
            // Cached under the searched date: the return date when this list is the return leg.
            cachePrice((flightModel.oneWay || !isBackTrip ? flightModel.departDate : flightModel.returnDate).toString(), lowestPrice);

            //sort by time
            Collections.sort(flights, new TimeComparator());

            // Stop details are requested only when at least one flight has stops.
            if (stopInfo.size() > 0) {
                loadStopInfo(stopInfo);
            }

            // allFlights and flights hold the same flight objects, so later edits to a flight's
            // classes show in both.
            this.allFlights = flights;
            this.flights.clear();
            this.flights.addAll(flights);

            // subClassesTemp snapshots each flight's full class list; the filters rebuild
            // subClasses from it.
            for (FlightListModel airline : this.flights) {
                airline.subClassesTemp = new ArrayList<>();
                airline.subClassesTemp.addAll(airline.subClasses);
            }

            Bus.a().d(FLIGHT_DONE_EVENT);

        }
    }

    //往返同一天时，去除在去程航班到达前起飞的返程航班
    private ArrayList<FlightListModel> removeArrivedFlights(ArrayList<FlightListModel> all) {
        // Works in place on the given list and returns it; only a return leg on the same day as
        // the outbound is touched.
        ArrayList<FlightListModel> isArrivedFlights = new ArrayList<>();
        if (isBackTrip) {
            boolean isOneDay = flightModel.departDate.isSameDayAs(flightModel.returnDate);
            if (isOneDay) {
                String departArriveDate = FlightOrderState.getInstance().departFlightList.arriveDate;
                String departTime = FlightOrderState.getInstance().departFlightList.arriveTime;
                // Seconds are appended so the stored hours-and-minutes text parses into a time for
                // lteq.
                DateTime d0 = new DateTime(departTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                String isdepartTime = departTime.substring(0, 2);
                // An arrival hour of 00 empties the whole list.
                if (isdepartTime.equals("00")) {
                    all.clear();
                } else {
                    for (FlightListModel item : all) {
                        DateTime d1 = new DateTime(item.takeOffTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                        // A flight goes when it takes off on the outbound arrival date at or
                        // before the arrival time: with a 14:30 arrival, 14:30 is dropped and
                        // 14:35 stays.
                        if (departArriveDate.equals(item.takeOffDate) && d1.lteq(d0)) {
                            isArrivedFlights.add(item);
                        }
                    }
                    all.removeAll(isArrivedFlights);
                }
            }
        }
        return all;
    }

    /**
     * Clears the shared passenger list, then starts the policy screen with the cabin class, leg
     * flag, order type and fixed businessType 0 and type_color 10 extras.
     */
    public void openSelectPolicy(FlightListActivity activity, FlightClassModel cls, boolean back) {

        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(activity.getApplicationContext(), SelectPolicyActivity.class);
        intent.putExtra("businessType", 0);
        intent.putExtra("orderType", flightModel.orderType);
        intent.putExtra("classModel", cls);
        intent.putExtra("isBackTrip", back);
        intent.putExtra("type_color", 10);
        activity.startActivity(intent);
    }

    /**
     * Builds the change-rule query from the chosen class (guid, sub class, OTA type) and the
     * flight (number, date, ports), adding the corp id read from SharedPrefs.
     */
    public b_2<GetAPIChangeRuleResponse> getApiChangeRule(Context context, FlightClassModel selectedClass, FlightListModel flight) {
        GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
        request.guid = selectedClass.guid;
        request.fNo = flight.flight;
        request.room = selectedClass.subClass;
        request.oTAType = selectedClass.OTAType;
        request.flightDate = flight.takeOffDate;
        request.orgAirportCode = flight.dPortCode;
        request.dstAirportCode = flight.aPortCode;
        request.corpId = SharedPrefs.getCropId(context);
        return flightRepository.getApiChangeRule(request);
    }


    private FlightSearchRequest buildSearchRequest() {
        FlightSearchRequest request = new FlightSearchRequest();
        request.Airline = "";

        // A one-way search, or the outbound leg, uses the cities as entered and departDate; the
        // return leg swaps the cities and uses returnDate. Dates use date4j's YYYY-MM-DD pattern.
        if (flightModel.oneWay || !isBackTrip) {
            request.DepartCity = flightModel.departCity.code;
            request.ArriveCity = flightModel.arriveCity.code;
            request.DepartDate = flightModel.departDate.format("YYYY-MM-DD");
        } else {
            request.DepartCity = flightModel.arriveCity.code;
            request.ArriveCity = flightModel.departCity.code;
            request.DepartDate = flightModel.returnDate.format("YYYY-MM-DD");
        }


        request.ClassNo = "";
        // S marks a one-way search and D a round trip, whichever leg is being fetched.
        if (flightModel.oneWay)
            request.FlightWay = "S";
        else
            request.FlightWay = "D";
        return request;
    }

    /**
     * Linear search by flight number; returns the first match or null.
     */
    public FlightListModel findFlight(ArrayList<FlightListModel> flights, String flightNo) {
        for (FlightListModel item : flights) {
            if (item.flight.equals(flightNo)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stores the cheapest fare near the flight's takeoff as flightModel.minPrice, and the cheapest
     * and dearest into count2/count4 for the return leg or count1/count3 for the outbound.
     */
    public void updateTimeRange(FlightListModel model) {
        int[] range = getPriceRange(model.takeOffTimeMinute);
        flightModel.minPrice = range[0];
        if (isBackTrip) {
            FlightOrderState.getInstance().count2 = range[0];
            FlightOrderState.getInstance().count4 = range[1];
        } else {
            FlightOrderState.getInstance().count1 = range[0];
            FlightOrderState.getInstance().count3 = range[1];
        }
    }

    /**
     * filterType 1 with no airlines after an earlier filter restores every flight's classes from
     * subClassesTemp and returns the flights list itself. Otherwise flights whose airlineCode
     * equals a selected code are kept (all when none are selected), and types 2 and 3 then keep
     * only matching cabin classes and drop flights left with none. The flight objects are those in
     * flights, so their subClasses change in place.
     */
    public ArrayList<FlightListModel> getFilteredFlights() {
        ArrayList<FlightListModel> items = new ArrayList<>();
        if (filterModel.filterType == 1 && filterModel.selectedAirlines.isEmpty() && filterApplied) {
            //reset to original list
            filterApplied = false;
            for (FlightListModel item : flights) {
                item.subClasses.clear();
                item.subClasses.addAll(item.subClassesTemp);
            }
            return flights;
        } else {
            filterApplied = true;
            if (filterModel.selectedAirlines.isEmpty()) {
                items.addAll(flights);
            } else {
                // Classes are restored before the airline pass so an earlier cabin filter does not
                // carry over.
                for (FlightListModel model : flights) {
                    model.subClasses.clear();
                    model.subClasses.addAll(model.subClassesTemp);
                }
                //filter by airline
                for (FlightListModel item : flights) {
                    for (AirLineModel airline : filterModel.selectedAirlines) {
                        if (airline.code.equals(item.airlineCode)) {
                            items.add(item);
                            break;
                        }
                    }
                }
            }
        }
        //further filter by cabin type
        if (filterModel.filterType == 2) {
            // Cabin filtering reads subClassesTemp, so it starts from the full class list whatever
            // ran before.
            for (FlightListModel flight : items) {
                keepEconomyClasses(flight);
            }
            ArrayList<FlightListModel> output = new ArrayList<>();
            for (FlightListModel flight : items) {
                if (!flight.filterClasses.isEmpty()) {
                    flight.subClasses.clear();
                    flight.subClasses.addAll(flight.filterClasses);
                    output.add(flight);
                }
            }
            return output;
        } else if (filterModel.filterType == 3) {

            for (FlightListModel flight : items) {

                keepNonEconomyClasses(flight);
            }
            ArrayList<FlightListModel> output = new ArrayList<>();
            for (FlightListModel flight : items) {
                if (!flight.filterClasses.isEmpty()) {
                    flight.subClasses.clear();
                    flight.subClasses.addAll(flight.filterClasses);
                    output.add(flight);
                }
            }
            return output;
        }
        return items;
    }

    /**
     * Sorts the given list in place and returns the same list; an enum value with no case leaves
     * the order unchanged.
     */
    public ArrayList<FlightListModel> sortFlights(ArrayList<FlightListModel> flights, FlightSortEnum sortType) {
        switch (sortType) {
            case sortByTime:
                Collections.sort(flights, new TimeComparator());
                break;
            case sortByPriceAsce:
                Collections.sort(flights, new PriceComparator());
                break;
            case sortByPriceDsce:
                Collections.sort(flights, new PriceDescComparator());
                break;
            case sortByDuration:
                Collections.sort(flights, new DurationComparator());
                break;
        }
        return flights;
    }

    /**
     * Rebuilds filterClasses from the class snapshot, keeping classes whose trimmed flightClass
     * contains the fixed cabin label; keepNonEconomyClasses keeps exactly the rest.
     */
    private void keepEconomyClasses(FlightListModel flight) {
        if (flight.filterClasses == null)
            flight.filterClasses = new ArrayList<>();
        flight.filterClasses.clear();
        for (FlightClassModel cls : flight.subClassesTemp) {
            if (cls.flightClass.trim().contains("经济舱")) {
                flight.filterClasses.add(cls);
            }
        }
    }

    private void keepNonEconomyClasses(FlightListModel flight) {
        if (flight.filterClasses == null)
            flight.filterClasses = new ArrayList<>();
        flight.filterClasses.clear();
        for (FlightClassModel cls : flight.subClassesTemp) {
            if (!cls.flightClass.trim().contains("经济舱")) {
                flight.filterClasses.add(cls);
            }
        }
    }

    // prices of the flights taking off within an hour of the given minute of the day
    public int[] getPriceRange(int arriveMinute) {
        // Inclusive window of 60 minutes either side: 600 gives 540 to 660. Returns the cheapest
        // then the dearest adult price as ints, or 0 and 0 when no flight falls in the window.
        int[] range = new int[2];
        int max = arriveMinute + 60;
        int min = arriveMinute - 60;
        ArrayList<FlightListModel> models = new ArrayList<>();
        // Reads allFlights, so loadFlights must have run first.
        for (FlightListModel model : allFlights) {
            if (model.takeOffTimeMinute >= min && model.takeOffTimeMinute <= max) {
                models.add(model);
            }
        }
        if (models.size() > 0) {
            Collections.sort(models, new PriceComparator());
            range[1] = (int) models.get(models.size() - 1).adultPrice;
            range[0] = (int) models.get(0).adultPrice;
        } else {
            range[0] = 0;
            range[1] = 0;
        }

        return range;
    }

    /**
     * Searches for the current leg with buildSearchRequest and returns the repository's result
     * unchanged.
     */
    public b_2<ArrayList<FlightListModel>> searchFlights() {

        FlightSearchRequest request = buildSearchRequest();
        b_2<ArrayList<FlightListModel>> observable = flightRepository.searchFlights(request);
        return observable;
    }

    /**
     * Sends the queued flight numbers and dates in one request and hands data.b two callbacks: the
     * first sets each flight's stopFlightInfo in allFlights from the record with the same flight
     * number, the last match winning, then passes getStopInfo to Bus.a().d; the second receives
     * its argument as a Throwable.
     */
    public void loadStopInfo(ArrayList<StopFlightInfo> flights) {
        GetStopInfoRequest request = new GetStopInfoRequest();
        request.flightStops = flights;
        b_2<ArrayList<StopFlightInfo>> data = flightRepository.getStopFlightInfos(request);
        data.b(new rx.b.c() {
                    @Override
                    public void call(Object o) {
                        setStopInfos((ArrayList<StopFlightInfo>) o);
                    }

                    private void setStopInfos(ArrayList<StopFlightInfo> stopFlightInfos) {

                        for (FlightListModel flight : allFlights) {
                            for (StopFlightInfo stopInfo : stopFlightInfos) {
                                if (flight.flight.equals(stopInfo.flightNo)) {
                                    flight.stopFlightInfo = stopInfo;
                                }
                            }
                        }
                        Bus.a().d("getStopInfo");
                    }
                },
                new rx.b.c() {
                    @Override
                    public void call(Object o) {
                        onStopInfoError((Throwable) o);
                    }

                    private void onStopInfoError(Throwable throwable) {

                    }
                });
    }

    /**
     * Route label for the current leg, reversed on the return leg (A-B outbound, B-A back), with
     * English or local city names.
     */
    public String getRouteName(boolean isEnglish) {
        if (!isBackTrip) {
            if (isEnglish)
                return flightModel.departCity.enName + "-" + flightModel.arriveCity.enName;
            else
                return flightModel.departCity.name + "-" + flightModel.arriveCity.name;
        } else {
            if (isEnglish)
                return flightModel.arriveCity.enName + "-" + flightModel.departCity.enName;
            else
                return flightModel.arriveCity.name + "-" + flightModel.departCity.name;
        }
    }
}
