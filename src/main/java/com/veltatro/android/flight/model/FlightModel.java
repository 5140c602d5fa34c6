package com.veltatro.android.flight.model;

import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * The flight search and booking conditions shared by the search, list, policy and order screens.
 */
public class FlightModel {
    /**
     * The fallback route, Shanghai to Beijing.
     */
    public FlightCityModel defaultDepartCity;
    public FlightCityModel defaultArriveCity;
    public FlightCityModel departCity;
    public FlightCityModel arriveCity;
    public DateTime departDate;
    public DateTime returnDate;
    public boolean isSingleTrip = true;
    public int orderType;

    /** Business travel under the company policy (false for private travel). */
    public boolean isCorpExpense;
    public boolean isSelfBooking;
    public boolean needPolicyCheck;
    public String fltBooking;
    public String needFltRc;
    public String insuranceRc;
    public String policyName;
    /** The lowest price around the chosen flight, the price the policy compares with. */
    public int priceCap;

    public FlightModel() {
        // Today's date with no time of day, rebuilt from the formatted date string. The return day
        // is the next day.
        departDate = new DateTime(DateUtils.formatDate(new Date()));
        returnDate = departDate.plusDays(1);
        defaultDepartCity = new FlightCityModel();
        defaultDepartCity.cityCode = "SHA";
        defaultDepartCity.cityName = "上海";
        defaultDepartCity.pinyin = "shanghai";
        defaultArriveCity = new FlightCityModel();
        defaultArriveCity.cityCode = "PEK";
        defaultArriveCity.cityName = "北京";
        defaultArriveCity.pinyin = "beijing";
    }

    /**
     * The holder class, and with it the one instance, is created on the first call. The JVM's
     * class initialisation runs that once, so the default dates are the day of that first call,
     * not of later use.
     */
    public static FlightModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        public static final FlightModel INSTANCE = new FlightModel();
    }
}
