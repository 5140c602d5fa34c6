/*
 * Maps the "UserSupportList" array into BusinessCapabilityInfo objects. The list is null when the
 * key is absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserSupportResponse extends CacheItem {
    @Expose @SerializedName("UserSupportList") public ArrayList<BusinessCapabilityInfo> userSupportList;
}
