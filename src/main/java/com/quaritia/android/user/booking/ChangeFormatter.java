/*
 * Formats ChangeModel fields for display. Three getters return the expected time, airline or class
 * text, falling back to the hotel_star_one string when the field is null or empty. Others build a
 * flight-number label and rewrite a date. setContext must be called before the fallback getters,
 * because they read the context.
 */
package com.quaritia.android.user.booking;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.helper.FlightHelper;

import java.text.SimpleDateFormat;

public class ChangeFormatter {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getExpTime(ChangeModel model) {
        String expTime = "*";
        // An empty string counts the same as null and takes the resource fallback.
        if (model.expTime != null && !"".equals(model.expTime)) {
            expTime = model.expTime;
        } else {
            expTime = context.getString(R.string.hotel_star_one);
        }
        return expTime;
    }

    public String getExpAirline(ChangeModel model) {
        String expAirlines = "*";
        if (model.expAirline != null && !"".equals(model.expAirline)) {
            expAirlines = model.expAirline;
        } else {
            expAirlines = context.getString(R.string.hotel_star_one);
        }
        return expAirlines;
    }

    public String getExpClass(ChangeModel model) {
        String expClass = "*";
        if (model.expClass != null && !"".equals(model.expClass)) {
            expClass = model.expClass;
        } else {
            expClass = context.getString(R.string.hotel_star_one);
        }
        return expClass;
    }

    public String getChangedFlightNo(ChangeModel model) {
        String ticketingAirlineCode = null;
        if (model.changedFltNo != null) {
            // The first two characters are taken as the airline code; for example, XY123 looks up
            // XY and returns its full name followed by XY123, while a one-character number is used
            // whole as the code.
            if (model.changedFltNo.length() >= 2) {
                ticketingAirlineCode = model.changedFltNo.substring(0, 2);
            } else {
                ticketingAirlineCode = model.changedFltNo;
            }
        } else {
            ticketingAirlineCode = "";
        }
        String changedFlightNo = FlightHelper
                .getAirlineFullName(ticketingAirlineCode)
                + model.changedFltNo;
        return changedFlightNo;
    }

    public String formatDate(String departureDate) throws Exception {
        // Parses yyyy-MM-dd and rewrites the same date with the Chinese year, month and day marks;
        // input that does not match makes parse throw ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long d = format.parse(departureDate).getTime();
        return new SimpleDateFormat("yyyy年MM月dd日").format(d);
    }
}
