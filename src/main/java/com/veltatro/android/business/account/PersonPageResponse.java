/*
 * One page of PersonModel results plus TotalPage and TotalRecord counters, with clearData left
 * empty.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.PersonModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonPageResponse extends BaseResponse {

    /**
     * Ints default to 0 when their keys are missing, so an empty reply reads as zero pages and
     * zero records.
     */
    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    @Expose
    @SerializedName("TotalRecord")
    public int totalRecord;

    @Expose
    @SerializedName("result")
    public ArrayList<PersonModel> results;

    @Override
    public void clearData() {

    }
}
