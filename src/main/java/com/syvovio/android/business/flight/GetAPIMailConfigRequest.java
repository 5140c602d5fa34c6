/*
 * Describes the uncached flight call _1_1/GetAPIMailConfig, which sends oTAType as its only body
 * field.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetAPIMailConfigRequest extends BaseRequest {

  @Expose
  public int oTAType;

  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_1/GetAPIMailConfig";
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
   * Returns a null key, so unlike the cached insurance and delivery requests, oTAType plays no
   * part in any key.
   */
  @Override
  public String getRequestKey() {
    return null;
  }
}
