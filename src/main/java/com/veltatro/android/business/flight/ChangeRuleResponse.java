/*
 * Response wrapper that reads the "rule" object into a ChangeRuleModel; its clearData override has
 * an empty body, so it clears nothing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRuleResponse extends BaseResponse {
    @Expose
    @SerializedName("rule")
    public ChangeRuleModel changeRule;

    @Override
    public void clearData() {

    }
}
