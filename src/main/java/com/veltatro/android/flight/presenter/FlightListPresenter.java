/*
 * Backs a flight results screen: it lays out a 15-day date strip, searches one leg, prepares the
 * returned flights for display, and later filters, sorts and prices them. init reads date limits
 * from the inherited flightModel and needs isRoundTrip set first. setBaseDate then fixes the strip
 * start that the offset methods and buildDateList measure from. processFlights takes the list type
 * searchFlights emits, fills allFlights and visibleFlights, snapshots each flight's classes and
 * posts EVENT_PROCESS_FLIGHT_DONE on the default bus. applyFilter, getPriceRange and the stop-info
 * callback work on those lists afterwards, and fares and the outbound flight are shared through
 * BookingState.
 */
package com.veltatro.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;

import com.veltatro.android.api.FlightApiClient;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.flight.ApiChangeRuleRequest;
import com.veltatro.android.business.flight.CanSellPriceTicketRequest2;
import com.veltatro.android.business.flight.CanSellPriceTicketResponse2;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightStop;
import com.veltatro.android.business.flight.GetStopInfoRequest2;
import com.veltatro.android.business.flight.NormalFlightRequest;
import com.veltatro.android.business.flight.StringPair;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.model.DateHorizontalModel;
import com.veltatro.android.enumtype.FlightSortEnum;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.syvovio.android.flight.model.FlyTimeComparator;
import com.veltatro.android.flight.model.FlightFilterModel;
import com.syvovio.android.flight.model.PriceComparator;
import com.syvovio.android.flight.model.AdultPriceDescComparator;
import com.syvovio.android.flight.model.TakeOffTimeComparator;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class FlightListPresenter extends BaseFlightPresenter {
    /**
     * baseDate is the first day of the date strip, minDate and maxDate bound the days that
     * buildDateList leaves clickable, and departDate is the day of the leg being listed.
     */
    public DateTime baseDate, minDate, departDate;
    DateTime maxDate;
    public DateTime returnDate;
    /**
     * Cheapest adult fare of the last non-empty result, as set by processFlights.
     */
    public int lowestPrice;
    /**
     * Lowest fare per day, keyed by the date's toString form; null until the first putDatePrice.
     */
    public HashMap<String, Integer> datePrices;
    public CorpPolicyResponse corpPolicy;
    /**
     * Pixel width of one strip cell, a seventh of the display width; the offset methods multiply
     * day counts by it.
     */
    public int dayWidth;
    public boolean isRoundTrip;
    public boolean initialLoad = true;
    /**
     * Set by applyFilter whenever it narrows the list; only while it is true does an airline-free
     * type 1 filter restore the class lists.
     */
    public boolean filterActive = false;
    public FlightFilterModel filter;
    /**
     * One entry per airline code in the last non-empty result, holding the code and the short
     * name.
     */
    public ArrayList<StringPair> airlines;
    /**
     * Posted as a plain string on the default bus at the end of every processFlights call.
     */
    public static final String EVENT_PROCESS_FLIGHT_DONE = "processFlightDone";
    @Inject
    FlightApiClient flightApi;
    /**
     * Whole days from minDate to the date last passed to setBaseDate, capped at 7 for offsets of 8
     * to 175; it holds 3 until setBaseDate runs.
     */
    long dayOffset = 3;
    /**
     * Full processed result of the last processFlights call; applyFilter does not shrink it, so
     * getPriceRange and the stop-info callback see every flight.
     */
    private ArrayList<FlightListModel> allFlights;
    /**
     * Starting list for applyFilter; each model's subClassesTemp holds its full class list so a
     * filter can be undone.
     */
    public ArrayList<FlightListModel> visibleFlights = new ArrayList<>();

    public FlightListPresenter() {
        filter = new FlightFilterModel();
    }

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    /**
     * Must run after flightModel and isRoundTrip are set, since both date limits and the shown day
     * come from them.
     */
    public void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Seven cells fill the screen; a 1080-pixel display gives 154-pixel cells, the remainder
        // lost to integer division.
        dayWidth = display.getWidth() / 7;
        // Days more than 182 days out are still shown but not clickable.
        maxDate = DateUtils.today().plusDays(182);

        departDate = flightModel.departDate;

        // For the return leg the strip shows flightModel.returnDate and cannot go before the
        // outbound date; returnDate is cleared so the offset methods fall back to flightModel
        // dates.
        if (isRoundTrip) {
            departDate = flightModel.returnDate;
            returnDate = null; // reset return date
            minDate = flightModel.departDate;
        } else {
            minDate = DateUtils.today();
        }
    }

    /**
     * Decides whether a tapped day replaces the shown date or is taken as returnDate, and returns
     * the day the strip should treat as selected.
     */
    public DateTime selectDate(DateTime date) {
        if (!isRoundTrip) {
            // Days from baseDate, the millisecond difference truncated toward zero. Outside 0 to
            // 14 the day becomes departDate and is returned; inside, it is stored in returnDate
            // and the previous departDate is returned. Example: baseDate on the 1st and a tap on
            // the 5th gives 4, so returnDate becomes the 5th.
            if ((int) ((DateUtils.toMillis(date) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) > 14 || (int) ((DateUtils
                    .toMillis(date) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) < 0) {
                returnDate = null;
                departDate = date;
            } else {
                returnDate = date;
                date = departDate;
            }
        } else {
            // The round-trip branch measures flightModel.departDate from baseDate instead of the
            // tapped day, so the tapped day itself does not choose the branch.
            if ((int) ((DateUtils.toMillis(flightModel.departDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) > 14 || (int) (
                    (DateUtils.toMillis(flightModel.departDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) < 0) {
                returnDate = null;
                departDate = date;
            } else {
                returnDate = date;
                date = departDate;
            }
        }

        return date;
    }

    // scroll offset of the date strip in pixels, limited to four day widths
    public int getScrollOffset() {
        // Days from baseDate to returnDate, or to flightModel.departDate when none is set.
        // Example: 5 days with 150-pixel cells scrolls (5 − 3) × 150 = 300 pixels; 3 days or
        // fewer, including negative counts, gives 0.
        if (returnDate != null) {
            int diffDays = (int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24));
            if (diffDays > 3 && diffDays <= 7) {
                return (diffDays - 3) * dayWidth;
            } else if (diffDays > 7) {
                return 4 * dayWidth;
            } else {
                return 0;
            }
        } else {
            int diffDays = (int) ((DateUtils.toMillis(flightModel.departDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24));
            if (diffDays > 3 && diffDays <= 7) {
                return (diffDays - 3) * dayWidth;
            } else if (diffDays > 7) {
                return 4 * dayWidth;
            } else {
                return 0;
            }
        }
    }

    // picks the first day shown in the date strip
    public void setBaseDate(DateTime date) {
        // Whole days from minDate to date, truncated. Up to 7 the strip starts at minDate; from 8
        // to 175 it starts 7 days before date; beyond 175 it starts at minDate + 168, so its 15
        // days end at minDate + 182 (180 gives date − 12). A zero or negative offset starts the
        // strip at date.
        dayOffset = (DateUtils.toMillis(date) - DateUtils.toMillis(minDate)) / (1000 * 60 * 60 * 24);
        baseDate = date;
        if (dayOffset > 0)
        {
            baseDate = date.plusDays(-(int) dayOffset);

            // Overrides the minDate start from the previous step; only this range caps dayOffset,
            // and above 175 it keeps the raw count.
            if(dayOffset > 7 && dayOffset <= 175)
            {
            	baseDate = date.plusDays(-7);
            	dayOffset = 7;
            }
            
            if(dayOffset > 175)
            {
            	baseDate = date.plusDays(175 - 7 - (int) dayOffset);
            }
        }
    }

    /**
     * Pixel offset of the selected cell from the fourth cell: (days from baseDate − 3) × dayWidth,
     * not clamped. The day is returnDate when set, else flightModel.returnDate on a round trip or
     * flightModel.departDate one-way. Example: 1 day with 150-pixel cells gives −300.
     */
    public int getSelectedOffset() {

        if (isRoundTrip) {
            if (returnDate != null) {
                return ((int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) - 3)
                        * dayWidth;
            } else {
                return ((int) ((DateUtils.toMillis(flightModel.returnDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) - 3)
                        * dayWidth;
            }
        } else {
            if (returnDate != null) {
                return ((int) ((DateUtils.toMillis(returnDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) - 3)
                        * dayWidth;
            } else {
                return ((int) ((DateUtils.toMillis(flightModel.departDate) - DateUtils.toMillis(baseDate)) / (1000 * 60 * 60 * 24)) - 3)
                        * dayWidth;
            }
        }
    }

    /**
     * Builds the 15 cells starting at baseDate; the highlighted day is returnDate when set,
     * otherwise the argument.
     */
    public ArrayList<DateHorizontalModel> buildDateList(DateTime departDate) {

        ArrayList<DateHorizontalModel> dhArray = new ArrayList<DateHorizontalModel>();
        departDate = returnDate == null ? departDate : returnDate;
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel dh = new DateHorizontalModel();
            dh.dateTime = baseDate.plusDays(i);
            // Compares string forms; a null date becomes "null" through concatenation and so
            // highlights nothing.
            if (("" + dh.dateTime).equals("" + departDate)) {
                dh.isChangeBackGround = true;
            }
            // Days past maxDate or before minDate stay listed but cannot be tapped.
            if (dh.dateTime.gt(maxDate)) {
                dh.isCanClick = false;
            }
            if (dh.dateTime.lt(minDate)) {
                dh.isCanClick = false;
            }
            dhArray.add(dh);

        }
        return dhArray;
    }

    /**
     * Records a picked day as returnDate and writes it into flightModel: the return date on a
     * round trip, the departure date one-way.
     */
    public void setSelectedDate(DateTime date) {
        returnDate = date;
        // One-way only: when the stored return date falls before the new day it moves to the next
        // day, e.g. return on the 3rd and a pick on the 5th gives the 6th. This test reads
        // flightModel.returnDate before the round-trip branch overwrites it.
        if (DateUtils.toMillis(flightModel.returnDate) < DateUtils.toMillis(returnDate) && !isRoundTrip) {
            flightModel.returnDate = returnDate.plusDays(1);
        }
        if (isRoundTrip) {
            flightModel.returnDate = date;
        } else {
            flightModel.departDate = date;
        }
    }

    /**
     * Overwrites any price already stored under the same key.
     */
    public void putDatePrice(String dateKey, int value) {
        if (datePrices == null) {
            datePrices = new HashMap<>();
        }
        datePrices.put(dateKey, value);
    }

    /**
     * Returns 0 when no map exists or the key is absent, so callers cannot tell a missing day from
     * a stored 0.
     */
    public int getDatePrice(String dateStr) {
        return datePrices != null && datePrices.get(dateStr) != null ? datePrices.get(dateStr) : 0;
    }

    /**
     * Sends a ticket sale check for one class, built by buildCanSellRequest, and hands back the
     * API's observable.
     */
    public Observable<CanSellPriceTicketResponse2> canSellPriceTicket(FlightClassModel fcm) {
        return flightApi.canSellPriceTicket(buildCanSellRequest(fcm));
    }

    private CanSellPriceTicketRequest2 buildCanSellRequest(FlightClassModel fcm) {
        CanSellPriceTicketRequest2 cspr2 = new CanSellPriceTicketRequest2();
        cspr2.miutripGuid = fcm.miutripguid;
        cspr2.flight = fcm.flight;
        cspr2.subClass = fcm.subClass;
        // The route is sent as the departure airport code followed directly by the arrival code,
        // with no separator.
        cspr2.airport = fcm.dPortCode + fcm.aPortCode;
        cspr2.departDate = fcm.takeOffDate;
        return cspr2;
    }

    /**
     * Prepares a search result: drops conflicting return flights, fills display fields, turns each
     * flight's own fare into its first class option, collects stops and airlines, records the
     * day's lowest fare, orders by takeoff time and publishes the lists.
     */
    public void processFlights(ArrayList<FlightListModel> data) {
        data = removeConflictingFlights(data);
        // For an empty result allFlights is replaced and visibleFlights cleared. airlines and
        // lowestPrice keep their previous values, and the done event is posted.
        if (data.size() == 0) {
            allFlights = data;
            visibleFlights.clear();
            Bus.getDefault().post(EVENT_PROCESS_FLIGHT_DONE);
        } else {
            ArrayList<FlightStop> stops = new ArrayList<>();
            airlines = new ArrayList<>();
            for (FlightListModel fm : data) {
                fm.takeOffTimeMinute = DateUtils.toMinutes(fm.takeOffTime);
                // Short airport names strip the suffix and then any occurrence of the searched
                // city's name, so flightModel's cities must be non-null here.
                fm.dAirportShortName = StringUtils.trimAirportSuffix(fm.dAirport).replace(flightModel.departCity.cityName, "");
                fm.aAirportShortName = StringUtils.trimAirportSuffix(fm.aAirport).replace(flightModel.arriveCity.cityName, "");
                fm.airLineLogo = FlightHelper.getAirlineLogoRes(fm.airlineCode);
                // The flight's top-level fare becomes a class entry inserted at index 0, so the
                // class list starts with the flight's own fare.
                FlightClassModel fcm = new FlightClassModel();
                fcm.OTAType = fm.OTAType;
                fcm.adultOilFee = fm.adultOilFee;
                fcm.adultPrice = fm.adultPrice;
                fcm.adultStandardPrice = fm.adultStandardPrice;
                fcm.adultTax = fm.adultTax;
                fcm.childOilFee = fm.childOilFee;
                fcm.childPrice = fm.childPrice;
                fcm.childStandardPrice = fm.childStandardPrice;
                fcm.childTax = fm.childTax;
                fcm.discount = fm.discount;
                fcm.flightClass = fm.flightClass;
                fcm.guid = fm.guid;
                fcm.miutripguid = fm.miutripguid;
                fcm.quantity = fm.quantity;
                fcm.subClass = fm.subClass;
                fcm.serverFee = fm.serverFee;
                if (fm.subClasses == null) {
                    fm.subClasses = new ArrayList<>();
                }
                fm.subClasses.add(0, fcm);
                // Flights with at least one stop are queued for a single loadStopInfo request
                // after the loop.
                if (fm.stopTimes > 0) {
                    FlightStop stop = new FlightStop();
                    stop.flightNo = fm.flight;
                    stop.takeOffDate = fm.takeOffDate;
                    stops.add(stop);
                }

                String airlineCode = fm.airlineCode;
                String airShortName = FlightHelper.getAirlineFullName(airlineCode);
                String airlineShortName = FlightHelper.getAirlineShortName(airlineCode);
                fm.airlineShortName = airlineShortName;
                fm.airShortName = airShortName;

                boolean known = false;
                // Adds each airline code once, testing the stored code with endsWith.
                for (StringPair s : airlines) {
                    if (s.first.endsWith(airlineCode)) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    airlines.add(new StringPair(airlineCode, airlineShortName));
                }

            }

            // compare lowest price by date query result
            Collections.sort(data, new PriceComparator());
            // After the ascending price sort the first flight holds the cheapest adult fare. The
            // cents are truncated and the value is stored under the searched date's string.
            lowestPrice = (int) data.get(0).adultPrice;
            // The key is flightModel.returnDate for the return leg of a non-single trip, otherwise
            // flightModel.departDate, the same date buildFlightRequest searched.
            putDatePrice((!flightModel.isSingleTrip && isRoundTrip ? flightModel.returnDate : flightModel.departDate).toString(), lowestPrice);
            // sort and rebind data
            Collections.sort(data, new TakeOffTimeComparator());

            // The stop lookup starts before allFlights is replaced; its callback reads allFlights
            // when it fires.
            if (stops.size() > 0) {
                loadStopInfo(stops);
            }

            allFlights = data;
            visibleFlights.clear();
            visibleFlights.addAll(data);

            // Snapshots each flight's full class list; applyFilter and the class filters rebuild
            // from this copy.
            for (FlightListModel m : visibleFlights) {
                m.subClassesTemp = new ArrayList<>();
                m.subClassesTemp.addAll(m.subClasses);
            }

            Bus.getDefault().post(EVENT_PROCESS_FLIGHT_DONE);
        }
    }

    // on a same-day return, drops flights that take off before the outbound flight arrives
    private ArrayList<FlightListModel> removeConflictingFlights(ArrayList<FlightListModel> data) {
        // Applies only on a round trip whose outbound and return fall on the same day;
        // BookingState must already hold the outbound flight.
        if (isRoundTrip && flightModel.departDate.isSameDayAs(flightModel.returnDate)) {
            ArrayList<FlightListModel> flightList = new ArrayList<>();

            String arriveDate = BookingState.getInstance().departFlight.arriveDate;
            String arriveTime = BookingState.getInstance().departFlight.arriveTime;

            // The HH:mm arrival time gains ":00" so date4j parses it as a time of day; the
            // zero-length plus leaves it as it is.
            DateTime arrivalDateTime = new DateTime(arriveTime + ":00");
            arrivalDateTime = arrivalDateTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

            // An outbound arrival in the 00 hour removes every return flight.
            if (arriveTime.substring(0, 2).equals("00")) {
                data.clear();
            } else {
                for (FlightListModel fm : data) {
                    DateTime departDate = new DateTime(fm.takeOffTime+":00");
                    departDate = departDate.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

                    // Marks return flights on the arrival date leaving at or before the arrival
                    // time; with an arrival at 14:30 a 14:30 departure is removed and a 14:35 one
                    // kept. data is changed in place and returned.
                    if (arriveDate.equals(fm.takeOffDate) && departDate.lteq(arrivalDateTime)) {
                        flightList.add(fm);
                    }
                }
                data.removeAll(flightList);
            }
        }

        return data;
    }

    public void startSelectPolicy(FlightListActivity activity, FlightClassModel fcm, boolean isBackTrip) {
        // Clears the shared passenger list before opening the policy selection screen with the
        // chosen class.
        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(activity.getApplicationContext(), SelectPolicyActivity.class);
        intent.putExtra("businessType", 0);
        intent.putExtra("orderType",flightModel.orderType);
        intent.putExtra("classModel", fcm);
        intent.putExtra("isBackTrip", isBackTrip);
        intent.putExtra("type_color", 0x0a);
        activity.startActivity(intent);
    }

    public Observable<ChangeRuleResponse> getChangeRule(Context context, FlightClassModel fcm, FlightListModel flm) {
        ApiChangeRuleRequest request = new ApiChangeRuleRequest();
        request.airlineCode = fcm.guid;
        request.originCode = flm.flight;
        request.destinationCode = fcm.subClass;
        request.passengerType = fcm.OTAType;
        request.cabinClass = flm.takeOffDate;
        request.travelDate = flm.dPortCode;
        request.flightNo = flm.aPortCode;
        request.tripType = PrefsStore.getCropId(context);

        return flightApi.getApiChangeRule(request);
    }

    /**
     * Builds the query for one leg: the return leg of a non-single trip swaps the cities and uses
     * flightModel.returnDate, and every other case searches departCity to arriveCity on
     * flightModel.departDate, formatted year-month-day.
     */
    private NormalFlightRequest buildFlightRequest() {
        NormalFlightRequest r = new NormalFlightRequest();
        r.cabinClass = "";
        if (!flightModel.isSingleTrip) {
            if (isRoundTrip) {
                r.departCity = flightModel.arriveCity.cityCode;
                r.arriveCity = flightModel.departCity.cityCode;
                r.departDate = flightModel.returnDate.format("YYYY-MM-DD");
            } else {
                r.departCity = flightModel.departCity.cityCode;
                r.arriveCity = flightModel.arriveCity.cityCode;
                r.departDate = flightModel.departDate.format("YYYY-MM-DD");
            }
        } else {
            r.departCity = flightModel.departCity.cityCode;
            r.arriveCity = flightModel.arriveCity.cityCode;
            r.departDate = flightModel.departDate.format("YYYY-MM-DD");
        }
        // No return date or cabin class is sent from here; each query covers a single leg.
        r.returnDate = "";
        if (flightModel.isSingleTrip) {
            r.airlineCode = "S";
        } else {
            r.airlineCode = "D";
        }
        return r;
    }

    public Observable<ArrayList<FlightListModel>> searchFlights() {
        return flightApi.queryFlightList(buildFlightRequest());
    }

    /**
     * Returns the first flight whose number equals flight, or null when none matches.
     */
    public FlightListModel findFlight(ArrayList<FlightListModel> data,String flight){
        FlightListModel result = null;
        for(FlightListModel f : data){
            if(f.flight.equals(flight)){
                result = f;
                break;
            }
        }
        return result;
    }

    public void updatePriceRange(FlightListModel fm) {
        // Price range of flights leaving within 60 minutes either side of this flight. The minimum
        // also becomes flightModel.priceCap.
        int[] ft = getPriceRange(fm.takeOffTimeMinute);
        flightModel.priceCap = ft[0];

        // Round trip fills BookingState's second and fourth values, one-way the first and third,
        // each pair as minimum then maximum.
        if (isRoundTrip) {
            BookingState.getInstance().secondValue = ft[0];
            BookingState.getInstance().fourthValue = ft[1];
        } else {
            BookingState.getInstance().firstValue = ft[0];
            BookingState.getInstance().thirdValue = ft[1];
        }
    }

    /**
     * Applies the airline selection and class type in filter to visibleFlights, rewriting each
     * kept flight's subClasses; the models are shared, so the changes show in every list holding
     * them. Returns visibleFlights itself on a restore, otherwise a new list.
     */
    public ArrayList<FlightListModel> applyFilter() {
        ArrayList<FlightListModel> result = null;
        // restore
        if (filter.filterType == 1 && filter.selectedAirlines.isEmpty() && filterActive) {
            filterActive = false;
            for (FlightListModel m : visibleFlights) {
                m.subClasses.clear();
                m.subClasses.addAll(m.subClassesTemp);
            }
            result = visibleFlights;
        } else {
            filterActive = true;
            final ArrayList<FlightListModel> data = new ArrayList<>();
            // With no airlines chosen every visible flight is kept and its subClasses left as they
            // are; otherwise the lists are restored first and only flights whose code equals a
            // selected pair's first value are kept.
            if (filter.selectedAirlines.isEmpty()) {
                data.addAll(visibleFlights);
            } else {
                // restore
                for (FlightListModel m : visibleFlights) {
                    m.subClasses.clear();
                    m.subClasses.addAll(m.subClassesTemp);
                }

                for (FlightListModel m : visibleFlights) {
                    boolean selected = false;
                    for (StringPair s : filter.selectedAirlines) {
                        if (s.first.equals(m.airlineCode)) {
                            selected = true;
                            break;
                        }
                    }
                    if (selected) {
                        data.add(m);
                    }
                }
            }

            // Type 2 keeps classes whose name contains the fixed label and type 3 the others, both
            // taken from the snapshot; flights left with no class are dropped. Any other type
            // returns the airline selection unchanged.
            if (filter.filterType == 2) {
                for (FlightListModel m : data) {
                    filterEconomyClasses(m);
                }
                result = new ArrayList<>();
                for (FlightListModel m : data) {
                    if (!m.filterClasses.isEmpty()) {
                        m.subClasses.clear();
                        m.subClasses.addAll(m.filterClasses);
                        result.add(m);
                    }
                }
            } else if (filter.filterType == 3) {
                for (FlightListModel m : data) {
                    filterNonEconomyClasses(m);
                }
                result = new ArrayList<>();
                for (FlightListModel m : data) {
                    if (!m.filterClasses.isEmpty()) {
                        m.subClasses.clear();
                        m.subClasses.addAll(m.filterClasses);
                        result.add(m);
                    }
                }
            } else {
                result = data;
            }
        }

        return result;
    }

    /**
     * Sorts models in place and returns the same list; a value matched by no case leaves the order
     * unchanged, and a null sortEnum throws NullPointerException at the switch.
     */
    public ArrayList<FlightListModel> sortFlights(ArrayList<FlightListModel> models, FlightSortEnum sortEnum) {

        switch (sortEnum) {
            case sortByTime:

                Collections.sort(models, new TakeOffTimeComparator());

                break;
            case sortByPriceAsce:

                Collections.sort(models, new PriceComparator());
                break;
            case sortByPriceDsce:

                Collections.sort(models, new AdultPriceDescComparator());
                break;
            case sortByDuration:

                Collections.sort(models, new FlyTimeComparator());
                break;
        }
        return models;
    }

    /**
     * Rebuilds filterClasses from subClassesTemp rather than subClasses, so earlier filtering does
     * not affect the result; a class matches when its trimmed name contains the fixed label.
     */
    private void filterEconomyClasses(FlightListModel m) {
        if (m.filterClasses == null) {
            m.filterClasses = new ArrayList<>();
        }
        m.filterClasses.clear();
        for (FlightClassModel flight : m.subClassesTemp) {
            if (flight.flightClass.trim().contains("经济舱")) {
                m.filterClasses.add(flight);
            }
        }
    }

    /**
     * Complement of filterEconomyClasses over the same snapshot: keeps classes whose trimmed name
     * lacks the label.
     */
    private void filterNonEconomyClasses(FlightListModel m) {
        if (m.filterClasses == null) {
            m.filterClasses = new ArrayList<>();
        }
        m.filterClasses.clear();
        for (FlightClassModel flight : m.subClassesTemp) {
            if (!flight.flightClass.trim().contains("经济舱")) {
                m.filterClasses.add(flight);
            }
        }
    }

    /**
     * Minimum and maximum adult fare, truncated, among allFlights leaving within 60 minutes of
     * time, inclusive. Example: time 600 (10:00) looks at 540 to 660. The window does not wrap
     * past midnight, no match gives {0, 0}, and processFlights must have run first so allFlights
     * is set.
     */
    public int[] getPriceRange(int time) {
        int[] result;
        int timeBefore = time - 60;
        int timeAfter = time + 60;

        ArrayList<FlightListModel> data = new ArrayList<>();
        for (FlightListModel m : allFlights) {
            if (m.takeOffTimeMinute >= timeBefore && m.takeOffTimeMinute <= timeAfter) {
                data.add(m);
            }
        }

        if (data.size() > 0) {
            // After the ascending price sort the first flight holds the minimum and the last
            // flight the maximum.
            Collections.sort(data, new PriceComparator());
            int maxPrice = (int) data.get(data.size() - 1).adultPrice;
            int minPrice = (int) data.get(0).adultPrice;
            result = new int[]{minPrice, maxPrice};
        } else {
            result = new int[]{0, 0};
        }
        return result;
    }

    public void loadStopInfo(ArrayList<FlightStop> stops) {

        GetStopInfoRequest2 request = new GetStopInfoRequest2();
        request.flightStops = stops;

        // On success each returned stop is attached to every flight in allFlights with the same
        // number, a later match overwriting an earlier one, and then the string event getStopInfo
        // is posted on the default bus. Errors go to handleStopInfoError.
        flightApi.getStopInfo(request).subscribe(new Action1<ArrayList<FlightStop>>() {
            @Override
            public void call(ArrayList<FlightStop> stops) {
                applyStopInfo(stops);
            }

            public void applyStopInfo(ArrayList<FlightStop> stops) {

                for (FlightListModel m : allFlights) {
                    for (FlightStop stop : stops) {
                        if (m.flight.equals(stop.flightNo)) {
                            m.stopFlightInfo = stop;
                        }
                    }
                }

                Bus.getDefault().post("getStopInfo");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleStopInfoError(throwable);
            }

            public void handleStopInfoError(Throwable throwable) {

            }
        });
    }

    public String getRouteTitle(boolean isEnglish) {
        if (isRoundTrip) {
            if (isEnglish) {
                // Round trip: the legs run from the arrival city back to the departure city.
                // isEnglish chooses pinyin names instead of city names.
                return flightModel.arriveCity.pinyin + "-" + flightModel.departCity.pinyin;
            } else {
                return flightModel.arriveCity.cityName + "-" + flightModel.departCity.cityName;
            }
        } else {
            // One-way titles run from the departure city to the arrival city, in pinyin when
            // isEnglish.
            if (isEnglish) {
                return flightModel.departCity.pinyin + "-" + flightModel.arriveCity.pinyin;
            } else {
                return flightModel.departCity.cityName + "-" + flightModel.arriveCity.cityName;
            }
        }
    }
}
