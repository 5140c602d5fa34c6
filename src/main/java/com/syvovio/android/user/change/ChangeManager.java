/*
 * Holds the option lists and results for changing a flight ticket. The load methods fill the
 * public airline, time-slot and cabin lists. searchFlights fills flights and errorMessage, and
 * submitChange sends the change. These network methods pass an event name to Bus.a().d instead of
 * returning data, so results are read from the public fields. fetchChangeRule instead returns an
 * Observable to its caller.
 */
package com.syvovio.android.user.change;

import android.content.Context;
import android.content.DialogInterface;

import com.syvovio.android.R;
import com.syvovio.android.api.FlightRepository;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.business.flight.ChangeTicketRequest;
import com.syvovio.android.business.flight.ChangeTicketResponse;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.FlightMModel;
import com.syvovio.android.business.flight.GetAPIChangeRuleRequest;
import com.syvovio.android.business.flight.GetAPIChangeRuleResponse;
import com.syvovio.android.business.flight.SearchChangeFlightRequest;
import com.syvovio.android.business.flight.SearchChangeFlightResponse;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ChangeManager {

    /**
     * Used by loadCabinClasses only; submitChange and fetchChangeRule use the context passed to
     * them.
     */
    private Context context;

    public ArrayList<ChangeModel> timeSlots;
    public ArrayList<FlightListModel> airlines;
    public ArrayList<ChangeModel> cabinClasses;
    public ArrayList<FlightMModel> flights;

    /**
     * Set only when a search fails with a RequestErrorThrowable; otherwise it keeps any earlier
     * value.
     */
    public String errorMessage;

    /**
     * Reused as a scratch reference while lists are built; after a load it points at the last
     * entry added.
     */
    private ChangeModel currentChange;

    public ChangeManager(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list with a leading entry labelled "不限" with an empty code, followed by
     * FlightHelper's airline list.
     */
    public void loadAirlines() {
        airlines = new ArrayList<FlightListModel>();
        FlightHelper flightHelper = new FlightHelper();
        FlightListModel flight = new FlightListModel();
        flight.airlineCode = "";
        flight.airlineName = "不限";
        airlines.add(flight);
        airlines.addAll(flightHelper.getAirlineList());
    }

    /**
     * Builds seven entries: code "0" for no restriction, then "1" to "6" for consecutive four-hour
     * bands, so a 09:30 departure falls under "3".
     */
    public void loadTimeSlots() {
        timeSlots = new ArrayList<ChangeModel>();
        currentChange = new ChangeModel();
        currentChange.className = "不限";
        currentChange.changeClass = "0";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "00:00-04:00";
        currentChange.changeClass = "1";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "04:00-08:00";
        currentChange.changeClass = "2";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "08:00-12:00";
        currentChange.changeClass = "3";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "12:00-16:00";
        currentChange.changeClass = "4";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "16:00-20:00";
        currentChange.changeClass = "5";
        timeSlots.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = "20:00-24:00";
        currentChange.changeClass = "6";
        timeSlots.add(currentChange);
    }

    /**
     * Two entries, with labels from resources and fixed Chinese cabin names in changeClass.
     */
    public void loadCabinClasses() {
        cabinClasses = new ArrayList<ChangeModel>();
        currentChange = new ChangeModel();
        currentChange.className = context.getString(R.string.coach_class);
        currentChange.changeClass = "经济舱";
        cabinClasses.add(currentChange);

        currentChange = new ChangeModel();
        currentChange.className = context.getString(R.string.business_or_first_class);
        currentChange.changeClass = "公务舱/头等舱";
        cabinClasses.add(currentChange);
    }

    /**
     * On success the dialog shows a success message, and "flightOrderChangeSuccess" is passed to
     * Bus.a().d only once that dialog is dismissed. On failure a RequestErrorThrowable's message
     * is shown, or select_changeticket_error when it is blank; any other error shows an empty
     * message.
     */
    public void submitChange(ChangeTicketRequest request, final Context context, final ProcessingDialogFragment dialog) {

        FlightApi.changeTicket(request).subscribe(new Action1<ChangeTicketResponse>() {
            @Override
            public void call(ChangeTicketResponse response) {
                dialog.showSuccess(context.getString(R.string.apply_change_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Bus.a().d("flightOrderChangeSuccess");
                    }
                });
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                String errorMessage = "";
                if (e instanceof RequestErrorThrowable) {
                    errorMessage = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isBlank(errorMessage)) {
                        errorMessage = context.getString(R.string.select_changeticket_error);
                    }
                }
                dialog.showError(errorMessage);
            }
        });
    }

    /**
     * Flattens the grouped response: each group's lead flight, marked isTitle true, is followed by
     * its sub-flights, marked false. For example, groups with two and one sub-flights give five
     * entries. flights is assigned before an event name is sent, and an empty result reports
     * "getFlightInfoFailed" just as an error does.
     */
    public void searchFlights(SearchChangeFlightRequest request) {
        FlightApi.searchChangeFlights(request).subscribe(new Action1<SearchChangeFlightResponse>() {
            @Override
            public void call(SearchChangeFlightResponse response) {
                flights = new ArrayList<FlightMModel>();
                for(int i = 0; i < response.flights.size(); i++){
                    response.flights.get(i).flightMModel.isTitle = true;
                    flights.add(response.flights.get(i).flightMModel);
                    for(int j = 0; j < response.flights.get(i).flightMModelArrayList.size(); j++){
                        response.flights.get(i).flightMModelArrayList.get(j).isTitle = false;
                        flights.add(response.flights.get(i).flightMModelArrayList.get(j));
                    }
                }

                if(flights.size() == 0) {
                    Bus.a().d("getFlightInfoFailed");
                }else{
                    Bus.a().d("getFlightInfoSuccess");
                }
            }


        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    errorMessage = ((RequestErrorThrowable)e).getMessage();
                }
                Bus.a().d("getFlightInfoFailed");
            }
        });
    }

    /**
     * Converts "yyyy-MM-dd" text to year-month-day with Chinese unit characters; unparseable text
     * throws ParseException.
     */
    public String formatDate(String datetime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long start = sdf.parse(datetime).getTime();
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(start);
    }

    /**
     * Copies the flight's guid, number, sub-class, OTA type, take-off date and both airport codes
     * into the request, adds the corp id read from SharedPrefs through the given context, and
     * returns the repository's Observable.
     */
    public Observable<GetAPIChangeRuleResponse> fetchChangeRule(Context context,FlightMModel flightMModel){
        FlightRepository repository=new FlightRepository();
        GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
        request.guid = flightMModel.Guid;
        request.fNo = flightMModel.Flight;
        request.room = flightMModel.SubClass;
        request.oTAType = flightMModel.OTAType;
        request.flightDate = flightMModel.TakeOffDate;
        request.orgAirportCode=flightMModel.DPortCode;
        request.dstAirportCode=flightMModel.APortCode;
        request.corpId = SharedPrefs.getCropId(context);
        return repository.getApiChangeRule(request);
    }
}
