/*
 * Reply carrying the contacts as a list under the key 'result'; the field has no initializer, so
 * it is null when the key is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactResponse extends CacheItem {

    @Expose
    @SerializedName("result")
    public ArrayList<ContactModel> result;

    public void clearData() {

    }
}
