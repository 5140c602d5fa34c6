/*
 * A Serializable value for one date cell: the date, week and date labels, the lowest price and two
 * flags, with clicking enabled by default.
 */
package com.quaritia.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DateHorizontalModel implements Serializable {
    public DateTime dateTime;
    public String week;
    public String dateStr;
    public int lowestPrice;
    public boolean isChangeBackGround;
    public boolean isCanClick=true;
}
