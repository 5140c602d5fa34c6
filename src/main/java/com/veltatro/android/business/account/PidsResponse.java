/*
 * Response holding a list of integers from the key Pids.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PidsResponse extends BaseResponse {

    /**
     * Elements are boxed Integer, so a JSON null inside the array stays a null entry.
     */
    @Expose
    @SerializedName("Pids")
    public ArrayList<Integer> pids;
}
