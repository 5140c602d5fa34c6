/*
 * Holds one shared set of flight search choices: cities, depart and return dates, trip type,
 * passenger and cabin options, sort key and airline. Construction and reset both fill in today and
 * tomorrow as dates and Shanghai to Beijing as default cities. getInstance hands out one lazily
 * created shared instance.
 */
package com.syvovio.android.flight.model;

import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class CityFilter {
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

	public CityFilter() {
		initDefaults();
	}

	private void initDefaults() {
		String dateText = DateUtils.formatDate(new Date());
		DateTime today = new DateTime(dateText);
		departDate = today;
		// The return date starts one day after the departure, so a default round trip spans two
		// consecutive days.
		returnDate = departDate.plusDays(1);
		defaultFromCity = new FlightCityModel();
		defaultFromCity.code = "SHA";
		defaultFromCity.name = "上海";
		defaultFromCity.enName = "Shanghai";

		defaultToCity = new FlightCityModel();
		defaultToCity.code = "PEK";
		defaultToCity.name = "北京";
		defaultToCity.enName = "Beijing";
	}

	/**
	 * reset leaves passengerCount, cabinCode, sortKey, airlineCode and both date texts as they
	 * were.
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

	public static CityFilter getInstance() {
		return CityFilter.SingletonHolder.INSTANCE;
	}

	private static final class SingletonHolder {
		public static final CityFilter INSTANCE = new CityFilter();
	}
}
