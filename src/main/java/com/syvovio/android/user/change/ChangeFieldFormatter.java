/*
 * Formats ChangeModel fields for display. The three expectation getters substitute the
 * hotel_star_one string for a null or empty value, which needs setContext to have been called
 * first.
 */
package com.syvovio.android.user.change;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.helper.FlightHelper;

import java.text.SimpleDateFormat;

public class ChangeFieldFormatter {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getExpTime(ChangeModel model) {
        String s = model.expTime;
        if (s == null || "".equals(s)) {
            s = context.getString(R.string.hotel_star_one);
        }
        return s;
    }

    public String getExpAirline(ChangeModel model) {
        String s = model.expAirline;
        if (s == null || "".equals(s)) {
            s = context.getString(R.string.hotel_star_one);
        }
        return s;
    }

    public String getExpClass(ChangeModel model) {
        String s = model.expClass;
        if (s == null || "".equals(s)) {
            s = context.getString(R.string.hotel_star_one);
        }
        return s;
    }
    
    /**
     * The first two characters of changedFltNo, the whole of a shorter value, or "" when null are
     * looked up as an airline name and prepended to the full number. For example, "AB123" gives
     * that name followed by "AB123", and a null number gives the name followed by "null".
     */
    public String getFlightNoLabel(ChangeModel model) {
        String codeName = FlightHelper.getAirlineFullName(model.changedFltNo != null?model.changedFltNo.length() >= 2?model.changedFltNo.substring(0, 2):model.changedFltNo:"");
        return codeName + model.changedFltNo;
    }



    /**
     * Rewrites "yyyy-MM-dd" text in year-month-day form with Chinese unit characters; text not
     * matching the pattern throws ParseException.
     */
    public String formatDate(String datetime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long start = sdf.parse(datetime).getTime();
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(start);
    }
}
