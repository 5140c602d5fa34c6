/*
 * Response holding three lists, read from "Methods", "ZqAddress" and "CorpAddressList", all
 * created empty in the constructor.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryOptionsResponse extends BaseResponse {

    @Expose
    @SerializedName("Methods")
    public ArrayList<DeliveryOption> methods;
    @Expose
    @SerializedName("ZqAddress")
    public ArrayList<DeliveryAddress> zqAddressList;
    @Expose
    @SerializedName("CorpAddressList")
    public ArrayList<CorpAddressModel> corpAddressList;

    /**
     * Gson builds the object through this constructor, so any of the three keys missing from the
     * JSON leaves an empty list, and readers can loop over it without a null check.
     */
    public DeliveryOptionsResponse() {
        methods = new ArrayList<DeliveryOption>();
        zqAddressList = new ArrayList<DeliveryAddress>();
        corpAddressList = new ArrayList<CorpAddressModel>();
    }

    @Override
    public void clearData() {

    }
}
