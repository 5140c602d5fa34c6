/*
 * Response whose list of PersonModel entries comes from the lowercase key result. clearData is
 * overridden to do nothing.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.PersonModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonListResponse extends BaseResponse {

    /**
     * Null if the reply omits result.
     */
    @Expose
    @SerializedName("result")
    public ArrayList<PersonModel> persons;

    @Override
    public void clearData() {

    }
}
