/*
 * Wraps the rule object of the reply in a GetAPIChangeRule. clearData does nothing, so rule keeps
 * the parsed value, or null when it is absent.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAPIChangeRuleResponse extends CachedResponse {
    @Override
    public void clearData() {

    }
    @Expose
    @SerializedName("rule")
    public GetAPIChangeRule rule;
}
