/*
 * Gson-serialized request body for placing a taxi order; the overrides below tell BaseRequest its
 * business type, interface name and caching. A caller fills the fields and submits the request;
 * each exposed field maps to the JSON key in its SerializedName. Most keys are snake_case, but
 * Products, OrderSource and the NoteTooLTip keys use other casing, so they must be kept exactly as
 * written. orderSource starts at 1 and every other int starts at 0, so unset numeric keys carry
 * those values, while unset strings and the products list stay null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下单请求
 */
public class PlaceOrderMiutripRequest extends BaseRequest implements Serializable
{

    /**
     * 易账部门名称
     */
    @Expose
    @SerializedName("cost_center_name")
    public String costCenterName;
    /**
     * 乘车人页面填写的其他信息三
     */
    @Expose
    @SerializedName("more_remark_three")
    public String moreRemarkThree;
    /**
     * 出行类型
     */
    @Expose
    @SerializedName("order_type")
    public int orderType;
    /**
     * 起飞码
     */
    @Expose
    @SerializedName("depart_code")
    public String departCode;
    /**
     * 产品ID
     */
    @Expose
    @SerializedName("s_prod_id")
    public String sProdId;
    /**
     * 想叫的车型
     */
    @Expose
    @SerializedName("require_level")
    public String requireLevel;
    /**
     * 实际乘车人名字
     */
    @Expose
    @SerializedName("actual_user_name")
    public String actualUserName;
    /**
     * 接送类型
     */
    @Expose
    @SerializedName("type")
    public int type;
    /**
     * 动态调价Md5
     */
    @Expose
    @SerializedName("dynamic_md5")
    public String dynamicMD5;
    /**
     * 起飞时间
     */
    @Expose
    @SerializedName("departure_time")
    public String departureTime;
    /**
     * 到达码
     */
    @Expose
    @SerializedName("arrive_code")
    public String arriveCode;
    /**
     * 乘车人页面填写的其他信息一
     */
    @Expose
    @SerializedName("more_remark_one")
    public String moreRemarkOne;
    /**
     * 下单城市ID
     */
    @Expose
    @SerializedName("city_id")
    public int cityId;
    /**
     * 用车位置
     */
    @Expose
    @SerializedName("current_loc")
    public String currentLoc;
    /**
     * 易账部门ID
     */
    @Expose
    @SerializedName("cost_center_id")
    public String costCenterId;
    /**
     * 用车日期
     */
    @Expose
    @SerializedName("order_time")
    public String orderTime;
    /**
     * 签名
     */
    @Expose
    @SerializedName("sig")
    public String sig;
    /**
     * 目的城市ID
     */
    @Expose
    @SerializedName("dest_city_id")
    public int destCityId;
    /**
     * 起飞航班号或者到达航班号
     */
    @Expose
    @SerializedName("flight_code")
    public String flightCode;
    /**
     * 城市名称
     */
    @Expose
    @SerializedName("city_name")
    public String cityName;
    /**
     * 乘车人页面填写的最新通知
     */
    @Expose
    @SerializedName("content")
    public String content;
    /**
     * 发票抬头
     */
    @Expose
    @SerializedName("invoice_title")
    public String invoiceTitle;
    /**
     * 邮编
     */
    @Expose
    @SerializedName("post_code")
    public String postCode;
    /**
     * 乘客页面填写的“其他补充” 最新通知
     */
    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;
    /**
     * 乘客联系电话
     */
    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;
    /**
     * 产品列表
     */
    @Expose
    @SerializedName("Products")
    public ArrayList<TaxiProductModel> products;
    /**
     * 乘客页面填写的最新通知
     */
    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;
    /**
     * 支付方式
     */
    @Expose
    @SerializedName("pay_type")
    public int payType;
    /**
     * 乘客页面填写的“其他补充” 最新通知
     */
    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;
    /**
     * 收件人姓名
     */
    @Expose
    @SerializedName("receipt_name")
    public String receiptName;
    /**
     * 目的地地址
     */
    @Expose
    @SerializedName("dest_loc")
    public String destLoc;
    /**
     * 实际乘车人手机号
     */
    @Expose
    @SerializedName("actual_user_phone")
    public String actualUserPhone;
    /**
     * 费用类型
     */
    @Expose
    @SerializedName("expense_type")
    public int expenseType;
    /**
     * 接送类型
     */
    @Expose
    @SerializedName("rule")
    public int rule;
    /**
     * 乘车人页面填写的其他信息二
     */
    @Expose
    @SerializedName("more_remark_two")
    public String moreRemarkTwo;
    /**
     * 出发地地址
     */
    @Expose
    @SerializedName("start_loc")
    public String startLoc;
    /**
     * 订单来源接口类型
     */
    @Expose
    @SerializedName("OrderSource")
    public int orderSource = 1;
    /**
     * 防重时间戳
     */
    @Expose
    @SerializedName("nonce")
    public String nonce;
    /**
     * 收件地址
     */
    @Expose
    @SerializedName("receipt_address")
    public String receiptAddress;
    /**
     * 下单来源
     */
    @Expose
    @SerializedName("order_provider")
    public int orderProvider;
    /**
     * 收件人联系方式
     */
    @Expose
    @SerializedName("receipt_phone")
    public String receiptPhone;

    /**
     * Returns the constant BUSINESS_TAXI whatever the fields hold, so every instance is classed
     * under the taxi business.
     */
    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TAXI;
    }

    /**
     * Returns the fixed name _1_3/PlaceOrder; it reads no field, so every instance names the same
     * interface.
     */
    @Override
    public String getInterfaceName()
    {
        return "_1_3/PlaceOrder";
    }

    /**
     * Always false, so the request is marked as not cacheable; the cache period of 0 and the null
     * key below match that setting.
     */
    @Override
    public boolean isNeedCache()
    {
        return false;
    }

    /**
     * A period of 0 matches isNeedCache returning false; no cache lifetime is set for this
     * request.
     */
    @Override
    public long getCachePeriod()
    {
        return 0;
    }

    /**
     * No key is built from the fields, and null is returned instead, so any code that reads the
     * key must handle null.
     */
    @Override
    public String getRequestKey()
    {
        return null;
    }
}
