/*
 * Request body that asks whether a booking needs approval. Gson writes the cost center, fee type,
 * corp and creator fields and the passenger array under their SerializedName keys. The overrides
 * give the ApiRequest base its interface path and business type, and they turn caching off, so no
 * cache period or request key is supplied.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.business.account.CustomerModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 检验预订是否需要上级审批
 **/
public class CheckApprovalRequest extends ApiRequest {

	@SerializedName("costCenterId")
	@Expose
	public int costCenterId;
	@SerializedName("costCenterType")
	@Expose
	public int costCenterType;
	@SerializedName("feetype")
	@Expose
	public int feetype;
	@SerializedName("corpId")
	@Expose
	public int corpId;
	@SerializedName("creatUID")
	@Expose
	public String creatUID;
	/**
	 * The Java name differs from the JSON key passengersList, so the name used in code and the
	 * name on the wire are not the same.
	 */
	@SerializedName("passengersList")
	@Expose
	public CustomerModel[] approvalCustomers;


	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_APP_VERSION;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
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
