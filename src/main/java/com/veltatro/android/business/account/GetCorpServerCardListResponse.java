/*
 * Response listing PersonModel entries read from the key cards.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.PersonModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCorpServerCardListResponse extends BaseResponse {

    /**
     * Initialized empty, so it stays non-null when the reply omits the key. An explicit JSON null
     * still overwrites it.
     */
    @Expose
    @SerializedName("cards")
    public ArrayList<PersonModel> cards = new ArrayList<PersonModel>();

    @Override
    public void clearData() {

    }

}
