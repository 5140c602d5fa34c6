/*
 * Reply listing one city's cantons, held as GetCantonsByCityIDCantons under the JSON key Cantons.
 * Its clearData override does nothing.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 根据城市ID获取区域
 **/
public class GetCantonsByCityIDResponse extends CachedResponse {

    @SerializedName("Cantons")
    @Expose
    public ArrayList<GetCantonsByCityIDCantons> cantons;

    @Override
    public void clearData() {

    }
}
