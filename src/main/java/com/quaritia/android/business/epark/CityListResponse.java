/*
 * Wraps the city list reply: a success flag, numeric code and error text, with the cities in
 * result, each carrying its airports and their terminals.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityListResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public ArrayList<CityModel> result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
