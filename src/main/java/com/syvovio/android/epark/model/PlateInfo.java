package com.syvovio.android.epark.model;

/**
 * @Description 车牌信息
 */
public class PlateInfo {
    //	车牌地区
    public String region;
    //	车牌号码
    public String number;
}
