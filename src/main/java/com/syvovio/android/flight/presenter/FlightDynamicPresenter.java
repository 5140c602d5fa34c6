/*
 * Fetches flight status data and derives display values from it: the parsed dynamics list, a day
 * classification of the query date, and the flight's progress and estimated arrival. loadDynamic
 * subscribes to the API observable, turns the JSON text in the response into a list of
 * FlightDynamicModel and notifies the listener. computeEstimatedTime then reads the first entry of
 * such a list. Results reach callers through the listener and the public fields progress, dynamics
 * and dayType; only the arrival time is a return value.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.flight.FlightDynamicRequest;
import com.syvovio.android.business.flight.FlightDynamicResponse;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.rx.RequestErrorThrowable;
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

public class FlightDynamicPresenter extends FlightBasePresenter {
    /**
     * Fraction of the flight between departure and arrival, set by computeEstimatedTime; it is 0
     * unless the flight has status 2 and the arrival end point has not yet been reached.
     */
    public float progress;
    public ArrayList<FlightDynamicModel> dynamics;
    public int dayType = 3;
    /**
     * Query date as yyyy-MM-dd; it must be set before computeDayType is called.
     */
    public String date;
    /**
     * May be null; every notification in loadDynamic checks it first.
     */
    FlightDynamicPresenter.FlightDynamicListener listener;

    public FlightDynamicPresenter() {
    }

    public Observable<FlightDynamicResponse> fetchDynamic(FlightDynamicRequest request) {
        return FlightApi.getFlightDynamic(request);
    }

    /**
     * Upper-cases the first two characters and keeps the rest, so "ca1234" becomes "CA1234"; the
     * input needs at least two characters or substring throws.
     */
    public static String capitalizePrefix(String str) {
        StringBuilder s = new StringBuilder();

        for(int i = 0; i < 2; ++i) {
            String s1 = str.substring(i, i + 1);
            if(s1.equals(s1.toLowerCase())) {
                s.append(str.substring(i, i + 1).toUpperCase());
            } else {
                s.append(str.substring(i, i + 1));
            }
        }

        s.append(str.substring(2, str.length()));
        return s.toString();
    }

    @Override
    protected void injectDependencies() {
        this.getComponent().inject(this);
    }

    public void loadDynamic(FlightDynamicRequest request) {
        this.fetchDynamic(request)
            .subscribe(new Action1<FlightDynamicResponse>() {
                @Override
                public void call(FlightDynamicResponse result) {
                    String s = result.FltVarFlightResult;
                    // The result text may hold either one object or an array; a bare object is
                    // wrapped, so {...} becomes [{...}] and Gson always parses a list.
                    if(!s.substring(0, 1).equals("[")) {
                        s = '[' + s + ']';
                    }

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    FlightDynamicPresenter.this.dynamics = gson.fromJson(s, listType);
                    if(FlightDynamicPresenter.this.listener != null) {
                        // Success is signalled with an empty message and code 0. Request errors
                        // send their own message and code, and other failures send -1 with the
                        // throwable's message or an empty string.
                        FlightDynamicPresenter.this.listener.onResult("", 0);
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable)throwable;
                        if(FlightDynamicPresenter.this.listener != null) {
                            FlightDynamicPresenter.this.listener.onResult(error.getMessage(), error.getErrorCode());
                        }
                    } else if(FlightDynamicPresenter.this.listener != null) {
                        String message = throwable.getMessage();
                        FlightDynamicPresenter.this.listener.onResult(message != null ? message : "", -1);
                    }

                }
            });
    }

    public void setListener(FlightDynamicPresenter.FlightDynamicListener listener) {
        this.listener = listener;
    }

    // dayType: 0 today, 1 tomorrow, 4 yesterday, 2 any other day
    public void computeDayType() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;

        try {
            date = format.parse(this.date + " " + "00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        assert date != null;

        long today = date.getTime();
        // Both sides are compared as midnight timestamps, so a date one day before today is
        // exactly 86400000 ms below it and gives 4.
        String s = format.format(new Date(System.currentTimeMillis()));

        try {
            long today1 = format.parse(s.substring(0, 11) + " " + "00:00").getTime();
            if(today1 == today) {
                this.dayType = 0;
            } else if(today == today1 + 86400000L) {
                this.dayType = 1;
            } else if(today == today1 - 86400000L) {
                this.dayType = 4;
            } else {
                this.dayType = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses only dynamics.get(0), so the list must not be empty, and the times must be in
     * yyyy-MM-dd HH:mm:ss form. The estimated departure is the actual departure time if present,
     * else the planned one. The estimated arrival adds the planned flight duration to that
     * departure.
     */
    public String computeEstimatedTime(ArrayList<FlightDynamicModel> dynamics, int flightStatus) throws ParseException {
        String estimatedTime = dynamics.get(0).flightDeptimeDate;
        if(dynamics.get(0).flightDeptimeDate.equals("")) {
            estimatedTime = dynamics.get(0).flightDeptimePlanDate;
        }

        String planDepTime = dynamics.get(0).flightDeptimePlanDate;
        String planArrTime = dynamics.get(0).flightArrtimePlanDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date PlanDepTime = sdf.parse(planDepTime);
        Date PlanArrTime = sdf.parse(planArrTime);
        Date EstimatedTime = sdf.parse(estimatedTime);
        // Round-tripping through the formatter drops the milliseconds of the current time.
        Date TimeNow = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
        // For example, a planned 10:00 to 12:00 flight with an actual departure of 10:30 gives an
        // arrival of 12:30.
        long ArrTime = EstimatedTime.getTime() + PlanArrTime.getTime() - PlanDepTime.getTime();
        long DepTime = EstimatedTime.getTime();
        estimatedTime = "" + ArrTime;
        // A non-empty ready-arrival time replaces the computed arrival only as the progress end
        // point; the returned string still uses ArrTime.
        if(!dynamics.get(0).flightArrtimeReadyDate.equals("")) {
            estimatedTime = "" + sdf.parse(dynamics.get(0).flightArrtimeReadyDate).getTime();
        }

        String TimeNow1 = "" + TimeNow.getTime();
        String DepTime1 = "" + DepTime;
        Float time0 = Float.parseFloat(TimeNow1);
        Float time1 = Float.parseFloat(estimatedTime);
        Float time2 = Float.parseFloat(DepTime1);
        // For example, departure 10:30, end point 12:30 and now 11:30 give a progress of 0.5; once
        // now reaches the end point, progress is set back to 0.
        if(flightStatus == 2 && time0 - time1 < 0.0f) {
            this.progress = (time0 - time2) / (time1 - time2);
        } else {
            this.progress = 0.0f;
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ArrTime);
        Date date = c.getTime();
        String k = format.format(date);
        // The estimated arrival is returned in yyyy-MM-dd HH:mm:ss form.
        return k;
    }

    public interface FlightDynamicListener {
        void onResult(String message, int code);
    }
}
