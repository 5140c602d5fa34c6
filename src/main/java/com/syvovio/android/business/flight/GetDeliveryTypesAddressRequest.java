/*
 * Describes the uncached call _1_1/GetDeliveryTypes with no body fields. It uses the same
 * interface name as GetDeliveryTypesRequest but has neither its oTAType nor its cache.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;

public class GetDeliveryTypesAddressRequest extends BaseRequest {


  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_1/GetDeliveryTypes";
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
