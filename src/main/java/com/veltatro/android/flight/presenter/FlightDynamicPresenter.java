/*
 * Loads live status data for a flight and derives display values from it: a day code for the
 * flight date, a progress fraction and an estimated arrival time. loadFlightDynamic subscribes to
 * the request and parses the JSON reply into flightDynamics. It then reports to the listener with
 * an empty message and code 0 on success, or with the error's message and code on failure.
 * updateDayOffset reads flightDate, and computeProgressTime reads the first record of a list and
 * writes progress, so callers set those inputs before calling.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.business.flight.VarFlightResult;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class FlightDynamicPresenter extends BaseFlightPresenter {

    /**
     * Replaced by each successful reply; null until the first one arrives.
     */
    public ArrayList<FlightDynamicModel> flightDynamics;
    /**
     * Holds the day codes set by updateDayOffset: 0 today, 1 tomorrow, 4 yesterday, 2 otherwise,
     * and 3 before the first call.
     */
    public int dayOffset = 3;
    public String flightDate;
    /**
     * Fraction of the flight elapsed, as set by computeProgressTime. It is 0 unless the status is
     * 2 and arrival is still ahead.
     */
    public float progress;

    public interface DynamicListener {
        void onDynamicResult(String error, int errorCode);
    }
    DynamicListener listener;

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    public void setListener(DynamicListener listener) {
        this.listener = listener;
    }


    /**
     * Request the flight dynamic
     */
    public Observable<VarFlightResult> requestFlightDynamic(VarFlightRequest request) {
        return FlightApi.requestVarFlight(request);
    }

    /**
     * The listener is read when the reply arrives, not when the request starts, so setting it
     * later still takes effect. With no listener, the result is only stored.
     */
    public void loadFlightDynamic(VarFlightRequest request) {

        requestFlightDynamic(request)
                .subscribe(new Action1<VarFlightResult>() {

                    @Override
                    public void call(VarFlightResult varFlightResult) {
                        handleResult(varFlightResult);
                    }

                    public void handleResult(VarFlightResult varFlightResult)
                    {
                        String strFlight = varFlightResult.varFlightResult;

                        // The reply may hold one object or an array. A single object is wrapped so
                        // Gson always reads a list, e.g. {...} becomes [{...}]. The string must be
                        // non-empty for substring(0, 1).
                        if(!strFlight.substring(0, 1).equals("[")) {
                            strFlight = "[" + strFlight + "]";
                        }

                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<FlightDynamicModel>>() {}.getType();
                        flightDynamics = gson.fromJson(strFlight, listType);
                        if(listener != null) {
                            listener.onDynamicResult("", 0);
                        }

                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                            if (listener != null) {
                                listener.onDynamicResult(throwable.getMessage(), throwable.getErrorCode());
                            }
                        } else if (listener != null) {
                            // A reply that fails to parse shows the screen's default error text.
                            listener.onDynamicResult("", -1);
                        }
                    }
                });
    }

    /**
     * Upper-cases the first two characters and keeps the rest, e.g. ca1234 becomes CA1234 and
     * Ca1234 also becomes CA1234. Characters with no case pass through unchanged, and source needs
     * at least two characters.
     */
    public static String capitalizeHead(String source) {
        StringBuilder head = new StringBuilder();

        for (int i = 0; i < 2; i++) {
            // A character equal to its own lower case is either lower case or caseless, so
            // upper-casing it is either the change wanted or no change.
            if (source.substring(i, i + 1).equals(source.substring(i, i + 1).toLowerCase())) {
                head.append(source.substring(i, i + 1).toUpperCase());
            } else {
                head.append(source.substring(i, i + 1));
            }
        }

        return head.toString() + source.substring(2, source.length());
    }

    /**
     * Follows the same day-code rules as DateLabelPresenter, but flightDate is expected as
     * yyyy-MM-dd and is used directly.
     */
    public void updateDayOffset() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date flightDay = null;
        try {
            flightDay = simpleDateFormat.parse(flightDate + " 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The assert only runs when assertions are enabled. If the parse failed, getTime then
        // throws because flightDay is null.
        assert flightDay != null;
        long flightTime = flightDay.getTime();
        String nDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        try {
            // This is midnight of the current day, built from the date part of the formatted
            // current time. Exact 86,400,000 ms steps pick tomorrow and yesterday.
            long today = simpleDateFormat.parse(nDate.substring(0, 11) + " 00:00").getTime();
            if (today == flightTime) {
                dayOffset = 0;
            } else if (flightTime == today + 24 * 60 * 60 * 1000) {
                dayOffset = 1;
            } else if (flightTime == today - 24 * 60 * 60 * 1000) {
                dayOffset = 4;
            } else {
                dayOffset = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compute the progress with the flight info
     */
    public String computeProgressTime(final ArrayList<FlightDynamicModel> models, int status) throws ParseException {
        String departure = "";
        // Only the first record is used, so models must be non-empty. The planned dates must parse
        // as yyyy-MM-dd HH:mm:ss, or the ParseException reaches the caller.
        String deptimeDate = models.get(0).flightDeptimeDate;
        String deptimePlanDate = models.get(0).flightDeptimePlanDate;
        String arrtimePlanDate = models.get(0).flightArrtimePlanDate;

        // An empty actual departure time falls back to the planned one as the start.
        if (deptimeDate.equals("")) {
            departure = deptimePlanDate;
        } else {
            departure = deptimeDate;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = simpleDateFormat.parse(deptimePlanDate);
        Date date2 = simpleDateFormat.parse(arrtimePlanDate);
        Date date3 = simpleDateFormat.parse(departure);
        String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // Formatting and reparsing the current time drops its milliseconds, so it has the same
        // one-second precision as the parsed dates.
        long currentTime = simpleDateFormat.parse(today).getTime();
        // Planned arrival is shifted by the departure delay: a planned 10:00 to 12:00 flight that
        // actually departs at 10:30 gives 12:30.
        long arriveTimePlan = date2.getTime() + (date3.getTime() - date1.getTime());
        long arriveTimeReal;
        String arrivalTimeReal;

        long startTime = date3.getTime();
        // A non-empty flightArrtimeReadyDate replaces the shifted estimate as the arrival used for
        // progress. The returned time is still the shifted estimate.
        if (!models.get(0).flightArrtimeReadyDate.equals("")) {
            Date date4 = simpleDateFormat.parse(models.get(0).flightArrtimeReadyDate);
            arriveTimeReal = date4.getTime();
        } else {
            arriveTimeReal = arriveTimePlan;
        }
        arrivalTimeReal = ""+arriveTimeReal;

        String s1 = ""+currentTime;
        String s2 = ""+startTime;

        // Epoch milliseconds go through text into float. For present-day values a float holds them
        // only in steps of 131,072 ms, so progress moves in steps of about two minutes.
        Float currentTimeFloat = Float.parseFloat(s1);
        Float arrivalTimeFloat = Float.parseFloat(arrivalTimeReal);
        Float startTimeFloat =  Float.parseFloat(s2);

        // Progress is computed only for status 2 while now is before arrival: start 10:30, arrival
        // 12:30 and now 11:30 give 0.5. Any other case stores 0.
        if (status == 2 && currentTimeFloat - arrivalTimeFloat < 0.0f) {
            progress = (currentTimeFloat - startTimeFloat) / (arrivalTimeFloat-startTimeFloat);
        } else {
            progress = 0.0f;
        }

        DateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        // Returns the shifted planned arrival, not the ready time, formatted as yyyy-MM-dd
        // HH:mm:ss.
        calendar.setTimeInMillis(arriveTimePlan);
        return  df.format(calendar.getTime());

    }

}
