/*
 * Shows the results of a train search: a horizontal strip of 15 date cells plus a calendar cell, a
 * list fragment, a bottom bar with sort and filter buttons, and a train detail overlay. onCreate
 * copies the search condition from the intent into presenter.condition, adds TrainListFragment,
 * shows the loading state and builds the date strip around the travel date. Picking a date writes
 * presenter.condition.travelDate and shows the loading state again. The request runs in
 * loadTrains, reached through reloadTrains when a bus event carries this class's name. The sort
 * popup, the filter dialog and the detail fragment all read or change state held by the presenter
 * and then pass it to trainListFragment.
 */
package com.syvovio.android.train.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.syvovio.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.train.TrainListResponse;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.common.model.DateHorizontalModel;
import com.veltatro.android.enumtype.TrainSortEnum;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.train.adapter.SortMenuAdapter;
import com.veltatro.android.train.adapter2.StopInfoLoader;
import com.veltatro.android.train.fragment.TrainDetailFragment;
import com.veltatro.android.train.fragment.TrainListFragment;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class TrainListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the search condition and the filter selections (selectedItems, departStations,
     * arriveStations). The filter dialog, the date strip and the detail fragment (through
     * setConditionHolder) all use this one object, so its lists outlive each dialog.
     */
    private StopInfoLoader presenter;
    /**
     * sortPopupWindow is built anew on each tap of the sort button; onBackPressed dismisses either
     * window while it is showing.
     */
    ListPopupWindow sortPopupWindow, filterPopupWindow;

    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    /**
     * Changes only in the animation end callbacks. It starts true, so the showBottomBar call in
     * onCreate returns at once without animating.
     */
    boolean bottomBarShown = true;
    @Bind(R.id.sort_btn)
    TextView sortBtn;
    @Bind(R.id.filter_btn)
    TextView filterBtn;
 @Bind(R.id.error_layout)
    RelativeLayout errorLayout;
    /**
     * Hidden while loading; shown again when a load returns no trains or fails with a request
     * error.
     */
    @Bind(R.id.date_space)
    View mDateSpace;
 /**
  * Passed to SortMenuAdapter so the menu can mark the current order; reset to departure time after
  * each load that returns trains.
  */
 TrainSortEnum sortType;
 /**
  * True while a TrainDetailFragment is added; onBackPressed closes the detail before anything
  * else.
  */
 private boolean detailShown = false;

    /**
     * Last response that held trains. The filter dialog takes its station lists from it and the
     * detail fragment its booking info; it stays null until the first such load.
     */
    private TrainListResponse searchResponse;

    LinearLayout dateLayout;
    /**
     * A seventh of the screen width, so seven cells fill the screen and the 16-cell strip scrolls.
     */
    int dateItemWidth;
    /**
     * minDate and maxDate bound the clickable cells to today through today+59, i.e. 60 days.
     */
    DateTime minDate;
    DateTime maxDate;
    /**
     * Date highlighted inside the current strip without rebuilding it; null means the strip's base
     * date is highlighted.
     */
    DateTime selectedDate;
    /**
     * Base date the strip was last built around; clicking a cell rebuilds around it so the cells
     * stay put and only the highlight moves.
     */
    DateTime defaultDate;
    /**
     * Date of the leftmost cell; every scroll offset and the picker's in-strip check are counted
     * in days from it.
     */
    DateTime firstDisplayedDate;
    /**
     * Days from today to the base date, clamped to 7 when it falls between 8 and 52.
     */
    long delta;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    /**
     * Created only when the intent carries a condition, yet showLoadingState, the sort and filter
     * callbacks and loadTrains all call it.
     */
    TrainListFragment trainListFragment;
    /**
     * 搜索出来的列车
     */
    ArrayList<TrainListModel> trains;
    /**
     * 是否是高铁筛选跳转,0：不是 ;1：是
     */
    int filtrateFlag;
    /**
     * Read from the "filtrateFlag"-style extra "filtrateGD"; when true each load adds "height" to
     * presenter.selectedItems and filters the list before the user opens the dialog.
     */
    private boolean gdFiltrate = false;
    public static final String TAG = "TrainListActivity";







    /**
     * Registered on both buttons in onCreate; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                showSortPopup();
                break;
            case R.id.filter_btn:
                showFilterPopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        ButterKnife.bind(this);
        presenter = new StopInfoLoader(this);
        initToolbar();
        // Colours the action bar with the same train colour used for highlighted dates and the
        // loading view.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        // The list fragment and first load are set up only when a search condition is passed. The
        // code after this block reads presenter.condition regardless.
        if (getIntent().getParcelableExtra("condition") != null) {
            presenter.condition = getIntent().getParcelableExtra("condition");
            gdFiltrate = getIntent().getBooleanExtra("filtrateGD", false);
            trainListFragment = new TrainListFragment();
            trainListFragment.setConditionModel(presenter.condition);
            trainListFragment.setCorpPolicy((CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()));
            // The tag "TrainListFragment" is what getTrainListFragment looks up;
            // commitAllowingStateLoss lets the add go through even if state was already saved.
            getFragmentManager().beginTransaction().add(R.id.content_layout, trainListFragment, "TrainListFragment").commitAllowingStateLoss();
            // Clears the list and shows the loading view; no request is made here, as loading runs
            // through reloadTrains from onBusEvent.
            showLoadingState();
            updateTitle();
        }

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        // Integer division, e.g. a 1080 px wide display gives 154 px per cell.
        dateItemWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 7;

        minDate = DateUtils.today();
        maxDate = DateUtils.today().plusDays(59);
        // 选择的日期
        defaultDate = presenter.condition.travelDate;
        // Builds the cells before layout; the one-shot layout listener below repeats the scroll
        // once the cells have been measured.
        renderDateBar(presenter.condition.travelDate);
        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        // Returns early because bottomBarShown starts true, so the bar is made visible directly on
        // the next line.
        showBottomBar();
        bottomBar.setVisibility(View.VISIBLE);
        // 默认按发车时间排序
        sortType = TrainSortEnum.sortByDepartTime;
        // filtrateFlag mirrors gdFiltrate as 1 or 0.
        if (gdFiltrate) {
            filtrateFlag = 1;

        } else {
            filtrateFlag = 0;

        }
        // Runs once after the first layout pass to scroll the strip so the chosen date sits fourth
        // from the left.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layouts from undoing the user's own
                // scrolling.
                dateLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (selectedDate != null) {
                    // Days from the leftmost cell to the selected date, scrolled by (offset - 3)
                    // cells. E.g. offset 5 scrolls 2 cells; offsets above 7 stop at 4 cells;
                    // offsets of 3 or less do not scroll.
                    int offset = new Long((dateToMillis(selectedDate) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
                    if (offset > 3&& offset <= 7) {
                        mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
                    }else if (offset > 7){
                        mScrollView.scrollTo(4 * dateItemWidth, 0);
                    }
                } else {
                    // Same scroll without the cap of 4 cells, based on the travel date when
                    // nothing has been picked in the strip.
                    int offset = new Long((dateToMillis(presenter.condition.travelDate) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
                    if (offset > 3) {
                        mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the string events that onBusEvent handles from reaching a destroyed activity.
        Bus.getDefault().unregister(this);
    }

    private void showSortPopup() {
        // A new popup each time, anchored under the sort button and sized to its width.
        sortPopupWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopupWindow.setAnchorView(sortBtn);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        SortMenuAdapter adapter = new SortMenuAdapter(getApplicationContext(), sortType);
        adapter.setOnSortSelectedListener(new SortMenuAdapter.SortSelectListener() {
            @Override
            public void onSortSelected(TrainSortEnum sortEnum) {
                // Keeps the choice for the next popup, re-sorts the fragment's current list in
                // place and closes the menu.
                sortType = sortEnum;
                trainListFragment.sortTrains(sortEnum);
                sortPopupWindow.dismiss();
            }
        });
        sortPopupWindow.setAdapter(adapter);
        sortPopupWindow.setContentWidth(sortBtn.getWidth());
        sortPopupWindow.show();
    }

    /**
     * 提供筛选功能,G D C 打头的列车，为高铁动车
     */
    private void showFilterPopup() {
        // Nothing to filter before a list has loaded (still loading, none found, or failed).
        if (trains == null || searchResponse == null) {
            return;
        }
        // 统计提供的列车中,是否含有高铁动车
        ArrayList<TrainListModel> otherTrains = new ArrayList<TrainListModel>();
        // Collects the trains whose number starts with none of G, D or C, to learn whether the
        // list mixes both kinds.
        for (Iterator iterator = trains.iterator(); iterator.hasNext(); ) {
            TrainListModel trainList = (TrainListModel) iterator.next();
            if (!trainList.trainNumber.startsWith("G") && !trainList.trainNumber.startsWith("D") && !trainList.trainNumber.startsWith("C")) {
                otherTrains.add(trainList);
            }
        }

        // Dialog content: the train type rows, the station grids and their checkboxes.
        View view = getLayoutInflater().inflate(R.layout.train_screen_layout, null, false);
        LinearLayout hightLayout = (LinearLayout) view.findViewById(R.id.height_train);
        LinearLayout commonLayout = (LinearLayout) view.findViewById(R.id.common_train);
        LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.train_type_layout);
        final AppCompatCheckBox pCheckBox = (AppCompatCheckBox) view.findViewById(R.id.p_checkbox);
        final AppCompatCheckBox gCheckBox = (AppCompatCheckBox) view.findViewById(R.id.gd_checkbox);
        // The row and its checkbox both toggle the same key. The checkbox is set from
        // toggleSelection's result, not left in the state its own click gave it. "height" stands
        // for G/D/C trains and "common" for the rest; these are the keys filterTrains receives.
        hightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gCheckBox.setChecked(presenter.toggleSelection("height", presenter.selectedItems));

            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pCheckBox.setChecked(presenter.toggleSelection("common", presenter.selectedItems));

            }
        });
        gCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gCheckBox.setChecked(presenter.toggleSelection("height", presenter.selectedItems));

            }
        });
        pCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pCheckBox.setChecked(presenter.toggleSelection("common", presenter.selectedItems));

            }
        });

        // The type choice is hidden when the list holds only one kind, e.g. 12 trains with 0
        // others, or 12 with 12.
        if (otherTrains.size() == 0 || otherTrains.size() == trains.size()) {
            typeLayout.setVisibility(View.GONE);

        }
        // Restores the checkboxes from presenter.selectedItems, so earlier choices show when the
        // dialog is reopened.
        if (presenter.selectedItems.size() != 0) {
            if (presenter.selectedItems.contains("height")) {
                gCheckBox.setChecked(true);
            }
            if (presenter.selectedItems.contains("common")) {
                pCheckBox.setChecked(true);
            }
        }

        // Departure and arrival stations each get a grid bound to their own selection list in the
        // presenter.
        fillStationGrid(view, searchResponse.depStations, presenter.departStations, R.id.from_station_layout);
        fillStationGrid(view, searchResponse.arrStations, presenter.arriveStations, R.id.to_station_layout);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.customView(view, false);
        builder.positiveText(R.string.ok);
        // Only the OK button runs filterTrains; closing the dialog any other way leaves the list
        // as it was.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // Passes the presenter's three lists as they stand when OK is tapped.
                trainListFragment.filterTrains(presenter.selectedItems, presenter.departStations, presenter.arriveStations);
            }
        });
        builder.canceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * Slides the bar up from its own height to 0 over the platform's short animation time.
     */
    public void showBottomBar() {
        if (null == bottomBar || bottomBarShown) {
            return;
        }

        // Height is read at call time; before the bar is laid out it is 0 and the animation moves
        // nothing.
        final int distance = bottomBar.getHeight();
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", new float[]{distance, 0});
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBarShown = true;
            }
        });
        anim.start();
        // Made visible as the animation starts so the slide can be seen.
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the bar down by its own height; it stays VISIBLE, only translated off screen.
     */
    public void hideBottomBar() {
        if (!bottomBarShown) {
            return;
        }
        final int distance = bottomBar.getHeight();
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", new float[]{0, distance});
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBarShown = false;
            }
        });
        anim.start();
    }

    /**
     * Rebuilds the strip: 15 date cells starting at firstDisplayedDate, then a calendar cell. Each
     * date cell's click listener rebuilds the strip again through this method.
     */
    public void renderDateBar(DateTime baseDate) {
        dateLayout.removeAllViews();
        // Whole days from today to the base date, counted between local midnights by dateToMillis.
        delta = (dateToMillis(baseDate) - dateToMillis(minDate)) / (1000 * 60 * 60 * 24);
        // Window choice: delta of 0 or less starts at the base date; 1 to 7 starts at today; 8 to
        // 52 starts 7 days before the base date; above 52 starts at today+45, so the last cell is
        // today+59, the maxDate. E.g. base today+55 gives first today+45, with the base at cell
        // 10.
        firstDisplayedDate = baseDate;
        if (delta > 0) {
            firstDisplayedDate = baseDate.plusDays(-new Long(delta).intValue());
            if (delta > 7 && delta <= 52) {
                firstDisplayedDate = baseDate.plusDays(-7);
                delta = 7;
            }
            if (delta > 52) {
                firstDisplayedDate = baseDate.plusDays(45 - new Long(delta).intValue());
            }
        }

        // Scrolls so the highlighted date is the fourth cell. Before the cells are laid out this
        // may have no effect, which is why onCreate repeats it.
        if (selectedDate != null) {
            int offset = new Long((dateToMillis(selectedDate) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
        } else {
            int offset = new Long((dateToMillis(presenter.condition.travelDate) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
        }

        ArrayList<DateHorizontalModel> horizontalModels = new ArrayList<DateHorizontalModel>();
        // The date to highlight: the one picked inside the strip, or else the base date.
        final DateTime current = selectedDate != null ? selectedDate : baseDate;
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel dateHorizontalModel = new DateHorizontalModel();
            dateHorizontalModel.dateTime = firstDisplayedDate.plusDays(i);
            // Dates are matched by their string forms.
            if (("" + dateHorizontalModel.dateTime).equals("" + current)) {
                dateHorizontalModel.isChangeBackGround = true;
            }
            // Cells after maxDate or before today are marked not clickable.
            if (dateHorizontalModel.dateTime.gt(maxDate)) {
                dateHorizontalModel.isCanClick = false;
            }
            if (dateHorizontalModel.dateTime.lt(minDate)) {
                dateHorizontalModel.isCanClick = false;
            }
            horizontalModels.add(dateHorizontalModel);
        }


        for (DateHorizontalModel d : horizontalModels) {
            View dateCell = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView day = (TextView) dateCell.findViewById(R.id.date_day);
            TextView tips = (TextView) dateCell.findViewById(R.id.date_tips);
            View downArrow = dateCell.findViewById(R.id.arrow_down);
            View layoutBg = dateCell.findViewById(R.id.date_layout);
            // Shows the day of the month; the tips line gets a label from DateUtils.
            day.setText(String.valueOf(d.dateTime.getDay()));


            tips.setText(DateUtils.getDateLabel(d.dateTime, getApplicationContext()));
            // The highlighted cell uses the train colour; the arrow is hidden in both branches.
            if (d.isChangeBackGround) {
                day.setTextColor(getResources().getColor(R.color.train_normal_color));
                tips.setTextColor(getResources().getColor(R.color.train_normal_color));
                downArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                downArrow.setVisibility(View.GONE);
            } else {
                day.setTextColor(getResources().getColor(R.color.gray_6));
                tips.setTextColor(getResources().getColor(R.color.gray_6));
                downArrow.setVisibility(View.GONE);
            }

            // Disabled cells are greyed and their layout disabled, so their click listener does
            // not fire.
            if (!d.isCanClick) {
                day.setTextColor(getResources().getColor(R.color.gray));
                tips.setTextColor(getResources().getColor(R.color.gray));
                layoutBg.setEnabled(false);
            }
            // The tag carries the cell's date to the shared listener below.
            layoutBg.setTag(d.dateTime);
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the date both as the strip highlight and as the search condition's
                    // travel date.
                    DateTime clickDateTime = (DateTime) v.getTag();
                    selectedDate = clickDateTime;
                    presenter.condition.travelDate = clickDateTime;
                    // A click on the cell already highlighted changes nothing. Otherwise the list
                    // is cleared, the title reset and the strip rebuilt around defaultDate, so
                    // only the highlight moves.
                    if (!current.equals(clickDateTime)) {
                        showLoadingState();
                        updateTitle();
                        renderDateBar(defaultDate);
                    }
                }
            });
            dateLayout.addView(dateCell, dateItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Trailing cell with no text, showing the calendar drawable, that opens the date picker.
        View dateCell = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView day = (TextView) dateCell.findViewById(R.id.date_day);
        TextView tips = (TextView) dateCell.findViewById(R.id.date_tips);
        View downArrow = dateCell.findViewById(R.id.arrow_down);
        View layoutBg = dateCell.findViewById(R.id.date_layout);
        tips.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        day.setText("");
        day.setBackground(getResources().getDrawable(R.drawable.flight_date));
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dateLayout.addView(dateCell, dateItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Adds a departure-only, single-choice picker into date_picker_layout, with slide_out_bottom
     * as the exit animation on pop.
     */
    protected void showDatePicker() {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setPickerType(DatePickerFragment.TYPE_DEPART_ONLY);
        fragment.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        fragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime dateTime, DateTime endDate) {
                hideDatePicker();
                presenter.condition.travelDate = dateTime;

                // 所选日期仍在当前显示的 15 天内时只移动选中项，否则以所选日期重建日期栏
                if ((new Long((dateToMillis(dateTime) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue() <= 14) && (new Long((dateToMillis(dateTime) - dateToMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue() >= 0)) {
                    // The picked date lies within the 15 cells shown, e.g. an offset of 0 to 14
                    // from firstDisplayedDate. The strip keeps its base date and only the
                    // highlight moves.
                    selectedDate = dateTime;
                    renderDateBar(defaultDate);
                } else {
                    // Outside the strip: clear the in-strip pick and rebuild around the picked
                    // date, which becomes the new base date. E.g. first cell today, picked
                    // today+20, gives offset 20.
                    selectedDate = null;
                    defaultDate = dateTime;
                    renderDateBar(dateTime);
                }
                updateTitle();
                showLoadingState();
            }
        });
        fragment.setSingleChoice(true);
        // Opens the picker on the current travel date.
        fragment.setSelectedRange(presenter.condition.travelDate, null);
        // The fragment is added hidden in one transaction and shown in a second one.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, fragment, "DatePickerFragment")
                .hide(fragment)
                .commit();
        getFragmentManager().beginTransaction()

                .show(fragment)
                .commit();
    }

    /**
     * Hides the picker found by its tag with a slide-out animation; it stays added to the fragment
     * manager.
     */
    public void hideDatePicker() {
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    @BusReceiver
    public void onBusEvent(String e) {
        if (e.equals(TrainListActivity.class.getName())) {
            reloadTrains();
        } else if (e.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else {
            if (e.equals("SHOWBOTTONBAR")) {
                showBottomBar();
            }
            // "notTrain" and "haveTrain" only switch the error layout; the list itself is left
            // untouched.
            if(e.equals("notTrain")){
                errorLayout.setVisibility(View.VISIBLE);
            }
            if(e.equals("haveTrain")){
                errorLayout.setVisibility(View.GONE);
            }
            

        }
    }

    public void showLoadingState() {
        // Needs trainListFragment, which exists only if the intent carried a condition.
        trainListFragment.clearAdapter();
        mDateSpace.setVisibility(View.GONE);
        // Shows the loading view in loading_layout under this class's name and in the train
        // colour.
        showLoading(R.id.loading_layout, TrainListActivity.class.getName(), ContextCompat.getColor(this, R.color.train_normal_color));

    }

    public void reloadTrains() {
        loadTrains(presenter.condition);
    }

    public void loadTrains(TrainConditionModel conditionModel) {
        // Subscribes to the presenter's request. Success fills the list and error shows a message,
        // both through the loading fragment.
        presenter.requestTrainList().subscribe(new rx.functions.Action1<TrainListResponse>() {
            @Override
            public void call(TrainListResponse response) {
                // Null or empty result: the loading view stays and shows the empty message, and
                // trains and searchResponse are not updated.
                if (null == response.trains || response.trains.size() == 0) {
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment fragment = getLoadingFragment();

                    if (null != fragment) {
                        fragment.showMessage(getString(R.string.train_list_empty), false);

                    }
                    return;
                } else {
                    dismissLoading();
                }
                searchResponse = response;
                // A fresh list is in departure time order, so the sort menu is reset to match.
                sortType = TrainSortEnum.sortByDepartTime;
                // 进入其他界面跳转过来的,判断是否在高铁中进行筛选，
                if (gdFiltrate) {
                    // Checked first so repeated loads do not add "height" twice.
                    if (!presenter.selectedItems.contains("height")) {
                        presenter.selectedItems.add("height");
                    }
                    filtrateFlag = 1;
                    // The list must be set before filterTrains so the filter applies to the new
                    // trains.
                    trainListFragment.setTrainList(response.trains);
                    trains = response.trains;
                    trainListFragment.filterTrains(presenter.selectedItems, presenter.departStations, presenter.arriveStations);

                } else {
                    // 无筛选跳转
                    filtrateFlag = 0;
                    trainListFragment.setTrainList(response.trains);
                    trains = response.trains;
                }


            }

        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors show their code and message; other failures leave the
                // loading view as it is.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment fragment = getLoadingFragment();

                    if (null != fragment) {
                        fragment.showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);

                    }
                }
            }
        });
    }


    /**
     * Returns the list fragment added in onCreate, or null when none is added under that tag.
     */
    public TrainListFragment getTrainListFragment() {
        TrainListFragment fragment = (TrainListFragment) getFragmentManager().findFragmentByTag("TrainListFragment");
        if (null != fragment) {
            return fragment;
        }
        return null;
    }

    @Override
    public LoadingFragment getLoadingFragment() {
        LoadingFragment fragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        if (null != fragment) {
            return fragment;
        }
        return null;
    }

    /**
     * Removal is delayed by the fragment itself and is skipped if it is not currently added.
     */
    public void dismissLoading() {
        LoadingFragment fragment = getLoadingFragment();
        if (null != fragment && fragment.isAdded()) {
            fragment.removeDelayed(getFragmentManager());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (detailShown) {
            closeTrainDetail();
            detailShown = false;
            return;
        } else if (null != trainListFragment) {
            if (null != sortPopupWindow && sortPopupWindow.isShowing()) {
                sortPopupWindow.dismiss();
                return;
            }
            if (null != filterPopupWindow && filterPopupWindow.isShowing()) {
                filterPopupWindow.dismiss();
                return;
            }
        }

        super.onBackPressed();
    }

    public void updateTitle() {
        // Title is "departure-arrival", using pinyin names when the app is in English and city
        // names otherwise.
        if (PassengerValidator.isEnglish(getApplicationContext())) {
            getSupportActionBar().setTitle(presenter.condition.departureCity.cityPinyin + "-" + presenter.condition.arrivalCity.cityPinyin);
        } else {
            getSupportActionBar().setTitle(presenter.condition.departureCity.cityName + "-" + presenter.condition.arrivalCity.cityName);
        }
    }


    /**
     * 列车详情
     */
    public void showTrainDetail(TrainListModel train) {
        if (train == null) {
            return;
        }
        // The status bar colour is switched only on Lollipop and later, where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
        }
        hideBottomBar();
        TrainDetailFragment fragment = new TrainDetailFragment();
        fragment.setTrainInfo(train);
        fragment.setConditionHolder(presenter);
        fragment.setBookingInfo(searchResponse);
        getFragmentManager().beginTransaction().add(R.id.detail_layout, fragment, "TrainDetailFragment").commitAllowingStateLoss();
        detailShown = true;
    }

    /**
     * Undoes showTrainDetail: restores the status bar colour, slides the bar back and removes the
     * detail fragment if it is still added.
     */
    public void closeTrainDetail() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }
        showBottomBar();
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (fragment != null) {
            TrainDetailFragment detailFragment = (TrainDetailFragment) fragment;
            getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
        detailShown = false;

    }


    /**
     * Turns a date into milliseconds at local midnight. It formats the DateTime as text and parses
     * its leading yyyy-MM-dd part in the default time zone. On a parse failure the Calendar keeps
     * the current time. Callers divide differences by 86,400,000 to count days.
     */
    public long dateToMillis(DateTime dateTime) {
        String date = dateTime + "";
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = c.getTimeInMillis();
        return millis;
    }



    /**
     * @param resource   车站
     * @param dataSource 存储车站的数据
     */
    private void fillStationGrid(View view, ArrayList<String> resource, final ArrayList<String> dataSource, int id) {
        LinearLayout stationLayout = (LinearLayout) view.findViewById(id);
        for (int i = 0; i <= resource.size() / 2; i++) {
            View stationView = getLayoutInflater().inflate(R.layout.train_from_station_layout, null, false);
            LinearLayout layoutOne = (LinearLayout) stationView.findViewById(R.id.train_station_one);
            LinearLayout layoutTwo = (LinearLayout) stationView.findViewById(R.id.train_station_two);
            final TextView oneName = (TextView) stationView.findViewById(R.id.train_station_one_name);
            final TextView twoName = (TextView) stationView.findViewById(R.id.train_station_two_name);

            final AppCompatCheckBox oneCheckBox = (AppCompatCheckBox) stationView.findViewById(R.id.train_station_one_checkbox);
            final AppCompatCheckBox twoCheckBox = (AppCompatCheckBox) stationView.findViewById(R.id.train_station_two_check_box);


            // Row and checkbox clicks both toggle the station's name in dataSource, and the
            // checkbox shows toggleSelection's result.
            layoutOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oneCheckBox.setChecked(presenter.toggleSelection(oneName.getText().toString(), dataSource));

                }
            });
            layoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoCheckBox.setChecked(presenter.toggleSelection(twoName.getText().toString(), dataSource));

                }
            });
            oneCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oneCheckBox.setChecked(presenter.toggleSelection(oneName.getText().toString(), dataSource));
                }
            });
            twoCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoCheckBox.setChecked(presenter.toggleSelection(twoName.getText().toString(), dataSource));
                }
            });


            // Odd count: the final row shows one station and hides the second name and checkbox.
            if (resource.size() % 2 != 0) {
                if (i == resource.size() / 2) {
                    oneName.setText(resource.get(i * 2).toString());
                    twoCheckBox.setVisibility(View.GONE);
                    twoName.setVisibility(View.GONE);
                    // Pre-checks stations already in dataSource, so earlier choices show again
                    // when the dialog is reopened.
                    if (dataSource.size() != 0) {
                        if (dataSource.contains(resource.get(i * 2))) {
                            oneCheckBox.setChecked(true);
                        }
                    }
                    stationLayout.addView(stationView);

                } else {
                    oneName.setText(resource.get(i * 2).toString());
                    twoName.setText(resource.get(i * 2 + 1).toString());
                    if (dataSource.size() != 0) {
                        if (dataSource.contains(resource.get(i * 2))) {
                            oneCheckBox.setChecked(true);
                        }
                        if (dataSource.contains(resource.get(i * 2 + 1))) {
                            twoCheckBox.setChecked(true);
                        }
                    }
                    stationLayout.addView(stationView);
                }

            } else {
                // Even count: only rows below size/2 are filled and added.
                if (i < resource.size() / 2) {
                    oneName.setText(resource.get(i * 2).toString());
                    twoName.setText(resource.get(i * 2 + 1).toString());
                    if (dataSource.size() != 0) {
                        if (dataSource.contains(resource.get(i * 2))) {
                            oneCheckBox.setChecked(true);
                        }
                        if (dataSource.contains(resource.get(i * 2 + 1))) {
                            twoCheckBox.setChecked(true);
                        }
                    }
                    stationLayout.addView(stationView);
                }
            }
        }
    }

}
