/*
 * Shows the details of one flight and lets the user book one of its cabins. initData must run
 * before the view is created, because onCreateView calls showFlight, which reads the flight and
 * trip. The cabin list is loaded in three steps: the corporate policy is fetched if needed, the
 * cabin classes are requested, and duplicates are merged before one row per cabin is rendered.
 * Booking then passes through a policy load if needed, a can-sell check, travel-type selection
 * (outbound only), a same-day time check (return only) and the start of the order. State is shared
 * through presenter.flightModel, the FlightOrderState and ResponseCache singletons, and the flags
 * on the trip object.
 */
package com.syvovio.android.flight.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.flight.CanSellPriceTicketResponse;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.FlightClassRequest;
import com.syvovio.android.business.flight.FlightClassResponse;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.GetAPIChangeRuleResponse;
import com.syvovio.android.common.fragment.SelectTravelTypeFragment;
import com.syvovio.android.flight.activity.FlightListActivity;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.DurationLineView;
import com.syvovio.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * Show the flight information of a specified flight item
 */
public class FlightDetailFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = "DetailInfoFragment";
    private TextView airLineView;
    private TextView airTypeView;
    private TextView takeOffTimeView;
    private TextView takeOffAirportView;
    private TextView dateView;
    private TextView arriveTimeView;
    private TextView arriveAirportView;
    private TextView durationView;
    private DurationLineView durationLine;
    private LinearLayout subClassLayout;
    private View stopInfoLayout;
    private View noStopLayout;
    private View loadingLayout;
    private TextView stopAirlineView;
    private TextView backView;

    /**
     * Its flightModel is written by both policy success handlers, and mergeSubClasses reads and
     * lowers its lowestPrice.
     */
    FlightListPresenter presenter;
    /**
     * When true, this fragment shows the return leg. Cities are swapped in the cabin request,
     * trip.returnDate is used, and the return slots of FlightOrderState are filled.
     */
    boolean returnTrip;
    CityFilter trip;
    FlightListModel flight;
    String policyText;//政策名称+","+政策说明
    Listener listener;
    /**
     * Set only by the success path of refreshClasses. confirmBooking copies its flags for
     * corporate bookings. It stays null when the policy was loaded through loadPolicyForBooking or
     * never loaded.
     */
    CorpPolicyResponse corpPolicy;
    Context context;
    int groupIndex, itemIndex;

    /**
     * Set true by either policy success handler. Until then, both a refresh and a booking tap
     * fetch the policy first.
     */
    boolean policyLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_detail_fragment, null);
        // Captured here and used later by policy requests, rule dialogs and change-rule loading,
        // so those paths expect the view to have been created.
        context = getActivity();
        backView = (TextView) view.findViewById(R.id.back);
        backView.setOnClickListener(this);
        airLineView = (TextView) view.findViewById(R.id.air_line);
        airTypeView = (TextView) view.findViewById(R.id.air_type);
        takeOffTimeView = (TextView) view.findViewById(R.id.take_off_time);
        takeOffAirportView = (TextView) view.findViewById(R.id.take_off_airport);
        dateView = (TextView) view.findViewById(R.id.data);
        arriveTimeView = (TextView) view.findViewById(R.id.arrive_time);
        arriveAirportView = (TextView) view.findViewById(R.id.arrive_airport);
        durationView = (TextView) view.findViewById(R.id.duration);
        durationLine = (DurationLineView) view.findViewById(R.id.duration_line);
        subClassLayout = (LinearLayout) view.findViewById(R.id.subclass_layout);

        stopInfoLayout = view.findViewById(R.id.stop_info_layout);
        noStopLayout = view.findViewById(R.id.airline_line);
        stopAirlineView = (TextView) view.findViewById(R.id.stop_info_airline);

        durationLine.setColor(getResources().getColor(R.color.white));
        loadingLayout = view.findViewById(R.id.loading_layout);
        // flight and trip must already be set through initData, or this call fails on null.
        showFlight(flight);
        Bus.getDefault().a(this);
        return view;
    }

    /**
     * Fills the header views from the flight model. It then starts the loading indicator with this
     * fragment's toString() as its code, the same string onRefreshEvent compares against.
     */
    public void showFlight(FlightListModel flight) {
        // With a stop, the stop layout replaces the direct-flight line. The stop city is written
        // only when stopItem exists; otherwise the label keeps its layout text.
        if (flight.stopFlightInfo != null) {
            stopInfoLayout.setVisibility(View.VISIBLE);
            noStopLayout.setVisibility(View.GONE);
            if (flight.stopFlightInfo.stopItem != null) {
                stopAirlineView.setText(flight.stopFlightInfo.stopItem.city);
            }
        } else {
            stopInfoLayout.setVisibility(View.GONE);
            noStopLayout.setVisibility(View.VISIBLE);
        }
        // The airline short name is put directly in front of the flight number with no separator.
        String str = FlightHelper.getAirlineShortName(flight.airlineCode);
        airLineView.setText(str + flight.flight);
        String result = "";
        if (flight.craftType != null) {
            // The aircraft lookup must return a string containing a comma. For "A,B",
            // airCraftTypeString becomes "A" and airTypeNameString becomes "B". This overwrites
            // any values the model already had.
            CityDatabase cityDatabase = new CityDatabase(getActivity().getApplicationContext());
            String aircraftNameType = cityDatabase.getAircraftType(flight.craftType);
            flight.airCraftTypeString = aircraftNameType.substring(0, aircraftNameType.indexOf(","));
            flight.airTypeNameString = aircraftNameType.substring(aircraftNameType.indexOf(",") + 1, aircraftNameType.length());
        }
        // A literal "null" string counts as missing. With both parts present, the label reads name
        // followed by code in parentheses, for example "B(A)".
        if (!TextUtils.isEmpty(flight.airTypeNameString) && !flight.airTypeNameString.equals("null")) {
            result += flight.airTypeNameString;
        }
        if (!TextUtils.isEmpty(flight.airCraftTypeString) && !flight.airCraftTypeString.equals("null")) {
            result += "(" + flight.airCraftTypeString + ")";
        }
        // When neither part is usable, the label falls back to the flight-type string followed by
        // the raw craftType code.
        if (result.equals("") || result == null) {
            result = getString(R.string.flight_type) + ":" + "  " + flight.craftType;
        }
        airTypeView.setText(result);
        takeOffTimeView.setText(flight.takeOffTime);
        // In an English locale, the date is day/month and each airport is built from the trip's
        // English city name, the port code and the terminal. The return leg takes its departure
        // city from trip.arriveCity and its arrival city from trip.departCity.
        if (PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
            if (!returnTrip) {
                dateView.setText(trip.departDate.format("D/M"));
                arriveAirportView.setText(trip.arriveCity.enName + " " + flight.aPortCode + " " + flight.aPortBuilding);
                takeOffAirportView.setText(trip.departCity.enName + " " + flight.dPortCode + " " + flight.dPortBuilding);
            } else {
                dateView.setText(trip.returnDate.format("D/M"));
                arriveAirportView.setText(trip.departCity.enName + flight.aPortCode + " " + flight.aPortBuilding);
                takeOffAirportView.setText(trip.arriveCity.enName + flight.dPortCode + " " + flight.dPortBuilding);
            }

        } else {
            // In other locales, the date uses the 月/日 pattern and the airports use the model's
            // short names plus terminal. The two legs differ only in which trip date is shown.
            if (!returnTrip) {
                dateView.setText(trip.departDate.format("M月D日"));
                arriveAirportView.setText(flight.aAirportShortName + flight.aPortBuilding);
                takeOffAirportView.setText(flight.dAirportShortName + flight.dPortBuilding);
            } else {
                dateView.setText(trip.returnDate.format("M月D日"));
                arriveAirportView.setText(flight.aAirportShortName + flight.aPortBuilding);
                takeOffAirportView.setText(flight.dAirportShortName + flight.dPortBuilding);
            }
        }
        arriveTimeView.setText(flight.arriveTime);
        // Any "00分" text is removed from the flight time, so a duration whose minutes are 00 loses
        // that suffix.
        durationView.setText(flight.flyTime.replace("00分", ""));
        showLoading(R.id.loading_layout, toString(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    @SuppressWarnings("unused")
    @BusReceiver
    public void onRefreshEvent(final String code) {
        // Events are String codes. Only one equal to this instance's toString() triggers a
        // refresh, so other detail fragments receiving the same event ignore it.
        if (code.equals(this.toString())) {
            Log.e("this.toString()", this.toString());
            refreshClasses();
        }
    }

    /*
    * 用于下单前用户选择 因公 因私 时候，用接口去检查:是否允许预订航班
    * */
    private void loadPolicyForBooking(final FlightClassModel classModel) {
        // This dialog cannot be cancelled. On success the handler dismisses it. On an error that
        // is a RequestErrorThrowable it shows the message instead, and on any other a generic one.
        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.setCancelable(false);//用户无法取消
        loadingDialog.show(getActivity().getFragmentManager(), "");
        // This booking path asks for a cacheable policy response, while refreshClasses asks for an
        // uncached one.
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.isNeedCache = true;
        request.policyId = SharedPrefs.getPolicyId(context);
        // On success, the handler copies the booking permission, RC flags and insurance setting
        // into presenter.flightModel and caches the response. It builds policyText, marks the
        // policy loaded and then continues straight into checkPriceAndBook for the tapped cabin.
        AccountApi.getCorpPolicy(request).b(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((CorpPolicyResponse) o);
            }

            public void handleResponse(CorpPolicyResponse response) {
                loadingDialog.dismissAllowingStateLoss();
                presenter.flightModel.fltBooking = response.isFltBooking;
                presenter.flightModel.needFltRc = response.isNeedFltRC;
                presenter.flightModel.insuranceRc = response.insuranceRc;
                // bookFlight later reads this entry back by the same class-name key to build the
                // policy rule.
                ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                // The text is the policy name, a comma, then the described policy, for example
                // "Standard,desc". It is handed to the travel-type dialog in confirmBooking.
                presenter.flightModel.policyText = response.policyName + "," + FlightHelper.describeCorpPolicy(context, response);
                policyText = presenter.flightModel.policyText;
                policyLoaded = true;
                checkPriceAndBook(classModel);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    loadingDialog.showError(error.getMessage());
                } else {
                    loadingDialog.showError("失败");
                }
            }
        });
    }

    /**
     * 刷新机票列表
     */
    private void refreshClasses() {
        // Once either policy path has succeeded, refreshes go straight to the cabin request
        // without fetching the policy again.
        if (policyLoaded) {
            loadSubClasses();
        } else {
            final CorpPolicyRequest request = new CorpPolicyRequest();
            request.isNeedCache = false;
            request.policyId = SharedPrefs.getPolicyId(context);
            AccountApi.getCorpPolicy(request).b(new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((CorpPolicyResponse) o);
                }

                // Same updates as the booking path, plus keeping the response in corpPolicy for
                // confirmBooking's corporate branch.
                public void handleResponse(CorpPolicyResponse response) {
                    corpPolicy = response;
                    presenter.flightModel.fltBooking = response.isFltBooking;
                    presenter.flightModel.needFltRc = response.isNeedFltRC;
                    presenter.flightModel.insuranceRc = response.insuranceRc;
                    ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                    presenter.flightModel.policyText = response.policyName + "," + FlightHelper.describeCorpPolicy(context, response);
                    policyText = presenter.flightModel.policyText;
                    policyLoaded = true;
                    loadSubClasses();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                // A policy failure does not block the cabin list. policyLoaded stays false, so a
                // later booking tap retries the policy through loadPolicyForBooking.
                public void handleError(Throwable throwable) {
                    loadSubClasses();
                }
            });
        }
    }

    /**
     * Requests all cabin classes of this single flight on its own date and times. classNo and
     * airLine are left empty and flightWay is fixed to "S".
     */
    private void loadSubClasses() {
        FlightClassRequest request = new FlightClassRequest();
        request.flight = flight.flight;
        request.classNo = "";
        // For a trip from city A to city B, the outbound leg requests A to B and the return leg
        // requests B to A.
        request.departCity = returnTrip ? trip.arriveCity.code : trip.departCity.code;
        request.arriveCity = returnTrip ? trip.departCity.code : trip.arriveCity.code;
        request.departDate = flight.takeOffDate;
        request.arriveDate = flight.arriveDate;
        request.arriveTime = flight.arriveTime;
        request.airLine = "";
        request.flightWay = "S";

        FlightApi.getFlightClasses(request).b(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((FlightClassResponse) o);
            }

            public void handleResponse(FlightClassResponse response) {
                // The response can arrive after the fragment is detached. Without this check,
                // getActivity and the views would be used while not attached.
                if (isAdded()) {
                    final ArrayList<FlightClassModel> subClasses = new ArrayList<>();
                    // Classes already on the flight model are combined with the fetched ones, and
                    // mergeSubClasses then removes the duplicates between them.
                    subClasses.addAll(flight.subClasses);
                    if (response.subClasses.size() != 0) {
                        subClasses.addAll(response.subClasses);
                    }
                    final ArrayList<FlightClassModel> merge = mergeSubClasses(subClasses);
                    // The loading indicator is finished first. Its layout is hidden and the rows
                    // are drawn 800 ms later inside the posted runnable.
                    finishLoading();
                    subClassLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            renderSubClasses(flight, merge);
                        }
                    }, 800);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable e) {
                Log.e("throwable===", "111");
                // Only request errors are shown, through the loading fragment with their code and
                // message. Any other failure leaves the loading state as it is.
                if (e instanceof RequestErrorThrowable) {

                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    LoadingFragment loading = getLoadingFragment();
                    if (loading != null) {
                        loading.showError(
                                error.getErrorCode(),
                                error.getMessage(),
                                false);
                    }
                }

            }
        });
    }

    /**
     * 合并重复
     */
    @SuppressWarnings("unchecked")
    public ArrayList<FlightClassModel> mergeSubClasses(ArrayList<FlightClassModel> classList) {
        // Entries with equal flightClass and subClass are duplicates, and of each duplicate pair,
        // one entry survives. If airType differs and prices are equal, j survives only if it has
        // airType 0 and isPatNoSale 0; otherwise i survives. If airType differs and prices differ,
        // both stay. With the same airType, the cheaper one stays, and on a tie entry j is kept.
        // The list passed in is changed in place and also returned.
        for (int i = 0; i < classList.size() - 1; i++) {
            for (int j = classList.size() - 1; j > i; j--) {
                if (classList.get(j).flightClass.equals(classList.get(i).flightClass)
                        &&
                        classList.get(j).subClass.equals(classList.get(i).subClass)) {
                    if (classList.get(j).airType != classList.get(i).airType) {
                        if (classList.get(j).adultPrice == classList.get(i).adultPrice) {
                            if (classList.get(j).airType == 0 && classList.get(j).isPatNoSale == 0) {
                                classList.remove(i);
                                // After remove(i), a new element shifts into position i. Setting j
                                // to size makes the following j-- restart the inner scan at the
                                // last index against that element. For example, with [X/Y 100, X/Y
                                // 90] of the same airType, i=0 and j=1 removes the 100 entry,
                                // leaving [X/Y 90].
                                j = classList.size();
                            } else {
                                classList.remove(j);
                            }
                        }
                    } else {
                        if (classList.get(j).adultPrice > classList.get(i).adultPrice) {
                            classList.remove(j);
                        } else {
                            classList.remove(i);
                            j = classList.size();
                        }
                    }
                }
            }
        }

        // Sorted by adult price, cheapest first, so index 0 holds the lowest fare shown.
        Collections.sort(classList, new PriceComparator());
        if (classList.size() > 0) {
            // The cheapest cabin is compared with the stored lowest price and the smaller is
            // truncated to int. For example, 480.5 against 500 gives 480. An empty list leaves
            // lowestPrice untouched.
            int realPrice = (int) (classList.get(0).adultPrice < presenter.flightModel.lowestPrice ?
                    classList.get(0).adultPrice : presenter.flightModel.lowestPrice);//当前舱位的最低价和一开始的票面价进行比较，取最低者
            presenter.flightModel.lowestPrice = realPrice;
            // The slot is chosen by the presenter's returnTrip, not this fragment's field: count2
            // for the return leg and count1 for the outbound leg.
            if(presenter.returnTrip ) {
                FlightOrderState.getInstance().count2 = realPrice;
            }else {
                FlightOrderState.getInstance().count1 = realPrice;
            }
        }
        return classList;
    }

    /*
    * 提示舱位已售完并清空舱位列表
    * */
    public void showSoldOut() {
        // Shows a snackbar on the activity's content view and removes every cabin row.
        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "该舱位已经售完");
        subClassLayout.removeAllViews();
    }

    /**
     * 渲染价格模块
     *
     * @param flightClassModels 经过合并的价格模块
     */
    private void renderSubClasses(final FlightListModel flight, final ArrayList<FlightClassModel> flightClassModels) {
        // Runs from a delayed runnable, so the fragment may have been detached by then.
        if (!isAdded()) {
            return;
        }
        // Old rows are removed first, so a refresh after a failed price check does not append
        // duplicates.
        subClassLayout.removeAllViews();
        final int count = flightClassModels.size();

        for (int i = 0; i < count; i++) {
            final int index = i;
            final FlightClassModel classModel = flightClassModels.get(i);
            //从原始文件中加载布局到View中
            View view = getActivity().getLayoutInflater().inflate(R.layout.subclass_layout, null);

            TextView discountView = (TextView) view.findViewById(R.id.discount);
            TextView priceView = (TextView) view.findViewById(R.id.price);
            TextView flightClassView = (TextView) view.findViewById(R.id.flight_class);
            TextView quantityView = (TextView) view.findViewById(R.id.quantity);
            ImageView priceMarkView = (ImageView) view.findViewById(R.id.price_mark);
            ImageView pricePolicyView = (ImageView) view.findViewById(R.id.price_policy);
            ImageView platformRateView = (ImageView) view.findViewById(R.id.price_platformrate);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            final TextView changeRuleView = (TextView) view.findViewById(R.id.tgq_text);
            View changeLayout = (View) view.findViewById(R.id.change_layout);
            LinearLayout rulesLayout = (LinearLayout) view.findViewById(R.id.change_tip_layout);
            view.findViewById(R.id.middle_line);
            View classLayout = view.findViewById(R.id.class_layout);
            PaperButton bookButton = (PaperButton) view.findViewById(R.id.booking_btn);
            View bottomLin = view.findViewById(R.id.bottom_line);

            // With several cabins, tapping a row opens the rule dialog. With exactly one, the
            // rules are shown inline instead, so the tap does nothing.
            classLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count != 1) {
                        showRuleDialog(classModel, flight, index);//实体类对象，点击i，显示一个对话框
                    }
                }
            });
            //全价就没有折扣显示
            if (classModel.flightClass.contains("全价")) {
                discountView.setText("");
            } else {
                discountView.setText(StringUtils.formatDiscount(classModel.discount, getActivity().getApplicationContext()));
            }

            int priceInt = (int) classModel.adultPrice;//(int)原来就是取整，不四舍五入的
            SpannableString spanString = new SpannableString(getString(R.string.rmb) + priceInt);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            spanString.setSpan(span, 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置人民币符号的字号
            bookButton.setText(spanString.toString());

            flightClassView.setText(classModel.flightClass.trim());
            if (classModel.quantity > 8) {//余票不多于8张时才显示剩余张数
                quantityView.setText("");
            } else {
                quantityView.setText(String.format(getString(R.string.train_remaining_seat), classModel.quantity));
            }
            /*
            * 当只有一个价格的时候，直接加载变更原因
            * */
            if (count == 1) {
                rulesLayout.setVisibility(View.GONE);
                changeLayout.setVisibility(View.VISIBLE);
                loadChangeRule(classModel, flight, progressBar, changeRuleView);
            }

            // The last row hides its bottom divider line.
            if (i == count - 1) {
                bottomLin.setVisibility(View.GONE);
            }

            // The three badges depend on airType equal to 1, the isPolicy flag and platformRate
            // equal to 1.
            if (classModel.airType == 1) {
                priceMarkView.setVisibility(View.VISIBLE);
            } else {
                priceMarkView.setVisibility(View.GONE);
            }
            if (classModel.isPolicy) {
                pricePolicyView.setVisibility(View.VISIBLE);
            } else {
                pricePolicyView.setVisibility(View.GONE);
            }
            if (classModel.platformRate == 1) {
                platformRateView.setVisibility(View.VISIBLE);
            } else {
                platformRateView.setVisibility(View.GONE);
            }
            // The flight number, date and port codes are copied onto the class model, because the
            // booking button passes on only this model through its tag.
            classModel.flight = flight.flight;

            classModel.takeOffDate = flight.takeOffDate;
            classModel.dPortCode = flight.dPortCode;
            classModel.aPortCode = flight.aPortCode;
            bookButton.setTag(classModel);
            // Booking taps are handled by onClick's booking_btn case, which reads the model back
            // from the tag.
            bookButton.setOnClickListener(this);
            // An unsellable cabin keeps its tag and listener but gets a grey "暂不可订" label, and
            // onClick ignores taps on it.
            if (classModel.isPatNoSale == 1) {//暂不可预订
                bookButton.setText("暂不可订");
                bookButton.setColor(getResources().getColor(R.color.gray));
            }
            subClassLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Orders cabins by adultPrice, cheapest first. Equal prices return 0, so Collections.sort
     * keeps their merge order.
     */
    class PriceComparator implements Comparator {
        @Override
        public int compare(Object objectA, Object objectB) {
            return compareByPrice(((FlightClassModel) objectA), ((FlightClassModel) objectB));
        }

        public int compareByPrice(FlightClassModel preOrder, FlightClassModel nextOrder) {
            float priceA = preOrder.adultPrice;
            float priceB = nextOrder.adultPrice;
            if (priceA > priceB) {
                return 1;
            } else if (priceA < priceB) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ((FlightListActivity) getActivity()).hideFlightDetail();
                break;
            case R.id.booking_btn:
                final FlightClassModel classModel = (FlightClassModel) v.getTag();
                if (classModel.isPatNoSale == 1) {
                    break;
                }
                //校验往返下单人数超过余票
                if (returnTrip && classModel.quantity < PassengerState.getInstance().passengers.size()) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage("出行人超过余票数量（" + classModel.quantity + "张），请重新选择舱位或减少出行人");
                    dialog.show(getFragmentManager(), "");
                    break;
                }
                // The policy must be loaded before the price check; loadPolicyForBooking calls
                // checkPriceAndBook itself after success.
                if (!policyLoaded) {
                    loadPolicyForBooking(classModel);
                } else {
                    checkPriceAndBook(classModel);
                }
        }
    }

    public void showRuleDialog(final FlightClassModel classModel, final FlightListModel flight, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_bar);
        TextView ruleTextView = (TextView) view.findViewById(R.id.dialog_tgq_text);
        // The rule request starts before the dialog is built. The text fills in when it arrives,
        // or immediately if the model already holds cached rule text.
        loadChangeRule(classModel, flight, progressBar, ruleTextView);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(view, false);
        builder.a(R.string.flight_rule);
        builder.v(R.string.ok);
        //这两行代码是设置标题字体和确定字体为蓝色
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        // The callback only dismisses the dialog; nothing else happens on confirmation.
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.i();
    }

    /*
    * 下单前检测是否可以下单
    * */
    public void checkPriceAndBook(final FlightClassModel classModel) {
        // The dialog blocks the user during the can-sell check and cannot be cancelled.
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), "");
        dialog.setMessage(getString(R.string.flight_get));
        presenter.checkCanSell(classModel)
                .b(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((CanSellPriceTicketResponse) o);
                    }

                    public void handleResponse(final CanSellPriceTicketResponse response) {
                        dialog.showSuccess(getString(R.string.login_tip_success));
                        // The booking decision is deferred until the success dialog is dismissed,
                        // so nothing proceeds while it is on screen.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A non-VIBE result always proceeds to booking. A VIBE result
                                // proceeds only when comparePrice is true, noBook is false and
                                // lowPrice is false. If lowPrice is true, flight_error2 is shown;
                                // any other VIBE result shows flight_error1. In both failure cases
                                // the rows are cleared and loading starts again.
                                if (!response.data.isVIBE) {
                                    confirmBooking(classModel);
                                } else {
                                    if (response.data.comparePrice && !response.data.noBook) {
                                        if (!response.data.lowPrice) {
                                            confirmBooking(classModel);//下单流程
                                        } else {
                                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error2));
                                            subClassLayout.removeAllViews();
                                            loadingLayout.setVisibility(View.VISIBLE);
                                            showLoading(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));//会获取新机票数据
                                        }
                                    } else {
                                        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error1));
                                        subClassLayout.removeAllViews();
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        showLoading(R.id.loading_layout, FlightDetailFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));//会获取新机票数据
                                    }
                                }
                            }
                        });
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    // A request error shows its own message; any other failure shows the generic
                    // "失败".
                    public void handleError(Throwable throwable) {
                        String message;
                        if (throwable instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) throwable).getMessage();
                        } else {
                            message = "失败";
                        }
                        dialog.showError(message);
                    }
                });
    }

    /*
    * 下单，预订流程
    * */
    private void confirmBooking(final FlightClassModel classModel) {
        // Only the outbound leg asks for the travel type. The return leg goes straight to the time
        // check and uses the trip flags as they stand.
        if (!returnTrip) {
            //单程先选择出行类型
            final SelectTravelTypeFragment fragment = new SelectTravelTypeFragment();
            // policyText is filled here, because checkPriceAndBook is only reached after one of
            // the policy handlers has succeeded.
            fragment.setPolicy(policyText, 0);
            fragment.setListener(new SelectTravelTypeFragment.TravelTypeListener() {
                @Override
                public void onTravelTypeSelected(int type) {
                    switch (type) {
                        // Type 11 is a corporate business trip. hasPolicy is true when a non-zero
                        // policy id is stored, and corpPolicy flags are copied only if
                        // refreshClasses fetched them.
                        case 11:
                            trip.businessTrip = true;
                            trip.corpBooking = true;
                            trip.hasPolicy = (SharedPrefs.getPolicyId(getActivity().getApplicationContext()) != 0);
                            if (corpPolicy != null) {
                                //把接口返回数据保存
                                presenter.flightModel.fltBooking = corpPolicy.isFltBooking;
                                presenter.flightModel.needFltRc = corpPolicy.isNeedFltRC;
                                presenter.flightModel.insuranceRc = corpPolicy.insuranceRc;
                            }
                            checkTimeThenBook(classModel);
                            break;
                        // Type 22 marks a business trip without corporate booking and hands the
                        // cabin to presenter.startSelfBooking, bypassing checkTimeThenBook and
                        // bookFlight.
                        case 22:
                            trip.businessTrip = true;
                            trip.corpBooking = false;
                            presenter.startSelfBooking((FlightListActivity) getActivity(), classModel, returnTrip);
                            break;
                        // Type 33 is a private trip. The passenger list is cleared and any policy
                        // is dropped before booking.
                        case 33:
                            PassengerState.getInstance().passengers.clear();
                            trip.hasPolicy = false;
                            trip.businessTrip = false;
                            checkTimeThenBook(classModel);
                            break;
                        default:
                            break;
                    }
                    // The selection dialog is dismissed for every type, including unknown ones
                    // that do nothing.
                    fragment.dismissDialog();
                }
            });
            fragment.showDialog(((BaseActivity) getActivity()).getSupportFragmentManager(), "");
        } else {
            checkTimeThenBook(classModel);
        }
    }

    /**
     * 刷新变更原因
     */
    private void loadChangeRule(final FlightClassModel classModel, FlightListModel flights, final ProgressBar progressBar, final TextView ruleTextView) {
        // Rule text cached on the model by an earlier load is reused without a request.
        if (!StringUtils.isBlank(classModel.changeRuleText)) {
            progressBar.setVisibility(View.GONE);
            ruleTextView.setVisibility(View.VISIBLE);
            ruleTextView.setText(classModel.changeRuleText);
        } else {
            presenter.getChangeRule(context, classModel, flights)
                    .b(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResponse((GetAPIChangeRuleResponse) o);
                        }

                        public void handleResponse(GetAPIChangeRuleResponse response) {
                            StringBuilder sb = new StringBuilder();
                            //判断包含的字段是退票，改签，签转，还是退票改期签转
                            String refund = response.rule.refund;
                            String cDate = response.rule.cDate;
                            String transfer = response.rule.transfer;
                            String changeRuleText = "";
                            // In this case, refund is treated as one text holding all three
                            // labelled sections. It is cut at the positions of the change, refund
                            // and transfer labels, which must appear in that order. The sections
                            // are then listed in refund, change, transfer order, one per line,
                            // with R.string.none if all three are blank.
                            if ((refund.equals(cDate) || cDate.equals(transfer)) &&//如果两个相同或者改期和签转一样
                                    refund.length() > 16) {
                                //分别得到“退票”，“改期”，“签转”的坐标
                                int refundPos = refund.indexOf(getString(R.string.flight_rule_refund));
                                int cDatePos = refund.indexOf(getString(R.string.flight_rule_change));
                                int transferPos = refund.indexOf(getString(R.string.flight_rule_transfer));
                                String cDateRule = refund.substring(cDatePos, refundPos);
                                String refundRule = refund.substring(refundPos, transferPos);
                                String transferRule = refund.substring(transferPos, refund.length());
                                if (!StringUtils.isBlank(refundRule)) {
                                    sb.append(refundRule).append("\n");
                                }
                                if (!StringUtils.isBlank(cDateRule)) {
                                    sb.append(cDateRule).append("\n");
                                }
                                if (!StringUtils.isBlank(transferRule)) {
                                    sb.append(transferRule).append("\n");
                                }
                                changeRuleText = sb.toString();
                                if (StringUtils.isBlank(changeRuleText)) {
                                    changeRuleText = getString(R.string.none);
                                }
                            } else {
                                // Otherwise each non-blank field gets its own label and a colon,
                                // one per line. If all fields are blank, the text stays empty with
                                // no fallback.
                                cDate = response.rule.cDate;
                                refund = response.rule.refund;
                                transfer = response.rule.transfer;
                                if (!StringUtils.isBlank(refund)) {
                                    sb.append(getString(R.string.flight_rule_refund) + ":").append(refund).append("\n");
                                }
                                if (!StringUtils.isBlank(cDate)) {
                                    sb.append(getString(R.string.flight_rule_postponed) + ":").append(cDate).append("\n");
                                }
                                if (!StringUtils.isBlank(transfer)) {
                                    sb.append(getString(R.string.flight_rule_endorse) + ":").append(transfer).append("\n");
                                }
                                changeRuleText = sb.toString();
                            }
                            // Stored on the model so later calls for the same cabin take the
                            // cached branch.
                            classModel.changeRuleText = changeRuleText;//缓存变更原因
                            progressBar.setVisibility(View.GONE);
                            ruleTextView.setVisibility(View.VISIBLE);
                            ruleTextView.setText(changeRuleText);
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            // Only request errors hide the progress bar and show a message,
                            // defaulting to "获取数据失败" when blank. Other failures leave the spinner
                            // visible.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                String message = error.getMessage();
                                if (StringUtils.isBlank(message)) {
                                    message = "获取数据失败";
                                }
                                progressBar.setVisibility(View.GONE);
                                ruleTextView.setText(message);
                            }
                        }
                    });
        }
    }

    /*
    * 往返流程中，选择好去，返舱位之后，判断当天选择的去返时间是否相间隔的时间滴
    * */
    protected void checkTimeThenBook(final FlightClassModel classModel) {
        // Only a return booking on the same day as the outbound flight is checked; every other
        // case books directly.
        if (returnTrip) {
            if (trip.departDate.isSameDayAs(trip.returnDate)) {
                /*
                *如果往返选择的是同一天的往返行程
                */
                String se = FlightOrderState.getInstance().departFlightList.arriveTime;
                DateTime depdatetime = new DateTime(se + ":00");
                depdatetime = depdatetime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                // This holds the outbound arrival time plus 30 minutes.
                DateTime post10depdatetime = depdatetime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);//加上30分钟之后

                //返程起飞时间
                DateTime retdatetime = new DateTime(FlightOrderState.getInstance().returnFlightList.takeOffTime + ":00");
                retdatetime = retdatetime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                // For an arrival at 14:20, a return takeoff at 14:10 or 14:20 is refused. A
                // takeoff at 14:40 asks for confirmation, and 14:50 or later books directly.
                if (! retdatetime.lteq(depdatetime)) {
                    if (retdatetime.lt(post10depdatetime)) {//返程起飞早于去程到达后半小时，提示确认
                        // The warning quotes the outbound arrival time. Confirming it calls
                        // bookFlight, skipping this check.
                        showTimeWarning(String.format(getString(R.string.tip_back_time_close), se), classModel);
                        return;
                    }
                } else {//如果小于等于，则说明不可以买
                    showMessage(getString(R.string.tip_back_time_error));
                    return;
                }
            }
        }
        bookFlight(classModel);
    }

    private void bookFlight(final FlightClassModel classModel) {
        // The chosen cabin is stored in the leg's FlightOrderState slot before the order screen
        // starts.
        if (returnTrip) {
            FlightOrderState.getInstance().returnFlightClass = classModel;//选舱位在这
        } else {
            FlightOrderState.getInstance().departFlightClass = classModel;
        }
        // A missing needFltRc counts as "F", which skips the policy rule check below.
        if (trip.needFltRc == null) {
            trip.needFltRc = "F";
        }
        // Policy checking applies only to a business trip with a policy whose needFltRc is not
        // "F"; every other case starts the order without a rule.
        if (trip.businessTrip &&
                trip.hasPolicy &&
                !"F".equals(trip.needFltRc)) {
            // Reads the response cached by the policy success handlers under its class name.
            CorpPolicyResponse corpPolicy = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());//得到公司政策
            // The rule compares this cabin against the trip's lowest price and the corporate
            // policy on the leg's date.
            FlightPolicyRuleModel rule = FlightHelper.buildPolicyRule(classModel, trip.lowestPrice, corpPolicy, returnTrip ? trip.returnDate : trip.departDate);//构造政策模型实体类对象
            // A compliant cabin starts the order with no rule. Otherwise the rule, with its
            // isFltBooking flag set, is passed to the order screen.
            if (rule.isLegal) {//符合公司政策
                FlightHelper.startFlightOrder(getActivity(), returnTrip, trip, null);
            } else {
                rule.isFltBooking = trip.fltBooking;//false 则不允许超标，true 则允许超标
                FlightHelper.startFlightOrder(getActivity(), returnTrip, trip, rule);
            }
        } else {
            FlightHelper.startFlightOrder(getActivity(), returnTrip, trip, null);
        }
    }

    private void showTimeWarning(String message, final FlightClassModel classModel) {
        // Only confirmation leads to bookFlight; any other way of closing the dialog cancels the
        // booking.
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(message);
        dialog.setListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                bookFlight(classModel);
            }
        });
        dialog.show(getActivity().getFragmentManager(), "");
    }

    private void showMessage(String message) {
        // Shows the message in a plain dialog that does not continue the booking.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.b(message);
        builder.i();
    }


    /**
     * Must be called before the view is created. It stores references to the presenter, trip and
     * flight, so changes made here, such as the trip flags, are visible to their other holders.
     */
    public void initData(FlightListPresenter presenter, boolean returnTrip,
                         CityFilter trip, FlightListModel flight, int groupIndex, int itemIndex) {
        this.presenter = presenter;
        this.returnTrip = returnTrip;
        this.trip = trip;
        this.flight = flight;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFlightSelected(FlightListModel model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().b(this);
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
