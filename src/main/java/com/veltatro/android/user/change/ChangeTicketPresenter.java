/*
 * Supplies the option lists and server calls behind a ticket change screen. The three load methods
 * fill the public timeSlots, airlines and cabinClasses lists at once, and each list stays null
 * until its method is called. pendingChange is only a scratch item reused while building them.
 * loadFlightInfo and applyChange send requests and report back through a progress dialog or Bus
 * string events, leaving the flight list and any error text in public fields for subscribers to
 * read.
 */
package com.veltatro.android.user.change;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.api.FlightApiClient;
import com.veltatro.android.business.flight.ApiChangeRuleRequest;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.business.flight.ApplyChangeResult;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightListResponse;
import com.veltatro.android.business.flight.FlightMModel;
import com.veltatro.android.business.flight.SearchFlightMealRequest;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ChangeTicketPresenter {
    private Context context;
    public ArrayList<ChangeModel> timeSlots;
    public ArrayList<FlightListModel> airlines;
    public ArrayList<ChangeModel> cabinClasses;
    /**
     * Rebuilt on each successful search; subscribers read it after getFlightInfoSuccess.
     */
    public ArrayList<FlightMModel> flightList;

    private ChangeModel pendingChange;

    /**
     * Set only when a flight search fails with a request error; nothing here resets it.
     */
    public String errorMessage;

    public ChangeTicketPresenter(Context context) {
        this.context = context;
    }

    /**
     * Index 0 is an "any" entry with an empty airline code, placed ahead of the helper's airlines.
     */
    public void loadAirlines() {
        airlines = new ArrayList<>();
        FlightHelper flightHelper = new FlightHelper();
        FlightListModel airline = new FlightListModel();
        airline.airlineCode = "";
        airline.airlineName = "不限";
        airlines.add(airline);
        airlines.addAll(flightHelper.getAirlineList());
    }

    /**
     * changeClass "0" is the unrestricted entry, and "1" to "6" are the six four-hour windows in
     * order, so "3" is 08:00-12:00.
     */
    public void loadTimeSlots() {
        timeSlots = new ArrayList<>();

        // Each entry is a fresh ChangeModel; pendingChange only holds the one being filled, so no
        // object appears in the list twice.
        pendingChange = new ChangeModel();
        pendingChange.className = "不限";
        pendingChange.changeClass = "0";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "00:00-04:00";
        pendingChange.changeClass = "1";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "04:00-08:00";
        pendingChange.changeClass = "2";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "08:00-12:00";
        pendingChange.changeClass = "3";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "12:00-16:00";
        pendingChange.changeClass = "4";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "16:00-20:00";
        pendingChange.changeClass = "5";
        timeSlots.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = "20:00-24:00";
        pendingChange.changeClass = "6";
        timeSlots.add(pendingChange);
    }

    /**
     * The display name comes from resources, while changeClass keeps a fixed literal whatever the
     * resource text is.
     */
    public void loadCabinClasses() {
        cabinClasses = new ArrayList<>();

        pendingChange = new ChangeModel();
        pendingChange.className = context.getString(R.string.coach_class);
        pendingChange.changeClass = "经济舱";
        cabinClasses.add(pendingChange);

        pendingChange = new ChangeModel();
        pendingChange.className = context.getString(R.string.business_or_first_class);
        pendingChange.changeClass = "公务舱/头等舱";
        cabinClasses.add(pendingChange);
    }

    /**
     * Reports through the given dialog. On success, flightOrderChangeSuccess is posted only once
     * the user dismisses the success dialog.
     */
    public void applyChange(ApplyChangeRequest request, final Context context, final ProgressDialogFragment dialog) {
        FlightApi.requestApplyChange(request).subscribe(new Action1<ApplyChangeResult>() {
            @Override
            public void call(ApplyChangeResult applyChangeResult) {
                onApplySuccess(applyChangeResult);
            }

            public void onApplySuccess(ApplyChangeResult applyChangeResult) {
                dialog.showSuccess(context.getString(R.string.apply_change_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        Bus.getDefault().post("flightOrderChangeSuccess");
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onApplyError(throwable);
            }

            public void onApplyError(Throwable e) {
                String errorMessage = "";
                // Request errors use their message or the select_changeticket_error fallback; any
                // other throwable shows an empty message.
                if (e instanceof RequestErrorThrowable) {
                    errorMessage = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = context.getString(R.string.select_changeticket_error);
                    }
                }
                dialog.showError(errorMessage);

            }
        });

    }

    public void loadFlightInfo(SearchFlightMealRequest request) {
        FlightApi.requestSearchFlightMeal(request).subscribe(new Action1<FlightListResponse>() {
            @Override
            public void call(FlightListResponse flightListResponse) {
                onFlightListLoaded(flightListResponse);
            }

            // Flattens the results in order: each main flight, marked isTitle true, is followed by
            // its connecting flights, marked false. One result with two connections and one with
            // none give four items: main, connection, connection, main.
            public void onFlightListLoaded(FlightListResponse response) {
                flightList = new ArrayList<FlightMModel>();
                for (int j = 0; j < response.flights.size(); j++) {
                    response.flights.get(j).mainFlight.isTitle = true;
                    flightList.add(response.flights.get(j).mainFlight);
                    for (int i = 0; i < response.flights.get(j).connectingFlights.size(); i++) {
                        response.flights.get(j).connectingFlights.get(i).isTitle = false;
                        flightList.add(response.flights.get(j).connectingFlights.get(i));
                    }
                }

                // An empty result sends the same failure event as an error, but errorMessage is
                // left as it was.
                if (flightList.size() == 0) {
                    Bus.getDefault().post("getFlightInfoFailed");
                } else {
                    Bus.getDefault().post("getFlightInfoSuccess");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFlightListError(throwable);
            }

            public void onFlightListError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    // Other throwables leave errorMessage unchanged but still post the failure
                    // event.
                    errorMessage = e.getMessage();
                }
                Bus.getDefault().post("getFlightInfoFailed");
            }
        });

    }

    /**
     * Same conversion as ChangeInfoFormatter.formatDate: yyyy-MM-dd in, the year-month-day pattern
     * out, and ParseException on bad input.
     */
    public String formatDate(String destDate) throws Exception {
        String date = "";
        DateFormat destDF = new SimpleDateFormat("yyyy-MM-dd");
        long TimeStamp = destDF.parse(destDate).getTime();

        DateFormat destDF2 = new SimpleDateFormat("yyyy年MM月dd日");
        date = destDF2.format(TimeStamp);
        return date;
    }

    /**
     * Fills the rule request from the model fields exactly as assigned below, plus the id that
     * PrefsStore holds for content. It returns the client's Observable without subscribing to it,
     * so the caller decides when to subscribe.
     */
    public Observable<ChangeRuleResponse> queryChangeRule(Context content, FlightMModel model) {
        FlightApiClient client = new FlightApiClient();//查规则的请求参数
        ApiChangeRuleRequest apiChangeRuleRequest = new ApiChangeRuleRequest();
        apiChangeRuleRequest.airlineCode = model.Guid;
        apiChangeRuleRequest.originCode = model.Flight;
        apiChangeRuleRequest.destinationCode = model.SubClass;
        apiChangeRuleRequest.passengerType = model.OTAType;
        apiChangeRuleRequest.cabinClass = model.TakeOffDate;
        apiChangeRuleRequest.travelDate = model.DPortCode;
        apiChangeRuleRequest.flightNo = model.APortCode;
        apiChangeRuleRequest.tripType = PrefsStore.getCropId(content);

        return client.getApiChangeRule(apiChangeRuleRequest);

    }
}
