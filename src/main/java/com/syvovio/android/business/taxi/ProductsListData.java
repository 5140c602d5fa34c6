/*
 * Wrapper for the products array. The list starts empty, so a response with no products key leaves
 * it empty rather than null.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductsListData implements Serializable {

    @Expose
    @SerializedName("products")
    public ArrayList<TaxiProductModel> products = new ArrayList<TaxiProductModel>();
}
