/*
 * Describes the uncached flight call _1_1/GetCraftType, with id as its only body field. It has the
 * same shape as GetCabinRequest and differs only in the interface name.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetCraftTypeRequest extends BaseRequest {

  @Expose
  public String id;


  @Override
  public BusinessEnum getBusinessType() {
    return BusinessEnum.BUSINESS_FLIGHT;
  }

  @Override
  public String getInterfaceName() {
    return "_1_1/GetCraftType";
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
