/*
 * Delivery address read by Gson. Its JSON keys differ from those of DeliveryAddressModel:
 * Province, City, Canton, Canton_Name and AddID here, against ProvinceId, CityId, CantonId,
 * CantonName and ID there.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonDeliveryAddressModel {

    @Expose
    @SerializedName("UID")
    public String UID; // 员工号
    @Expose
    @SerializedName("Address")
    public String address; // 地址
    @Expose
    @SerializedName("Province")
    public int provinceId; //省份
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName; // 省份名称
    @Expose
    @SerializedName("City")
    public int cityId; // 城市
    @Expose
    @SerializedName("CityName")
    public String cityName; // 城市
    @Expose
    @SerializedName("Canton")
    public int cantonId;// 县区
    @Expose
    @SerializedName("Canton_Name")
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
    @Expose
    @SerializedName("AddID")
    public int addId;// 地址ID
    @Expose
    @SerializedName("ZipCode")
    public String zipCode;// 邮编


    public String addressString; // 地址信息
    public String nameFirstLetter;
    /**
     * Starts false for every address parsed from JSON, since Gson never sets it in that mode.
     */
    public boolean isTitle = false;
}
