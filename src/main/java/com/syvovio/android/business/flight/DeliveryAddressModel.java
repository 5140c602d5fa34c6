/*
 * Delivery address exchanged with the server. Province, city and district are each held as both a
 * numeric id and a name, and an isDefault flag marks the default address.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressModel {

    @Expose
    @SerializedName("UID")
    public String UID; // 员工号
    @Expose
    @SerializedName("Address")
    public String address; // 地址
    @Expose
    @SerializedName("ProvinceId")
    public int provinceId; //省份
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName; // 省份名称
    @Expose
    @SerializedName("CityId")
    public int cityId; // 城市
    @Expose
    @SerializedName("CityName")
    public String cityName; // 城市
    @Expose
    @SerializedName("CantonId")
    public int cantonId;// 县区
    @Expose
    @SerializedName("CantonName")
    public String cantonName;//  县区名字
    @Expose
    @SerializedName("RecipientName")
    public String receiver; // 收件人
    @Expose
    @SerializedName("Mobile")
    public String mobile; //手机
    @Expose
    @SerializedName("Tel")
    public String tel; // 电话
    /**
     * Explicitly starts at 0, the same as the int default. A new address therefore carries id 0
     * unless a server value is parsed in.
     */
    @Expose
    @SerializedName("ID")
    public int id = 0;// 地址ID
    @Expose
    @SerializedName("ZipCode")
    public String zipCode;// 邮编
    @Expose
    @SerializedName("IsDefault")
    public boolean isDefault; //	bool	N	是否默认地址


    public String addressString; // 地址信息

}
