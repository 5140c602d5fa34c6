/*
 * Holds the choice lists and network results for a flight change screen. loadAirlines,
 * loadTimeSlots and loadCabinClasses rebuild the public lists that callers read. loadFlightInfo
 * and applyChange start requests whose outcomes are passed as strings to Bus.a().d rather than
 * returned. loadFlightInfo leaves its result in flightItems or errorMessage, so those fields hold
 * the outcome only after the matching string has been sent. fetchFlightDetail instead returns the
 * request's Observable to the caller.
 */
package com.quaritia.android.user.booking;

import android.content.Context;
import android.content.DialogInterface;

import com.quaritia.android.R;
import com.quaritia.android.api.FlightService;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.business.flight.ChangeRuleRequest;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.EmptyResponse;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.business.flight.SearchFlightMealRequest;
import com.quaritia.android.business.flight.SearchFlightResponse;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class FlightChangeManager {

    private Context context;
    public ArrayList<ChangeModel> cabinClasses;// 舱位
    public ArrayList<ChangeModel> timeSlots;// 时间段
    public ArrayList<FlightListModel> airlines;// 航空公司
    /**
     * Scratch reference used while building the lists; after a load method runs, it points at the
     * last entry that method added.
     */
    private ChangeModel selectedChange;
    public ArrayList<FlightMModel> flightItems;
    /**
     * Set only when loadFlightInfo fails with a RequestErrorThrowable; otherwise it keeps any
     * earlier value.
     */
    public String errorMessage;

    public FlightChangeManager(Context c) {
        context = c;
    }

    // 加载航空公司
    public void loadAirlines() {
        // Each call builds a new list whose first entry, with an empty code and the name 不限,
        // stands for no airline filter, followed by FlightHelper's airline list.
        airlines = new ArrayList<FlightListModel>();
        FlightHelper flightHelper = new FlightHelper();
        FlightListModel al = new FlightListModel();
        al.airlineCode = "";
        al.airlineName = "不限";
        airlines.add(al);
        airlines.addAll(flightHelper.getAirlineList());
    }

    // 加载时间段
    public void loadTimeSlots() {
        // Seven entries: changeClass 0 means any time, and 1 to 6 label the six four-hour spans of
        // the day in order, so each entry's list index equals its code.
        timeSlots = new ArrayList<ChangeModel>();
        selectedChange = new ChangeModel();
        selectedChange.className = "不限";
        selectedChange.changeClass = "0";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "00:00-04:00";
        selectedChange.changeClass = "1";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "04:00-08:00";
        selectedChange.changeClass = "2";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "08:00-12:00";
        selectedChange.changeClass = "3";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "12:00-16:00";
        selectedChange.changeClass = "4";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "16:00-20:00";
        selectedChange.changeClass = "5";
        timeSlots.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = "20:00-24:00";
        selectedChange.changeClass = "6";
        timeSlots.add(selectedChange);
    }

    // 加载舱位
    public void loadCabinClasses() {
        cabinClasses = new ArrayList<ChangeModel>();
        selectedChange = new ChangeModel();
        // className is display text from resources, while changeClass holds fixed Chinese literals
        // for economy and for business/first class.
        selectedChange.className = context.getString(R.string.coach_class);
        selectedChange.changeClass = "经济舱";
        cabinClasses.add(selectedChange);
        selectedChange = new ChangeModel();
        selectedChange.className = context.getString(R.string.business_or_first_class);
        selectedChange.changeClass = "公务舱/头等舱";
        cabinClasses.add(selectedChange);
    }

    // 申请改签
    public void applyChange(ApplyChangeRequest request, final Context context, final ProgressDialogFragment dialog) {
        // The request goes through FlightApi.fetchSeatMap; the context parameter shadows the field
        // inside this method and its callbacks.
        FlightApi.fetchSeatMap(request).subscribe(new Action1<EmptyResponse>() {

            @Override
            public void call(EmptyResponse seatMapResponse) {
                onSuccess(seatMapResponse);

            }

            public void onSuccess(EmptyResponse response) {
                dialog.showSuccess(context.getString(R.string.apply_change_success));
                // The success string is passed to Bus.a().d only when the success dialog is
                // dismissed, not when the response arrives.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Bus.a().d("flightOrderChangeSuccess");
                    }
                });
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);

            }

            public void onError(Throwable e) {
                String error = "";
                // Only request errors carry a message, with select_changeticket_error as the
                // fallback when it is blank; other throwables show an empty error.
                if (e instanceof RequestErrorThrowable) {
                    error = ((RequestErrorThrowable) e).getMessage();
                    if (StringHelper.isEmpty(error)) {
                        error = context.getString(R.string.select_changeticket_error);
                    }
                }
                dialog.showError(error);
            }
        });
    }

    public void loadFlightInfo(SearchFlightMealRequest request) {
        FlightApi.fetchPromotion(request).subscribe(new Action1<SearchFlightResponse>() {
            @Override
            public void call(SearchFlightResponse searchFlightResponse) {
                onSuccess(searchFlightResponse);
            }

            public void onSuccess(SearchFlightResponse response) {
                // list conversion: add each group header and its flights
                flightItems = new ArrayList<FlightMModel>();
                // Flattens the groups into one list, each header marked isTitle true and followed
                // by its items marked false. For example, groups with 2 and 1 flights give five
                // entries: header, flight, flight, header, flight. The flags are set on the
                // response objects themselves.
                for (int i = 0; i < response.flights.size(); i++) {
                    response.flights.get(i).header.isTitle = true;
                    flightItems.add(response.flights.get(i).header);
                    for (int j = 0; j < response.flights.get(i).items.size(); j++) {
                        response.flights.get(i).items.get(j).isTitle = false;
                        flightItems.add(response.flights.get(i).items.get(j));
                    }
                }
                // The list can be empty only when there are no groups, since each group adds its
                // header; that case sends the same failure string as an error does.
                if (flightItems.size() == 0) {
                    Bus.a().d("getFlightInfoFailed");
                } else {
                    Bus.a().d("getFlightInfoSuccess");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    // flightItems keeps its previous list on failure, and errorMessage changes
                    // only for a RequestErrorThrowable.
                    errorMessage = e.getMessage();
                }
                Bus.a().d("getFlightInfoFailed");
            }
        });
    }

    public String formatDate(String departureDate) throws Exception {
        // Same conversion as ChangeFormatter.formatDate: yyyy-MM-dd in, and the date with Chinese
        // year, month and day marks out; input that does not match throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long d = format.parse(departureDate).getTime();
        return new SimpleDateFormat("yyyy年MM月dd日").format(d);
    }

    public Observable<ChangeRuleResponse> fetchFlightDetail(Context context, FlightMModel info) {
        FlightService api = new FlightService();
        ChangeRuleRequest request = new ChangeRuleRequest();
        // Fields are copied from info exactly as assigned below, and ruleType comes from
        // AppPreferences.getCropId for the given context.
        request.airline = info.Guid;
        request.flightNo = info.Flight;
        request.cabinCode = info.SubClass;
        request.tripType = info.OTAType;
        request.ruleCode = info.TakeOffDate;
        request.returnDate = info.DPortCode;
        request.departDate = info.APortCode;
        request.ruleType = AppPreferences.getCropId(context);
        // Nothing here subscribes; the caller gets the Observable from searchFlights and decides
        // when to subscribe.
        return api.searchFlights(request);
    }
}
