/*
 * Carries a flat payload of record fields: category, status type, descriptive text, a count,
 * monetary amounts with tax and total, currency, a year and month period, and rates. All of them
 * are exposed to Gson under their field names.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class BulkDataRequest extends BaseRequest {

    @Expose
    public int categoryId;
    @Expose
    public int statusType;
    @Expose
    public String title;
    @Expose
    public String remark;
    @Expose
    public String code;
    @Expose
    public String fullName;
    @Expose
    public int count;
    /**
     * amount, taxAmount and totalAmount are independent floats; nothing here computes the total
     * from the other two.
     */
    @Expose
    public float amount;
    @Expose
    public float taxAmount;
    @Expose
    public float totalAmount;
    @Expose
    public String currency;
    /**
     * year and month are separate ints with no range check in this class.
     */
    @Expose
    public int year;
    @Expose
    public int month;
    @Expose
    public String note;
    /**
     * rate and exchangeRate are both plain floats, set independently of currency.
     */
    @Expose
    public float rate;
    @Expose
    public String reference;
    @Expose
    public float exchangeRate;
    @Expose
    public String extra;


    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
