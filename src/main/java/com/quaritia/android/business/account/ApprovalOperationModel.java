/*
 * Plain Gson model pairing an int operation code, key 'OperationCode', with a nested tag object
 * under 'Tag'.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalOperationModel {
    @Expose
    @SerializedName("OperationCode")
    public int operationCode;    //	操作code

    @Expose
    @SerializedName("Tag")
    public ApprovalListResponse2 tag;    //	标签
}
