/*
 * Holds one entry in an approval's log as read by Gson: remark, operation type and detail, the
 * acting person's name, creation date, id, step and source. Each field maps to the JSON key in
 * @SerializedName; ApprovalDTO keeps a list of them.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalLogging implements  Serializable{
    @Expose
    @SerializedName("Remark")
    public String  remark;

    /**
     * Kept as an int code, as the server sends it.
     */
    @Expose
    @SerializedName("OperationType")
    public int    operationType;

    @Expose
    @SerializedName("Name")
    public String  name;

    @Expose
    @SerializedName("CreateDate")
    public  String CreateDate;

    @Expose
    @SerializedName("UID")
    public  String   UID;


    @Expose
    @SerializedName("Step")
    public  int    Step;

    @Expose
    @SerializedName("Source")
    public  String    Source;

    @Expose
    @SerializedName("OperationDetail")
    public  String    OperationDetail;
}
