/*
 * Backs the flight search form by editing the shared flightModel from FlightBasePresenter: the
 * depart and arrive cities and the depart and return dates. init must run first, since it stores
 * the Context used for city history, strings and styles and sets the locale flag and firstTime.
 * loadDefaultCities fills empty cities from recent history or the model's defaults, and setDate
 * moves the return date when a new depart date passes it. The two date-text methods may move both
 * dates one day forward on their first call, then format one date with a styled weekday label.
 */
package com.syvovio.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightSearchPresenter extends FlightBasePresenter {


    /**
     * Set by init from the locale; chooses enName over name and the D/M date pattern.
     */
    public boolean isEnglish;
    public Context context;
    /**
     * True until the first date-text call that clears it; gates the one-time shift of both dates.
     */
    public boolean firstTime;
    public DateTime departDisplayDate;
    public DateTime returnDisplayDate;


    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }


    public void init(Context context) {
        this.context = context;
        firstTime = true;
        isEnglish = PassengerValidator.isEnglishLocale(context);
    }

    /**
     * Exchanges depart and arrive cities in flightModel; reverseCities does the same.
     */
    public void swapCities() {
        FlightCityModel departCity = flightModel.departCity;
        FlightCityModel arriveCity = flightModel.arriveCity;
        flightModel.departCity = arriveCity;
        flightModel.arriveCity = departCity;
    }

    public void reverseCities() {
        FlightCityModel departCity = flightModel.departCity;
        FlightCityModel arriveCity = flightModel.arriveCity;
        flightModel.departCity = arriveCity;
        flightModel.arriveCity = departCity;
    }

    /**
     * Reads the city picked on another screen from the data extra; isReturn selects the arrive
     * city.
     */
    public void onCityResult(boolean isReturn, Intent data) {
        if (isReturn)
            flightModel.arriveCity = data.getParcelableExtra("data");
        else {
            flightModel.departCity = data.getParcelableExtra("data");
        }
    }


    /**
     * A new depart date later than the return date pushes the return date to the day after;
     * setting the return date alone checks nothing.
     */
    public void setDate(boolean isReturn, DateTime date) {
        if (isReturn)
            flightModel.returnDate = date;
        else {
            flightModel.departDate = date;

            if (flightModel.departDate.gt(flightModel.returnDate))
                flightModel.returnDate = date.plusDays(1);
        }

    }

    /**
     * Fills only cities that are still null, preferring the first recent city from
     * CityHistoryStore, else the model default.
     */
    public void loadDefaultCities() {

        CityHistoryStore store = new CityHistoryStore(context);
        if (flightModel.departCity == null) {
            //load from recent history
            ArrayList<FlightCityModel> cities = store.getRecentFlightDepartureCities();
            if (cities.size() > 0) {
                //use the first one
                flightModel.departCity = cities.get(0);
            } else {
                flightModel.departCity = flightModel.defaultDepartCity;
            }
        }
        if (flightModel.arriveCity == null) {
            //load from recent history
            ArrayList<FlightCityModel> cities = store.getRecentFlightReturnCities();
            if (cities.size() > 0) {
                //use the first one
                flightModel.arriveCity = cities.get(0);
            } else {
                flightModel.arriveCity = flightModel.defaultArriveCity;
            }
        }
    }

    /**
     * Returns an empty string when that city is unset.
     */
    public String getCityName(boolean isReturn) {
        String cityName = "";
        if (isReturn) {
            if (flightModel.arriveCity != null)
                cityName = isEnglish ? flightModel.arriveCity.enName : flightModel.arriveCity.name;
        } else {
            if (flightModel.departCity != null)
                cityName = isEnglish ? flightModel.departCity.enName : flightModel.departCity.name;
        }
        return cityName;
    }

    public String getOppositeCityName(boolean isReturn) {
        return getCityName(!isReturn);
    }


    /**
     * On the first call only, a depart date whose day and month equal today's moves both dates one
     * day forward; the year is not compared. firstTime is then cleared either way, so
     * getReturnDateText no longer shifts if called after this.
     */
    public SpannableString getDepartDateText() {

        System.currentTimeMillis();
        DateTime today = new DateTime(DateUtils.toDateString(new Date()));

        departDisplayDate = flightModel.departDate;
        returnDisplayDate = flightModel.returnDate;

        if (departDisplayDate.getDay().intValue() == today.getDay().intValue()
                && departDisplayDate.getMonth().intValue() == today.getMonth().intValue() && firstTime) {
            departDisplayDate = departDisplayDate.plusDays(1);
            flightModel.departDate = departDisplayDate;
            returnDisplayDate = returnDisplayDate.plusDays(1);
            flightModel.returnDate = returnDisplayDate;
        }
        firstTime = false;

        String textDate = isEnglish ? departDisplayDate.format("D/M") : departDisplayDate.format("MM月DD日");
        String weekdayLabel = DateUtils.weekdayLabel(departDisplayDate, context);

        String displayDate = textDate + "  "
                + (context.getString(R.string.may_day).contains(weekdayLabel) && weekdayLabel.equals("")
                ? context.getString(R.string.may_day) : weekdayLabel);

        // The style span runs from the two-space separator to the end, covering the weekday label
        // only.
        int index = displayDate.indexOf("  ");
        SpannableString span = new SpannableString(displayDate);
        span.setSpan(
                new TextAppearanceSpan(context, R.style.text_gary_12), index, displayDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * On the first call, from 21:00 on, both dates move a day forward; firstTime is cleared only
     * when that shift happens.
     */
    public SpannableString getReturnDateText() {

        long currentTime = System.currentTimeMillis();
        String currentTimeStr = DateUtils.formatTime(currentTime);
        // Negative before 21:00: 20:30 gives -30.
        int result = DateUtils.toMinutes(currentTimeStr) - DateUtils.toMinutes("21:00");
        returnDisplayDate = flightModel.returnDate;
        departDisplayDate = flightModel.departDate;
        // from 21:00 on, the first display moves both dates one day ahead
        if (result >= 0 && firstTime) {
            departDisplayDate = departDisplayDate.plusDays(1);
            flightModel.departDate = departDisplayDate;
            returnDisplayDate = returnDisplayDate.plusDays(1);
            flightModel.returnDate = returnDisplayDate;
            firstTime = false;
        }
        String textDate = isEnglish ? returnDisplayDate.format("D/M") : returnDisplayDate.format("MM月DD日");
        String weekdayLabel = DateUtils.weekdayLabel(returnDisplayDate, context);
        String displayDate = textDate + "  "
                + (context.getString(R.string.may_day).contains(weekdayLabel) && weekdayLabel.equals("")
                ? context.getString(R.string.may_day) : weekdayLabel);

        int index = displayDate.indexOf("  ");
        SpannableString span = new SpannableString(displayDate);
        span.setSpan(
                new TextAppearanceSpan(context, R.style.text_gary_12), index, displayDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

}
