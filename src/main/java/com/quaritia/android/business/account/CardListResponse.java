/*
 * Maps the "cards" array of a reply into a list of PersonModel objects.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The cards list starts empty and the class has a no-arg constructor, so a reply without a "cards"
 * key leaves an empty list, not null.
 */
public class CardListResponse extends CacheItem {
    /**
     * 卡片列表
     */
    @Expose
    @SerializedName("cards")
    public ArrayList<PersonModel> cards = new ArrayList<PersonModel>();

    /**
     * Clearing does nothing, so the cards stay in place.
     */
    @Override
    public void clearData() {

    }
}
