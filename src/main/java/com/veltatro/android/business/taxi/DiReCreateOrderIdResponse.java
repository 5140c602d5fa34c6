/*
 * Response for re-creating an order id: errno and errmsg carry the status, and data is left as an
 * untyped Object, so its shape depends on the JSON.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiReCreateOrderIdResponse extends BaseResponse implements Serializable
{

    @Expose
    @SerializedName("errno")
    public int errno;
    @Expose
    @SerializedName("data")
    public Object data;
    @Expose
    @SerializedName("errmsg")
    public String errmsg;
    


    /**
     * The body is empty, so calling it leaves errno, data and errmsg holding their decoded values.
     */
    @Override
    public void clearData()
    {


    }
}
