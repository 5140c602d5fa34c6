/*
 * Wraps one CustomerModel under the JSON key ApprovalCustomer, giving that customer a one-field
 * JSON envelope.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.business.account.CustomerModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalCustomerHolder {
    @Expose
    @SerializedName("ApprovalCustomer")
    public CustomerModel approvalCustomer;
}
