/*
 * Holds the state behind the flight search form and reads and writes the trip in the shared
 * flightInfo: the two cities, which can be swapped, loaded from history or set from a picker
 * result, and the two travel dates. init must run first, because loadDefaultCities and the label
 * methods use the stored context. On first load the two date label methods may push both dates
 * forward one day and write them back before formatting.
 */
package com.quaritia.android.flight.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightSearchPresenter extends InjectablePresenter
{
	public DateTime departDate;
	public DateTime returnDate;
	public boolean isDomestic;
	public Context context;
	/**
	 * Set by init; getDepartDateLabel clears it on every call, while getReturnDateLabel clears it
	 * only when it shifts the dates.
	 */
	public boolean firstLoad;

	@Override
	protected void inject()
	{
		getComponent().inject(this);
	}

	public void init(Context context)
	{
		this.context = context;
		firstLoad = true;
		// isDomestic takes the result of TravelFormValidator.isEnglish; when true, labels show
		// city names and D/M dates, otherwise city codes and month-day text.
		isDomestic = TravelFormValidator.isEnglish(context);
	}

	public void swapCities()
	{
		FlightCityModel tempCity = flightInfo.departCity;
		FlightCityModel desCity = flightInfo.arriveCity;

		flightInfo.departCity = desCity;
		flightInfo.arriveCity = tempCity;
	}

	/**
	 * Performs the same exchange as swapCities, so calling it after swapCities restores the
	 * original order.
	 */
	public void swapCitiesAgain()
	{
		FlightCityModel tempCity = flightInfo.departCity;
		FlightCityModel desCity = flightInfo.arriveCity;

		flightInfo.departCity = desCity;
		flightInfo.arriveCity = tempCity;
	}

	/**
	 * The picked city is read from the data extra; isReturn sets the arrival city, otherwise the
	 * departure city.
	 */
	public void setCityFromIntent(boolean isReturn, Intent data)
	{
		if (isReturn)
		{
			flightInfo.arriveCity = data.getParcelableExtra("data");
		}
		else
		{
			flightInfo.departCity = data.getParcelableExtra("data");
		}
	}

	public void setDate(boolean isReturn, DateTime time)
	{
		if (isReturn)
		{
			flightInfo.returnDate = time;
		}
		else
		{
			flightInfo.departDate = time;
			// A departure after the current return date moves the return to the next day; setting
			// the return date does no such check.
			if (flightInfo.departDate.gt(flightInfo.returnDate))
			{
				flightInfo.returnDate = time.plusDays(1);
			}
		}
	}

	/**
	 * Only cities still null are filled, from the first history entry or else the flightInfo
	 * default; departure uses the recent list and arrival the return list.
	 */
	public void loadDefaultCities()
	{
		CityHistoryStore cityHistoryStore = new CityHistoryStore(context);
		if (flightInfo.departCity == null)
		{
			ArrayList<FlightCityModel> cities = cityHistoryStore.getRecentFlightCities();
			if (cities.size() > 0)
			{
				flightInfo.departCity = cities.get(0);
			}
			else
			{
				flightInfo.departCity = flightInfo.defaultDepartCity;
			}
		}

		if (flightInfo.arriveCity == null)
		{
			ArrayList<FlightCityModel> cities = cityHistoryStore.getReturnFlightCities();
			if (cities.size() > 0)
			{
				flightInfo.arriveCity = cities.get(0);
			}
			else
			{
				flightInfo.arriveCity = flightInfo.defaultArriveCity;
			}
		}
	}

	/**
	 * Returns an empty string when the city is not set.
	 */
	public String getCityName(boolean isReturn)
	{
		String name = "";
		if (isReturn)
		{
			if (flightInfo.arriveCity != null)
			{
				name = isDomestic ? flightInfo.arriveCity.cityName : flightInfo.arriveCity.cityCode;
			}
		}
		else
		{
			if (flightInfo.departCity != null)
			{
				name = isDomestic ? flightInfo.departCity.cityName : flightInfo.departCity.cityCode;
			}
		}

		return name;
	}

	/**
	 * Mirror of getCityName that reads the opposite city.
	 */
	public String getOtherCityName(boolean isReturn)
	{
		String name = "";
		if (isReturn)
		{
			if (flightInfo.departCity != null)
			{
				name = isDomestic ? flightInfo.departCity.cityName : flightInfo.departCity.cityCode;
			}
		}
		else
		{
			if (flightInfo.arriveCity != null)
			{
				name = isDomestic ? flightInfo.arriveCity.cityName : flightInfo.arriveCity.cityCode;
			}
		}

		return name;
	}

	/**
	 * Formats the departure date as the date, two spaces and the week label, with the week part
	 * styled by text_gary_12.
	 */
	public SpannableString getDepartDateLabel()
	{
		long now =  System.currentTimeMillis();
		DateTime curDate = new DateTime(DateUtils.toDateString(new Date()));
		departDate = flightInfo.departDate;
		returnDate = flightInfo.returnDate;
		// On first load, a departure falling on today's day and month moves both trip dates
		// forward one day; the year is not compared.
		if (departDate.getDay().intValue() == curDate.getDay().intValue() && departDate.getMonth().intValue() == curDate.getMonth().intValue() && firstLoad)
		{
			departDate = departDate.plusDays(1);
			flightInfo.departDate = departDate;

			returnDate = returnDate.plusDays(1);
			flightInfo.returnDate = returnDate;
		}
		firstLoad = false;
		String date = isDomestic ? departDate.format("D/M") : departDate.format("MM月DD日");
		String weekString = DateUtils.getWeekLabel(departDate, context);
		// may_day replaces the week label only when the label is empty, and the contains test then
		// holds because every string contains the empty string.
		if(context.getString(R.string.may_day).contains(weekString)
				&& weekString.equals(""))
			weekString = context.getString(R.string.may_day);
		date = date + "  " + weekString;
		// begin is the index of the two-space separator, so the style covers the separator and the
		// week label.
		int begin = date.indexOf("  ");

		SpannableString spannableString = new SpannableString(date);

		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.text_gary_12);
		spannableString.setSpan(textAppearanceSpan, begin, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	public SpannableString getReturnDateLabel()
	{
		int currentMinute = DateUtils.toMinutes(DateUtils.formatTime(System.currentTimeMillis()));
		int resetMinute = DateUtils.toMinutes("21:00");

		returnDate = flightInfo.returnDate;
		departDate = flightInfo.departDate;
		// After 21:00 on first load, both dates are shifted one day and written back to
		// flightInfo.
		if (currentMinute >= resetMinute && firstLoad)
		{
			departDate = departDate.plusDays(1);
			flightInfo.departDate = departDate;

			returnDate = returnDate.plusDays(1);
			flightInfo.returnDate = returnDate;

			// Before 21:00 firstLoad stays set here, so a later getDepartDateLabel can still make
			// its own shift.
			firstLoad = false;
		}

		String date = isDomestic ? returnDate.format("D/M") : returnDate.format("MM月DD日");
		String weekString = DateUtils.getWeekLabel(returnDate, context);
		if(context.getString(R.string.may_day).contains(weekString)
				&& weekString.equals(""))
			weekString = context.getString(R.string.may_day);
		date = date + "  " + weekString;

		int begin = date.indexOf("  ");

		SpannableString spannableString = new SpannableString(date);

		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.text_gary_12);
		spannableString.setSpan(textAppearanceSpan, begin, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}
}
