/*
 * The ret key decodes into a RetCode and the data key into ProductsListData, which holds
 * TaxiProductModel entries.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 费用估算及可用的产品列表
 */
public class GetTaxiTypeResponse extends BaseResponse implements Serializable
{
    @Expose
    @SerializedName("data")
    public ProductsListData data;
    @Expose
    @SerializedName("ret")
    public RetCode retCode;

    /**
     * The body is empty, so data and retCode stay set after this call.
     */
    @Override
    public void clearData()
    {

    }
}
