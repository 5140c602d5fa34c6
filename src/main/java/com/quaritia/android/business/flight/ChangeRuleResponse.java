/*
 * Wraps the single ChangeRuleInfo read from the JSON key "rule". The empty clearData changes
 * nothing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRuleResponse extends CacheItem {
    @Expose
    @SerializedName("rule")
    public ChangeRuleInfo rule;

    @Override
    public void clearData() {

    }
}
