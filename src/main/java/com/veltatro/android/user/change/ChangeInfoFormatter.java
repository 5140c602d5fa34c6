/*
 * Formats fields of a ChangeModel for a ticket change view. setContext must be called before the
 * expected time, airline and class getters. Each of them falls back to the hotel_star_one resource
 * string when its field is null or empty.
 */
package com.veltatro.android.user.change;

import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.helper.FlightHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ChangeInfoFormatter {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getExpTime(ChangeModel itemModel) {
        String expTime = itemModel.expTime;
        String str;
        if (expTime != null && !"".equals(expTime)) {
            str = expTime;
        } else {
            str = context.getString(R.string.hotel_star_one);
        }
        return str;
    }

    public String getExpAirline(ChangeModel itemModel) {
        String expAirline = itemModel.expAirline;
        String str;
        if (expAirline != null && !"".equals(expAirline)) {
            str = expAirline;
        } else {
            str = context.getString(R.string.hotel_star_one);
        }

        return str;
    }

    public String getExpClass(ChangeModel itemModel) {
        String expClass = itemModel.expClass;
        String str;
        if (expClass != null && !"".equals(expClass)) {
            str = expClass;
        } else {
            str = context.getString(R.string.hotel_star_one);
        }
        return str;
    }

    public String getFlightNoLabel(ChangeModel itemModel) {
        // The first two characters of the changed flight number are taken as the airline code, so
        // "XY1234" gives "XY", whose full name is put in front of the whole number. A
        // one-character number is used whole.
        String flightNo = itemModel.changedFltNo != null ? itemModel.changedFltNo.length() >= 2 ? itemModel.changedFltNo.substring(0, 2) : itemModel.changedFltNo : "";
        String orderAirlineFull = FlightHelper.getAirlineFullName(flightNo);
        return orderAirlineFull + itemModel.changedFltNo;
    }

    /**
     * Parses a yyyy-MM-dd date and writes it out again with the year, month and day markers of the
     * second pattern. Unparsable input throws ParseException. Both formats use the default time
     * zone, so the day does not shift.
     */
    public String formatDate(String destDate) throws Exception {
        String date = "";
        DateFormat destDF = new SimpleDateFormat("yyyy-MM-dd");
        long TimeStamp = destDF.parse(destDate).getTime();

        DateFormat destDF2 = new SimpleDateFormat("yyyy年MM月dd日");
        date = destDF2.format(TimeStamp);
        return date;
    }
}
