/*
 * Builds a short departure-date label for the flight search: the month and day followed by today,
 * tomorrow, yesterday or a weekday name. buildDateLabel first calls computeDayOffset, which
 * compares the departure date in the shared PolicyModel with the current date and stores a code in
 * dayOffset; the label is then chosen from that code and the app language. fillMissingDates runs
 * separately and should come first whenever departDate may be null, because both date methods
 * dereference it.
 */
package com.veltatro.android.flight.presenter;

import android.app.Activity;

import com.veltatro.android.R;
import com.veltatro.android.flight.model.PolicyModel;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class DateLabelPresenter extends BaseFlightPresenter {

    @Inject PolicyModel searchModel2;

    public String label;
    /**
     * Day code: 0 today, 1 tomorrow, 4 yesterday, 2 any other day. The initial 3 matches no label
     * branch.
     */
    public int dayOffset = 3;

    @Override
    protected void inject() {
        getComponent().inject(this);
        // Makes searchModel2 the same object as the base searchModel once the component has
        // injected this instance.
        this.searchModel2 = searchModel;
    }

    public void fillMissingDates() {
        if(searchModel2.departDate == null) {
            searchModel2.departDate = searchModel2.defaultStartDate;
        }
        if(searchModel2.returnDate == null) {
            searchModel2.returnDate = searchModel2.defaultEndDate;
        }
    }

    private void computeDayOffset() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date flightDay = null;
        try {
            // Turns the departure into midnight of its day. If parsing fails, flightTime stays 0
            // and the result falls to code 2.
            flightDay = simpleDateFormat.parse(searchModel2.departDate.format("YYYY-MM-DD")+ " 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long flightTime = flightDay == null ? 0L : flightDay.getTime();
        String nDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            // substring(0, 11) keeps the date part of the formatted current time, so today is also
            // a midnight value. If this parse fails, dayOffset keeps its previous value.
            long today = simpleDateFormat.parse(nDate.substring(0,11) + " 00:00").getTime();
            // These are exact millisecond matches. 24*60*60*1000 is 86,400,000, within int range
            // before it is added to the long. With today at midnight T, a departure at
            // T+86,400,000 gives 1 and one at T-86,400,000 gives 4, while a departure two days
            // ahead gives 2.
            if (today == flightTime) {
                dayOffset = 0;
            } else if (flightTime == today + 24*60*60*1000) {
                dayOffset = 1;
            } else if (flightTime == today - 24*60*60*1000) {
                dayOffset = 4;
            } else {
                dayOffset = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * When dayOffset matches no branch, label keeps whatever it held before, and that value is
     * returned.
     */
    public String buildDateLabel(Activity activity) {
        computeDayOffset();
        // The English branch formats the date as MM-DD, and every other language uses the second
        // pattern. Both append two spaces and then the day word, or the weekday text from
        // DateUtils for code 2.
        if (PassengerValidator.isEnglish(activity.getApplicationContext())) {
            if (dayOffset == 0) {
                label = searchModel2.departDate.format("MM-DD") + "  " + activity.getString(R.string.today);
            } else if (dayOffset == 1) {
                label = searchModel2.departDate.format("MM-DD") + "  " + activity.getString(R.string.tomorrow);
            } else if (dayOffset == 2) {
                label = searchModel2.departDate.format("MM-DD") + "  " + DateUtils.getWeekday(activity.getApplicationContext(), searchModel2.departDate.format("YYYY-MM-DD"));
            } else if (dayOffset == 4) {
                label = searchModel2.departDate.format("MM-DD") + "  " + activity.getString(R.string.yesterday);
            }
        } else {
            if (dayOffset == 0) {
                label = searchModel2.departDate.format("MM月DD日") + "  " + activity.getString(R.string.today);
            } else if (dayOffset == 1) {
                label = searchModel2.departDate.format("MM月DD日") + "  " + activity.getString(R.string.tomorrow);
            } else if (dayOffset == 2) {
                label = searchModel2.departDate.format("MM月DD日") + "  " + DateUtils.getWeekday(activity.getApplicationContext(), searchModel2.departDate.format("YYYY-MM-DD"));
            } else if (dayOffset == 4) {
                label = searchModel2.departDate.format("MM月DD日") + "  " + activity.getString(R.string.yesterday);
            }
        }
        return label;
    }

}
