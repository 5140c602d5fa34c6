/*
 * Service data for one order: dashboard and front car photos, car number, charge start and end,
 * fetch code, the pickMember and returnMember names, mobiles and photos, service fee, and the
 * meeting coordinates and places for parking and for taking the car.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderServiceModel implements Serializable {

	@Expose
	@SerializedName("carDashboardPhoto")
	public String carDashboardPhoto;

	@Expose
	@SerializedName("carFrontPhoto")
	public String carFrontPhoto;

	@Expose
	@SerializedName("carNumber")
	public String carNumber;

	@Expose
	@SerializedName("chargeEnd")
	public String chargeEnd;

	@Expose
	@SerializedName("chargeStart")
	public String chargeStart;

	@Expose
	@SerializedName("fetchCarCode")
	public String fetchCarCode;

	@Expose
	@SerializedName("isUseTakeCarImmediately")
	public boolean isUseTakeCarImmediately;

	/**
	 * Coordinates are doubles, so an absent key yields 0.0 for both latitude and longitude.
	 */
	@Expose
	@SerializedName("parkedMeetLat")
	public double parkedMeetLat;

	@Expose
	@SerializedName("parkedMeetLon")
	public double parkedMeetLon;

	@Expose
	@SerializedName("pickMemberMobile")
	public String pickMemberMobile;

	@Expose
	@SerializedName("pickMemberName")
	public String pickMemberName;

	@Expose
	@SerializedName("pickMemberPhoto")
	public String pickMemberPhoto;

	@Expose
	@SerializedName("returnMemberMobile")
	public String returnMemberMobile;

	@Expose
	@SerializedName("returnMemberName")
	public String returnMemberName;

	@Expose
	@SerializedName("returnMemberPhoto")
	public String returnMemberPhoto;

	/**
	 * Stored as a float, so the fee carries single-precision rounding.
	 */
	@Expose
	@SerializedName("serviceFee")
	public float serviceFee;

	@Expose
	@SerializedName("takeCarMeetLat")
	public double takeCarMeetLat;

	@Expose
	@SerializedName("takeCarMeetLon")
	public double takeCarMeetLon;

	
	
	
	/**
	 * Starts as an empty string, so a missing key leaves it empty instead of null; an explicit
	 * JSON null still sets it to null.
	 */
	@Expose
	@SerializedName("parkedAppointmentPlace")
	public String parkedAppointmentPlace="";

	@Expose
	@SerializedName("takeCarAppointPlace")
	public String takeCarAppointPlace="";

}
