/*
 * Shows one leg of a flight search as a horizontal strip of selectable dates above a
 * FlightListFragment, with sort, filter, detail and date-picker overlays on top. The injected
 * FlightListPresenter holds the search state; it is handed to the list fragment and queried for
 * dates, prices and offsets whenever the strip is built. Bus events drive the flow: a selected
 * flight is written into BookingState and opens the detail panel, and string messages rebuild the
 * strip or move the bottom bar. Overlays are fragments added by tag, and the isDetailShowing and
 * isFilterShowing flags let back presses close them in order.
 */
package com.veltatro.android.flight.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.common.model.DateHorizontalModel;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.enumtype.FlightSortEnum;
import com.veltatro.android.flight.adapter.SortMenuAdapter;
import com.veltatro.android.flight.fragment.FlightDetailFragment;
import com.veltatro.android.flight.fragment.FlightFilterFragment;
import com.veltatro.android.flight.fragment.FlightListFragment;
import com.syvovio.android.flight.model.FlightEvent;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

public class FlightListActivity extends BaseActivity {
    public static final String activityTag    = "FlightListActivity";
    private             View   bottomBar;
    @Bind(R.id.policy_text)
    TextView               mTvPolicy;
    @Bind(R.id.date_space)
    View                   mDateSpace;
    @Inject
    FlightListPresenter flightListData;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    @Bind(R.id.sort_btn)
    View                 sortBtn;
    /**
     * Which leg this screen lists. onCreate fixes it through resetBackTrip before anything reads
     * it, and it then decides the strip date, the menu item, the detail data and the picker range.
     */
    protected boolean isBackTrip = false;
    /**
     * Set by showDetailInfo and cleared by hideDetailInfo; onBackPressed checks it first.
     */
    boolean isDetailShowing = false;
    /**
     * Built lazily by showSortPopup and set back to null after a date change, so the next sort tap
     * builds a fresh popup.
     */
    private ListPopupWindow      sortPopup;
    private SortMenuAdapter      sortAdapter;

    @OnClick(R.id.sort_btn)
    void sortOn() {
        showSortPopup();
    }

    @OnClick(R.id.filter_btn)
    void filterBtnOnClick() {
        showFilter();
    }

    private   boolean isFilterShowing    = false;
    /**
     * Changed only in the animators' end callbacks, so it reflects where the bottom bar finished
     * moving.
     */
    private   boolean isBottomBarVisible = true;

    private LinearLayout dateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_list_layout);
        initToolbar();
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        bottomBar = findViewById(R.id.bottom_bar);

        // Fixes the leg before the presenter and the title read it.
        resetBackTrip();

        updateTitle();
        // The presenter's isRoundTrip mirrors the leg; applySelectedFlight later uses it to choose
        // between the return and depart BookingState slots.
        flightListData.isRoundTrip = isBackTrip;
        FlightListFragment listFragment = new FlightListFragment();
        listFragment.setController(flightListData);
        // The list helpers below look the fragment up by this tag and do nothing without it.
        getFragmentManager().beginTransaction().add(R.id.flight_list_content_fragment, listFragment, "FlightListFragment").commitAllowingStateLoss();
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        // buildDateStrip below reads flightModel, the dates, the prices and dayWidth from the
        // presenter after this init call.
        flightListData.init(getApplicationContext());
        if (isBackTrip) {
            buildDateStrip(flightListData.flightModel.returnDate);
        } else {
            buildDateStrip(flightListData.flightModel.departDate);
        }
        // Scrolling waits for the first global layout, when the strip cells have sizes; the
        // listener removes itself, so it scrolls only once.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mScrollView.scrollTo(flightListData.getSelectedOffset(), 0);
            }
        });
    }

    @Override
    public void injectDependencies() {
        ActivityComponentBuilder.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        // The search item serves as the policy button. It is hidden by default and shown only on a
        // corporate-expense back trip.
        MenuItem item = menu.findItem(R.id.toolbar_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(false);
        if (flightListData.flightModel.isCorpExpense && isBackTrip) {
            item.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_search) {
            showPolicyDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first: detail, then filter, then the sort popup. Only
        // when none is open does it fall through to the default handling.
        if (isDetailShowing) {
            hideDetailInfo();
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the item's visibility
            // is recomputed.
            invalidateOptionsMenu();
        } else if (isFilterShowing) {
            hideFilter();
        } else if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onFlightEvent(FlightEvent event) {
        // Only the event's outboundFlight is used.
        applySelectedFlight(event.outboundFlight);
    }

    @BusReceiver
    public void onFlightModelReceived(FlightListModel event) {
        // Only the back-trip subclass reacts to a bare FlightListModel post; the outbound screen
        // relies on FlightEvent.
        if (this instanceof FlightBackTripListActivity) {
            applySelectedFlight(event);
        }
    }


    @BusReceiver
    public void onBusMessage(String msg) {
        // After loading, the strip is centred on the presenter's departDate when the leg's date is
        // 0 to 14 whole days after baseDate, and otherwise on the leg's own date. Example: a
        // returnDate 3 days after baseDate gives 259200000 / 86400000 = 3, which is inside the
        // window. The division truncates toward zero, so a date 12 hours before baseDate gives 0
        // and still counts.
        if (msg.equals("processFlightDone")) {
            if (isBackTrip) {
                if ((int) (((DateUtils.toMillis(flightListData.flightModel.returnDate) - DateUtils.toMillis(flightListData.baseDate)) / 86400000L)) <= 14 && (int) (((DateUtils.toMillis(flightListData.flightModel.returnDate) - DateUtils.toMillis(flightListData.baseDate)) / 86400000L)) >= 0) {
                    buildDateStrip(flightListData.departDate);
                } else {
                    buildDateStrip(flightListData.flightModel.returnDate);
                }
            } else {
                if ((int) (((DateUtils.toMillis(flightListData.flightModel.departDate) - DateUtils.toMillis(flightListData.baseDate)) / 86400000L)) <= 14 && (int) (((DateUtils.toMillis(flightListData.flightModel.departDate) - DateUtils.toMillis(flightListData.baseDate)) / 86400000L)) >= 0) {
                    // When the return date falls before the presenter's departDate, the return
                    // moves to the day after it and the strip is not rebuilt.
                    if (DateUtils.toMillis(flightListData.flightModel.returnDate) < DateUtils.toMillis(flightListData.departDate)) {
                        flightListData.flightModel.returnDate = flightListData.departDate.plusDays(1);
                    } else {
                        buildDateStrip(flightListData.departDate);
                    }
                } else {
                    buildDateStrip(flightListData.flightModel.departDate);
                }
            }
        } else if (msg.equals("showEmptyView")) {
            // showEmptyView reveals mDateSpace, which date changes hide again. The two BottomBar
            // messages slide the bottom bar out or in.
            mDateSpace.setVisibility(View.VISIBLE);
        } else if (msg.equals("BottomBar_Gone")) {
            hideBottomBar();
        } else if (msg.equals("BottomBar_Visible")) {
            showBottomBar();
        }
    }

    /**
     * Rebuilds the strip for dt. It clears the old cells, makes dt the presenter's base date, then
     * adds one cell per model from buildDateList and a trailing cell that opens the date picker.
     * Each cell is dayWidth wide and matches the strip height, since -1 is MATCH_PARENT.
     */
    public void buildDateStrip(DateTime dt) {
        dateLayout.removeAllViews();
        flightListData.setBaseDate(dt);
        mScrollView.scrollTo(flightListData.getScrollOffset(), 0);
        for (DateHorizontalModel dateModel : flightListData.buildDateList(dt)) {
            View v = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView day = (TextView) v.findViewById(R.id.date_day);
            TextView day_tips = (TextView) v.findViewById(R.id.date_tips);
            View arrow = v.findViewById(R.id.arrow_down);
            View date_layout = v.findViewById(R.id.date_layout);
            day.setText(String.valueOf(dateModel.dateTime.getDay()));
            // The price is looked up by the date's string form. A value of 0 means no price, and
            // the cell then shows a date label instead; a price of 820 shows the fixed prefix
            // character followed by 820.
            int price = flightListData.getDatePrice(dateModel.dateTime.toString());
            if (price != 0) {
                day_tips.setText("\uffe5" + price);
            } else {
                day_tips.setText(DateUtils.getDateLabel(dateModel.dateTime, getApplicationContext()));
            }
            // Highlighted dates are blue and the others gray_6; the arrow is hidden in both cases.
            if (dateModel.isChangeBackGround) {
                day.setTextColor(ContextCompat.getColor(this, R.color.blue));
                day_tips.setTextColor(ContextCompat.getColor(this, R.color.blue));
                arrow.setVisibility(View.GONE);
            } else {
                day.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                day_tips.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                arrow.setVisibility(View.GONE);
            }
            // A non-clickable date overrides the colours above with gray and its cell is disabled,
            // so taps on it do not reach the listener.
            if (!dateModel.isCanClick) {
                day.setTextColor(ContextCompat.getColor(this, R.color.gray));
                day_tips.setTextColor(ContextCompat.getColor(this, R.color.gray));
                date_layout.setEnabled(false);
            }
            // The listener reads the cell's date back from this tag.
            date_layout.setTag(dateModel.dateTime);
            date_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View dateSelection) {
                    // A tap updates the presenter, hides mDateSpace, refreshes and reloads the
                    // list, and retitles. It then drops the sort popup and rebuilds the strip
                    // around the presenter's departDate, which replaces this cell.
                    DateTime dt = (DateTime) dateSelection.getTag();
                    flightListData.setSelectedDate(dt);
                    mDateSpace.setVisibility(View.GONE);
                    refreshList();
                    updateTitle();
                    reloadList();
                    sortPopup = null;
                    buildDateStrip(flightListData.departDate);
                }
            });
            dateLayout.addView(v, flightListData.dayWidth, -1);
        }
        View v = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView day = (TextView) v.findViewById(R.id.date_day);
        TextView day_tips = (TextView) v.findViewById(R.id.date_tips);
        View arrow = v.findViewById(R.id.arrow_down);
        View date_layout = v.findViewById(R.id.date_layout);

        // The trailing cell shows only the flight_date drawable; its tips, arrow and text are
        // blanked.
        day_tips.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        day.setText("");
        day.setBackground(ContextCompat.getDrawable(this, R.drawable.flight_date));
        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        dateLayout.addView(v, flightListData.dayWidth, -1);
    }

    private void showSortPopup() {
        // Does nothing while the popup is showing. The popup and its adapter are created once and
        // reused until sortPopup is cleared.
        if (sortPopup == null || !sortPopup.isShowing()) {
            if (sortPopup == null) {
                sortPopup = new ListPopupWindow(this);

                sortPopup.setAnchorView(sortBtn);
                sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_popup));
                sortAdapter = new SortMenuAdapter(FlightListActivity.this);
                sortAdapter.setListener(new SortMenuAdapter.SortChangeListener() {

                    @Override
                    public void onSortChanged(FlightSortEnum sortType) {
                        // A time sort sets initialLoad. Any other sort clears initialLoad and
                        // clears the list adapter before sorting.
                        if (sortType == FlightSortEnum.sortByTime) {
                            flightListData.initialLoad = true;
                        } else {
                            flightListData.initialLoad = false;
                            resetFilterList();
                        }

                        applySort(sortType);

                        sortPopup.dismiss();
                    }
                });
                sortPopup.setAdapter(sortAdapter);
                // The width is read from sortBtn when the popup is created, so the popup matches
                // the button as it was laid out then.
                sortPopup.setContentWidth(sortBtn.getWidth());
            }
            sortPopup.show();
        }
    }

    private void showFilter() {
        //open the filter fragment
        FlightFilterFragment f = new FlightFilterFragment();
        f.setFilter(flightListData.filter, flightListData.airlines);
        f.setConfirmListener(new FlightFilterFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm, the panel closes and the cached flights are re-sorted by the popup's
                // current sort, or by time if the popup was never built. The list is cleared when
                // a filter is active, then the adapter is refreshed.
                hideFilter();
                if (sortAdapter != null) {
                    applyFilterSort(sortAdapter.getSortType());
                } else {
                    applyFilterSort(FlightSortEnum.sortByTime);
                }

                if (flightListData.filterActive) {
                    resetFilterList();
                }

                refreshFilteredList();
            }
        });
        // The filter panel shares flight_filter_container with the detail panel; its tag lets
        // hideFilter find and remove it.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).add(R.id.flight_filter_container, f, "FlightFilterFragment").commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flight_filter_title);
        }
        isFilterShowing = true;
    }

    private void hideFilter() {
        // updateTitle below restores the route title that showFilter replaced.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(getFragmentManager().findFragmentByTag("FlightFilterFragment")).commitAllowingStateLoss();
        isFilterShowing = false;
        updateTitle();
    }

    private void showBottomBar() {
        // Slides the bar up from its own height to 0 and makes it visible as the animation starts.
        // Skipped when the bar is missing or already visible.
        if (bottomBar != null && !isBottomBarVisible) {
            int bottomHeight = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", bottomHeight, 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new AnimatorEndListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = true;
                }
            });
            animator.start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        // Slides the bar down by its height but leaves it VISIBLE, so it ends off-screen by
        // translation only.
        if (isBottomBarVisible) {
            int bottomHeight = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, bottomHeight);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new AnimatorEndListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = false;
                }
            });
            animator.start();
        }
    }

    protected void resetBackTrip() {
        isBackTrip = false;
    }

    private void applySelectedFlight(FlightListModel selectedFlight) {

        // The leg decides the BookingState slot: the return flight on a round trip, the depart
        // flight otherwise.
        if (flightListData.isRoundTrip) {
            BookingState.getInstance().returnFlight = selectedFlight;
        } else {
            BookingState.getInstance().departFlight = selectedFlight;
        }

        // The stored aircraft info is split at its first comma into type and name, so "X,Y Z"
        // gives "X" and "Y Z". The info must contain a comma, or substring(0, -1) throws.
        if (selectedFlight.craftType != null && selectedFlight.airCraftTypeString != null) {
            LocalDataStore store = new LocalDataStore(getApplicationContext());
            String aircraftTypeInfo = store.getAircraftTypeInfo(selectedFlight.craftType);
            selectedFlight.airCraftTypeString = aircraftTypeInfo.substring(0, aircraftTypeInfo.indexOf(","));
            selectedFlight.airTypeNameString = aircraftTypeInfo.substring(aircraftTypeInfo.indexOf(",") + 1, aircraftTypeInfo.length());
        }

        // priceRange[0] becomes both the detail panel's first price line and the new priceCap,
        // while priceRange[1] is only stored. Return-leg values go to secondValue and fourthValue,
        // outbound values to firstValue and thirdValue.
        int[] priceRange = flightListData.getPriceRange(selectedFlight.takeOffTimeMinute);

        showDetailInfo(selectedFlight, priceRange[0], 0);

        flightListData.flightModel.priceCap = priceRange[0];

        int firstPrice = priceRange[0];
        int secondPrice = priceRange[1];

        if (flightListData.isRoundTrip) {
            BookingState.getInstance().secondValue = firstPrice;
            BookingState.getInstance().fourthValue = secondPrice;
        } else {
            BookingState.getInstance().firstValue = firstPrice;
            BookingState.getInstance().thirdValue = secondPrice;
        }
    }

    private void showPolicyDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.policy_label));
        // The dialog shows the policy name when needPolicyCheck is set, and a fixed no-policy
        // string otherwise.
        if (flightListData.flightModel.needPolicyCheck) {
            builder.content(flightListData.flightModel.policyName);
        } else {
            builder.content(getString(R.string.no_policy));
        }
        MaterialDialog policyDialog = builder.build();
        policyDialog.show();
    }

    public void updateTitle() {
        if (getSupportActionBar() != null) {
            // The route title comes from the presenter, in the form chosen by the isEnglish
            // result.
            getSupportActionBar().setTitle(flightListData.getRouteTitle(PassengerValidator.isEnglish(getApplicationContext())));
        }
    }

    private void showDetailInfo(FlightListModel depart, int priceLine0, int priceLine1) {
        // The status bar colour changes only on API 21 and above, where setStatusBarColor exists;
        // hideDetailInfo sets dark_blue again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.flight_detail));
        }
        FlightDetailFragment flightDetailFragment = new FlightDetailFragment();
        flightDetailFragment.setData(flightListData, isBackTrip, flightListData.flightModel, depart, priceLine0, priceLine1);
        // The detail panel is added under the tag that hideDetailInfo looks up.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.flight_filter_container, flightDetailFragment, "DetailInfoFragment").commitAllowingStateLoss();

        isDetailShowing = true;
    }

    public void hideDetailInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        // The null check lets this run with no detail panel present; the flag and status bar
        // colour are reset either way.
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        isDetailShowing = false;
    }

    protected void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        // The trip mode is passed unchanged to DatePickerFragment.
        datePickerFragment.setPickerType(DatePickerFragment.TYPE_TRIP);
        datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        datePickerFragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime departureDate, DateTime arrivalDate) {
                // departDate is always replaced. A single trip gets a returnDate one day after
                // departure, so departing on day 10 returns on day 11; otherwise the picked
                // arrival is used.
                flightListData.flightModel.departDate = departureDate;

                if (flightListData.flightModel.isSingleTrip) {
                    flightListData.flightModel.returnDate = departureDate.plusDays(1);
                } else {
                    flightListData.flightModel.returnDate = arrivalDate;
                }
                // The strip is rebuilt around selectDate of the date matching this screen's leg,
                // then the list is refreshed and reloaded as after a strip tap.
                if (!isBackTrip) {
                    buildDateStrip(flightListData.selectDate(departureDate));
                } else {
                    buildDateStrip(flightListData.selectDate(arrivalDate));
                }
                hideDatePicker();
                updateTitle();
                sortPopup = null;
                mDateSpace.setVisibility(View.GONE);
                refreshList();
                reloadList();
            }
        });
        datePickerFragment.setMinDate(flightListData.minDate);
        datePickerFragment.setSingleChoice(flightListData.flightModel.isSingleTrip);
        // On the back trip both ends of the range are preselected; on the outbound leg only the
        // departure is.
        if (isBackTrip) {
            datePickerFragment.setSelectedRange(flightListData.flightModel.departDate, flightListData.flightModel.returnDate);
        } else {
            datePickerFragment.setSelectedRange(flightListData.flightModel.departDate, null);
        }
        // The tag lets hideDatePicker find the picker again.
        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom).add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").commit();
    }

    /**
     * Each list helper finds the fragment by the tag set in onCreate and does nothing if it is
     * absent.
     */
    public void refreshList() {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).refreshAdapter();
        }
    }

    public void reloadList() {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).loadFlights();
        }
    }

    private void resetFilterList() {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).clearAdapter();
        }
    }

    private void applySearchKeyword(String keyword) {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).reloadPrice(keyword);
        }
    }

    /**
     * applySort calls sortAdapterFlights, while the filter confirm path uses sortCachedFlights
     * through applyFilterSort.
     */
    private void applySort(FlightSortEnum sortType) {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).sortAdapterFlights(sortType);
        }
    }

    private void applyFilterSort(FlightSortEnum sortType) {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).sortCachedFlights(sortType);
        }
    }

    private void refreshFilteredList() {
        Fragment f = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (f != null) {
            ((FlightListFragment) f).refreshAdapter();
        }
    }

    public void hideDatePicker() {
        // Both the dismiss listener and a completed date selection remove the picker through here,
        // found by its tag.
        DatePickerFragment datePickerFragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
    }
}
