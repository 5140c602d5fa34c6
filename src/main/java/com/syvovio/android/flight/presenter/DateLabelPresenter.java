/*
 * Builds the departure-date label for a flight search: the date from the shared query model
 * followed by a relative word or a day label. getDateLabel first classifies the date against the
 * device clock with computeDayType, then picks the text by locale and by that class. The query
 * model comes from the injected base field dateModel, which injectDependencies copies into
 * calendarModel.
 */
package com.syvovio.android.flight.presenter;

import android.app.Activity;

import com.syvovio.android.R;
import com.syvovio.android.flight.model.FlightQueryModel;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class DateLabelPresenter extends FlightBasePresenter {
    public String dateLabel;
    @Inject
    FlightQueryModel calendarModel;
    /**
     * Starts at 3, which no label branch matches; because injection runs in the superclass
     * constructor, this initializer runs only after injectDependencies has finished.
     */
    public int dayType = 3;

    public DateLabelPresenter() {
    }

    @Override
    protected void injectDependencies() {
        this.getComponent().inject(this);
        // Replaces whatever was injected into calendarModel, so both fields refer to the base
        // presenter's query model.
        this.calendarModel = this.dateModel;
    }

    /**
     * Fills only missing endpoints; a departure or arrival that is already set is kept.
     */
    public void fillDefaults() {
        if (this.calendarModel.departure == null) {
            this.calendarModel.departure = this.calendarModel.defaultDeparture;
        }

        if (this.calendarModel.arrival == null) {
            this.calendarModel.arrival = this.calendarModel.defaultArrival;
        }

    }

    // dayType: 0 today, 1 tomorrow, 4 yesterday, 2 any other day
    private void computeDayType() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        long today = 0L;

        try {
            date = format.parse(this.calendarModel.departDate.format("YYYY-MM-DD") + " " + "00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the departure date failed to parse, today stays 0, which matches none of the day
        // comparisons, so dayType falls through to 2.
        if (date != null) {
            today = date.getTime();
        }

        // The current time is formatted and re-parsed at midnight, so both values are
        // local-midnight timestamps that differ by whole days; for example, a departure one day
        // after today differs by exactly 86400000 ms and gives 1.
        String s = format.format(new Date(System.currentTimeMillis()));

        try {
            long today1 = format.parse(s.substring(0, 11) + " " + "00:00").getTime();
            if (today1 == today) {
                this.dayType = 0;
            } else if (today == today1 + 86400000L) {
                this.dayType = 1;
            } else if (today == today1 - 86400000L) {
                this.dayType = 4;
            } else {
                this.dayType = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public String getDateLabel(Activity activity) {
        this.computeDayType();
        // The English branch shows the date as MM-DD; the other branch uses its own month-day
        // pattern with the same day-type handling.
        if(PassengerValidator.isEnglishLocale(activity.getApplicationContext())) {
            if(this.dayType == 0) {
                this.dateLabel = this.calendarModel.departDate.format("MM-DD") + "  " + activity.getString(R.string.today);
            } else if(this.dayType == 1) {
                this.dateLabel = this.calendarModel.departDate.format("MM-DD") + "  " + activity.getString(R.string.tomorrow);
            } else if(this.dayType == 2) {
                this.dateLabel = this.calendarModel.departDate.format("MM-DD") + "  " + DateUtils.getDayLabel(activity.getApplicationContext(), this.calendarModel.departDate.format("YYYY-MM-DD"));
            } else if(this.dayType == 4) {
                this.dateLabel = this.calendarModel.departDate.format("MM-DD") + "  " + activity.getString(R.string.yesterday);
            }
        } else if(this.dayType == 0) {
            this.dateLabel = this.calendarModel.departDate.format("MM\u6708DD\u65e5") + "  " + activity.getString(R.string.today);
        } else if(this.dayType == 1) {
            this.dateLabel = this.calendarModel.departDate.format("MM\u6708DD\u65e5") + "  " + activity.getString(R.string.tomorrow);
        } else if(this.dayType == 2) {
            this.dateLabel = this.calendarModel.departDate.format("MM\u6708DD\u65e5") + "  " + DateUtils.getDayLabel(activity.getApplicationContext(), this.calendarModel.departDate.format("YYYY-MM-DD"));
        } else if(this.dayType == 4) {
            this.dateLabel = this.calendarModel.departDate.format("MM\u6708DD\u65e5") + "  " + activity.getString(R.string.yesterday);
        }
        // If dayType matched no branch, the previous label is returned unchanged, which is null on
        // the first call.
        return this.dateLabel;
    }
}
