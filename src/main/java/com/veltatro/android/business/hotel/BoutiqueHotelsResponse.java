/*
 * Response that holds the boutique hotel list under the lower-case hotels key. Its clearData is
 * empty, so the list is kept.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BoutiqueHotelsResponse extends BaseResponse {
    
    @Expose
    @SerializedName("hotels")
    public ArrayList<BoutiqueHotel> hotels;

    @Override
    public void clearData() {
    }
}
