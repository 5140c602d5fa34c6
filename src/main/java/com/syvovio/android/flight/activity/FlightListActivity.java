/*
 * Shows flight search results for one leg of a trip: a hosted list fragment, a horizontal bar of
 * selectable dates with prices, and overlays for sorting, filtering, flight details and a date
 * picker. Dates, prices, titles and sort state come from the injected FlightListPresenter, and the
 * activity turns that state into views and forwards user actions back to it. String and model
 * events from the bus drive it from outside: a finished search redraws the date bar, a chosen
 * flight opens the detail overlay, and other events slide the bottom bar. Overlays are fragments
 * found again by tag, and the isDetailShown and isFilterShown flags decide what Back closes first.
 */
package com.syvovio.android.flight.activity;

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
import android.view.ViewGroup;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.common.model.DateHorizontalModel;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.enumtype.FlightSortEnum;
import com.syvovio.android.flight.adapter.SortMenuAdapter;
import com.syvovio.android.flight.detail.FlightDetailFragment;
import com.syvovio.android.flight.detail.FlightFilterFragment;
import com.syvovio.android.flight.detail.FlightListFragment;
import com.syvovio.android.flight.model.FlightListEvent;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.LanguageHelper;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.List;

import javax.inject.Inject;

public class FlightListActivity extends BaseActivity {
    public static final String TAG = "FlightListActivity";
    /**
     * False for the outbound leg. initTripType sets it during onCreate, which also copies it into
     * the presenter; it picks whether the date bar, bus handlers and date picker work on
     * departDate or returnDate.
     */
    protected boolean isBackTrip;

    @Inject
    FlightListPresenter presenter;

    @Bind(R.id.policy_text)
    TextView mTvPolicy;

    @Bind(R.id.date_space)
    View mDateSpace;

    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;

    private LinearLayout dateLayout;

    private View bottomBar;

    /**
     * Created lazily by showSortPopup and set back to null whenever the date changes, so the next
     * sort tap builds a new popup and a new SortMenuAdapter.
     */
    private ListPopupWindow sortPopup;

    /**
     * Kept after sortPopup is reset, until the popup is rebuilt. showFilter reads its current sort
     * type and falls back to sortByTime while it is still null.
     */
    private SortMenuAdapter sortAdapter;

    @Bind(R.id.sort_btn)
    View sortBtn;

    /**
     * onBackPressed reads these flags to close the detail overlay first, then the filter. Each
     * flag is set when its fragment is added and cleared when it is removed.
     */
    boolean isDetailShown = false;
    private boolean isFilterShown = false;

    /**
     * Tracks the bottom bar's state as of the last finished slide animation; it changes only in
     * onAnimationEnd, not when an animation starts.
     */
    private boolean isBottomBarVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls below, which
        // all look views up in it.
        setContentView(R.layout.flight_list_layout);

        initToolbar();
        ButterKnife.bind(this);

        bottomBar = findViewById(R.id.bottom_bar);
        // initTripType has to run before isBackTrip is copied to the presenter and before the date
        // bar chooses which date to center on.
        initTripType();
        updateTitle();

        presenter.isBackTrip = isBackTrip;
        FlightListFragment fragment = new FlightListFragment();
        fragment.setPresenter(presenter);
        // The list fragment is tagged "FlightListFragment". Every list helper at the end of this
        // class finds it again by that tag and does nothing when it is absent.
        getFragmentManager().beginTransaction().add(R.id.flight_list_content_fragment, fragment, "FlightListFragment").commitAllowingStateLoss();
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        // presenter.init must come before showDateBar, which reads the flightModel dates and the
        // presenter's date and price data.
        presenter.init(getApplicationContext());
        if (isBackTrip)
            showDateBar(presenter.flightModel.returnDate);
        else
            showDateBar(presenter.flightModel.departDate);
        // The date items are measured only after layout, so the scroll is repeated on the first
        // global layout. Removing the listener first means later layouts do not snap the bar back.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mScrollView.scrollTo(presenter.getScrollPosition(), 0);
            }
        });
    }

    @Override
    public void injectDependencies() {
        // Builds the flight activity component and injects the presenter field.
        DaggerFlightActivityComponent.builder().flightActivityModule(new FlightActivityModule()).build().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        // The search item is hidden by default and shown only on the return leg when the search
        // model has isSearchEnabled. Tapping it shows the policy dialog.
        MenuItem item = menu.findItem(R.id.toolbar_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(false);
        if (presenter.flightModel.isSearchEnabled && isBackTrip)
            item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        if (item.getItemId() == R.id.toolbar_search) {
            showPolicyDialog();
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time in a fixed order: the detail overlay, then the filter,
        // then an open sort popup, and only then the activity itself. The options menu is rebuilt
        // after the detail closes.
        if (isDetailShown) {
            hideDetailInfo();
            invalidateOptionsMenu();
        } else if (isFilterShown) {
            hideFilter();
        } else if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onFlightEvent(FlightListEvent rEvent) {
        // A chosen flight arrives wrapped in an event; applyFlightModel stores it and opens its
        // detail overlay.
        FlightListModel model = rEvent.model;
        applyFlightModel(model);
    }

    @BusReceiver
    public void onFlightModelEvent(FlightListModel model) {
        // A bare FlightListModel event is applied only when this instance is a
        // FlightBackTripListActivity; the outbound list ignores it.
        if (FlightListActivity.this instanceof FlightBackTripListActivity) {
            applyFlightModel(model);
        }
    }

    @BusReceiver
    public void onBusEvent(String eventType) {
        // Bus events are plain strings matched exactly, and unknown strings are ignored.
        if (eventType.equals("processFlightDone")) {
            if (isBackTrip) {
                // The day gap is the millisecond difference divided by one day and truncated to
                // int. A gap of 0 to 14 days inclusive centers the bar on presenter.defaultDate;
                // any other gap centers it on the leg's own date. For example, a return date 20
                // days after today gives 20, so the bar is redrawn around returnDate.
                if ((int) ((DateUtils.toMillis(presenter.flightModel.returnDate) - DateUtils.toMillis(presenter.today)) / (1000 * 60 * 60 * 24)) <= 14
                        && (int) ((DateUtils.toMillis(presenter.flightModel.returnDate) - DateUtils.toMillis(presenter.today)) / (1000 * 60 * 60 * 24)) >= 0) {
                    showDateBar(presenter.defaultDate);
                }
                else {
                    showDateBar(presenter.flightModel.returnDate);
                }
            } else {
                if ((int) ((DateUtils.toMillis(presenter.flightModel.departDate) - DateUtils.toMillis(presenter.today)) / (1000 * 60 * 60 * 24)) <= 14
                        && (int) ((DateUtils.toMillis(presenter.flightModel.departDate) - DateUtils.toMillis(presenter.today)) / (1000 * 60 * 60 * 24)) >= 0) {
                    // On the outbound leg inside that window, a return date earlier than
                    // presenter.baseDate is moved to the day after baseDate, and the bar is not
                    // redrawn in that case. Otherwise the bar centers on defaultDate.
                    if (DateUtils.toMillis(presenter.flightModel.returnDate) < DateUtils.toMillis(presenter.baseDate))
                        presenter.flightModel.returnDate = presenter.baseDate.plusDays(1);
                    else
                        showDateBar(presenter.defaultDate);
                } else {
                    showDateBar(presenter.flightModel.departDate);
                }
            }
        } else if (eventType.equals("showEmptyView")) {
            // The spacer under the date bar is shown while the list is empty; choosing a new date
            // hides it again.
            mDateSpace.setVisibility(View.VISIBLE);
        } else if (eventType.equals("BottomBar_Gone")) {
            hideBottomBar();
        } else if (eventType.equals("BottomBar_Visible")) {
            showBottomBar();
        }
    }


    @OnClick(R.id.sort_btn)
    void sortOn() {
        showSortPopup();
    }

    @OnClick(R.id.filter_btn)
    void filterBtnOnClick() {
        showFilter();
    }

    public void showDateBar(DateTime dateTime) {
        // Rebuilds the whole bar on each call. Old items are dropped, the presenter recomputes its
        // dates around dateTime, then one item is added per date, followed by a trailing calendar
        // item.
        dateLayout.removeAllViews();
        presenter.updateDates(dateTime);
        // This scroll runs before the new items are laid out; onCreate's layout listener scrolls
        // again once the bar is measured.
        mScrollView.scrollTo(presenter.getSelectedPosition(), 0);
        List<DateHorizontalModel> list = presenter.getDateItems(dateTime);
        for (final DateHorizontalModel model : list) {
            View view = LayoutInflater.from(FlightListActivity.this).inflate(R.layout.date_horizontal_item, null);
            final TextView dayLabel = (TextView) view.findViewById(R.id.date_day);
            TextView tipsLabel = (TextView) view.findViewById(R.id.date_tips);
            View downArrow = view.findViewById(R.id.arrow_down);
            final View layoutItem = view.findViewById(R.id.date_layout);
            dayLabel.setText(String.valueOf(model.dateTime.getDay()));
            // getPrice is keyed by the date's string form. A result of 0 means no price, and the
            // label then shows DateUtils' day tip instead of "￥" plus the amount.
            int price = presenter.getPrice(model.dateTime.toString());
            if (price != 0)
                tipsLabel.setText("￥" + price);
            else
                tipsLabel.setText(DateUtils.getDayTip(model.dateTime, getApplicationContext()));
            // Highlighted dates are drawn blue and others gray_6; the arrow is hidden in both
            // cases.
            if (model.isChangeBackGround) {
                dayLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.blue));
                tipsLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.blue));
                downArrow.setVisibility(View.GONE);
            } else {
                dayLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.gray_6));
                tipsLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.gray_6));
                downArrow.setVisibility(View.GONE);
            }
            // Non-clickable dates override either color with gray, and their item is disabled, so
            // its click listener does not fire.
            if (!model.isCanClick) {
                dayLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.gray));
                tipsLabel.setTextColor(ContextCompat.getColor(FlightListActivity.this, R.color.gray));
                layoutItem.setEnabled(false);
            }
            // The tag carries the date, so the shared click handler reads which day was tapped
            // from the view itself.
            layoutItem.setTag(model.dateTime);
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter records the tapped day. The list is then cleared and reloaded,
                    // the title updated, and the sort popup dropped so it is rebuilt. Last, the
                    // bar is redrawn around presenter.defaultDate, which replaces the tapped view
                    // itself.
                    final DateTime dateTime = (DateTime) v.getTag();
                    presenter.selectDate(dateTime);
                    mDateSpace.setVisibility(View.GONE);
                    resetFlightList();
                    updateTitle();
                    reloadFlightList();
                    sortPopup = null;//条件改变,重置排序选项
                    showDateBar(presenter.defaultDate);
                }
            });
            // Each item is one dayWidth wide and fills the bar's height.
            dateLayout.addView(view, presenter.dayWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The trailing item is a blank day label with the flight_date drawable and no tip or
        // arrow; tapping it opens the full date picker.
        View view = LayoutInflater.from(FlightListActivity.this).inflate(R.layout.date_horizontal_item, null);
        final TextView dayLabel = (TextView) view.findViewById(R.id.date_day);
        TextView tipsLabel = (TextView) view.findViewById(R.id.date_tips);
        View downArrow = view.findViewById(R.id.arrow_down);
        final View layoutItem = view.findViewById(R.id.date_layout);
        tipsLabel.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        dayLabel.setText("");
        dayLabel.setBackground(ContextCompat.getDrawable(FlightListActivity.this, R.drawable.flight_date));
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        dateLayout.addView(view, presenter.dayWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showSortPopup() {
        // A popup that is already showing is left alone. Otherwise the existing popup is reused,
        // or built the first time, anchored to the sort button.
        if (sortPopup == null || !sortPopup.isShowing()) {
            if (sortPopup == null) {
                sortPopup = new ListPopupWindow(this);
                sortPopup.setAnchorView(sortBtn);
                sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_popup));
                sortAdapter = new SortMenuAdapter(this);
                sortAdapter.setOnSortChangedListener(new SortMenuAdapter.OnSortChangedListener() {
                    @Override
                    public void onSortSelected(FlightSortEnum sort) {
                        // A time sort only sets the presenter flag, while any other sort first
                        // clears the list adapter. In both cases the list is then sorted by the
                        // choice and the popup closes.
                        if (sort == FlightSortEnum.sortByTime) {
                            presenter.isSortByTime = true;
                        } else {
                            presenter.isSortByTime = false;
                            refreshSortedList();
                        }
                        sortFlightList(sort);
                        sortPopup.dismiss();
                    }
                });
                sortPopup.setAdapter(sortAdapter);
                // The popup's content width matches the sort button's width at the moment the
                // popup is first built.
                sortPopup.setContentWidth(sortBtn.getWidth());
            }
            sortPopup.show();
        }
    }

    private void showFilter() {
        FlightFilterFragment filterFragment = new FlightFilterFragment();
        // The fragment is handed the presenter's current filter and airline list.
        filterFragment.setFilter(presenter.flightFilter, presenter.airlineList);
        filterFragment.setListener(new FlightFilterFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm, the overlay closes first. The current sort is then reapplied to all
                // flights: the popup's last choice, or time when no popup adapter exists yet. The
                // adapter is cleared if presenter.needsResort, and the list adapter is refreshed
                // last so it shows the filtered and sorted result.
                hideFilter();
                if (sortAdapter != null)
                    setFlightSort(sortAdapter.getSortType());
                else
                    setFlightSort(FlightSortEnum.sortByTime);
                if (presenter.needsResort) {
                    refreshSortedList();
                }
                applyFilterResult();
            }
        });
        // The filter shares flight_filter_container with the detail overlay and is found again by
        // the tag "FlightFilterFragment". The toolbar shows the filter title while it is open.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.flight_filter_container, filterFragment, "FlightFilterFragment")
                .commitAllowingStateLoss();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.flight_filter_title);
        isFilterShown = true;
    }

    private void hideFilter() {
        // The tagged filter fragment is looked up and removed; updateTitle then restores the
        // presenter's title over the filter title.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(getFragmentManager().findFragmentByTag("FlightFilterFragment"))
                .commitAllowingStateLoss();
        isFilterShown = false;
        updateTitle();
    }

    private void showBottomBar() {
        // Slides the bar from one bar-height below its place back to offset 0 and makes it visible
        // in the same call. The flag turns true only when the slide ends.
        if (bottomBar != null && !isBottomBarVisible) {
            int bottomBarHeight = bottomBar.getHeight();
            int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", bottomBarHeight, 0.0f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(shortAnimationDuration);
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = true;
                }
            });
            animator.start();
            // Show bottom bar.
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        // Moves the bar down by its own height. It stays VISIBLE, and only its translation
        // changes.
        if (isBottomBarVisible) {
            int bottombarHeight = bottomBar.getHeight();
            int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0.0F, bottombarHeight);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(shortAnimationDuration);
            // Mark the bottom bar hidden once it has slid out of the screen.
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
     * The base behavior is the outbound leg. The method is protected and non-final, so a subclass
     * can set isBackTrip to true before onCreate reads it.
     */
    protected void initTripType() {
        isBackTrip = false;
    }

    private void applyFlightModel(FlightListModel model) {
        // The model is stored in the shared FlightOrderState singleton, in the return or departure
        // slot chosen by the presenter's copy of isBackTrip.
        if (presenter.isBackTrip) {
            FlightOrderState.getInstance().returnFlightList = model;
        } else {
            FlightOrderState.getInstance().departFlightList = model;
        }
        // getAircraftType returns a comma-separated pair: the text before the first comma becomes
        // airCraftTypeString and the text after it becomes airTypeNameString. For example, "A,B"
        // gives "A" and "B".
        if (model.craftType != null && model.airCraftTypeString != null) {
            CityDatabase cityDatabase = new CityDatabase(FlightListActivity.this.getApplicationContext());
            String crafeType = cityDatabase.getAircraftType(model.craftType);
            model.airCraftTypeString = crafeType.substring(0, crafeType.indexOf(","));
            model.airTypeNameString = crafeType.substring(crafeType.indexOf(",") + 1, crafeType.length());
        }
        // getTimeParts splits the take-off minute value into two parts. The first part is passed
        // to the detail view with group 0 and stored on the search model, and both parts are saved
        // in FlightOrderState for the current leg.
        int[] time = presenter.getTimeParts(model.takeOffTimeMinute);
        showDetailInfo(model, time[0], 0);
        presenter.flightModel.takeOffMinute = time[0];
        if (presenter.isBackTrip) {
            FlightOrderState.getInstance().returnTimeFirst = time[0];
            FlightOrderState.getInstance().returnTimeSecond = time[1];
        } else {
            FlightOrderState.getInstance().departTimeFirst = time[0];
            FlightOrderState.getInstance().departTimeSecond = time[1];
        }
    }

    private void showPolicyDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.policy_label));
        // Shows the search model's policy text, or the no_policy string when hasPolicy is false.
        if (presenter.flightModel.hasPolicy) {
            builder.content(presenter.flightModel.policyText);
        } else {
            builder.content(getString(R.string.no_policy));
        }
        builder.build().show();
    }

    public void updateTitle() {
        if (getSupportActionBar() != null) {
            // The presenter builds the title in the app's current language; when there is no
            // support action bar, nothing happens.
            getSupportActionBar().setTitle(presenter.getTitle(LanguageHelper.getLanguage(getApplicationContext())));
        }
    }

    // Detail Info
    private void showDetailInfo(FlightListModel flightListModel, int takeOffTime, int groupId) {
        // From Lollipop on, the status bar takes the detail color while the overlay is open;
        // hideDetailInfo restores dark_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.flight_detail));
        }
        FlightDetailFragment fragment = new FlightDetailFragment();
        fragment.initData(presenter, isBackTrip, presenter.flightModel, flightListModel, takeOffTime, groupId);
        // The detail fragment slides in from the right and is added under the tag
        // "DetailInfoFragment", in the same container as the filter.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.flight_filter_container, fragment, "DetailInfoFragment")
                .commitAllowingStateLoss();
        isDetailShown = true;
    }

    public void hideDetailInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));
        }
        // Removal is skipped when no detail fragment is found, but the flag is cleared either way.
        Fragment fragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        isDetailShown = false;
    }//end detail info

    //Date picker
    protected void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setMode(1);
        datePicker.setOnDismissListener(new DatePickerFragment.OnDismissListener() {

            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {

            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                // The departure becomes startDate, and the return becomes endDate, or the next day
                // for one-way searches. The bar centers on the resolved date of this leg, then the
                // picker closes, the sort popup is dropped, and the list is reset and reloaded.
                presenter.flightModel.departDate = startDate;
                if (presenter.flightModel.isOneWay)
                    presenter.flightModel.returnDate = startDate.plusDays(1);
                else
                    presenter.flightModel.returnDate = endDate;
                if (!isBackTrip)
                    showDateBar(presenter.resolveDate(startDate));
                else
                    showDateBar(presenter.resolveDate(endDate));
                hideDatePicker();
                updateTitle();
                sortPopup = null;//条件改变,重置排序选项
                mDateSpace.setVisibility(View.GONE);
                resetFlightList();
                reloadFlightList();
            }
        });
        // The picker gets the presenter's disabled dates and trip type. It preselects only the
        // departure on the outbound leg, or both dates on the return leg.
        datePicker.setDisabledDates(presenter.disabledDates);
        datePicker.setOneWay(presenter.flightModel.isOneWay);
        if (isBackTrip)
            datePicker.setSelectedDates(presenter.flightModel.departDate, presenter.flightModel.returnDate);
        else
            datePicker.setSelectedDates(presenter.flightModel.departDate, null);
        // The picker is added under the tag "DatePickerFragment", which hideDatePicker uses to
        // find and remove it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .commit();
    }

    public void hideDatePicker() {
        // Called both from the picker's dismiss callback and after a date is chosen.
        DatePickerFragment datePicker = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker)
                .commitAllowingStateLoss();
    }

    //机票列表刷新复位
    public void resetFlightList() {
        // The list helpers below share one pattern: look up the list fragment by its tag and call
        // one of its methods, doing nothing if it is not attached.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).resetList();
        }
    }

    public void reloadFlightList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).loadList();
        }
    }

    /**
     * Clears the list adapter; it runs before a non-time sort and after a filter confirm that
     * needs resorting.
     */
    private void refreshSortedList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).clearAdapter();
        }
    }

    private void filterFlightList(String s) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).refreshPrices(s);
        }
    }

    private void sortFlightList(FlightSortEnum s) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).sortFlights(s);
        }
    }

    /**
     * Calls sortAllFlights rather than sortFlights; the filter confirm path uses it to reapply the
     * current sort.
     */
    private void setFlightSort(FlightSortEnum sort) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).sortAllFlights(sort);
        }
    }

    /**
     * Called last on filter confirm, after the sort has been reapplied.
     */
    private void applyFilterResult() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            ((FlightListFragment) fragment).refreshAdapter();
        }
    }
}
