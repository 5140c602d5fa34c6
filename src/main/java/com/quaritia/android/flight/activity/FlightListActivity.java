/*
 * Shows the flights for one travel date with a horizontally scrolling bar of nearby dates, sort
 * and filter controls, and slide-in panels for detail, filter and date picking. The injected
 * FlightListPresenter holds the shared state: trip info, dates, prices and the round-trip flag.
 * The list fragment and every panel read and write that state. onCreate adds the list fragment
 * under a fixed tag, and the helper methods at the end find it again by that tag and delegate to
 * it. Bus events rebuild the date bar, toggle the empty view and the bottom bar, and open a
 * selected flight's detail. Back presses close the open panel before leaving the activity.
 */
package com.quaritia.android.flight.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.common.model.DateHorizontalModel;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.AppComponent;
import com.quaritia.android.enumtype.FlightSortEnum;
import com.quaritia.android.flight.adapter.SortMenuAdapter;
import com.quaritia.android.flight.detail.FlightDetailFragment;
import com.quaritia.android.flight.detail.FlightFilterFragment;
import com.quaritia.android.flight.detail.FlightListFragment;
import com.quaritia.android.flight.model.FlightSelectedEvent;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

public class FlightListActivity extends BaseActivity {

    public static final String TAG = "FlightListActivity";

    @Bind(R.id.policy_text)
    TextView           mTvPolicy;
    @Bind(R.id.date_space)
    View               mDateSpace;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    @Bind(R.id.sort_btn)
    View               sortBtn;

    private LinearLayout dateLayout;
    private ListPopupWindow sortPopup;
    private SortMenuAdapter sortAdapter;
    private View bottomBar;

    /**
     * isDetailShowing and isFilterShowing record which panel is open so that onBackPressed closes
     * it instead of leaving. isBottomBarVisible changes only when a show or hide animation ends.
     */
    boolean     isDetailShowing   = false;
    private boolean isFilterShowing   = false;
    private boolean isBottomBarVisible = true;
    // True when this list shows flights for the return date.
    protected boolean isBackTrip;
    /**
     * injectDependencies fills this field. onCreate and every handler use it without a null check,
     * so injection has to be done before onCreate reaches its first presenter call.
     */
    @Inject
    FlightListPresenter presenter;

    @OnClick(R.id.sort_btn)
    void sortOn() {
        showSortPopup();
    }

    @OnClick(R.id.filter_btn)
    void filterBtnOnClick() {
        showFilterFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and findViewById can find the views.
        // resetOneWay is protected and runs before isBackTrip is copied into the presenter, so an
        // override can set the trip direction. presenter.init runs before rebuildDateBar because
        // the bar reads flightInfo dates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_list_layout);
        setupToolbar();
        ButterKnife.bind(this);

        bottomBar = findViewById(R.id.bottom_bar);
        resetOneWay();
        updateTitle();

        presenter.isRoundTrip= isBackTrip;

        // The list fragment gets the presenter as its data source. It is added under the tag
        // "FlightListFragment", which every list helper below uses to find it.
        FlightListFragment listFragment = new FlightListFragment();
        listFragment.setDataManager(presenter);
        getFragmentManager().beginTransaction()
                .add(R.id.flight_list_content_fragment, listFragment, "FlightListFragment")
                .commitAllowingStateLoss();

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        presenter.init(getApplicationContext());

        if (isBackTrip) {
            rebuildDateBar(presenter.flightInfo.backDate);
        } else {
            rebuildDateBar(presenter.flightInfo.goDate);
        }

        // The scroll to the current day waits for the first global layout, when the date items
        // have sizes. The listener removes itself, so later layouts don't move the bar back.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mScrollView.scrollTo(presenter.getDayOffsetPixels(), 0);
            }
        });
    }

    @Override
    public void injectDependencies() {
        AppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is always hidden first. It is shown only when policyMenuEnabled is set
        // and this list is the back trip, and it is the only way to reach the policy dialog.
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        MenuItem item = menu.findItem(R.id.toolbar_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(false);

        if (presenter.flightInfo.policyMenuEnabled && this.isBackTrip) {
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
        // Back closes the topmost thing first: the detail panel, then the filter panel, then the
        // sort popup. Only when none is open does the activity handle back itself.
        if (isDetailShowing) {
            hideFlightDetail();
            invalidateOptionsMenu();
        } else if (isFilterShowing) {
            hideFilterFragment();
        } else if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onFlightModelEvent(FlightSelectedEvent event) {
        applyFlightModel(event.flight);
    }

    @BusReceiver
    public void onFlightListModel(FlightListModel flight) {
        // The handler only acts when the instance is a FlightBackTripListActivity, and the base
        // outbound list ignores this event.
        if (this instanceof FlightBackTripListActivity) {
            applyFlightModel(flight);
        }
    }

    @BusReceiver
    public void onBusEvent(String callback) {
        // The day count is the millisecond difference divided by 86,400,000, truncated toward
        // zero. For example, a backDate 3 days after presenter.startDate gives 3, which is within
        // 0..14, so the bar is rebuilt from departDate. A date 20 days out, or one before
        // startDate, rebuilds the bar starting at that date itself. A gap of 36 hours counts as 1.
        if (callback.equals("processFlightDone")) {
            if (isBackTrip) {
                if (((int) ((DateUtils.toMillis(presenter.flightInfo.backDate) - DateUtils.toMillis(presenter.startDate)) / (1000 * 60 * 60 * 24))) <= 14 && ((int) ((DateUtils.toMillis(presenter.flightInfo.backDate) - DateUtils.toMillis(presenter.startDate)) / (1000 * 60 * 60 * 24))) >= 0) {
                    rebuildDateBar(presenter.departDate);
                } else {
                    rebuildDateBar(presenter.flightInfo.backDate);
                }
            } else {
                if (((int) ((DateUtils.toMillis(presenter.flightInfo.goDate) - DateUtils.toMillis(presenter.startDate)) / (1000 * 60 * 60 * 24))) <= 14 && ((int) ((DateUtils.toMillis(presenter.flightInfo.goDate) - DateUtils.toMillis(presenter.startDate)) / (1000 * 60 * 60 * 24))) >= 0) {
                    // On the outbound list within that range, a backDate earlier than
                    // presenter.returnDate is moved to the day after returnDate, and the bar is
                    // left unchanged. Otherwise the bar is rebuilt from departDate.
                    if (DateUtils.toMillis(presenter.flightInfo.backDate) < DateUtils
                            .toMillis(presenter.returnDate)) {
                        presenter.flightInfo.backDate = presenter.returnDate.plusDays(1);
                    } else {
                        rebuildDateBar(presenter.departDate);
                    }
                } else {
                    rebuildDateBar(presenter.flightInfo.goDate);
                }
            }
        } else if (callback.equals("showEmptyView")) {
            mDateSpace.setVisibility(View.VISIBLE);
        } else if (callback.equals("BottomBar_Gone")) {
            hideBottomBar();
        } else if (callback.equals("BottomBar_Visible")) {
            showBottomBar();
        }
    }

    /**
     * Clears the bar, sets the presenter's start date, and scrolls to the selected offset. It then
     * inflates one item per model from presenter.buildDateList, followed by a calendar item. Each
     * call creates fresh views and listeners, replacing all earlier ones.
     */
    public void rebuildDateBar(DateTime startDate) {
        dateLayout.removeAllViews();
        presenter.setStartDate(startDate);
        mScrollView.scrollTo(presenter.getSelectedOffsetPixels(), 0);

        for (DateHorizontalModel model : presenter.buildDateList(startDate)) {
            View dateItemView = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView dayTextView = (TextView) dateItemView.findViewById(R.id.date_day);
            TextView weekdayTextView = (TextView) dateItemView.findViewById(R.id.date_tips);
            View arrowView = dateItemView.findViewById(R.id.arrow_down);
            View dateLayout = dateItemView.findViewById(R.id.date_layout);
            dayTextView.setText(String.valueOf(model.dateTime.getDay()));
            // The lowest price is looked up by the date's string form. A result of 0 means there
            // is no price, so the weekday label shows instead; otherwise the price shows with a
            // symbol prefix.
            int min = presenter.getLowestPrice(model.dateTime.toString());

            if (min != 0) {
                weekdayTextView.setText("\uffe5" + min);
            } else {
                weekdayTextView.setText(DateUtils.getDayLabel(model.dateTime, getApplicationContext()));
            }

            // The highlighted model gets blue text and the others gray_6. The arrow is hidden in
            // both branches.
            if (model.isChangeBackGround) {
                dayTextView.setTextColor(ContextCompat.getColor(this, R.color.blue));
                weekdayTextView.setTextColor(ContextCompat.getColor(this, R.color.blue));
                arrowView.setVisibility(View.GONE);
            } else {
                dayTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                weekdayTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                arrowView.setVisibility(View.GONE);
            }

            // Models that can't be clicked are grayed over the previous colors and disabled. A
            // disabled view does not deliver its click listener.
            if (!model.isCanClick) {
                dayTextView.setTextColor(ContextCompat.getColor(this, R.color.gray));
                weekdayTextView.setTextColor(ContextCompat.getColor(this, R.color.gray));
                dateLayout.setEnabled(false);
            }

            // Each item carries its own DateTime as a tag, and the click handler reads it back.
            dateLayout.setTag(model.dateTime);
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTime tag = (DateTime) view.getTag();
                    // The click selects the date, hides the empty spacer, reloads and then
                    // refreshes the list, and updates the title. Nulling sortPopup makes the next
                    // sort tap build a fresh popup and adapter. The bar is then rebuilt from
                    // departDate, which discards the clicked view.
                    presenter.setSelectedDate(tag);
                    mDateSpace.setVisibility(View.GONE);

                    reloadFlightList();
                    updateTitle();
                    refreshFlightList();

                    sortPopup = null;
                    rebuildDateBar(presenter.departDate);
                }
            });

            // this.dateLayout is the field, because the local dateLayout shadows it inside the
            // loop. Every item is presenter.dayWidth pixels wide.
            this.dateLayout.addView(dateItemView, presenter.dayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // 加多一个日历
        View dateItemView = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        // The trailing item shows only the calendar drawable, with no day text, label or arrow.
        // Tapping it opens the date picker instead of selecting a day.
        TextView dayTextView = (TextView) dateItemView.findViewById(R.id.date_day);
        TextView weekdayTextView = (TextView) dateItemView.findViewById(R.id.date_tips);
        View arrowView = dateItemView.findViewById(R.id.arrow_down);
        View dateLayout = dateItemView.findViewById(R.id.date_layout);
        weekdayTextView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        dayTextView.setText("");
        dayTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.flight_date));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        this.dateLayout.addView(dateItemView, presenter.dayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void showSortPopup() {
        // A popup that is already showing is left alone. The popup and its adapter are built once
        // and reused until a date change sets sortPopup to null.
        if (sortPopup != null && sortPopup.isShowing()) {
            return;
        }

        if (sortPopup == null) {
            sortPopup = new ListPopupWindow(this);
            sortPopup.setAnchorView(sortBtn);
            sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_popup));
            sortAdapter = new SortMenuAdapter(this);
            sortAdapter.setListener(new SortMenuAdapter.SortSelectListener() {
                @Override
                public void onSortSelected(FlightSortEnum fse) {
                    // Time sort sets showAll and does not resort. Any other sort clears showAll
                    // and resorts first. Both then apply the chosen order and close the popup.
                    if (fse == FlightSortEnum.sortByTime) {
                        presenter.showAll=true;
                    } else {
                        presenter.showAll=false;
                        resortFlightList();
                    }
                    applySortOrder(fse);
                    sortPopup.dismiss();
                }
            });
            sortPopup.setAdapter(sortAdapter);
            // The popup width is the sort button's width at the time the popup is first built.
            sortPopup.setContentWidth(sortBtn.getWidth());
        }
        sortPopup.show();
    }

    private void showFilterFragment() {
        // The filter panel starts from the presenter's current filter model and airline list.
        FlightFilterFragment filterFragment = new FlightFilterFragment();
        filterFragment.setFilterData(presenter.filterModel, presenter.airlines);
        filterFragment.setOnConfirmListener(new FlightFilterFragment.FilterConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm the panel closes and the adapter's selected sort is reapplied. Time
                // sort is used when the popup was never built and sortAdapter is still null. A
                // resort happens only if presenter.filterApplied is set, and the data reload comes
                // last.
                hideFilterFragment();

                if (sortAdapter != null) {
                    changeSortOrder(sortAdapter.getSelectedSort());
                } else {
                    changeSortOrder(FlightSortEnum.sortByTime);
                }
                if (presenter.filterApplied) {
                    resortFlightList();
                }
                reloadFlightData();
            }
        });
        // The panel slides in from the bottom and slides out on pop. commitAllowingStateLoss lets
        // the transaction run even after state is saved, though the change is then not restored.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.flight_filter_container, filterFragment, "FlightFilterFragment")
                .commitAllowingStateLoss();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flight_filter_title);
        }

        isFilterShowing = true;
    }

    private void hideFilterFragment() {
        // Removes the panel by the tag it was added with, then puts the route title back in place
        // of the filter title.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(getFragmentManager().findFragmentByTag("FlightFilterFragment")).commitAllowingStateLoss();
        isFilterShowing = false;

        updateTitle();
    }


    private void showBottomBar() {
        // Does nothing when there is no bottom bar or it is already visible. The bar slides from
        // one bar-height down up to 0 over the platform's short animation time. Visibility is set
        // right away, but the flag turns true only when the animation ends.
        if (bottomBar != null) {
            if (!isBottomBarVisible) {
                int height = bottomBar.getHeight();
                int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", height, 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(animDuration);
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
    }

    private void hideBottomBar() {
        // Slides the bar down by its own height without changing its visibility. The flag turns
        // false when the animation ends.
        if (isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, height);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(animDuration);
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = false;
                }
            });
            animator.start();
        }
    }

    /**
     * The base list is outbound. onCreate calls this before copying isBackTrip into the presenter.
     */
    protected void resetOneWay() {
        isBackTrip = false;
    }

    private void applyFlightModel(FlightListModel flight) {

        // Stores the chosen flight in FlightBookingState as the return list or the departure list,
        // according to presenter.isRoundTrip.
        if (presenter.isRoundTrip) {
            FlightBookingState.getInstance().returnFlightList = flight;
        } else {
            FlightBookingState.getInstance().departureFlightList = flight;
        }

        // When both fields are set, the aircraft record from LocalDatabase is split at its first
        // comma. The text before the comma goes to airCraftTypeString and the rest to
        // airTypeNameString, so "A,B" gives "A" and "B".
        if (flight.craftType != null
                && flight.airCraftTypeString != null) {
            LocalDatabase db = new LocalDatabase(getApplicationContext());
            String diskAirType = db.getAircraftType(flight.craftType);
            flight.airCraftTypeString = diskAirType.substring(0, diskAirType.indexOf(","));
            flight.airTypeNameString = diskAirType.substring(diskAirType.indexOf(",") + 1, diskAirType.length());
        }

        // The presenter's price array is looked up by take-off minute. Element 0 goes to the
        // detail panel and to selectedPrice. Elements 0 and 1 are copied into different
        // FlightBookingState counts depending on the round-trip flag.
        int[] priceElementArray = presenter.getPriceRange(flight.takeOffTimeMinute);
        showFlightDetail(flight, priceElementArray[0], 0);
        presenter.flightInfo.selectedPrice = priceElementArray[0];

        if (presenter.isRoundTrip) {
            FlightBookingState.getInstance().adultCount = priceElementArray[0];
            FlightBookingState.getInstance().infantCount = priceElementArray[1];
        } else {
            FlightBookingState.getInstance().passengerCount = priceElementArray[0];
            FlightBookingState.getInstance().childCount = priceElementArray[1];
        }
    }

    private void showPolicyDialog() {

        // The dialog title comes from policy_label. The body is flightInfo.policyText when
        // hasPolicy is set, and the no_policy string otherwise.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a((CharSequence) getString(R.string.policy_label));
        if (presenter.flightInfo.hasPolicy) {
            builder.b(presenter.flightInfo.policyText);
        } else {
            builder.b(getString(R.string.no_policy));
        }
        builder.h().show();
    }

    /**
     * Update the title bar with the route label.
     */
    public void updateTitle() {
        // Nothing is set when there is no action bar. The label language follows
        // TravelFormValidator.isEnglish.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(presenter.getRouteLabel(TravelFormValidator.isEnglish(getApplicationContext())));
        }
    }

    private void showFlightDetail(FlightListModel flight, int adultCount, int childCount) {
        // setStatusBarColor exists only from Lollipop, so older devices keep their status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.flight_detail));
        }

        // The detail panel shares the filter container and is added under "DetailInfoFragment",
        // the tag hideFlightDetail looks up.
        FlightDetailFragment detailFragment = new FlightDetailFragment();
        detailFragment.setData(presenter, isBackTrip, presenter.flightInfo, flight, adultCount, childCount);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.flight_filter_container, detailFragment, "DetailInfoFragment")
                .commitAllowingStateLoss();

        isDetailShowing = true;
    }

    public void hideFlightDetail() {
        // Restores the dark_blue status bar. The fragment is removed only if it is found, but the
        // flag is always cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));
        }

        Fragment detailFragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }

        isDetailShowing = false;
    }

    protected void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();

        datePicker.setPickerType(1);

        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });

        datePicker.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime selectedStart, DateTime selectedEnd) {
                // A one-way pick sets backDate to the day after the start. Otherwise backDate is
                // the chosen end. The bar is rebuilt from the adjusted start on the outbound list,
                // or from the adjusted end on the back trip, before the picker closes and the list
                // reloads.
                presenter.flightInfo.goDate = selectedStart;
                if (presenter.flightInfo.isOneWay) {
                    presenter.flightInfo.backDate = selectedStart.plusDays(1);
                } else {
                    presenter.flightInfo.backDate = selectedEnd;
                }

                if (!isBackTrip) {
                    rebuildDateBar(presenter.adjustDepartDate(selectedStart));
                } else {
                    rebuildDateBar(presenter.adjustDepartDate(selectedEnd));
                }

                hideDatePicker();
                updateTitle();
                sortPopup = null;
                mDateSpace.setVisibility(View.GONE);

                reloadFlightList();
                refreshFlightList();
            }
        });
        // presenter.minDate is the earliest date the picker allows. The back trip preselects both
        // dates, and the outbound list preselects only the go date.
        datePicker.setMinDate(presenter.minDate);
        datePicker.setOneWay(presenter.flightInfo.isOneWay);

        if (isBackTrip) {
            datePicker.setSelectedDates(presenter.flightInfo.goDate, presenter.flightInfo.backDate);
        } else {
            datePicker.setSelectedDates(presenter.flightInfo.goDate, null);
        }

        // The picker is added under "DatePickerFragment", the tag hideDatePicker uses to remove
        // it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .commit();
    }

    /**
     * Each list helper finds the list fragment by the tag onCreate gave it and does nothing when
     * it is absent.
     */
    public void reloadFlightList() {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.reloadFlightList();
        }
    }

    public void refreshFlightList() {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.refreshFlightList();
        }
    }

    private void resortFlightList() {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.resortFlightList();
        }
    }

    private void filterFlightList(String airline) {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.filterFlightList(airline);
        }
    }

    private void applySortOrder(FlightSortEnum fse) {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.applySortOrder(fse);
        }
    }

    private void changeSortOrder(FlightSortEnum fse) {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.changeSortOrder(fse);
        }
    }

    private void reloadFlightData() {
        FlightListFragment listFragment = (FlightListFragment) getFragmentManager().findFragmentByTag("FlightListFragment");
        if (listFragment != null) {
            listFragment.reloadFlightData();
        }
    }

    public void hideDatePicker() {
        // Removes the picker by its tag with a slide-out-bottom animation.
        DatePickerFragment picker = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(picker).commitAllowingStateLoss();
    }
}
