/*
 * Response with two lists, read from "Methods" and "CorpAddressList"; the constructor creates both
 * lists empty.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryListResponse extends BaseResponse {

    @Expose
    @SerializedName("Methods")
    public ArrayList<DeliveryModel> methods;
    @Expose
    @SerializedName("CorpAddressList")
    public ArrayList<CorpAddressModel> corpAddressList;

    /**
     * Gson builds the object through this no-argument constructor, so a key missing from the JSON
     * leaves its list empty rather than null.
     */
    public DeliveryListResponse() {
        methods = new ArrayList<DeliveryModel>();
        corpAddressList = new ArrayList<CorpAddressModel>();
    }

    @Override
    public void clearData() {

    }
}
