/*
 * Receives a list of Section objects keyed by its Gson field-derived name.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SectionsResponse extends BaseResponse {

    @Expose
    public ArrayList<Section> sections;

}
