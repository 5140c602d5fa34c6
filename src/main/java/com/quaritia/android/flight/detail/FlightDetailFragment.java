/*
 * Shows one flight's details and its bookable cabin classes, then drives booking for the class the
 * user picks. The host must call setData before the view is created. bindFlight fills the header
 * and shows a loading state keyed by this fragment's toString(). A bus event carrying that key
 * starts loadPolicy and then loadFlightClasses, which merge, dedupe and sort the classes into
 * rows. A booking button runs this path: policy fetch if needed, price check in bookFlight,
 * travel-type choice on the outbound leg, a same-day return time check, and finally
 * FlightHelper.startBooking. Along the way it writes to the presenter's flightInfo and to the
 * FlightBookingState, PassengerState and ResponseCache singletons.
 */
package com.quaritia.android.flight.detail;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.flight.ApprovalOperateRequest3;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightClassResponse2;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.PriceResponse;
import com.quaritia.android.common.fragment.SelectTravelTypeFragment;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.activity.FlightListActivity;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.DurationLineView;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * Also acts as the click listener for the back button and for every booking button made by
 * populateClassList; onClick tells them apart by view id.
 */
public class FlightDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "DetailInfoFragment";
    private LinearLayout subclassLayout;
    private View stopInfoLayout;
    private View airlineLine;
    private TextView stopInfoAirline;
    private TextView backButton;
    private TextView airlineText;
    private TextView airTypeText;
    private TextView takeOffTimeText;
    private TextView takeOffAirportText;
    private TextView dateText;
    private TextView arriveTimeText;
    private TextView arriveAirportText;
    private TextView durationText;
    int listPosition;
    int groupIndex;
    boolean returnTrip;
    /**
     * Set to true only after a policy request succeeds. onClick reads it to choose between
     * fetching the policy first and booking at once. loadPolicy reads it to skip a second request
     * on refresh.
     */
    boolean policyLoaded = false;
    private View loadingLayout;
    /**
     * Set by setData and read by onCreateView. It is null until setData runs, so setData must come
     * first.
     */
    FlightListModel flightModel;
    private DurationLineView durationLine;
    FlightSearchParams searchParams;
    /**
     * The host activity, captured in onCreateView. It is null before the view exists, and both
     * policy requests and the rule dialog read it.
     */
    Context context;
    /**
     * Policy name plus its description, built when a policy response arrives. It becomes the
     * description of the travel-type dialog in showBookingChoice, and it is null there if no
     * policy ever loaded.
     */
    String policyText;
    FlightListCallback listener;
    /**
     * Presenter shared with the flight list. Its flightInfo object receives the policy flags and
     * the minimum price. Its request methods are the source of the price and change-rule data.
     */
    FlightListPresenter flightHolder;
    /**
     * Assigned only in loadPolicy's success path; fetchPolicyThenBook does not set it. So the
     * flags copied in showBookingChoice are skipped when the policy arrived only through the
     * booking button.
     */
    CorpPolicyResponse corpPolicy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the XML root are not applied; the
        // container decides the size.
        View rootView = inflater.inflate(R.layout.flight_detail_fragment, null);
        context = getActivity();
        backButton = (TextView) rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        airlineText = (TextView) rootView.findViewById(R.id.air_line);
        airTypeText = (TextView) rootView.findViewById(R.id.air_type);
        takeOffTimeText = (TextView) rootView.findViewById(R.id.take_off_time);
        takeOffAirportText = (TextView) rootView.findViewById(R.id.take_off_airport);
        dateText = (TextView) rootView.findViewById(R.id.data);
        arriveTimeText = (TextView) rootView.findViewById(R.id.arrive_time);
        arriveAirportText = (TextView) rootView.findViewById(R.id.arrive_airport);
        durationText = (TextView) rootView.findViewById(R.id.duration);
        durationLine = (DurationLineView) rootView.findViewById(R.id.duration_line);
        subclassLayout = (LinearLayout) rootView.findViewById(R.id.subclass_layout);
        stopInfoLayout = rootView.findViewById(R.id.stop_info_layout);
        airlineLine = rootView.findViewById(R.id.airline_line);
        stopInfoAirline = (TextView) rootView.findViewById(R.id.stop_info_airline);
        // The duration line on this screen is drawn in white.
        durationLine.setColor(this.getResources().getColor(R.color.white));
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // bindFlight dereferences flightModel and searchParams at once. Calling it here needs
        // setData to have run before the fragment is added.
        bindFlight(flightModel);
        // Registered here so onRefreshEvent can receive the loading-state refresh. onDestroy
        // unregisters it.
        Bus.getDefault().register(this);

        return rootView;
    }

    /**
     * Fills the header views from the flight model and the search params, then puts the class list
     * into a loading state that is resolved by onRefreshEvent. It writes airCraftTypeString and
     * airTypeNameString back into the model.
     */
    public void bindFlight(FlightListModel flightModel) {
        // A non-null stopFlightInfo shows the stop panel in place of the plain airline divider.
        // The stop city name is set only when the server sent one.
        if (flightModel.stopFlightInfo != null) {
            stopInfoLayout.setVisibility(View.VISIBLE);
            airlineLine.setVisibility(View.GONE);
            if (flightModel.stopFlightInfo.stopCity != null) {
                stopInfoAirline.setText(flightModel.stopFlightInfo.stopCity.name);
            }
        } else {
            stopInfoLayout.setVisibility(View.GONE);
            airlineLine.setVisibility(View.VISIBLE);
        }
        // The airline name and the flight number are joined with no separator.
        String airline = FlightHelper.getAirlineCityName(flightModel.airlineCode);
        airlineText.setText(airline + flightModel.flight);

        String airTypeString = "";
        if (flightModel.craftType != null) {
            // The local lookup returns one string holding two parts split at the first comma. Text
            // before the comma becomes airCraftTypeString and text after it becomes
            // airTypeNameString; for "A,B" that gives "A" and "B". Only the first comma splits, so
            // "A,B,C" yields "A" and "B,C".
            String airType = new LocalDatabase(getActivity().getApplicationContext()).getAircraftType(flightModel.craftType);
            flightModel.airCraftTypeString = airType.substring(0, airType.indexOf(","));
            flightModel.airTypeNameString = airType.substring(airType.indexOf(",") + 1, airType.length());
        }
        // Both parts are skipped when empty or when they hold the literal text "null". That covers
        // a lookup that stored a missing value as text.
        if (!TextUtils.isEmpty(flightModel.airTypeNameString) && !flightModel.airTypeNameString.equals("null")) {
            airTypeString += flightModel.airTypeNameString;
        }
        if (!TextUtils.isEmpty(flightModel.airCraftTypeString) && !flightModel.airCraftTypeString.equals("null")) {
            airTypeString += "(" + flightModel.airCraftTypeString + ")";
        }

        // If neither part was usable, the label shows the flight-type caption followed by the raw
        // craftType code.
        if (airTypeString.equals("") || airTypeString == null) {
            airTypeString = getString(R.string.flight_type) + ":  " + flightModel.craftType;
        }
        airTypeText.setText(airTypeString);

        takeOffTimeText.setText(flightModel.takeOffTime);
        // The English layout shows a day/month date and city name plus airport code and terminal.
        // The other layout shows a month-day date and the airport short name with the terminal.
        if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
            if (!returnTrip) {
                // With the "D/M" pattern, 5 March formats as "5/3".
                dateText.setText(searchParams.departDate.format("D/M"));
                arriveAirportText.setText(searchParams.arriveCity.name + " " + flightModel.aPortCode + " " + flightModel.aPortBuilding);
                takeOffAirportText.setText(searchParams.departCity.name + " " + flightModel.dPortCode + " " + flightModel.dPortBuilding);
            } else {
                // On the return leg the search params still describe the outbound direction. So
                // the arrival side shows departCity, the take-off side shows arriveCity, and the
                // date comes from returnDate.
                dateText.setText(searchParams.returnDate.format("D/M"));
                arriveAirportText.setText(searchParams.departCity.name + flightModel.aPortCode + " " + flightModel.aPortBuilding);
                takeOffAirportText.setText(searchParams.arriveCity.name + flightModel.dPortCode + " " + flightModel.dPortBuilding);
            }
        } else {
            if (!returnTrip) {
                dateText.setText(searchParams.departDate.format("M月D日"));
                arriveAirportText.setText(flightModel.aAirportShortName + flightModel.aPortBuilding);
                takeOffAirportText.setText(flightModel.dAirportShortName + flightModel.dPortBuilding);
            } else {
                dateText.setText(searchParams.returnDate.format("M月D日"));
                arriveAirportText.setText(flightModel.aAirportShortName + flightModel.aPortBuilding);
                takeOffAirportText.setText(flightModel.dAirportShortName + flightModel.dPortBuilding);
            }
        }
        arriveTimeText.setText(flightModel.arriveTime);
        // Removes the text "00分" from flyTime, so a duration with zero minutes shows no minutes
        // part.
        durationText.setText(flightModel.flyTime.replace("00分", ""));

        // The key passed here is this fragment's toString(). onRefreshEvent compares incoming bus
        // strings against the same key.
        showLoadingState(R.id.loading_layout, this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * Bus callback for String events. It loads policy and classes only when the string equals this
     * instance's key, so other fragments' refresh strings are ignored.
     */
    @BusReceiver
    public void onRefreshEvent(String obj){
        if (obj.equals(this.toString())) {
            Log.e("this.toString()",this.toString());
            loadPolicy();
        }
    }

    /**
     * Booking path used when no policy has loaded yet. A non-cancelable progress dialog covers the
     * request. On success the same policy state as loadPolicy is stored, then bookFlight runs for
     * the chosen class.
     */
    private void fetchPolicyThenBook(final FlightClassModel flightClassModel) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");

        GetCorpPolicyRequest policyRequest = new GetCorpPolicyRequest();
        // This path allows a cached policy response, unlike loadPolicy, which asks for a fresh
        // one.
        policyRequest.cacheEnabled = true;
        policyRequest.policyId = AppPreferences.getPolicyId(context);

        AccountApi.requestCorpPolicy(policyRequest).b(new Action1<CorpPolicyResponse>() {
                                                           @Override
                                                           public void call(CorpPolicyResponse policyResponse) {
                                                               onPolicyLoaded(policyResponse);
                                                           }

                                                           public void onPolicyLoaded(CorpPolicyResponse response) {
                                                               progressDialog.dismissAllowingStateLoss();
                                                               // Copies the booking and reason-code flags into the
                                                               // shared flightInfo. Later steps of the booking flow
                                                               // read them from there.
                                                               flightHolder.flightInfo.isFltBooking = response.isFltBooking;
                                                               flightHolder.flightInfo.isNeedFltRC = response.isNeedFltRC;
                                                               flightHolder.flightInfo.insuranceRc = response.insuranceRc;
                                                               // Stored under the response class name.
                                                               // proceedBooking reads it back from the same key to
                                                               // build the policy rule.
                                                               ResponseCache.getInstance().putInMemory(CorpPolicyResponse.class.getName(), response);
                                                               // Policy name, a comma, then the policy description
                                                               // from FlightHelper.
                                                               flightHolder.flightInfo.policyInfo = response.policyName + "," + FlightHelper.describeFlightPolicy(context, response);
                                                               policyText = flightHolder.flightInfo.policyInfo;
                                                               policyLoaded = true;
                                                               // Booking goes on only after policyLoaded is true,
                                                               // so a second tap skips this fetch.
                                                               bookFlight(flightClassModel);
                                                           }
                                                       },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onPolicyError(throwable);
                    }

                    // On failure the progress dialog shows the server message, or a fixed failure
                    // text for any other throwable, and booking stops.
                    public void onPolicyError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            progressDialog.showError(error.getMessage());
                        } else {
                            progressDialog.showError("失败");
                        }
                    }
                });
    }

    /**
     * Runs on refresh. It fetches the corporate policy once and then always goes on to
     * loadFlightClasses, whether the policy request succeeded or failed.
     */
    private void loadPolicy() {
        if (policyLoaded) {
            loadFlightClasses();
        } else {

            GetCorpPolicyRequest policyRequest = new GetCorpPolicyRequest();
            // Asks for a response that does not come from the cache.
            policyRequest.cacheEnabled = false;
            policyRequest.policyId = AppPreferences.getPolicyId(context);

            AccountApi.requestCorpPolicy(policyRequest).b(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse policyResponse) {
                    onPolicyLoaded(policyResponse);
                }

                public void onPolicyLoaded(CorpPolicyResponse response) {
                    // Kept so showBookingChoice can reapply the flags when the user picks the
                    // first travel type.
                    corpPolicy = response;
                    flightHolder.flightInfo.isFltBooking = response.isFltBooking;
                    flightHolder.flightInfo.isNeedFltRC = response.isNeedFltRC;
                    flightHolder.flightInfo.insuranceRc = response.insuranceRc;
                    ResponseCache.getInstance().putInMemory(CorpPolicyResponse.class.getName(), response);
                    flightHolder.flightInfo.policyInfo = response.policyName + "," + FlightHelper.describeFlightPolicy(context, response);
                    policyText = flightHolder.flightInfo.policyInfo;
                    policyLoaded = true;
                    loadFlightClasses();
                }
            },

                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onPolicyError(throwable);
                        }

                        public void onPolicyError(Throwable throwable) {
                            // A failed policy request still loads the classes. policyLoaded stays
                            // false, so a later booking tap retries through fetchPolicyThenBook.
                            loadFlightClasses();
                        }
                    });
        }
    }

    /**
     * Requests the flight's cabin classes from the server. It merges them with the classes already
     * on the list model, dedupes and sorts them, then renders the rows after a short delay.
     */
    private void loadFlightClasses() {
        ApprovalOperateRequest3 request = new ApprovalOperateRequest3();
        request.flight = flightModel.flight;
        request.classNo = "";
        // For the return leg the search cities are swapped, so the request matches the leg being
        // viewed.
        request.departCity = returnTrip ? searchParams.arriveCity.code : searchParams.departCity.code;
        request.arriveCity = returnTrip ? searchParams.departCity.code : searchParams.arriveCity.code;
        // Dates and the arrival time come from the flight model, not from the search params.
        request.departDate = flightModel.takeOffDate;
        request.arriveDate = flightModel.arriveDate;
        request.arriveTime = flightModel.arriveTime;
        request.airLine = "";
        request.flightWay = "S";
        FlightApi.fetchSearchResult(request).b(new Action1<FlightClassResponse2>() {
                                                    @Override
                                                    public void call(FlightClassResponse2 flightClassResponse2) {
                                                        onResponse(flightClassResponse2);
                                                    }

                                                    public void onResponse(FlightClassResponse2 response) {
                                                        // The response can arrive after the fragment is
                                                        // detached; in that case nothing is touched.
                                                        if (isAdded()) {
                                                            ArrayList<FlightClassModel> list = new ArrayList<>();
                                                            // Classes from the list come first and server
                                                            // classes follow. Where dedupeAndSortClasses removes
                                                            // a pair member, this order decides which one is
                                                            // seen as i and which as j.
                                                            list.addAll(flightModel.subClasses);

                                                                if (response.flights.size() != 0) {
                                                                    list.addAll(response.flights);
                                                                }
                                                                // This call also updates flightInfo.minPrice as a
                                                                // side effect, before any row is drawn.
                                                                final ArrayList<FlightClassModel> classes = dedupeAndSortClasses(list);
                                                                hideLoading();
                                                                // The loading view is hidden and the rows are added
                                                                // 800 ms after hideLoading is called.
                                                                subclassLayout.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        loadingLayout.setVisibility(View.GONE);
                                                                        populateClassList(flightModel, classes);

                                                                    }
                                                                }, 800);

                                                            }

                                                    }
                                                },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    // Only a RequestErrorThrowable reaches the loading fragment, with its code and
                    // message. Any other throwable leaves the loading state as it is after
                    // logging.
                    public void onError(Throwable throwable) {
                        Log.e("throwable===","111");
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            LoadingFragment loadingFarg = getLoadingFragment();
                            if (loadingFarg != null) {
                                loadingFarg.showError(error.getErrorCode(), error.getMessage(), false);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Removes duplicate entries in place: two entries match when both flightClass and subClass are
     * equal. It then sorts the list by ascending adultPrice and lowers flightInfo.minPrice to the
     * cheapest price found. It returns the same list it was given.
     */
    public ArrayList<FlightClassModel> dedupeAndSortClasses(ArrayList<FlightClassModel> flightClassList) {
        int i;
        // The inner loop walks from the end toward i, so removing index j does not shift any index
        // still to be visited. After remove(i) the element at i changes, so the inner loop starts
        // again from the end.
        for (i = 0; i < flightClassList.size() - 1; ++i) {
            for (int j = flightClassList.size() - 1; j > i; --j) {
                if (flightClassList.get(j).flightClass.equals(flightClassList.get(i).flightClass) && flightClassList.get(j).subClass.equals(flightClassList.get(i).subClass)) {
                    // Matching entries with different airType values are both kept when their
                    // adult prices differ.
                    if (flightClassList.get(j).airType != flightClassList.get(i).airType) {
                        if (flightClassList.get(j).adultPrice != flightClassList.get(i).adultPrice) {
                            continue;
                        }

                        // With equal prices, the one kept is j if it has airType 0 and isPatNoSale
                        // 0; otherwise i is kept. For example, i with airType 1 and j with airType
                        // 0, isPatNoSale 0, both 800, removes i.
                        if ((flightClassList.get(j).airType == 0) && (flightClassList.get(j).isPatNoSale == 0)) {
                            flightClassList.remove(i);
                            j = flightClassList.size();
                        } else {
                            flightClassList.remove(j);
                        }
                        continue;
                    }

                    // With the same airType the cheaper entry is kept, and on a tie the later one
                    // (j) survives. For Y/Y at 900 (i=0) and Y/Y at 800 (j=1), i is removed and
                    // the list becomes [Y/Y 800].
                    if (flightClassList.get(j).adultPrice > flightClassList.get(i).adultPrice) {
                        flightClassList.remove(j);
                    } else {
                        flightClassList.remove(i);
                        j = flightClassList.size();
                    }
                }
            }
        }

        // Sorts ascending by adultPrice; Collections.sort is stable, so entries with equal prices
        // keep their order after deduping.
        Collections.sort(flightClassList, new FlightClassPriceComparator());
        if (flightClassList.size() > 0) {
            // The smaller of the cheapest class price and the current minPrice, truncated to int.
            // For a cheapest price of 780.5 against a minPrice of 800, the result is 780.
            int mFloorPrice = flightClassList.get(0).adultPrice < flightHolder.flightInfo.minPrice ? (int) flightClassList.get(0).adultPrice : (int) flightHolder.flightInfo.minPrice;

            flightHolder.flightInfo.minPrice = mFloorPrice;
            if (flightHolder.isRoundTrip) {
                FlightBookingState.getInstance().adultCount = mFloorPrice;
            } else {
                FlightBookingState.getInstance().passengerCount = mFloorPrice;
            }
        }
        return flightClassList;
    }

    //售完则不显示剩余舱位
    public void showSoldOut() {
        // Shows a sold-out snackbar on the activity's content view and clears every class row.
        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "该舱位已经售完");
        subclassLayout.removeAllViews();
    }

    /**
     * Rebuilds the class rows from scratch, one inflated row per class in list order. It wires a
     * rule dialog or an inline rule, price, seat count, badges and a booking button that carries
     * the class model as its tag.
     */
    private void populateClassList(final FlightListModel flight, ArrayList<FlightClassModel> flightClasses) {
        if (isAdded()) {
            subclassLayout.removeAllViews();
            // The count decides the layout. With one class the change rule shows inline and
            // tapping the row does nothing. With more classes the inline rule stays hidden and a
            // tap opens showRuleDialog.
            final int count = flightClasses.size();
            for (int i = 0; i < count; ++i) {
                final FlightClassModel classModel = flightClasses.get(i);
                final int index = i;
                View subView = getActivity().getLayoutInflater().inflate(R.layout.subclass_layout, null);
                TextView discountText = (TextView) subView.findViewById(R.id.discount);
                TextView priceText = (TextView) subView.findViewById(R.id.price);
                TextView classText = (TextView) subView.findViewById(R.id.flight_class);
                TextView quantityText = (TextView) subView.findViewById(R.id.quantity);
                ImageView markImage = (ImageView) subView.findViewById(R.id.price_mark);
                ImageView showPolicy = (ImageView) subView.findViewById(R.id.price_policy);
                ImageView showPlatformRate = (ImageView) subView.findViewById(R.id.price_platformrate);
                ProgressBar progressBar = (ProgressBar) subView.findViewById(R.id.progress_bar);
                TextView tgqText = (TextView) subView.findViewById(R.id.tgq_text);
                View changeLayout = subView.findViewById(R.id.change_layout);
                LinearLayout changeTipLayout = (LinearLayout) subView.findViewById(R.id.change_tip_layout);
                View midLine = subView.findViewById(R.id.middle_line);
                View classLayout = subView.findViewById(R.id.class_layout);
                PaperButton bookBtn = (PaperButton) subView.findViewById(R.id.booking_btn);
                View bottomLine = subView.findViewById(R.id.bottom_line);

                classLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (count != 1) {
                            showRuleDialog(classModel, flight, index);
                        }
                    }
                });

                // Classes whose flightClass contains the full-price label show no discount text.
                if (classModel.flightClass.contains("全价")) {
                    discountText.setText("");
                } else {
                    discountText.setText(StringHelper.getDiscountText(classModel.discount, getActivity().getApplicationContext()));
                }
                // The price is truncated to int before display, so 799.9 shows as 799.
                int price = (int) classModel.adultPrice;
                SpannableString priceString = new SpannableString(getString(R.string.rmb) + price);
                priceString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookBtn.setText(priceString.toString());
                classText.setText(classModel.flightClass.trim());
                // More than 8 seats shows nothing. 8 or fewer fills the remaining-seat format with
                // the count, so 3 seats shows the count 3.
                if (classModel.quantity > 8) {
                    quantityText.setText("");
                } else {
                    quantityText.setText(String.format(getString(R.string.train_remaining_seat), classModel.quantity));
                }
                if (count == 1) {
                    changeTipLayout.setVisibility(View.GONE);
                    changeLayout.setVisibility(View.VISIBLE);
                    // This loads the rule into the row's own progress bar and text view. The text
                    // is cached on the class model after the first load.
                    loadChangeRule(classModel, flight, progressBar, tgqText);
                }
                // The last row hides its bottom divider.
                if (i == count - 1) {
                    bottomLine.setVisibility(View.GONE);
                }

                // Each badge is tied to one field: the mark image to airType 1, the policy icon to
                // isPolicy, and the platform-rate icon to platformRate 1.
                if (classModel.airType == 1) {
                    markImage.setVisibility(View.VISIBLE);
                } else {
                    markImage.setVisibility(View.GONE);
                }
                if (classModel.isPolicy) {
                    showPolicy.setVisibility(View.VISIBLE);
                } else {
                    showPolicy.setVisibility(View.GONE);
                }

                if (classModel.platformRate == 1) {
                    showPlatformRate.setVisibility(View.VISIBLE);
                } else {
                    showPlatformRate.setVisibility(View.GONE);
                }

                // Copies the flight number, take-off date and airport codes onto the class model.
                // The tagged model then carries them when onClick passes it on to booking.
                classModel.flight = flight.flight;
                classModel.takeOffDate = flight.takeOffDate;
                classModel.dPortCode = flight.dPortCode;
                classModel.aPortCode = flight.aPortCode;
                bookBtn.setTag(classModel);
                bookBtn.setOnClickListener(this);
                // A class with isPatNoSale 1 shows an unavailable label on a gray button. onClick
                // also returns early for it, so the button does nothing.
                if (classModel.isPatNoSale == 1) {
                    bookBtn.setText("暂不可订");
                    bookBtn.setColor(getResources().getColor(R.color.gray));
                }
                subclassLayout.addView(subView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast assumes the host activity is a FlightListActivity; the back button asks it
            // to hide this detail view.
            case R.id.back:
                ((FlightListActivity) getActivity()).hideFlightDetail();
                break;
            case R.id.booking_btn:
                FlightClassModel flightClassModel = (FlightClassModel) v.getTag();
                // The tag is the FlightClassModel set by populateClassList.
                if (flightClassModel.isPatNoSale == 1)
                    return;
                // Only on the return leg is the seat count checked against the passengers already
                // chosen. For 3 seats and 4 passengers a dialog asks the user to pick another
                // class or fewer passengers.
                if (returnTrip) {
                    if (flightClassModel.quantity < PassengerState.getInstance().passengers.size()) {
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage("出行人超过余票数量（" + flightClassModel.quantity + "张），" + "请重新选择舱位或减少出行人");
                        messageDialog.show(getFragmentManager(), "");
                        return;
                    }
                }

                // Without a loaded policy the policy is fetched first and booking continues from
                // its success callback. A failure stops the flow at the error dialog.
                if (!policyLoaded) {
                    fetchPolicyThenBook(flightClassModel);
                } else {
                    bookFlight(flightClassModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a dialog showing the change rule of one class. The rule loads into the dialog's own
     * progress bar and text view, or comes straight from the class model's cached text.
     */
    public void showRuleDialog(FlightClassModel classModel, FlightListModel flight, int index) {
        View ruleView = LayoutInflater.from(context).inflate(R.layout.flight_rule_dialog, null, false);

        ProgressBar progressBar = (ProgressBar) ruleView.findViewById(R.id.dialog_progress_bar);
        TextView tgqText = (TextView) ruleView.findViewById(R.id.dialog_tgq_text);
        loadChangeRule(classModel, flight, progressBar, tgqText);

        // Builds the dialog with the inflated rule view as its custom view. The button callback
        // below only dismisses it.
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.customView(ruleView, false);

        builder.a(R.string.flight_rule);
        builder.v(R.string.ok);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.i();
    }

    /**
     * Asks the presenter for the flight detail and price of the chosen class behind a
     * non-cancelable progress dialog. The result is acted on only once the user or the dialog
     * dismisses the progress dialog.
     */
    public void bookFlight(final FlightClassModel flightClassModel) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        progressDialog.setMessage(getString(R.string.flight_get));

        flightHolder.requestFlightDetail(flightClassModel).b(new Action1<PriceResponse>() {
                                                                  @Override
                                                                  public void call(PriceResponse priceResponse) {
                                                                      onPriceLoaded(priceResponse);
                                                                  }

                                                                  public void onPriceLoaded(final PriceResponse response) {
                                                                      progressDialog.setSuccessMessage(getString(R.string.login_tip_success));
                                                                      // The next step waits for the success dialog to be
                                                                      // dismissed, so the booking choice never opens over
                                                                      // it.
                                                                      progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                          @Override
                                                                          public void onDismiss(DialogInterface dialog) {
                                                                              // When the server says no check is needed, the flow
                                                                              // moves straight to the travel-type choice.
                                                                              if (!response.priceRes.needCheck) {
                                                                                  showBookingChoice(flightClassModel);
                                                                              } else {
                                                                                  // An unavailable or sold-out class clears the rows
                                                                                  // and shows the loading layout again under this
                                                                                  // fragment's key. The list can then be reloaded
                                                                                  // through onRefreshEvent. Booking stops.
                                                                                  if (!response.priceRes.available || response.priceRes.soldOut) {
                                                                                      DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error1));
                                                                                      subclassLayout.removeAllViews();
                                                                                      loadingLayout.setVisibility(View.VISIBLE);
                                                                                      showLoadingState(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                                                                                      return;
                                                                                  }
                                                                                  // A class that is not allowed gets the same reset as
                                                                                  // a sold-out one, with a different message.
                                                                                  if (response.priceRes.notAllowed) {
                                                                                      DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error2));
                                                                                      subclassLayout.removeAllViews();
                                                                                      loadingLayout.setVisibility(View.VISIBLE);
                                                                                      showLoadingState(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                                                                                      return;
                                                                                  }
                                                                                  showBookingChoice(flightClassModel);
                                                                              }
                                                                          }
                                                                      });
                                                                  }
                                                              },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onBookError(throwable);
                    }

                    // The message defaults to a fixed failure text and is replaced by the server
                    // message for a RequestErrorThrowable.
                    public void onBookError(Throwable throwable) {
                        String msg = "失败";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            msg = error.getMessage();
                        }
                        progressDialog.showError(msg);
                    }
                });
    }

    /**
     * On the outbound leg the user first picks a travel type in a dialog that shows policyText. On
     * the return leg the earlier choice stands and the flow goes straight to the time check.
     */
    private void showBookingChoice(final FlightClassModel flightClassModel) {
        if (!returnTrip) {
            final SelectTravelTypeFragment selectFragment = new SelectTravelTypeFragment();
            selectFragment.setDescription(policyText, 0);
            selectFragment.setListener(new SelectTravelTypeFragment.OnTravelTypeSelectListener() {
                @Override
                public void onTravelTypeSelected(int type) {
                    switch (type) {
                        // Type 11 sets a business trip with direct booking. hasPolicy is true
                        // exactly when the stored policy id is not 0. The flags from corpPolicy
                        // are reapplied when that policy was loaded, and then the time check runs.
                        case 11:
                            searchParams.businessTrip = true;
                            searchParams.directBooking = true;
                            searchParams.hasPolicy = (AppPreferences.getPolicyId(getActivity().getApplicationContext()) == 0 ? false : true);
                            if (corpPolicy != null) {
                                flightHolder.flightInfo.isFltBooking = corpPolicy.isFltBooking;
                                flightHolder.flightInfo.isNeedFltRC = corpPolicy.isNeedFltRC;
                                flightHolder.flightInfo.insuranceRc = corpPolicy.insuranceRc;
                            }
                            checkTimeConflict(flightClassModel);
                            break;
                        // Type 22 marks a business trip without direct booking and gives the class
                        // to the presenter's policy selection. It does not run the time check
                        // here.
                        case 22:
                            searchParams.businessTrip = true;
                            searchParams.directBooking = false;
                            flightHolder.openPolicySelect((FlightListActivity) getActivity(), flightClassModel, returnTrip);
                            break;
                        // Type 33 clears the passenger list and marks the trip as non-business
                        // with no policy before the time check.
                        case 33:
                            PassengerState.getInstance().passengers.clear();
                            searchParams.hasPolicy = false;
                            searchParams.businessTrip = false;
                            checkTimeConflict(flightClassModel);
                            break;
                    }
                    // The dialog is dismissed for every type, including any value outside the
                    // three cases.
                    selectFragment.dismiss();
                }
            });
            selectFragment.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "");
        } else {
            checkTimeConflict(flightClassModel);
        }
    }

    /**
     * Shows the refund and change rules for a class in the given progress bar and text view.
     * Cached text on the class model is used when present. Otherwise the rule is fetched,
     * formatted, cached on the model and then shown.
     */
    private void loadChangeRule(final FlightClassModel flightClassModel, final FlightListModel flight, final ProgressBar progressBar, final TextView tgqText) {
        if (!StringHelper.isEmpty(flightClassModel.changeRuleText)) {
            progressBar.setVisibility(View.GONE);
            tgqText.setVisibility(View.VISIBLE);
            tgqText.setText(flightClassModel.changeRuleText);
        } else {
            flightHolder.requestPrice(context, flightClassModel, flight).b(new Action1<ChangeRuleResponse>() {
                                                           @Override
                                                           public void call(ChangeRuleResponse changeRuleResponse) {
                                                               onRuleLoaded(changeRuleResponse);
                                                           }

                                                           public void onRuleLoaded(ChangeRuleResponse response) {
                                                               String ruleText;
                                                               StringBuilder ruleBuilder = new StringBuilder();
                                                               // Each of the three rule texts is read with no null
                                                               // check, so the response must carry all three.
                                                               String refund = response.rule.refund;
                                                               String postponed = response.rule.postpone;
                                                               String endorse = response.rule.endorse;
                                                               // a long refund text repeated in the other rules holds every section; split it up
                                                               if ((refund.equals(postponed) || postponed.equals(endorse)) && refund.length() > 16
                                                                       && refund.contains(getString(R.string.flight_rule_refund))
                                                                       && refund.contains(getString(R.string.flight_rule_change))
                                                                       && refund.contains(getString(R.string.flight_rule_transfer))) {
                                                                   // The three heading positions are expected in the
                                                                   // order change, refund, transfer. Otherwise
                                                                   // substring throws. With change at 0, refund at 10
                                                                   // and transfer at 20 in a 30-character text, the
                                                                   // parts are [0,10), [10,20) and [20,30). They are
                                                                   // appended as refund, change, transfer, one per
                                                                   // line.
                                                                   int tmp1 = refund.indexOf(getString(R.string.flight_rule_refund));
                                                                   int tmp2 = refund.indexOf(getString(R.string.flight_rule_change));
                                                                   int tmp3 = refund.indexOf(getString(R.string.flight_rule_transfer));
                                                                   String change = refund.substring(tmp2, tmp1);
                                                                   String refund2 = refund.substring(tmp1, tmp3);
                                                                   String transfer = refund.substring(tmp3, refund.length());
                                                                   if (!StringHelper.isEmpty(refund2)) {
                                                                       ruleBuilder.append(refund2).append("\n");
                                                                   }
                                                                   if (!StringHelper.isEmpty(change)) {
                                                                       ruleBuilder.append(change).append("\n");
                                                                   }
                                                                   if (!StringHelper.isEmpty(transfer)) {
                                                                       ruleBuilder.append(transfer).append("\n");
                                                                   }
                                                                   ruleText = ruleBuilder.toString();
                                                                   // If every part came out empty, the dialog shows the
                                                                   // "none" text instead of a blank view.
                                                                   if (StringHelper.isEmpty(ruleText)) {
                                                                       ruleText = getString(R.string.none);
                                                                   }
                                                               } else {
                                                                   // Otherwise each non-empty rule gets its heading and
                                                                   // a colon and goes on its own line. Empty rules are
                                                                   // left out, so ruleText can end up empty.
                                                                   if (!StringHelper.isEmpty(refund)) {
                                                                       ruleBuilder.append(getString(R.string.flight_rule_refund)).append(":").append(refund).append("\n");
                                                                   }
                                                                   if (!StringHelper.isEmpty(postponed)) {
                                                                       ruleBuilder.append(getString(R.string.flight_rule_postponed)).append(":").append(postponed).append("\n");
                                                                   }
                                                                   if (!StringHelper.isEmpty(endorse)) {
                                                                       ruleBuilder.append(getString(R.string.flight_rule_endorse)).append(":").append(endorse).append("\n");
                                                                   }
                                                                   ruleText = ruleBuilder.toString();
                                                               }
                                                               // Cached on the class model, so showing the same
                                                               // class again in a row or dialog needs no new
                                                               // request.
                                                               flightClassModel.changeRuleText = ruleText;
                                                               progressBar.setVisibility(View.GONE);
                                                               tgqText.setVisibility(View.VISIBLE);
                                                               tgqText.setText(ruleText);
                                                           }
                                                       },

                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onRuleError(throwable);
                        }

                        // Only a RequestErrorThrowable updates the view, with its message or a
                        // fixed fallback if it is empty. Any other failure leaves the progress bar
                        // spinning.
                        public void onRuleError(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                String tip = error.getMessage();
                                if (StringHelper.isEmpty(tip)) {
                                    tip = "获取数据失败";
                                }
                                progressBar.setVisibility(View.GONE);
                                tgqText.setText(tip);
                            }
                        }
                    });
        }
    }

    /**
     * Runs before a leg is committed. The check applies only when viewing the return leg and both
     * dates fall on the same day; otherwise booking proceeds at once.
     */
    protected void checkTimeConflict(final FlightClassModel flightClassModel) {
        // check time sequence
        if (returnTrip && searchParams.departDate.isSameDayAs(searchParams.returnDate)) {
            // Times are stored as hours and minutes, so ":00" is added before parsing; "10:15"
            // becomes "10:15:00".
            String departTime = FlightBookingState.getInstance().departureFlightList.arriveTime;
            DateTime depart = new DateTime(departTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            // The warning threshold is 30 minutes after the outbound flight lands.
            DateTime depart30 = depart.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);

            String retTime = FlightBookingState.getInstance().returnFlightList.takeOffTime;
            DateTime ret = new DateTime(retTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

            // A return take-off at or before the outbound arrival is rejected. One less than 30
            // minutes after it asks for confirmation. For an arrival at 10:15, a take-off at 10:00
            // is an error, 10:30 is a warning and 10:50 goes ahead.
            if (ret.lteq(depart)) {
                showErrorDialog(getString(R.string.tip_back_time_error));
                return;
            } else if (ret.lt(depart30)) {
                // The warning text is filled with the outbound arrival time. On confirm the dialog
                // calls proceedBooking.
                showTimeWarning(String.format(getString(R.string.tip_back_time_close), departTime), flightClassModel);
                return;
            }
        }

        // proceed booking
        proceedBooking(flightClassModel);
    }

    /**
     * Stores the chosen class in the return or departure slot of FlightBookingState, then starts
     * the booking screen. A policy rule is passed only when the class breaks the policy.
     */
    private void proceedBooking(FlightClassModel flightClassModel) {
        if (returnTrip) {
            FlightBookingState.getInstance().returnFlightClass = flightClassModel;
        } else {
            FlightBookingState.getInstance().departureFlightClass = flightClassModel;
        }
        // A missing approval mode defaults to "F". That default also skips the policy rule check
        // below.
        if (searchParams.approvalMode == null) {
            searchParams.approvalMode = "F";
        }
        // The policy rule is built only for a business trip with a policy and an approval mode
        // other than "F". It uses the cached policy response and the date of the leg being booked.
        if (searchParams.businessTrip && searchParams.hasPolicy && !"F".equals(searchParams.approvalMode)) {
            CorpPolicyResponse corp = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel rule = FlightHelper.buildPolicyRule(flightClassModel, searchParams.tripType, corp, (returnTrip ? searchParams.returnDate : searchParams.departDate));
            // A legal class books with no rule. Otherwise the rule goes along with its
            // isFltBooking flag taken from the search params.
            if (rule.isLegal) {
                FlightHelper.startBooking(getActivity(), returnTrip, searchParams, null);
            } else {
                rule.isFltBooking = searchParams.fltBooking;
                FlightHelper.startBooking(getActivity(), returnTrip, searchParams, rule);
            }
        } else {
            FlightHelper.startBooking(getActivity(), returnTrip, searchParams, null);
        }
    }

    /**
     * Confirm dialog for a tight same-day connection. Only confirming goes on to proceedBooking.
     */
    private void showTimeWarning(String message, final FlightClassModel flightClassModel) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                proceedBooking(flightClassModel);
            }
        });
        dialog.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Shows the message in a MaterialDialog built on the activity.
     */
    private void showErrorDialog(String message) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity());
        builder.b(message);
        builder.i();
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView binds flightModel
     * and searchParams right away.
     */
    public void setData(FlightListPresenter flightHolder, boolean returnTrip, FlightSearchParams searchParams,
            FlightListModel flightModel, int listPosition, int groupIndex) {
        this.flightHolder = flightHolder;
        this.returnTrip = returnTrip;
        this.searchParams = searchParams;
        this.flightModel = flightModel;
        this.listPosition = listPosition;
        this.groupIndex = groupIndex;
    }

    public void setListener(FlightListCallback listListener) {
        listener = listListener;
    }

    /**
     * Orders class models by ascending adultPrice. Equal prices compare as 0, and any other object
     * type fails the cast.
     */
    class FlightClassPriceComparator implements Comparator {
        FlightClassPriceComparator() {
        }

        @Override
        public int compare(Object first, Object second) {
            return comparePrice((FlightClassModel) first, (FlightClassModel) second);
        }

        public int comparePrice(FlightClassModel firstClass,
                                FlightClassModel secondClass) {
            float price1 = firstClass.adultPrice;
            float price2 = secondClass.adultPrice;
            // For prices 800 and 650 this returns 1, so the 650 class sorts first.
            return price1 > price2 ? 1 :
                    price1 < price2 ? -1 : 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus to match the register call in onCreateView. After that the
        // fragment is handed to the application's ref watcher.
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Callback type that receives a flight model. setListener stores one in listener.
     */
    public static interface FlightListCallback {
        public void onFlightLoaded(FlightListModel flight);
    }
}
