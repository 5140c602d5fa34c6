/*
 * Wraps the approver for a configured approval as a single CustomerModel, read from the
 * "ApprovalCustomer" key.
 */
package com.veltatro.android.business.comm;

import com.syvovio.android.business.account.CustomerModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 配置审批人 实体类
 */
public class CheckApprovalCustomerModel {

    @SerializedName("ApprovalCustomer")
    @Expose
    public CustomerModel approvalCustomer;


}
