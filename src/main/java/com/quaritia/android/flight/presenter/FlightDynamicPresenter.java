/*
 * Loads flight status records and derives display values from them. loadDynamics subscribes to the
 * flight API call, parses the returned JSON into flightDynamics, and reports to the registered
 * callback with an empty message and code 0, or with an error message and code. updateDayType
 * classifies flightDate against the current day into dayType. computeDepartureTime reads the first
 * record, returns the estimated arrival time and stores a fraction in progress. Results that
 * arrive while no callback is set are not reported.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.business.flight.GetVarFlightResponse;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.rx.RequestErrorThrowable;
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

public class FlightDynamicPresenter extends InjectablePresenter {

    public ArrayList<FlightDynamicModel> flightDynamics;

    /**
     * Expected as year-month-day text, because updateDayType appends a zero time to it before
     * parsing.
     */
    public String flightDate;

    // 0 today, 1 tomorrow, 2 another day, 4 yesterday
    public int dayType = 3;

    public float progress;

    public interface FlightDataCallback {
        void onData(String error, int errorCode);
    }

    FlightDataCallback callback;

    public Observable<GetVarFlightResponse> queryDynamic(GetVarFlightRequest request) {
        return FlightApi.fetchCabinInfo(request);
    }

    /**
     * Upper-cases each of the first two characters when it equals its lower-case form and copies
     * the rest, so "ab123" becomes "AB123". Digits pass unchanged, and input shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String capitalizeHead(String flightNo) {
        StringBuilder flightCapital = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            if (flightNo.substring(i, i + 1).equals(flightNo.substring(i, i + 1).toLowerCase())) {
                flightCapital.append(flightNo.substring(i, i + 1).toUpperCase());
            } else {
                flightCapital.append(flightNo.substring(i, i + 1));
            }
        }
        flightCapital.append(flightNo.substring(2, flightNo.length()));
        return flightCapital.toString();
    }

    public void loadDynamics(GetVarFlightRequest request) {

        queryDynamic(request).subscribe(new Action1() {
                                            @Override
                                            public void call(Object o) {

                                                GetVarFlightResponse flightResponse = (GetVarFlightResponse) o;


                                                // An empty result makes the substring check below
                                                // throw StringIndexOutOfBoundsException.
                                                String str = flightResponse.fltVarFlightResult;

                                                // the result may be a single object; wrap it into a JSON array
                                                if (!str.substring(0, 1).equals("[")) {
                                                    str = "[" + str + "]";
                                                }
                                                Gson gson = new Gson();


                                                // The anonymous TypeToken subclass keeps the generic
                                                // List<FlightDynamicModel> type, which Gson needs in
                                                // order to build model objects for the elements.
                                                Type listType = new TypeToken<List<FlightDynamicModel>>() {
                                                }.getType();

                                                flightDynamics = gson.fromJson(str, listType);

                                                if (callback != null) {
                                                    callback.onData("", 0);
                                                }

                                            }
                                        }

                , new Action1() {
                    @Override
                    public void call(Object throwable) {

                        // Only RequestErrorThrowable carries a message and code; any other error
                        // is reported as an empty message with code -1.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ret = (RequestErrorThrowable) throwable;

                            if (callback != null) {
                                callback.onData(ret.getMessage(), ret.getErrorCode());
                            }

                        } else if (callback != null) {
                            callback.onData("", -1);
                        }

                    }
                });

    }

    /**
     * Uses the same classification as FlightDatePresenter: 0 for the same day, 1 for exactly
     * 86,400,000 ms later, 4 for exactly that much earlier, and 2 otherwise. A failed parse of the
     * current date leaves dayType unchanged.
     */
    public void updateDayType() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(flightDate + " 00:00");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // With assertions disabled, a flightDate that fails to parse leaves date null, and the
        // next line throws NullPointerException.
        assert date != null;
        long scrTime = date.getTime();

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
     * Reads only the first record, so the list must hold at least one. The dayType parameter, not
     * the field, decides whether progress is computed.
     */
    public String computeDepartureTime(ArrayList<FlightDynamicModel> list, int dayType) throws ParseException {
        String date = list.get(0).flightDeptimeDate;
        if (list.get(0).flightDeptimeDate.equals("")) {
            date = list.get(0).flightDeptimePlanDate;
        }

        String departure = list.get(0).flightDeptimePlanDate;
        String arrival = list.get(0).flightArrtimePlanDate;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateD = simpleDateFormat.parse(departure);
        Date dateA = simpleDateFormat.parse(arrival);
        Date dateC = simpleDateFormat.parse(date);

        Date curDate = new Date(System.currentTimeMillis());
        Date newCurDate = simpleDateFormat.parse(simpleDateFormat.format(curDate));

        long arrivalTime = dateA.getTime();

        // planned arrival shifted by the departure delay
        long actualTimeArtt = arrivalTime + dateC.getTime() - dateD.getTime();


        // Example: planned departure 10:00, planned arrival 12:00 and actual departure 10:30 give
        // an estimated arrival of 12:30. Progress runs from the actual departure to the
        // arrival-ready time when one is given, else to that estimate. The estimate is what the
        // method returns.
        long beginTime = dateC.getTime();
        long actualTime = actualTimeArtt;
        if (!list.get(0).flightArrtimeReadyDate.equals("")) {
            Date date0 = simpleDateFormat.parse(list.get(0).flightArrtimeReadyDate);
            actualTime = date0.getTime();
        }

        long currentTime = newCurDate.getTime();

        String current = "" + currentTime;
        String before = "" + beginTime;
        String after = "" + actualTime;

        Float curTime = Float.parseFloat(current);
        Float befTime = Float.parseFloat(before);
        Float aftTime = Float.parseFloat(after);

        // With start 10:30, end 12:30 and now 11:30, progress is 0.5; before the start it comes
        // out negative, and at or after the end it is 0.
        if (dayType == 2 && curTime - aftTime < 0) {
            progress = (curTime - befTime) / (aftTime - befTime);
        } else {
            progress = 0;
        }
        DateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((actualTimeArtt));

        return simpleDateFormat1.format(calendar.getTime());

    }


    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    public void setCallback(FlightDataCallback callback) {
        this.callback = callback;
    }
}
