/*
 * Service-side record nested under ResultModel.orderService. It holds the staff who take and
 * return the car, car photos, the pick-up code, the fee and charge window, and the meeting places
 * with their coordinates. Primitive fields read 0, 0.0 or false when their keys are absent.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderServiceModel implements Serializable{
	
	@SerializedName("carNumber")
	@Expose
	public String carNumber;
	
	
	
	@SerializedName("returnMemberPhoto")
	@Expose
	public String returnMemberPhoto;
	
	@SerializedName("returnMemberName")
	@Expose
	public String returnMemberName;
	
	@SerializedName("fetchCarCode")
	@Expose
	public String fetchCarCode;
	
	@SerializedName("returnMemberMobile")
	@Expose
	public String returnMemberMobile;
	
	/**
	 * Fee as a float. Decimal amounts may lose precision in float arithmetic.
	 */
	@SerializedName("serviceFee")
	@Expose
	public float serviceFee;
	
	@SerializedName("chargeStart")
	@Expose
	public String chargeStart;
	
	@SerializedName("chargeEnd")
	@Expose
	public String chargeEnd;
	
	/**
	 * The default "" survives an absent key, because Gson builds the object through its implicit
	 * no-argument constructor. A JSON null still overwrites it with null.
	 */
	@SerializedName("parkedAppointmentPlace")
	@Expose
	public String parkedAppointmentPlace="";
	
	@SerializedName("carDashboardPhoto")
	@Expose
	public String carDashboardPhoto;
	
	@SerializedName("pickMemberName")
	@Expose
	public String pickMemberName;
	
	@SerializedName("pickMemberPhoto")
	@Expose
	public String pickMemberPhoto;
	
	@SerializedName("isUseTakeCarImmediately")
	@Expose
	public boolean isUseTakeCarImmediately;
	
	/**
	 * Longitude and latitude of the drop-off meeting point. An absent key leaves 0.0.
	 */
	@SerializedName("parkedMeetLon")
	@Expose
	public double parkedMeetLon;
	@SerializedName("parkedMeetLat")
	@Expose
	public double parkedMeetLat;
	
	@SerializedName("carFrontPhoto")
	@Expose
	public String carFrontPhoto;
	
	/**
	 * Same empty-string default as parkedAppointmentPlace, for the pick-up meeting place.
	 */
	@SerializedName("takeCarAppointPlace")
	@Expose
	public String takeCarAppointPlace="";
	
	@SerializedName("pickMemberMobile")
	@Expose
	public String pickMemberMobile;
	/**
	 * Latitude and longitude of the pick-up meeting point. An absent key leaves 0.0.
	 */
	@SerializedName("takeCarMeetLat")
	@Expose
	public double takeCarMeetLat;
	@SerializedName("takeCarMeetLon")
	@Expose
	public double takeCarMeetLon;
	
	

}
