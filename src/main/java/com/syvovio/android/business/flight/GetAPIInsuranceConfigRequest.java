/*
 * Describes the flight-business call _1_1/GetAPIInsuranceConfig. Its replies are cached, and its
 * only body field, oTAType, also forms the cache key.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetAPIInsuranceConfigRequest extends BaseRequest {

  @Expose
  public int oTAType;


  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_1/GetAPIInsuranceConfig";
  }

  @Override
  public boolean isNeedCache() {
    return true;
  }

  @Override
  public long getCachePeriod() {
    return -1;
  }

  /**
   * Appends oTAType to a fixed prefix. For example, oTAType 2 gives GetAPIInsuranceConfig2, so
   * each type gets its own cache entry.
   */
  @Override
  public String getRequestKey() {
    return "GetAPIInsuranceConfig" + oTAType;
  }
}
