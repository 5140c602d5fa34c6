/*
 * Serializable holder for one date entry, with its date string, weekday, lowest price, date-time
 * value and two flags.
 */
package com.veltatro.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DateHorizontalModel implements Serializable {
    public String dateStr;//date
    public boolean isChangeBackGround;
    /**
     * Starts true, so new entries are clickable unless code sets it false.
     */
    public boolean isCanClick = true;
    public String week;//周几
    public int lowestPrice;//最便宜的票价
    public DateTime dateTime;
}
