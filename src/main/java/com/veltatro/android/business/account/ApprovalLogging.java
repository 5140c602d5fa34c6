/*
 * Holds one entry of an approval's history, as listed in ApprovalDTO.approvalLogList. Gson binds
 * each field to the key in its @SerializedName, so field names such as Step may change but the
 * keys may not.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalLogging implements Serializable {

    @Expose
    @SerializedName("UID")
    public String UID;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("OperationType")
    public int operationType;

    @Expose
    @SerializedName("Step")
    public int Step;

    @Expose
    @SerializedName("Source")
    public String Source;

    @Expose
    @SerializedName("Remark")
    public String remark;

    @Expose
    @SerializedName("CreateDate")
    public String CreateDate;

    @Expose
    @SerializedName("OperationDetail")
    public String OperationDetail;

}
