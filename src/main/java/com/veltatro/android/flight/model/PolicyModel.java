/*
 * Holds one shared set of search conditions, reached through getInstance; the constructor fills it
 * with a date built from the current time, the day after, and a Shanghai to Beijing route, and
 * callers overwrite the public fields in place.
 */
package com.veltatro.android.flight.model;

import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * The route and date of the flight-status search.
 */
public class PolicyModel {
    public FlightCityModel departCity;
    public FlightCityModel arriveCity;
    public DateTime departDate;
    public DateTime returnDate;
    public DateTime defaultStartDate;
    public DateTime defaultEndDate;
    public boolean singleDay = true;

    public PolicyModel() {
        defaultStartDate = new DateTime(DateUtils.formatDate(new Date()));
        defaultEndDate = defaultStartDate.plusDays(1);
        // departDate and returnDate start out as the very DateTime objects of the defaults; date4j
        // DateTime is immutable, so changing a date means assigning a new object and the defaults
        // keep their values.
        departDate = defaultStartDate;
        returnDate = defaultEndDate;
        departCity = new FlightCityModel();
        departCity.cityCode = "SHA";
        departCity.cityName = "上海";
        departCity.pinyin = "shanghai";
        arriveCity = new FlightCityModel();
        arriveCity.cityCode = "PEK";
        arriveCity.cityName = "北京";
        arriveCity.pinyin = "beijing";
    }

    public static PolicyModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        public static final PolicyModel INSTANCE = new PolicyModel();
    }
}
