/*
 * Gson target for a response whose "Banks" array fills a list of HotelBankModel entries.
 */
package com.quaritia.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBanksListModel implements Serializable {
    @Expose
    @SerializedName("Banks")
    public ArrayList<HotelBankModel> banks;
}
