/*
 * Holds one shared flight booking state: the chosen outbound and return flights with their cabin
 * classes, plus numbered count, reason and text slots. Callers read and write the public fields
 * directly on the instance from getInstance. reset clears only the reason and text slots.
 */
package com.syvovio.android.session;

import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.FlightListModel;

public class FlightOrderState {
	
	/**
	 * The nested holder delays creating the single instance until getInstance first touches it,
	 * and class initialization makes that creation happen only once.
	 */
	private static final class FlightOrderStateHolder {
		public static final FlightOrderState INSTANCE = new FlightOrderState();
	}

	public static FlightOrderState getInstance() {
		return FlightOrderStateHolder.INSTANCE;
	}

	// 航班详情以及仓位信息
	public FlightListModel departFlightList;
	public FlightListModel returnFlightList;
	public FlightClassModel departFlightClass;
	public FlightClassModel returnFlightClass;

	public int count1;
	public ReasonModel reason1;
	public String text1;

	public int count2;
	public ReasonModel reason2;
	public String text2;

	public int count3;
	public ReasonModel reason3;
	public String text3;

	public int count4;
	public ReasonModel reason4;
	public String text4;
	
	public ReasonModel reason5;
	public String text5;
	
	public ReasonModel reason6;
	public String text6;
	
	private FlightOrderState() {

	}

	/**
	 * Counts and the flight and class selections keep their values, so a caller starting a fresh
	 * booking must overwrite those itself.
	 */
	public void reset() {
		reason1 = null;
		text1 = null;
		reason2 = null;
		text2 = null;
		reason3 = null;
		text3 = null;
		reason4 = null;
		text4 = null;
		reason5 = null;
		text5 = null;
		reason6 = null;
		text6 = null;
	}


}
