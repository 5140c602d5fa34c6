/*
 * Reply holding server card entries as PersonModel objects under the JSON key cards. The list
 * starts empty, so it is not null when the key is missing, and clearData leaves it untouched.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetServerCardResponse extends CachedResponse {
    @Expose
    @SerializedName("cards")
    public ArrayList<PersonModel> cards = new ArrayList<PersonModel>();
    /**
     * 清空网络数据
     */
    @Override
    public void clearData() {

    }
}
