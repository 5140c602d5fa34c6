/*
 * Describes the uncached call _1_3/GetMoreFlightList. It sends route, date, class, airline, flight
 * way, source and flight filters.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMoreFlightListRequest extends BaseRequest {

  @Expose
  public String DepartCity;
  @Expose
  public String ClassNo;
  @Expose
  public String ArriveCity;
  @Expose
  public String DepartDate;
  @Expose
  public String Airline;
  @Expose
  public String FlightWay;
  /**
   * An int, so it is sent as 0 when the caller leaves it unset.
   */
  @Expose
  @SerializedName("FlightSource")
  public int FlightSource;
  /**
   * Sent under the key Flight and left null by the constructor, unlike the string fields above.
   */
  @Expose
  @SerializedName("Flight")
  public String flight;


  /**
   * Sets the six capitalised strings to empty text, so they are sent as "" rather than null when
   * the caller leaves them unset.
   */
  public GetMoreFlightListRequest() {
    DepartCity = "";
    ClassNo = "";
    ArriveCity = "";
    DepartDate = "";
    Airline = "";
    FlightWay = "";
  }

  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_3/GetMoreFlightList";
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
