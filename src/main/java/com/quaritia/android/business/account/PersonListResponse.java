/*
 * Maps a reply's "result" array into PersonModel objects. clearData does nothing, so the list
 * stays in place after a clear.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonListResponse extends CacheItem {
    @Expose @SerializedName("result") public ArrayList<PersonModel> persons;

    @Override
    public void clearData() {

    }
}
