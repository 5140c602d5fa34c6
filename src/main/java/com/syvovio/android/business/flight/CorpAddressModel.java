package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快递地址
 */
public class CorpAddressModel implements Serializable {

    /**
     * Positive values mean data that customer service cannot edit; 0 means it is edited by
     * customer service.
     */
    @Expose
    @SerializedName("CorpId")
    public int CorpId; // int	N	正数为非客服可编辑数据0变动为客服编辑
    @Expose
    @SerializedName("CityId")
    public int CityId; // int	N	市级ID
    @Expose
    @SerializedName("CantonId")
    public int CantonId; // int	N	县、区级ID
    @Expose
    @SerializedName("CityName")
    public String CityName; // string	Y	市名称
    @Expose
    @SerializedName("CantonName")
    public String CantonName; //string	Y	县、区名称
    @Expose
    @SerializedName("RecipientName")
    public String RecipientName; //string	Y	收件人姓名
    @Expose
    @SerializedName("Mobile")
    public String Mobile; // string	Y	手机号码
    @Expose
    @SerializedName("Tel")
    public String Tel; // string	Y	固话
    @Expose
    @SerializedName("ZipCode")
    public String ZipCode; // string	Y	邮编
    @Expose
    @SerializedName("ID")
    public int ID; // int	N	自增ID
    @Expose
    @SerializedName("Address")
    public String Address; // string	Y	地址（街道、门牌号等）
    @Expose
    @SerializedName("CreateUser")
    public String CreateUser; //string	Y	创建人工号
    @Expose
    @SerializedName("IsDefault")
    public boolean IsDefault; // bool	N	是否默认地址
    @Expose
    @SerializedName("ProvinceId")
    public int ProvinceId; //int	N	省级ID
    @Expose
    @SerializedName("ProvinceName")
    public String ProvinceName; // string	Y	省名称

    /**
     * Client-side field with no Expose, so it is filled locally rather than parsed.
     */
    public String addressString; // 地址信息
}
