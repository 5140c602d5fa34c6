/*
 * Data for one cell of a horizontal date strip; each cell starts clickable until isCanClick is
 * cleared.
 */
package com.syvovio.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

/**
 * 描述:横向日期列表的单项数据
 */
public class DateHorizontalModel implements Serializable{

    public DateTime dateTime;
    public boolean isChangeBackGround;
    public boolean isCanClick = true;
    public int lowestPrice;
    public String dateStr;
    public String week;
}
