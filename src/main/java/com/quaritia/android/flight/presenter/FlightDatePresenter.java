/*
 * Turns the model's selected date into a display label made of the month and day plus "today",
 * "tomorrow", "yesterday" or, for any other day, the weekday. buildDateLabel first calls
 * computeDayType, which compares the date's midnight with the current day's and stores a code in
 * dayType, and then picks the text from that code and the app language. The model read through
 * dateModel2 is the same object the base presenter injects as dateModel.
 */
package com.quaritia.android.flight.presenter;

import android.app.Activity;

import com.quaritia.android.R;
import com.quaritia.android.flight.model.FlightPriceModel;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class FlightDatePresenter extends InjectablePresenter {

    
    /**
     * Set by the members injector from its own provider, then replaced in inject() by the base
     * class's dateModel; it has no initializer, so that assignment, made during the base
     * constructor, survives construction.
     */
    @Inject
    FlightPriceModel dateModel2;

    // 0 today, 1 tomorrow, 2 another day, 4 yesterday
    public int dayType = 3;



    public String dateLabel;


    @Override
    protected void inject() {
        getComponent().inject(this);
        dateModel2 = dateModel;
    }

    public void fillDefaults ( ) {

        if (dateModel2.departDate == null) {
            dateModel2.departDate = dateModel2.defaultDepartDate;
        }
        if (dateModel2.returnDate == null) {
            dateModel2.returnDate = dateModel2.defaultReturnDate;
        }
    }

    /**
     * Both dates are reduced to a zero time and compared as epoch milliseconds, with one day being
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. Only an exact match gives 0, exactly one day later
     * gives 1, exactly one day earlier gives 4, and any other gap gives 2.
     */
    private void computeDayType() {
        String strCurDateF = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(strCurDateF);

        long scrTime = 0L;
        Date date = null;
        try {
            // If this parse fails, scrTime stays 0 and the comparisons below run against 0.
            date = format.parse(dateModel2.date.format("YYYY-MM-DD") + " 00:00");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (date != null) {
            scrTime = date.getTime();
        }

        Date curDate = new Date(System.currentTimeMillis());
        String dateString = format.format(curDate).substring(0, 11) + " 00:00";
        try {
            Date dateCur = format.parse(dateString);
            long dstTime = dateCur.getTime();
            if (dstTime == scrTime) {
                dayType = 0;
            } else if (scrTime == dstTime + 24L * 60L * 60L * 1000L) {
                dayType = 1;
            } else if (scrTime == dstTime - 24L * 60L * 60L * 1000L) {
                dayType = 4;
            } else {
                dayType = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A dayType that matches no branch leaves dateLabel at its previous value. For code 2 the
     * weekday comes from DateUtils using the full year-month-day text.
     */
    public String buildDateLabel(Activity activity) {
        computeDayType();

        if (TravelFormValidator.isEnglish(activity.getApplicationContext())) {
            if (dayType == 0) {
                dateLabel = dateModel2.date.format("MM-DD") + "  " + activity.getString(R.string.today);
            } else if (dayType == 1) {
                dateLabel = dateModel2.date.format("MM-DD") + "  " + activity.getString(R.string.tomorrow);
            } else if (dayType == 2) {
                dateLabel = dateModel2.date.format("MM-DD") + "  " + DateUtils.getWeekday(activity.getApplicationContext(), dateModel2.date.format("YYYY-MM-DD"));
            } else if (dayType == 4) {
                dateLabel = dateModel2.date.format("MM-DD") + "  " + activity.getString(R.string.yesterday);
            }
        } else {
            if (dayType == 0) {
                dateLabel = dateModel2.date.format("MM" + "月" + "DD" + "日") + "  " + activity.getString(R.string.today);
            } else if (dayType == 1) {
                dateLabel = dateModel2.date.format("MM" + "月" + "DD" + "日") + "  " + activity.getString(R.string.tomorrow);
            } else if (dayType == 2) {
                dateLabel = dateModel2.date.format("MM" + "月" + "DD" + "日") + "  " + DateUtils.getWeekday(activity.getApplicationContext(), dateModel2.date.format("YYYY-MM-DD"));
            } else if (dayType == 4) {
                dateLabel = dateModel2.date.format("MM" + "月" + "DD" + "日") + "  " + activity.getString(R.string.yesterday);
            }
        }

        return dateLabel;
    }
}
