/*
 * Customer and cost-centre details, parsed by Gson and Serializable, with each field mapped to a
 * capitalised JSON key. The field CostCenterListType keeps the capital initial of its key, unlike
 * its neighbours.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerModel implements Serializable {

    @Expose
    @SerializedName(value = "DepartmentName")
    public String departmentName;

    /**
     * 客户ID
     */
    @Expose
    @SerializedName(value = "CustomerUID")
    public String customerUID;

    /**
     * 成本中心ID
     */
    @Expose
    @SerializedName(value = "CostCenterId")
    public int costCenterId;

    /**
     * 是否超期 true 超期; false没有超期
     */
    @Expose
    @SerializedName(value = "IsOutOfLine")
    public boolean isOutOfLine;

    /**
     * A string, while costCenterId is an int; nothing here ties the two together.
     */
    @Expose
    @SerializedName(value = "CostCenterLeader")
    public String costCenterLeader;

    /**
     * 成本中心显示列表样式
     */
    @Expose
    @SerializedName(value = "CostCenterListType")
    public int CostCenterListType;

    /**
     * 客户名
     */
    @Expose
    @SerializedName(value = "CustomerName")
    public String customerName;

    /**
     * 成本中心
     */
    @Expose
    @SerializedName(value = "CostCenter")
    public String costCenter;

}
