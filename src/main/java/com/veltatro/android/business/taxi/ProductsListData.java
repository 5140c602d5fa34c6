package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * products starts as an empty list, but a JSON null for "products" replaces it with null.
 */
public class ProductsListData implements Serializable
{
    @Expose
    @SerializedName("products")
    public ArrayList<TaxiProductModel> products = new ArrayList<>();
}
