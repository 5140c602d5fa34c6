/*
 * Holds one nearby hotel from a listing, bound by Gson from PascalCase keys and passed as a
 * Serializable. It keeps two coordinate pairs as strings, one from the BaiduLon/BaiduLat keys and
 * one from GoogleLon/GoogleLat. Callers pick the pair that matches their map and parse it
 * themselves.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ================================================
 * <p>
 * 此类描述周边酒店数据解析字段模型
 * <p>
 * ================================================
 */

public class HotelPeripheralModel implements Serializable {

    @SerializedName("HotelId")
    @Expose
    public String hotelId;//酒店id
    @SerializedName("HotelName")
    @Expose
    public String hotelName;//酒店名称
    @SerializedName("Image")
    @Expose
    public String image;//酒店图片
    @SerializedName("MinPrice")
    @Expose
    public float minPrice;//最低价格
    @SerializedName("StarRatedName")
    @Expose
    public String starRatedName;//星级
    @SerializedName("BaiduLon")
    @Expose
    public String baiduLon;//经纬度
    @SerializedName("BaiduLat")
    @Expose
    public String baiduLat;//经纬度
    @SerializedName("GoogleLon")
    @Expose
    public String googleLon;//经纬度
    @SerializedName("GoogleLat")
    @Expose
    public String googleLat;//经纬度
    @SerializedName("Distance")
    @Expose
    public double distance;//距离
    @SerializedName("CityId")
    @Expose
    public String cityId;//城市id
    /**
     * isLoading has no Gson annotations, so it is not bound to a declared key and starts at 0 as
     * client-side state.
     */
    public int isLoading=0;


}
