/*
 * Request body for the "_1_5/ApplyChange" flight interface: an order id, the expected date, time,
 * airline and class, a FlightMModel for the changed flight and a passenger list, each serialized
 * under the key in its annotation.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplyChangeRequest extends BaseRequest{

	@Expose
	@SerializedName("OrderID")
	public String orderId;
	
	@Expose
	@SerializedName("ExpDate")
	public String expDate;
	
	@Expose
	@SerializedName("ExpTime")
	public String expTime;
	
	@Expose
	@SerializedName("ExpAirline")
	public String expAirline;
	
	/**
	 * Key spellings differ in case here (fltChangeDto, isZY and operatetype against OrderID and
	 * ExpDate), and Gson matches member names exactly, so the annotation strings must stay as
	 * written even if the fields are renamed.
	 */
	@Expose
	@SerializedName("fltChangeDto")
	public FlightMModel fltChangeDto;
	
	@Expose
	@SerializedName("isZY")
	public int isZy;
	
	@Expose
	@SerializedName("ExpClass")
	public String expClass;
	
	@Expose
	@SerializedName("Note")
	public String note;
	
	@Expose
	@SerializedName("operatetype")
	public int operateType;
	
	@Expose
	@SerializedName("Passengers")
	public ArrayList<FlightPassenger2> passengers;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}
	
	@Override
	public String getInterfaceName() {
		return "_1_5/ApplyChange";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

	
	
}
