/*
 * One bank category that Gson fills from the "CategoryName", "CategoryId" and "CategoryNameEn"
 * keys, kept Serializable.
 */
package com.quaritia.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelBankModel implements Serializable {
    @Expose
    @SerializedName("CategoryName")
    public String categoryName;
    @Expose
    @SerializedName("CategoryId")
    public int categoryId;
    @Expose
    @SerializedName("CategoryNameEn")
    public String categoryNameEn;
}
