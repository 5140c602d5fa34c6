/*
 * Describes the uncached flight call _1_1/GetAPIStopInfo. Its body sends two airports plus fDate
 * and fNo, and its reply is a list of GetAPIStopInfoStop entries.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetAPIStopInfoRequest extends BaseRequest {

  // field names are the JSON keys sent to the server
  @Expose
  public String aa; // arrival airport
  @Expose
  public String oa; // departure airport
  /**
   * Sent exactly as given, with no format check here. Unset fields stay null.
   */
  @Expose
  public String fDate;
  @Expose
  public String fNo;

  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_1/GetAPIStopInfo";
  }

  @Override
  public boolean isNeedCache() {
    return false;
  }

  @Override
  public long getCachePeriod() {
    return 0;
  }

  /**
   * Null, since nothing is cached for this call.
   */
  @Override
  public String getRequestKey() {
    return null;
  }
}
