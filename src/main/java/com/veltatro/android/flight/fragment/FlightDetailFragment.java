/*
 * Shows one flight leg from a search result and lets the user pick and book one of its fare
 * classes. setData must supply the presenter, the search parameters and the flight before the view
 * is built, because onCreateView binds the flight at once. Binding starts a loading view keyed by
 * this fragment's toString(). When a bus event carries that same key, loadPolicy loads the
 * corporate travel policy (once) and then the extra fare classes, which are merged, deduplicated,
 * sorted and shown one row per class. A booking tap then runs in order the seat check, the policy
 * load, the sell check, the travel type choice and the same-day time check, and finally opens the
 * order page, writing the chosen class and price cap into the shared BookingState singleton.
 */
package com.veltatro.android.flight.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.flight.ApprovalOperateRequest3;
import com.veltatro.android.business.flight.CanSellPriceTicketResponse2;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightListResult;
import com.veltatro.android.common.fragment.SelectTravelTypeFragment;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.flight.model.FlightModel;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.DurationLineView;
import com.veltatro.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * Serves as click listener for the back button and for every row's booking button; onClick tells
 * them apart by view id.
 */
public class FlightDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "DetailInfoFragment";
    /**
     * True when this fragment shows the return leg: cities swap in the request and labels,
     * returnDate replaces departDate, and the seat and same-day time checks apply.
     */
    boolean isInbound;
    /**
     * Search parameters used by the booking flow; the travel type choice and bookFlight write
     * their expense and policy flags into it.
     */
    FlightModel searchParams;
    /**
     * Presenter whose flightModel receives the policy flags and price cap, and which runs the sell
     * check, the change-rule request and the policy selection.
     */
    FlightListPresenter bookingHelper;
    int position;
    int total;
    /**
     * Set to the hosting activity in onCreateView and null before it, so the policy and rule calls
     * that read it need the view created first.
     */
    Context context;
    private TextView airlineText;
    private TextView airTypeText;
    private TextView takeOffTimeText;
    private TextView arriveTimeText;
    private TextView takeOffAirportText;
    private TextView arriveAirportText;
    private TextView durationText;
    private DurationLineView durationLine;
    /**
     * Holds one inflated row per fare class; it is cleared before each rebuild and when a booking
     * check forces a reload.
     */
    private LinearLayout subClassLayout;

    private View stopInfoLayout;
    private View airlineLayout;

    private TextView stopAirlineText;
    /**
     * Visible while classes load; hidden just before rows are drawn and shown again when
     * checkBooking reloads.
     */
    private View loadingLayout;

    private TextView dateText;

    /**
     * The list model being shown; its own subClasses are merged with the extra classes fetched in
     * loadSubClasses.
     */
    FlightListModel flight;
    private TextView backButton;
    Listener listener;
    /**
     * Becomes true only when a policy response arrives; while false, a booking tap loads the
     * policy first through loadPolicyThenBook. A failed load in loadPolicy leaves it false, so the
     * next tap tries again.
     */
    boolean policyLoaded = false;
    /**
     * Policy name, a comma and the described policy, passed to the travel type dialog.
     */
    String policyText;
    /**
     * Stored only by loadPolicy, not by loadPolicyThenBook, so it can still be null while
     * policyLoaded is true; the travel type handler checks for that.
     */
    CorpPolicyResponse corpPolicy;

    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.flight_detail_fragment, null);
        context = getActivity();
        backButton = (TextView) root.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        airlineText = (TextView) root.findViewById(R.id.air_line);
        airTypeText = (TextView) root.findViewById(R.id.air_type);
        takeOffTimeText = (TextView) root.findViewById(R.id.take_off_time);
        takeOffAirportText = (TextView) root.findViewById(R.id.take_off_airport);

        dateText = (TextView) root.findViewById(R.id.data);
        arriveTimeText = (TextView) root.findViewById(R.id.arrive_time);
        arriveAirportText = (TextView) root.findViewById(R.id.arrive_airport);

        durationText = (TextView) root.findViewById(R.id.duration);
        durationLine = (DurationLineView) root.findViewById(R.id.duration_line);
        subClassLayout = (LinearLayout) root.findViewById(R.id.subclass_layout);

        stopInfoLayout = root.findViewById(R.id.stop_info_layout);
        airlineLayout = root.findViewById(R.id.airline_line);
        stopAirlineText = (TextView) root.findViewById(R.id.stop_info_airline);
        durationLine.setColor(getResources().getColor(R.color.white));

        loadingLayout = root.findViewById(R.id.loading_layout);
        // flight and searchParams must already be set through setData, since binding reads both.
        bindFlight(flight);

        // Registered so onEvent can receive the loading key; onDestroy unregisters it.
        Bus.getDefault().register(this);

        return root;
    }

    /**
     * Fills the header views from the flight and the search parameters, then starts the loading
     * view whose key leads to the fare class load. A stop flight shows the stop panel in place of
     * the airline line.
     */
    public void bindFlight(FlightListModel flight) {
        if (flight.stopFlightInfo != null) {
            stopInfoLayout.setVisibility(View.VISIBLE);
            airlineLayout.setVisibility(View.GONE);
            if (flight.stopFlightInfo.stop != null) {
                // Without stop details only the panels switch, and the stop city text keeps
                // whatever it held.
                stopAirlineText.setText(flight.stopFlightInfo.stop.city);
            }
        }
        else {
            stopInfoLayout.setVisibility(View.GONE);
            airlineLayout.setVisibility(View.VISIBLE);
        }

        // The airline short name and the flight number are joined with no space between them.
        String airLineCodeString = FlightHelper.getAirlineShortName(flight.airlineCode);
        airlineText.setText(airLineCodeString + flight.flight);

        String airTypeStr = "";
        if (flight.craftType != null) {
            // The aircraft info looked up for craftType is split at its first comma: for "A,B" the
            // text before, A, goes to airCraftTypeString and the text after, B, to
            // airTypeNameString, so the label reads "B(A)". Both values are written back onto the
            // list model.
            LocalDataStore localDataStore = new LocalDataStore(getActivity().getApplicationContext());
            String sub = localDataStore.getAircraftTypeInfo(flight.craftType);
            flight.airCraftTypeString = sub.substring(0, sub.indexOf(","));
            flight.airTypeNameString = sub.substring(sub.indexOf(",") + 1, sub.length());
        }


        // Empty values and the literal text "null" are both skipped.
        if (!TextUtils.isEmpty(flight.airTypeNameString) && !flight.airTypeNameString.equals("null")) {
            airTypeStr = airTypeStr + flight.airTypeNameString;
        }

        if (!TextUtils.isEmpty(flight.airCraftTypeString) && !flight.airCraftTypeString.equals("null")) {
            airTypeStr = airTypeStr + "(" + flight.airCraftTypeString + ")";
        }

        // When neither part is present, the label falls back to the flight type string followed by
        // the raw craftType.
        if (airTypeStr.equals("") || airTypeStr == null) {
            airTypeStr = getString(R.string.flight_type) + ":  " + flight.craftType;
        }
        airTypeText.setText(airTypeStr);

        takeOffTimeText.setText(flight.takeOffTime);
        // In English mode the airports show as city pinyin, port code and terminal. On the return
        // leg the search's arrive city is the take-off city, so the two cities swap. Other locales
        // show airport short names and a month-day date pattern.
        if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
            if (!isInbound) {
                dateText.setText(searchParams.departDate.format("D/M"));
                arriveAirportText.setText(searchParams.arriveCity.pinyin + " " + flight.aPortCode + " " + flight.aPortBuilding);
                takeOffAirportText.setText(searchParams.departCity.pinyin + " " + flight.dPortCode + " " + flight.dPortBuilding);
            }
            else {
                dateText.setText(searchParams.returnDate.format("D/M"));
                arriveAirportText.setText(searchParams.departCity.pinyin + flight.aPortCode + " " + flight.aPortBuilding);
                takeOffAirportText.setText(searchParams.arriveCity.pinyin + flight.dPortCode + " " + flight.dPortBuilding);
            }
        }
        else {
            if (!isInbound) {
                dateText.setText(searchParams.departDate.format("M月D日"));
                arriveAirportText.setText(flight.aAirportShortName + flight.aPortBuilding);
                takeOffAirportText.setText(flight.dAirportShortName + flight.dPortBuilding);
            }
            else {
                dateText.setText(searchParams.returnDate.format("M月D日"));
                arriveAirportText.setText(flight.aAirportShortName + flight.aPortBuilding);
                takeOffAirportText.setText(flight.dAirportShortName + flight.dPortBuilding);
            }
        }

        arriveTimeText.setText(flight.arriveTime);

        // Every occurrence of the literal "00分" is removed from the fly time before it is
        // displayed.
        durationText.setText(flight.flyTime.replace("00分", ""));
        // The tag this.toString() is the key that onEvent matches to start the policy and fare
        // class load; checkBooking reuses it to reload.
        showLoading(R.id.loading_layout, this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    @BusReceiver
    public void onEvent(String str) {
        // Strings from the bus are compared with this instance's own toString(), so events for
        // other instances are ignored.
        if(str.equals(this.toString())) {
            Log.e("this.toString()", this.toString());
            loadPolicy();
        }
    }

    /**
     * Used when a booking tap comes before the policy is loaded. It shows a modal progress dialog
     * and fetches the policy with caching allowed. It then copies the policy flags into the
     * presenter's flightModel, caches the response in memory for bookFlight, marks the policy as
     * loaded and continues to checkBooking for the tapped class.
     */
    private void loadPolicyThenBook(final FlightClassModel model) {
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setCancelable(false);
        // Not cancelable, so the user waits in this dialog until the policy arrives or its error
        // message shows.
        progress.show(getActivity().getFragmentManager(), "");
        GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.cacheEnabled = true;
        request.policyId = PrefsStore.getPolicyId(context);

        UserApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                onCorpPolicyLoaded(corpPolicyResponse);
            }

            public void onCorpPolicyLoaded(CorpPolicyResponse response) {
                progress.dismissAllowingStateLoss();
                bookingHelper.flightModel.fltBooking = response.isFltBooking;
                bookingHelper.flightModel.needFltRc = response.isNeedFltRC;
                bookingHelper.flightModel.insuranceRc = response.insuranceRc;
                // bookFlight reads the policy back from this memory cache under the class name
                // key.
                ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                bookingHelper.flightModel.policyName = response.policyName + "," + FlightHelper.describeCorpPolicy(context, response);
                policyText = bookingHelper.flightModel.policyName;
                policyLoaded = true;
                checkBooking(model);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onCorpPolicyError(throwable);
            }

            // A RequestErrorThrowable shows its message in the dialog; any other error a plain one.
            public void onCorpPolicyError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    progress.setErrorMessage(rt.getMessage());
                } else {
                    progress.setErrorMessage("失败");
                }
            }
        });
    }

    /**
     * Runs when the loading key arrives. If the policy is already loaded it goes straight to the
     * fare classes. Otherwise it fetches the policy with caching off, stores it in corpPolicy and
     * the memory cache, copies its flags and then loads the classes. A policy error still loads
     * the classes and leaves policyLoaded false, so a later booking tap retries through
     * loadPolicyThenBook.
     */
    private void loadPolicy() {
        if (policyLoaded) {
            loadSubClasses();
        }
        else {
            GetCorpPolicyRequest request = new GetCorpPolicyRequest();
            request.cacheEnabled = false;
            request.policyId = PrefsStore.getPolicyId(context);

            UserApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    onPolicyLoaded(corpPolicyResponse);
                }

                public void onPolicyLoaded(CorpPolicyResponse policy) {
                    corpPolicy = policy;
                    bookingHelper.flightModel.fltBooking = policy.isFltBooking;
                    bookingHelper.flightModel.needFltRc = policy.isNeedFltRC;
                    bookingHelper.flightModel.insuranceRc = policy.insuranceRc;
                    ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), policy);
                    bookingHelper.flightModel.policyName = policy.policyName + "," + FlightHelper.describeCorpPolicy(context, policy);
                    policyText = bookingHelper.flightModel.policyName;
                    policyLoaded = true;
                    loadSubClasses();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onPolicyError(throwable);
                }

                public void onPolicyError(Throwable throwable) {
                    loadSubClasses();
                }
            });
        }
    }

    /**
     * Requests further fare classes for this flight number and its dates. Because the cities swap
     * on the return leg, the request always runs from the leg's take-off city to its arrival city.
     * classNo and airLine are sent empty and flightWay is "S".
     */
    private void loadSubClasses() {
        ApprovalOperateRequest3 request = new ApprovalOperateRequest3();
        request.flight = flight.flight;
        request.classNo = "";
        request.departCity = isInbound ? searchParams.arriveCity.cityCode : searchParams.departCity.cityCode;
        request.arriveCity = isInbound ? searchParams.departCity.cityCode : searchParams.arriveCity.cityCode;
        request.departDate = flight.takeOffDate;
        request.arriveDate = flight.arriveDate;
        request.arriveTime = flight.arriveTime;
        request.airLine = "";
        request.flightWay = "S";
        FlightApi.requestMoreFlightList(request).subscribe(new Action1<FlightListResult>() {
            @Override
            public void call(FlightListResult flightListResult) {
                onSubClassesLoaded(flightListResult);
            }

            public void onSubClassesLoaded(final FlightListResult result) {
                // The reply can arrive after the fragment is detached; isAdded() keeps the view
                // and activity access from running in that case.
                if (isAdded()) {
                    // The list model's own classes come first and the fetched ones after; for
                    // example, 3 own and 4 fetched give 7 entries before merging.
                    final ArrayList<FlightClassModel> list = new ArrayList<>();
                    list.addAll(flight.subClasses);
                    if (result.flights.size() != 0) {
                        list.addAll(result.flights);
                    }
                    // Besides merging, dedupAndSort lowers the presenter's price cap to the
                    // cheapest class and records it in BookingState.
                    final ArrayList<FlightClassModel> sorted = dedupAndSort(list);
                    hideLoading();
                    // The rows are drawn 800 ms later, after hideLoading, from a runnable posted
                    // on the row container.
                    subClassLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            showSubClasses(flight, sorted);
                        }
                    }, 800);

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSubClassesError(throwable);
            }

            // Only request errors reach the loading fragment's error state; any other throwable
            // hides the loading view and shows the classes already in the list model.
            public void onSubClassesError(Throwable throwable) {
                Log.e("throwable===", "111");
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    // When no loading fragment is found, the error is not shown anywhere and the
                    // loading view stays as it is.
                    LoadingFragment fragment = getLoadingFragment();
                    if (fragment != null) {
                        fragment.showError(rt.getErrorCode(), rt.getMessage(), false);
                    }
                }
                else if (isAdded()) {
                    final ArrayList<FlightClassModel> list = new ArrayList<>();
                    list.addAll(flight.subClasses);
                    hideLoading();
                    loadingLayout.setVisibility(View.GONE);
                    showSubClasses(flight, dedupAndSort(list));
                }
            }
        });
    }

    /**
     * Orders fare classes by adultPrice, lowest first. Equal prices compare as 0, and
     * Collections.sort is stable, so such entries keep their merged order.
     */
    class PriceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePrice((FlightClassModel) o1, (FlightClassModel) o2);
        }

        public int comparePrice(FlightClassModel a, FlightClassModel b) {
            float aprice = a.adultPrice;
            float bprice = b.adultPrice;
            return aprice > bprice ? 1 : aprice < bprice ? -1 : 0;
        }
    }

    /**
     * Works in place and returns the same list. Two entries are duplicates when both flightClass
     * and subClass are equal. Example: entries 0 and 1 share their classes, both have airType 0,
     * and cost 500 and 400. The later price is not higher, so entry 0 is removed and only the 400
     * entry is left.
     */
    public ArrayList<FlightClassModel> dedupAndSort(ArrayList<FlightClassModel> data) {
        //去重
        for (int i = 0; i < data.size() - 1; i++) {
            // j runs downward so that removing at j does not shift the elements still to be
            // compared. Removing at i shifts element i+1 into slot i, so j starts again from the
            // end to compare the new element i against every later one.
            for (int j = data.size() - 1; j > i; j--) {
                if ((data.get(j).flightClass.equals(data.get(i).flightClass)) &&
                        (data.get(j).subClass.equals(data.get(i).subClass))) {
                    // Entries with different airType are merged only when their prices are equal.
                    // The kept entry is the one at j when j has airType 0 and is sellable;
                    // otherwise the one at i stays. Entries with different prices are all kept.
                    if (data.get(j).airType != data.get(i).airType) {
                        if (data.get(j).adultPrice == data.get(i).adultPrice) {
                            if (data.get(j).airType == 0 && data.get(j).isPatNoSale == 0) {
                                data.remove(i);
                                j = data.size();
                            }
                            else {
                                data.remove(j);
                            }
                        }
                    }
                    else {
                        // With the same airType, a strictly higher price at j drops j; an equal or
                        // lower one drops i, so on a tie the later entry stays.
                        if (data.get(j).adultPrice > data.get(i).adultPrice) {
                            data.remove(j);
                        }
                        else {
                            data.remove(i);
                            j = data.size();
                        }
                    }
                }
            }
        }

        Collections.sort(data, new PriceComparator());//升序
        // An empty list leaves the cap and BookingState untouched.
        if (data.size() > 0) {
            float cap;
            // The cap only goes down. With the cheapest class at 480.5 and a cap of 600, cap
            // becomes 480.5 and is stored truncated as 480; with a cap of 450 it stays 450.
            if (data.get(0).adultPrice < bookingHelper.flightModel.priceCap) {
                cap = data.get(0).adultPrice;
            }
            else {
                cap = bookingHelper.flightModel.priceCap;
            }
            bookingHelper.flightModel.priceCap = (int) cap;
            // The BookingState slot is chosen by the presenter's isRoundTrip flag, not by
            // isInbound.
            if (bookingHelper.isRoundTrip) {
                BookingState.getInstance().secondValue = (int) cap;
            }
            else {
                BookingState.getInstance().firstValue = (int) cap;
            }
        }
        return data;
    }


    /**
     * Shows a fixed snackbar text and clears every fare class row without restarting the loading
     * view.
     */
    public void showSoldOut() {
        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "该舱位已经售完");
        subClassLayout.removeAllViews();
    }

    /**
     * Rebuilds the fare class rows from scratch for the given sorted list, and only while
     * attached. A single class shows its change rule inline in its row. With several classes,
     * tapping a row's class area opens the rule dialog instead.
     */
    private void showSubClasses(final FlightListModel flightModel, ArrayList<FlightClassModel> data) {
        if (isAdded()) {
            subClassLayout.removeAllViews();
            final int count = data.size();
            for (int i = 0; i < count; i++) {
                final int rowIndex = i;
                final FlightClassModel fareClass = data.get(i);
                View row = getActivity().getLayoutInflater().inflate(R.layout.subclass_layout, null);
                TextView discountText = (TextView) row.findViewById(R.id.discount);
                TextView priceText = (TextView) row.findViewById(R.id.price);
                TextView classText = (TextView) row.findViewById(R.id.flight_class);
                TextView quantityText = (TextView) row.findViewById(R.id.quantity);
                ImageView mark1 = (ImageView) row.findViewById(R.id.price_mark);
                ImageView mark2 = (ImageView) row.findViewById(R.id.price_policy);
                ImageView mark3 = (ImageView) row.findViewById(R.id.price_platformrate);
                ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progress_bar);
                TextView tgqText = (TextView) row.findViewById(R.id.tgq_text);
                View changeLayout = row.findViewById(R.id.change_layout);
                LinearLayout toolTipLayout = (LinearLayout) row.findViewById(R.id.change_tip_layout);
                row.findViewById(R.id.middle_line);
                View classLayout = row.findViewById(R.id.class_layout);
                PaperButton bookingButton = (PaperButton) row.findViewById(R.id.booking_btn);
                View bottomLine = row.findViewById(R.id.bottom_line);

                classLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With one row the rule is already inline, so no dialog opens.
                        if(count != 1)
                        showRuleDialog(fareClass,flightModel,rowIndex);
                    }
                });


                // Classes whose name contains the literal "全价" show no discount.
                if (fareClass.flightClass.contains("全价")) {
                    discountText.setText("");
                }
                else {
                    discountText.setText(StringUtils.formatDiscount(fareClass.discount, getActivity().getApplicationContext()));
                }

                // The price is truncated, not rounded: 580.9 shows as 580 after the currency
                // string.
                int ip = (int) fareClass.adultPrice;
                SpannableString price = new SpannableString(getString(R.string.rmb) + ip);
                price.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookingButton.setText(price.toString());
                classText.setText(fareClass.flightClass.trim());
                // Remaining seats show only for 8 or fewer. Quantity 9 leaves the text empty;
                // quantity 3 fills the seat format with 3.
                if (fareClass.quantity > 8)
                    quantityText.setText("");
                else {
                    quantityText.setText(String.format(getString(R.string.train_remaining_seat), fareClass.quantity ));
                }

                if (count == 1) {
                    toolTipLayout .setVisibility(View.GONE);
                    changeLayout.setVisibility(View.VISIBLE);
                    loadChangeRule(fareClass, flightModel, progressBar, tgqText);
                }

                // The last row hides its bottom divider.
                if (i == count - 1) {
                    bottomLine.setVisibility(View.GONE);
                }
                // Each mark follows one flag: the first for airType 1, the second for isPolicy,
                // the third for platformRate 1.
                if (fareClass.airType == 1) {
                    mark1.setVisibility(View.VISIBLE);
                }
                else {
                    mark1.setVisibility(View.GONE);
                }
                if (fareClass.isPolicy) {
                    mark2.setVisibility(View.VISIBLE);
                }
                else {
                    mark2.setVisibility(View.GONE);
                }
                if (fareClass.platformRate == 1) {
                    mark3.setVisibility(View.VISIBLE);
                }
                else {
                    mark3.setVisibility(View.GONE);
                }

                // The flight's number, take-off date and port codes are copied onto the class, so
                // the class handed through the button tag to the booking calls carries them.
                fareClass.flight = flightModel.flight;
                fareClass.takeOffDate = flightModel.takeOffDate;
                fareClass.dPortCode = flightModel.dPortCode;
                fareClass.aPortCode = flightModel.aPortCode;

                // onClick reads the class back from this tag.
                bookingButton.setTag(fareClass);
                bookingButton.setOnClickListener(this);
                // Classes with isPatNoSale 1 get a gray button with a fixed label, and onClick
                // ignores taps on them.
                if (fareClass.isPatNoSale == 1) {
                    bookingButton.setText("暂不可订");
                    bookingButton.setColor(getResources().getColor(R.color.gray));
                }
                subClassLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cast requires the host to be a FlightListActivity, which hides this detail view.
            case R.id.back:
                ((FlightListActivity) getActivity()).hideDetailInfo();
                break;
            case R.id.booking_btn:
                FlightClassModel model = (FlightClassModel) view.getTag();
                if (model.isPatNoSale != 1) {
                    if (isInbound) {
                        // On the return leg, fewer seats than passengers blocks booking: quantity
                        // 2 with 3 passengers shows the message and stops.
                        if (model.quantity < PassengerState.getInstance().passengers.size()) {
                            MessageDialogFragment msg = new MessageDialogFragment();
                            String message = "出行人超过余票数量（" + model.quantity + "张），请重新选择舱位或减少出行人";
                            msg.setMessage(message);
                            msg.show(getFragmentManager(), "");
                        }
                        else {
                            // Both legs load the policy first when needed; loadPolicyThenBook
                            // calls checkBooking itself once the policy arrives.
                            if (!policyLoaded) {
                                loadPolicyThenBook(model);
                            }
                            else {
                                checkBooking(model);
                            }
                        }
                    }
                    else {
                        if (!policyLoaded) {
                            loadPolicyThenBook(model);
                        }
                        else {
                            checkBooking(model);
                        }
                    }
                }

                break;
        }
    }




    /**
     * The dialog opens at once with a progress bar. loadChangeRule fills its text from the class's
     * cached rule text, or later when the request returns.
     */
    public void showRuleDialog(final FlightClassModel model, final FlightListModel flight, final int rowIndex) {
        View view = LayoutInflater.from(context).inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_bar);
        TextView tgqText = (TextView) view.findViewById(R.id.dialog_tgq_text);
        loadChangeRule(model,flight,  progressBar,tgqText);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false);
        builder.title(R.string.flight_rule);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Asks the presenter, behind a modal progress dialog, whether the class can still be sold. The
     * outcome is acted on only after the success dialog is dismissed. If isVibe is false, the flow
     * goes to the travel type choice. A price match that is not blocked either reports a lower
     * price and reloads, or goes on to the travel type choice. Any other reply reports a change
     * and reloads. Reloading clears the rows and shows the loading view again with this fragment's
     * key, which runs loadPolicy and loadSubClasses once more.
     */
    public void checkBooking(final FlightClassModel model) {
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setCancelable(false);
        progress.show(getActivity().getFragmentManager(), "");
        progress.setMessage(getString(R.string.flight_get));
        bookingHelper.canSellPriceTicket(model)
                .subscribe(new Action1<CanSellPriceTicketResponse2>() {
                    @Override
                    public void call(CanSellPriceTicketResponse2 canSellPriceTicketResponse2) {
                        onDetailLoaded(canSellPriceTicketResponse2);
                    }

                    public void onDetailLoaded(final CanSellPriceTicketResponse2 response) {
                        progress.setSuccessMessage(getString(R.string.login_tip_success));
                        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!response.priceRes.isVibe) { // can't booking direct
                                    showOptionDialog(model);
                                } else if (response.priceRes.comparePrice && !response.priceRes.noBook) { // booking
                                    if (response.priceRes.lowPrice) {
                                        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error2));
                                        subClassLayout.removeAllViews();
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        showLoading(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                                    } else {
                                        showOptionDialog(model);
                                    }
                                } else { // refresh
                                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error1));
                                    subClassLayout.removeAllViews();
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    showLoading(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDetailError(throwable);
                    }

                    // The error stays in the progress dialog: a RequestErrorThrowable supplies its
                    // message, and anything else gets a fixed text.
                    public void onDetailError(Throwable throwable) {
                        String msg = "失败";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                            msg = rt.getMessage();
                        }
                        progress.setErrorMessage(msg);
                    }
                });
    }


    private void showOptionDialog(final FlightClassModel model) {
        // On the outbound leg the user picks a travel type in a dialog that shows policyText. The
        // return leg skips the choice and goes straight to the time check with searchParams as
        // they stand.
        if (!isInbound) { // outbound
            final SelectTravelTypeFragment f = new SelectTravelTypeFragment();
            f.setPolicy(policyText,0);
            f.setListener(new SelectTravelTypeFragment.OnTravelTypeSelectListener() {
                @Override
                public void onTravelTypeSelected(int resId) {
                    // Codes other than 11, 22 and 33 change nothing but still close the dialog.
                    switch (resId) {
                        case 11 :
                            searchParams.isCorpExpense = true;
                            searchParams.isSelfBooking = true;
                            // needPolicyCheck is true exactly when a non-zero policy id is stored.
                            searchParams.needPolicyCheck = PrefsStore.getPolicyId(getActivity().getApplicationContext()) == 0 ? false : true;
                            // corpPolicy is null when the policy came through loadPolicyThenBook;
                            // the flags copied there then stay in place.
                            if (corpPolicy != null) {
                                bookingHelper.flightModel.fltBooking = corpPolicy.isFltBooking;
                                bookingHelper.flightModel.needFltRc = corpPolicy.isNeedFltRC;
                                bookingHelper.flightModel.insuranceRc = corpPolicy.insuranceRc;
                            }
                            checkTimeThenBook(model);
                            break;
                        case 22 :
                            searchParams.isCorpExpense = true;
                            searchParams.isSelfBooking = false;
                            // This choice passes booking to the presenter's policy selection
                            // instead of checkTimeThenBook.
                            bookingHelper.startSelectPolicy((FlightListActivity) getActivity(), model, isInbound);
                            break;
                        case 33 :
                            // This choice clears the shared passenger list and turns off corporate
                            // expense and policy checking before booking.
                            PassengerState.getInstance().passengers.clear();
                            searchParams.needPolicyCheck = false;
                            searchParams.isCorpExpense = false;
                            checkTimeThenBook(model);
                            break;
                    }
                    f.dismissDialog();
                }
            });
            f.show(((BaseActivity)getActivity()).getSupportFragmentManager(), "");
        }
        else { // inbound
            checkTimeThenBook(model);
        }
    }

    /**
     * Shows the class's change rule in tgqText and hides the progress bar. A non-empty cached
     * changeRuleText is used directly. Otherwise the rule is fetched and the built text is cached
     * on the class, so later calls for that class, inline or in the dialog, skip the request.
     */
    private void loadChangeRule(final FlightClassModel model, FlightListModel flight, final ProgressBar progressBar, final TextView tgqText) {
        if(!StringUtils.isEmpty(model.changeRuleText)) {

            progressBar.setVisibility(View.GONE);
            tgqText.setVisibility(View.VISIBLE);
            tgqText.setText(model.changeRuleText);

        }
        else {
            bookingHelper.getChangeRule(context, model, flight)
                    .subscribe(new Action1<ChangeRuleResponse>() {
                        @Override
                        public void call(ChangeRuleResponse changeRuleResponse) {
                            onChangeRuleLoaded(changeRuleResponse);
                        }

                        public void onChangeRuleLoaded(ChangeRuleResponse response) {
                            String ruleText;
                            StringBuilder sb = new StringBuilder();

                            String tgqStr = response.changeRule.refundRule;
                            String gqStr = response.changeRule.changeDate;
                            String zqStr = response.changeRule.transferRule;

                            // 退改签内容相同且较长时，按综合文本拆分
                            if ((tgqStr.equals(gqStr) || gqStr.equals(zqStr)) && tgqStr.length() > 16
                                    && tgqStr.contains(getString(R.string.flight_rule_refund))
                                    && tgqStr.contains(getString(R.string.flight_rule_change))
                                    && tgqStr.contains(getString(R.string.flight_rule_transfer))
                                    && tgqStr.indexOf(getString(R.string.flight_rule_change)) <= tgqStr.indexOf(getString(R.string.flight_rule_refund))
                                    && tgqStr.indexOf(getString(R.string.flight_rule_refund)) <= tgqStr.indexOf(getString(R.string.flight_rule_transfer))) {
                                // This branch runs when the rule texts repeat and the refund text
                                // is one combined string longer than 16 characters, holding the
                                // change, refund and transfer markers in that order. It is cut at
                                // those markers: with change at 0, refund at 10 and transfer at
                                // 20, the sections are [0,10), [10,20) and [20,end). They are
                                // output refund first, then change, then transfer, one per line.
                                int tgqIndex = tgqStr.indexOf(getString(R.string.flight_rule_refund));
                                int gqIndex = tgqStr.indexOf(getString(R.string.flight_rule_change));
                                int zqIndex = tgqStr.indexOf(getString(R.string.flight_rule_transfer));

                                String gqMessage = tgqStr.substring(gqIndex, tgqIndex);
                                String tgqMessage = tgqStr.substring(tgqIndex, zqIndex);
                                String zqMessage = tgqStr.substring(zqIndex, tgqStr.length());

                                if (!StringUtils.isEmpty(tgqMessage)) {
                                    sb.append(tgqMessage).append("\n");
                                }
                                if (!StringUtils.isEmpty(gqMessage)) {
                                    sb.append(gqMessage).append("\n");
                                }
                                if (!StringUtils.isEmpty(zqMessage)) {
                                    sb.append(zqMessage).append("\n");
                                }

                                ruleText = sb.toString();
                                // Only this branch falls back to the none string when the result
                                // is empty.
                                if (StringUtils.isEmpty(ruleText)) {
                                    ruleText = getString(R.string.none);
                                }
                            }
                            else {
                                // Otherwise each non-empty text gets its own labelled line: the
                                // refund rule first, then changeDate under the postponed label,
                                // then the transfer rule under the endorse label. The variables
                                // are reassigned here, so gqStr holds the refund rule. If all
                                // three are empty the text stays empty, and the rule is fetched
                                // again on the next call for this class.
                                tgqStr = response.changeRule.changeDate;
                                gqStr = response.changeRule.refundRule;
                                zqStr = response.changeRule.transferRule;

                                sb = new StringBuilder();
                                if (!StringUtils.isEmpty(gqStr)) {
                                    sb.append(getString(R.string.flight_rule_refund) + ":").append(gqStr).append("\n");
                                }

                                if (!StringUtils.isEmpty(tgqStr)) {
                                    sb.append(getString(R.string.flight_rule_postponed) + ":").append(tgqStr).append("\n");
                                }

                                if (!StringUtils.isEmpty(zqStr)) {
                                    sb.append(getString(R.string.flight_rule_endorse) + ":").append(zqStr).append("\n");
                                }

                                ruleText = sb.toString();
                            }

                            // Cached so the next call for this class skips the request.
                            model.changeRuleText = ruleText;
                            progressBar.setVisibility(View.GONE);
                            tgqText.setVisibility(View.VISIBLE);
                            tgqText.setText(ruleText);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onChangeRuleError(throwable);
                        }

                        public void onChangeRuleError(Throwable throwable) {
                            // Only request errors replace the progress bar with a message, using a
                            // fixed text when the message is empty; any other error leaves the
                            // progress bar showing.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                                String error = rt.getMessage();
                                if (StringUtils.isEmpty(error)) {
                                    error = "获取数据失败";
                                }
                                progressBar.setVisibility(View.GONE);
                                tgqText.setText(error);
                            }
                        }
                    });
        }
    }

    /**
     * 到达时间30mins以内需要提醒用户
     *
     * @param model
     */
    protected void checkTimeThenBook(FlightClassModel model) {
        // Only a return leg on the same day as the outbound is checked; every other case books
        // directly. The outbound arrival and the return take-off are read from BookingState and
        // parsed as time-only values with seconds appended, so both legs must already be stored
        // there.
        if (isInbound) {
            if (searchParams.departDate.isSameDayAs(searchParams.returnDate)) {
                String arriveTime = BookingState.getInstance().departFlight.arriveTime;
                DateTime outboundArrival = new DateTime(arriveTime + ":00");
                outboundArrival = outboundArrival.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                // warningEnd is the outbound arrival plus 30 minutes.
                DateTime warningEnd = outboundArrival.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
                DateTime comeback = new DateTime(BookingState.getInstance().returnFlight.takeOffTime + ":00");
                comeback = comeback.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                // With an arrival of 14:10, a return take-off of 14:05 or 14:10 is refused with an
                // error. 14:30 is before 14:40 and asks for confirmation. 14:40 or later books
                // directly.
                if (comeback.lteq(outboundArrival)) { // 返程时间发生在去程的到达时间之前，错误
                    showMessage(getString(R.string.tip_back_time_error));
                    return;
                }

                if (comeback.lt(warningEnd)) {
                    showTimeWarning(String.format(getString(R.string.tip_back_time_close), arriveTime), model);
                    return;
                }
            }
        }

        bookFlight(model);
    }

    /**
     * Records the chosen class for its leg in BookingState and opens the order page. A missing
     * needFltRc is set to "F", and "F" skips the policy rule. For a corporate-expense booking with
     * policy checking on, a rule is built from the class, priceCap, the in-memory policy response
     * and the leg's date. A legal rule opens the page with no rule; otherwise the rule is passed
     * on with fltBooking copied into it.
     */
    private void bookFlight(FlightClassModel model) {
        if (isInbound) {
            BookingState.getInstance().returnClass = model;
        }
        else {
            BookingState.getInstance().departClass = model;
        }

        if (searchParams.needFltRc == null) {
            searchParams.needFltRc = "F";
        }

        if (searchParams.isCorpExpense && searchParams.needPolicyCheck && !"F".equals(searchParams.needFltRc)) {
            // This is the response that either policy loader stored in memory.
            CorpPolicyResponse corpPolicy = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel rule = FlightHelper.buildPolicyRule(model, searchParams.priceCap,
                    corpPolicy, isInbound ? searchParams.returnDate : searchParams.departDate);
            if (rule.isLegal) {
                FlightHelper.openFillOrderPage(getActivity(), isInbound, searchParams, null);
            }
            else {
                rule.isFltBooking =  searchParams.fltBooking;
                FlightHelper.openFillOrderPage(getActivity(), isInbound, searchParams, rule);
            }
        }
        else {
            FlightHelper.openFillOrderPage(getActivity(), isInbound, searchParams, null);
        }
    }

    /**
     * Confirming books the class without repeating the time check.
     */
    private void showTimeWarning(String message, final FlightClassModel model) {
        PassengerMessageDialog msg = new PassengerMessageDialog();
        msg.setMessage(message);
        msg.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                bookFlight(model);
            }
        });
        msg.show(getActivity().getFragmentManager(), "");
    }


    /**
     * A plain content dialog; the caller returns after it, so booking stops there.
     */
    private void showMessage(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(message);
        builder.show();
    }

    /**
     * Must be called before the view is created: onCreateView binds flight at once, and the later
     * steps read bookingHelper and searchParams.
     */
    public void setData(final FlightListPresenter bookingHelper, final boolean inbound, FlightModel params, FlightListModel flight,
                        final int position, final int total) {
        this.bookingHelper = bookingHelper;
        this.isInbound = inbound;
        searchParams = params;
        this.flight = flight;
        this.position = position;
        this.total = total;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Callback that receives a flight list model, set through setListener.
     */
    public interface Listener {
        void onFlightLoaded(FlightListModel flight);
    }


}
