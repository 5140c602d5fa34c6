/*
 * Response listing PersonModel entries read from the key PayOrderInfo.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.PersonModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayOrderResponse extends BaseResponse {

    /**
     * Null when the key is absent, since no initial list is set.
     */
    @Expose
    @SerializedName("PayOrderInfo")
    public ArrayList<PersonModel> payOrderInfo;
}
