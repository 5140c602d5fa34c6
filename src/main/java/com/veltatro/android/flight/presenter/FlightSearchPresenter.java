/*
 * Holds the state of the flight search form: it picks and swaps the departure and arrival cities,
 * sets travel dates in the inherited flightModel and formats the city names and date labels shown
 * on the form. init must run first, since it stores the Context that initDefaultCities and both
 * date-text methods use and sets the language flag. firstLoad lets the first date label shift the
 * dates by one day at most once per init.
 */
package com.veltatro.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightSearchPresenter extends BaseFlightPresenter {
    public boolean firstLoad;
    public boolean isEnglish;
    public DateTime departDate;
    public DateTime returnDate;
    public Context context;

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    public void init(Context context) {
        this.context = context;
        firstLoad = true;
        isEnglish = PassengerValidator.isEnglish(context);
    }

    /**
     * Swaps the two cities in flightModel in place; a null on either side moves across.
     */
    public void swapCities() {
        FlightCityModel temp = flightModel.departCity;
        flightModel.departCity = flightModel.arriveCity;
        flightModel.arriveCity = temp;
    }

    public void exchangeCities() {
        FlightCityModel temp = flightModel.departCity;
        flightModel.departCity = flightModel.arriveCity;
        flightModel.arriveCity = temp;
    }

    /**
     * The picked city arrives as the parcelable extra "data"; isDestination chooses the arrival
     * slot.
     */
    public void setCity(boolean isDestination, Intent data) {
        if (isDestination) {
            flightModel.arriveCity = data.getParcelableExtra("data");
        } else {
            flightModel.departCity = data.getParcelableExtra("data");
        }
    }

    public void setDate(boolean isReturnTrip, DateTime date) {
        if (isReturnTrip) {
            flightModel.returnDate = date;
        } else {
            flightModel.departDate = date;
            // Keeps the return after the departure: a departure past the return pushes it to the
            // next day, e.g. return on the 3rd and departure set to the 5th gives the 6th.
            if (flightModel.departDate.gt(flightModel.returnDate)) {
                flightModel.returnDate = date.plusDays(1);
            }
        }
    }

    // falls back to the latest history entry, then to the default city
    public void initDefaultCities() {
        CityHistoryStore chs = new CityHistoryStore(context);

        // Each side is filled only when empty, from the first entry of its own history list.
        if (flightModel.departCity == null) {
            ArrayList<FlightCityModel> data = chs.getRecentOutboundFlightCities();
            if (data.size() > 0) {
                flightModel.departCity = data.get(0);
            } else {
                flightModel.departCity = flightModel.defaultDepartCity;
            }
        }
        if (flightModel.arriveCity == null) {
            ArrayList<FlightCityModel> data = chs.getRecentReturnFlightCities();
            if (data.size() > 0) {
                flightModel.arriveCity = data.get(0);
            } else {
                flightModel.arriveCity = flightModel.defaultArriveCity;
            }
        }
    }

    /**
     * With cityExchanged the arrival city is named, otherwise the departure city; pinyin when
     * isEnglish, and an empty string when that city is null.
     */
    public String getCityName(boolean cityExchanged) {
        String text = "";
        if (cityExchanged) {
            if (flightModel.arriveCity != null)
                text = isEnglish ? flightModel.arriveCity.pinyin : flightModel.arriveCity.cityName;
        } else {
            if (flightModel.departCity != null)
                text = isEnglish ? flightModel.departCity.pinyin : flightModel.departCity.cityName;
        }
        return text;
    }

    /**
     * Names the city getCityName does not, with the same language and null rules.
     */
    public String getOppositeCityName(boolean cityExchanged) {
        String text = "";
        if (cityExchanged) {
            if (flightModel.departCity != null)
                text = isEnglish ? flightModel.departCity.pinyin : flightModel.departCity.cityName;
        } else {
            if (flightModel.arriveCity != null)
                text = isEnglish ? flightModel.arriveCity.pinyin : flightModel.arriveCity.cityName;
        }
        return text;
    }

    /**
     * Returns the departure date label, the date then two spaces and the weekday, with the weekday
     * part styled by a span.
     */
    public SpannableString getDepartDateText() {
        DateTime currentDate = new DateTime(DateUtils.formatDate(new Date(System.currentTimeMillis())));
        departDate = flightModel.departDate;
        returnDate = flightModel.returnDate;
        // On the first call after init, a departure on today's day and month moves both dates a
        // day later and writes them back to flightModel; only day and month are compared.
        if (departDate.getDay().intValue() == currentDate.getDay().intValue() && departDate.getMonth().intValue() == currentDate.getMonth().intValue() &&
                firstLoad) {
            departDate = departDate.plusDays(1);
            flightModel.departDate = departDate;

            returnDate = returnDate.plusDays(1);
            flightModel.returnDate = returnDate;
        }

        // Cleared on every call, so a later getReturnDateText call can no longer shift its dates.
        firstLoad = false;

        String dateText = isEnglish ? departDate.format("D/M") : departDate.format("MM月DD日");
        String weekDay = DateUtils.getWeekDay(departDate, context);
        String packedText = dateText + "  " + (context.getString(R.string.may_day).contains(weekDay) && weekDay.equals("") ? context
                .getString(R.string.may_day) : weekDay);
        // The span runs from the two-space separator to the end, so it covers the weekday.
        int weekDayStart = packedText.indexOf("  ");
        SpannableString ss = new SpannableString(packedText);
        TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.text_gary_12);
        ss.setSpan(tas, weekDayStart, packedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Builds the return date label the same way as getDepartDateText.
     */
    public SpannableString getReturnDateText() {
        long now = System.currentTimeMillis();
        // Minutes since midnight for now and for 21:00, which is 1260; at 21:15 the value is 1275
        // and the shift applies.
        int hour = DateUtils.toMinutes(DateUtils.formatTime(now));
        int defaultHour = DateUtils.toMinutes("21:00");
        returnDate = flightModel.returnDate;
        departDate = flightModel.departDate;

        // After 21:00 on the first load both dates move a day later in these fields only,
        // flightModel keeps its dates, and firstLoad is cleared only inside this branch.
        if (hour >= defaultHour && firstLoad) {
            departDate = departDate.plusDays(1);
            returnDate = returnDate.plusDays(1);
            firstLoad = false;
        }

        String dateText = isEnglish ? returnDate.format("D/M") : returnDate.format("MM月DD日");
        String weekText = DateUtils.getWeekDay(returnDate, context);
        String packedText = dateText + "  " + (context.getString(R.string.may_day).contains(weekText) && weekText.equals("") ? context
                .getString(R.string.may_day) : weekText);
        int weekDayStart = packedText.indexOf("  ");
        SpannableString ss = new SpannableString(packedText);
        TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.text_gary_12);
        ss.setSpan(tas, weekDayStart, packedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
