/*
 * Holds the shared flight search form state: cities, dates, trip type, passenger, cabin, sort and
 * airline choices, plus separate round-trip cities. Construction and reset fill in a
 * today-to-tomorrow date pair and Shanghai Hongqiao to Beijing as default cities. getInstance
 * returns one lazily created shared instance.
 */
package com.syvovio.android.flight.model;

import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class FlightSearchForm {
  public FlightCityModel defaultFromCity;
  public FlightCityModel defaultToCity;
  public FlightCityModel fromCity;
  public FlightCityModel toCity;
  public String departDateText;
  public String returnDateText;
  public DateTime departDate;
  public DateTime returnDate;
  public boolean oneWay = true;
  public int passengerCount;
  public boolean includeTransfer = true;
  public boolean includeChild = true;
  public boolean includeInfant = true;
  public String cabinCode;
  public String sortKey = "";
  public String airlineCode;
  /**
   * reset does not touch roundTripToCity or roundTripFromCity, so they keep their earlier values.
   */
  public FlightCityModel roundTripToCity;
  public FlightCityModel roundTripFromCity;

  public FlightSearchForm() {
    initDefaults();
  }

  private void initDefaults() {
    String dateText = DateUtils.formatDate(new Date());
    DateTime today = new DateTime(dateText);
    departDate = today;
    returnDate = departDate.plusDays(1);
    defaultFromCity = new FlightCityModel();
    defaultFromCity.code = "SHA";
    defaultFromCity.name = "上海(虹桥)";
    defaultFromCity.enName = "Shanghai(Hongqiao)";

    defaultToCity = new FlightCityModel();
    defaultToCity.code = "PEK";
    defaultToCity.name = "北京";
    defaultToCity.enName = "Beijing";
  }

  /**
   * Clearing fromCity and toCity leaves only the default cities, while passengerCount, cabinCode,
   * sortKey, airlineCode and the date texts keep their values.
   */
  public void reset() {
    initDefaults();
    fromCity = null;
    toCity = null;
    oneWay = true;
    includeTransfer = true;
    includeChild = true;
    includeInfant = true;
  }

  public static FlightSearchForm getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private static final class SingletonHolder {
    public static final FlightSearchForm INSTANCE = new FlightSearchForm();
  }
}
