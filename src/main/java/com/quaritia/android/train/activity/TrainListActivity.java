/*
 * Shows the trains for a travel condition passed in the intent. The screen has a scrollable bar of
 * dates for changing the travel day, a sort popup, a filter dialog and a detail overlay. onCreate
 * adds the list fragment and starts loading. A bus message carrying this class's name runs reload,
 * which asks the presenter for trains and hands them to the fragment, or shows an empty or error
 * state. The presenter's condition and its three selection lists are shared by the date bar, the
 * filter dialog, loadTrains and the detail fragment. Other bus messages slide the bottom bar and
 * toggle the error layout.
 */
package com.quaritia.android.train.activity;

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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.business.train.TrainListResponse;
import com.quaritia.android.common.model.DateHorizontalModel;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.enumtype.TrainSortEnum;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.adapter.SortMenuAdapter;
import com.quaritia.android.train.booking.TrainListPresenter;
import com.quaritia.android.train.fragment.TrainDetailFragment;
import com.quaritia.android.train.fragment.TrainListFragment;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.SimpleAnimatorListener;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;

/**
 * 火车列表
 */
public class TrainListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "TrainListActivity";
    /**
     * Current sort order. It is passed to SortMenuAdapter so the popup can mark the active choice,
     * and every successful load resets it to departure time.
     */
    TrainSortEnum sortType;//排序
    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    /**
     * Flips only when a slide animation ends, so while an animation runs it still holds the old
     * state.
     */
    boolean bottomBarVisible = true;

    /**
     * Trains from the last non-empty response. It stays null until the first such load, and until
     * then the filter dialog does nothing.
     */
    ArrayList<TrainListModel> trainList;//火车列表数据
    /**
     * Set to 1 when the high-speed filter is forced by the intent and 0 otherwise, both in
     * onCreate and after each successful load.
     */
    int filterState;//过滤状态，默认 0-Normal, 1-Filtered 显示列表前是否已经做过过滤
    //底部导航
    @Bind(R.id.sort_btn)
    TextView sortBtn;
    @Bind(R.id.filter_btn)
    TextView filterBtn;
    @Bind(R.id.error_layout)
    RelativeLayout errorLayout;
    /**
     * Holds the search condition, including travelDate and the cities, plus the selection lists
     * used by the filter dialog. It is handed to the detail fragment as its presenter.
     */
    private TrainListPresenter conditionHelper;
    ListPopupWindow sortPopupWindow, filterPopupWindow;
    /**
     * Decides whether Back closes the detail overlay or goes on to the popups and the activity.
     */
    private boolean detailShowing = false;
    /**
     * Last non-empty response. It supplies the departure and arrival station lists to the filter
     * dialog and is handed to the detail fragment.
     */
    private TrainListResponse trainListResult;
    /**
     * Read from the "filtrateGD" extra. When true, every successful load adds "height" to the
     * selected kinds and applies the filter before the user opens the dialog.
     */
    private boolean filtrateGd = false;

    TrainListFragment trainListFragment;
    LinearLayout dateLayout;
    /**
     * currentDate is the day the bar is built around. selectedDate is the day tapped inside the
     * current window, and it is null after picking a day outside it. firstDisplayedDate is the
     * first cell. minDate and maxDate bound the clickable days.
     */
    DateTime selectedDate, minDate, maxDate, currentDate, firstDisplayedDate;
    /**
     * One seventh of the screen width, so seven cells fill the screen. For example, a 1080 px
     * screen gives 154 px cells.
     */
    int dateItemWidth;
    /**
     * Days from minDate to the bar's anchor day, as computed in refreshDateBar. It is set to 7
     * whenever the anchor is 8 to 52 days out.
     */
    long dayOffset;
    @Bind(R.id.date_space)
    View mDateSpace;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;

    /**
     * Click handler for the two bottom-bar buttons registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_btn://排序
                // 显示排序弹窗
                showSortPopup();
                break;
            case R.id.filter_btn://筛选
                showFilterDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        ButterKnife.bind(this);
        // The presenter must exist before the intent's condition can be stored in it.
        conditionHelper = new TrainListPresenter(this);
        setupToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));

        // Only with a "condition" extra is the condition copied into the presenter and the list
        // fragment created, added under the tag "TrainListFragment", loaded and titled.
        if (getIntent().getParcelableExtra("condition") != null) {
            conditionHelper.condition = getIntent().getParcelableExtra("condition");
            filtrateGd = getIntent().getBooleanExtra("filtrateGD", false);

            trainListFragment = new TrainListFragment();
            trainListFragment.setConditionModel(conditionHelper.condition);
            // The company policy comes from the in-memory response cache, keyed by the response
            // class name.
            trainListFragment.setPolicyResponse((CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()));
            getFragmentManager().beginTransaction().add(R.id.content_layout, trainListFragment, "TrainListFragment").commitAllowingStateLoss();
            // showLoading clears the fragment and shows the loading overlay; the data itself
            // arrives through loadTrains.
            showLoading();
            updateTitle();
        }

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The bar holds 15 day cells plus a picker cell, 16 cells of this width, so it is wider
        // than two screens and sits in a horizontal scroll view.
        dateItemWidth = width / 7;
        minDate = DateUtils.today();
        // Clickable days run from today to today plus 59, a 60-day window.
        maxDate = DateUtils.today().plusDays(59);
        // Taps on a day cell rebuild the bar around this anchor, so tapping moves only the
        // highlight, not the window.
        currentDate = conditionHelper.condition.travelDate;
        refreshDateBar(conditionHelper.condition.travelDate);

        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);

        // bottomBarVisible starts true, so this call does nothing here. The next line is what
        // makes the bar visible.
        showBottomBar();
        bottomBar.setVisibility(View.VISIBLE);

        sortType = TrainSortEnum.sortByDepartTime;
        if (filtrateGd) {
            filterState = 1;
        } else {
            filterState = 0;
        }

        // The scroll is repeated after the first layout. HorizontalScrollView limits scrollTo to
        // the width of its laid-out child, so the scroll done in refreshDateBar before layout
        // stays at 0.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removes itself so the initial scroll runs only once.
                dateLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (selectedDate != null) {
                    // Days from the first cell to the tapped day. If the tapped day is the sixth
                    // cell (offset 5), the view scrolls 2 cells, leaving three cells before it.
                    // Offsets above 7 are held at 4 cells.
                    int dayOffset = new Long((toMillis(selectedDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
                    if (dayOffset > 3 && dayOffset <= 7) {
                        mScrollView.scrollTo((dayOffset - 3) * dateItemWidth, 0);
                    } else if (dayOffset > 7) {
                        mScrollView.scrollTo(dateItemWidth * 4, 0);
                    }
                } else {
                    // Without a tapped day, the travel date is positioned instead. A travel date
                    // 10 days out gives firstDisplayedDate = travel minus 7, so the offset is 7
                    // and the scroll is 4 cells, making the travel date the fourth visible cell.
                    int offset = new Long((toMillis(conditionHelper.condition.travelDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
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
        Bus.a().b(this);
    }

    /**
     * A new popup and adapter are built on every open. Choosing a sort stores it, re-sorts the
     * list fragment and closes the popup.
     */
    private void showSortPopup() {
        sortPopupWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopupWindow.setAnchorView(sortBtn);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        SortMenuAdapter adapter = new SortMenuAdapter(getApplicationContext(), sortType);
        adapter.setListener(new SortMenuAdapter.OnSortChangeListener() {
            @Override
            public void onSortChanged(TrainSortEnum sort) {
                sortType = sort;
                trainListFragment.sortBy(sort);
                sortPopupWindow.dismiss();
            }
        });
        sortPopupWindow.setAdapter(adapter);

        // The popup is as wide as the sort button it hangs from.
        sortPopupWindow.setContentWidth(sortBtn.getWidth());

        sortPopupWindow.show();
    }

    private void showFilterDialog() {
        // Both values are set together only by a non-empty load, so before that the button does
        // nothing.
        if (trainList == null || trainListResult == null) {
            return;
        }
        // 非高铁/动车/城际的车次
        ArrayList<TrainListModel> trainList1 = new ArrayList<>();
        for (TrainListModel trainListModel : trainList) {
            String trainNumber = trainListModel.trainNumber;
            if (!(trainNumber.startsWith("G") || trainNumber.startsWith("D") || trainNumber.startsWith("C")))
                trainList1.add(trainListModel);
        }
        View view = getLayoutInflater().inflate(R.layout.train_screen_layout, null, false);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.height_train);
        LinearLayout commonLayout = (LinearLayout) view.findViewById(R.id.common_train);
        LinearLayout trainTypeLayout = (LinearLayout) view.findViewById(R.id.train_type_layout);
        final AppCompatCheckBox pCheckBox = (AppCompatCheckBox) view.findViewById(R.id.p_checkbox);//普通
        final AppCompatCheckBox gdCheckBox = (AppCompatCheckBox) view.findViewById(R.id.gd_checkbox);//高铁

        // The row and its checkbox toggle the same key in selectedStations. The box is then set to
        // the boolean toggleSelection returns, overriding the checkbox's own click toggle, so the
        // presenter decides the shown state.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean holded = conditionHelper.toggleSelection("height", conditionHelper.selectedStations);
                gdCheckBox.setChecked(holded);
            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean holded = conditionHelper.toggleSelection("common", conditionHelper.selectedStations);
                pCheckBox.setChecked(holded);
            }
        });
        gdCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean holded = conditionHelper.toggleSelection("height", conditionHelper.selectedStations);
                gdCheckBox.setChecked(holded);
            }
        });
        pCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean holded = conditionHelper.toggleSelection("common", conditionHelper.selectedStations);
                pCheckBox.setChecked(holded);
            }
        });

        /** 火车列表中只有一种火车类型时，火车类型(高铁/动车，普通)选项隐藏起来。*/
        if (trainList1.size() == 0 || trainList1.size() == trainList.size()) {
            trainTypeLayout.setVisibility(View.GONE);
        }

        // Pre-checks the kinds already chosen, so reopening the dialog shows the earlier choices,
        // including the "height" entry added by filtrateGd.
        if (conditionHelper.selectedStations.size() != 0) {
            if (conditionHelper.selectedStations.contains("height")) {
                gdCheckBox.setChecked(true);
            }
            if (conditionHelper.selectedStations.contains("common")) {
                pCheckBox.setChecked(true);
            }
        }
        // Departure stations are bound to selectedTransfers and arrival stations to
        // selectedTrains. The same lists are passed to applyFilter in that order.
        addStationCheckboxes(view, trainListResult.depStations, conditionHelper.selectedTransfers, R.id.from_station_layout);
        addStationCheckboxes(view, trainListResult.arrStations, conditionHelper.selectedTrains, R.id.to_station_layout);


        // The dialog uses the inflated filter view. Its callback closes the dialog and passes the
        // three presenter lists, the ones the toggles above worked on, to the list fragment.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.b(false);
        builder.customView(view, false);
        builder.v(R.string.ok);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                //进行筛选
                trainListFragment.applyFilter(conditionHelper.selectedStations,
                        conditionHelper.selectedTransfers,
                        conditionHelper.selectedTrains);
            }
        });
        builder.c(true);
        builder.i();

    }

    // 底部导航按钮显示
    public void showBottomBar() {
        // Slides the bar from one bar-height below back to 0. It is skipped when the bar is
        // missing or already counted as visible.
        if (bottomBar != null && !bottomBarVisible) {
            int barH = bottomBar.getHeight();
            int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", barH, 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(animDuration);
            anim.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBarVisible = true;
                }
            });
            anim.start();

            // The bar is also made VISIBLE, so it shows even if it had been set to another
            // visibility.
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    // 底部导航按钮隐藏
    public void hideBottomBar() {

        // Slides the bar down by its own height. The bar stays VISIBLE and is only moved off
        // screen, which showBottomBar undoes.
        if (bottomBarVisible) {
            int barH = bottomBar.getHeight();
            int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, barH);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(animDuration);
            anim.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBarVisible = false;
                }
            });
            anim.start();

        }
    }

    /**
     * The parameter is the anchor day, while this.selectedDate is the tapped day; the two are kept
     * apart on purpose by the this. prefix. The method rebuilds 15 day cells starting at
     * firstDisplayedDate, then a picker cell.
     */
    public void refreshDateBar(DateTime selectedDate) {
        dateLayout.removeAllViews();

        // Dividing by 86,400,000 ms turns the millis gap from toMillis into whole days.
        dayOffset = (toMillis(selectedDate) - toMillis(minDate)) / (1000 * 60 * 60 * 24);

        firstDisplayedDate = selectedDate;

        // With minDate as today: offsets 1 to 7 start at today (anchor +5 starts at today).
        // Offsets 8 to 52 start 7 days before the anchor. Above 52, the start is minDate + 45
        // (anchor +59 shows +45 to +59, ending on maxDate). At 0 or below, the anchor itself is
        // the first cell.
        if (dayOffset > 0) {
            firstDisplayedDate = selectedDate.plusDays(-new Long(dayOffset).intValue());

            if (dayOffset > 7 && dayOffset <= 52) {
                firstDisplayedDate = selectedDate.plusDays(-7);
                dayOffset = 7;
            }

            if (dayOffset > 52) {
                firstDisplayedDate = selectedDate.plusDays(45 - new Long(dayOffset).intValue());
            }
        }

        // Tries to leave three cells before the highlighted day: offset 5 scrolls 2 cells. Offsets
        // under 3 give a negative x, which the scroll view limits to 0.
        if (this.selectedDate != null) {
            int offset = new Long((toMillis(this.selectedDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
        } else {
            int offset = new Long((toMillis(this.conditionHelper.condition.travelDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((offset - 3) * dateItemWidth, 0);
        }

        ArrayList<DateHorizontalModel> datesList = new ArrayList<>();

        // The highlight goes to the tapped day if there is one, otherwise to the anchor. The
        // comparison uses the dates' string forms.
        DateTime selected = selectedDate;
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = firstDisplayedDate.plusDays(i);
            if (this.selectedDate != null) {
                selected = this.selectedDate;
            }
            if (("" + model.dateTime).equals("" + selected)) {
                model.isChangeBackGround = true;
            }
            // Cells after maxDate or before minDate are marked not clickable and are drawn grey
            // below.
            if (model.dateTime.gt(maxDate)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDate)) {
                model.isCanClick = false;
            }
            datesList.add(model);
        }

        for (DateHorizontalModel dateModel : datesList) {
            View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView date = (TextView) view.findViewById(R.id.date_day);
            TextView tips = (TextView) view.findViewById(R.id.date_tips);
            View arrow_down = view.findViewById(R.id.arrow_down);
            View dateLayout = view.findViewById(R.id.date_layout);

            // The cell shows the day of the month, with a tip text from DateUtils underneath.
            date.setText(String.valueOf(dateModel.dateTime.getDay()));
            tips.setText(DateUtils.getDayTips(dateModel.dateTime, getApplicationContext()));

            if (dateModel.isChangeBackGround) {
                date.setTextColor(getResources().getColor(R.color.train_normal_color));
                tips.setTextColor(getResources().getColor(R.color.train_normal_color));
                arrow_down.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                arrow_down.setVisibility(View.GONE);
            } else {
                date.setTextColor(getResources().getColor(R.color.gray_6));
                tips.setTextColor(getResources().getColor(R.color.gray_6));
                arrow_down.setVisibility(View.GONE);
            }

            // Disabling the cell's inner layout keeps its click listener from firing.
            if (!dateModel.isCanClick) {
                date.setTextColor(getResources().getColor(R.color.gray));
                tips.setTextColor(getResources().getColor(R.color.gray));
                dateLayout.setEnabled(false);
            }

            // The cell's date is kept in the tag and read back on click.
            dateLayout.setTag(dateModel.dateTime);
            // Captures this build's highlighted day, so a tap on the day already highlighted
            // changes nothing visible.
            final DateTime highlighted = selected;
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTime tag = (DateTime) v.getTag();
                    // Both the tapped day and the condition's travelDate are set before the check,
                    // so later loads use the tapped day.
                    TrainListActivity.this.selectedDate = tag;
                    TrainListActivity.this.conditionHelper.condition.travelDate = tag;
                    // Only a different day reloads and rebuilds. The rebuild uses currentDate, so
                    // the window stays put and only the highlight moves.
                    if (!highlighted.equals(tag)) {
                        showLoading();
                        updateTitle();
                        refreshDateBar(currentDate);
                    }
                }
            });

            // -1 is MATCH_PARENT, so each cell is dateItemWidth wide and as tall as the bar.
            this.dateLayout.addView(view, dateItemWidth, -1);
        }
        // 打开日期选择的按钮
        View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView date = (TextView) view.findViewById(R.id.date_day);
        TextView tips = (TextView) view.findViewById(R.id.date_tips);
        View arrow_down = view.findViewById(R.id.arrow_down);
        View dateLayout = view.findViewById(R.id.date_layout);
        tips.setVisibility(View.GONE);
        arrow_down.setVisibility(View.GONE);
        date.setText("");
        date.setBackground(getResources().getDrawable(R.drawable.flight_date));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        this.dateLayout.addView(view, dateItemWidth, -1);
    }

    /**
     * Opens a single-date picker preset to the current travel date, under the tag
     * "DatePickerFragment" that hideDatePicker looks up. The fragment is added hidden in one
     * transaction and shown in a second.
     */
    protected void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setMode(3);
        datePickerFragment.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        datePickerFragment.setDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                hideDatePicker();
                conditionHelper.condition.travelDate = startDate;
                // Days from the first cell to the picked day. Offsets 0 to 14 fall inside the 15
                // cells, so only the highlight moves. For example, with the bar starting today,
                // picking +10 keeps the window. Picking +20 re-anchors the bar there, and
                // refreshDateBar then starts it at +13.
                int offset = new Long((toMillis(startDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue();
                if (offset <= 14 && new Long((toMillis(startDate) - toMillis(firstDisplayedDate)) / (1000 * 60 * 60 * 24)).intValue() >= 0) {
                    selectedDate = startDate;
                    refreshDateBar(currentDate);
                } else {
                    // Clearing selectedDate makes the new anchor the highlighted day.
                    selectedDate = null;
                    currentDate = startDate;
                    refreshDateBar(startDate);
                }
                // The title is set from the new cities or date, then the loading overlay asks for
                // fresh data.
                updateTitle();
                showLoading();

            }
        });
        datePickerFragment.setSingleDate(true);
        datePickerFragment.setSelectedDates(conditionHelper.condition.travelDate, null);

        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom).add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commit();

        getFragmentManager().beginTransaction().show(datePickerFragment).commit();
    }

    /**
     * Hides the picker with a slide-out animation; the fragment stays added.
     */
    public void hideDatePicker() {
        DatePickerFragment datePickerFragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
    }


    /**
     * 以消息总线的方式接收消息
     */
    @BusReceiver
    public void onBusMessage(String action) {
        if (action.equals(TrainListActivity.class.getName())) {
            reload();
        } else if (action.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else {
            if (action.equals("SHOWBOTTONBAR"))
                showBottomBar();
            if (action.equals("notTrain"))
                errorLayout.setVisibility(View.VISIBLE);
            if (action.equals("haveTrain"))
                errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs trainListFragment to exist. It clears the list, hides the date spacer and shows the
     * loading overlay keyed by this class's name, the same string that triggers reload when it
     * arrives on the bus.
     */
    public void showLoading() {
        trainListFragment.refresh();
        mDateSpace.setVisibility(View.GONE);
        showLoadingFragment(R.id.loading_layout, TrainListActivity.class.getName(), ContextCompat.getColor(this, R.color.train_normal_color));
        //加载
    }

    //重新刷新
    public void reload() {
        // The request itself reads the presenter's condition, so it always uses the latest travel
        // date and filters.
        loadTrains(conditionHelper.condition);
    }

    public void loadTrains(TrainConditionModel conditionModel) {
        // An empty or null train list leaves the loading overlay up with an empty message. A
        // non-empty list closes the overlay and fills the fragment.
        conditionHelper.requestTrainList().subscribe(new Action1<TrainListResponse>() {
                                                 @Override
                                                 public void call(TrainListResponse trainListResponse) {
                                                     if (trainListResponse.trains == null || trainListResponse.trains.size() == 0) {
                                                         mDateSpace.setVisibility(View.VISIBLE);
                                                         // 显示数据为空
                                                         LoadingFragment loadingFragment = getLoadingFragment();
                                                         if (loadingFragment != null) {
                                                             loadingFragment.showEmpty(getString(R.string.train_list_empty), false);
                                                         }
                                                     } else {
                                                         dismissLoading();
                                                         //获取到数据，显示数据，关闭加载层
                                                         trainListResult = trainListResponse;
                                                         //向trainListFragment 加载ListModel
                                                         sortType = TrainSortEnum.sortByDepartTime;
                                                         if (filtrateGd) {
                                                             // The contains check keeps repeated reloads from
                                                             // adding "height" twice.
                                                             if (!conditionHelper.selectedStations.contains("height")) {
                                                                 conditionHelper.selectedStations.add("height");
                                                             }
                                                             filterState = 1;

                                                             // The list is set before the filter is applied, so
                                                             // the filter runs on the new trains.
                                                             trainListFragment.setTrainList(trainListResponse.trains);
                                                             trainList = trainListResponse.trains;
                                                             trainListFragment.applyFilter(conditionHelper.selectedStations,
                                                                     conditionHelper.selectedTransfers,
                                                                     conditionHelper.selectedTrains);
                                                         } else {
                                                             filterState = 0;

                                                             trainListFragment.setTrainList(trainListResponse.trains);
                                                             trainList = trainListResponse.trains;
                                                         }
                                                     }

                                                 }

                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     // Only RequestErrorThrowable is handled, showing its
                                                     // code and message in the loading overlay. Other
                                                     // throwables change nothing on screen.
                                                     if (throwable instanceof RequestErrorThrowable) {
                                                         RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                                         mDateSpace.setVisibility(View.VISIBLE);
                                                         LoadingFragment loadingFragment = getLoadingFragment();
                                                         if (loadingFragment != null) {
                                                             loadingFragment.showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                                                         }

                                                     }

                                                 }
                                             }
        );
    }


    /**
     * Looks up the fragment added in onCreate by its tag, returning null if it is not attached.
     */
    public TrainListFragment getTrainListFragment() {
        Fragment trainListFragment = getFragmentManager().findFragmentByTag("TrainListFragment");
        if (trainListFragment != null) {
            TrainListFragment trainListFragment1 = (TrainListFragment) trainListFragment;
            return trainListFragment1;
        }
        return null;
    }

    @Override
    public LoadingFragment getLoadingFragment() {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            LoadingFragment loadingFragment1 = (LoadingFragment) loadingFragment;
            return loadingFragment1;
        }
        return null;
    }

    @Override
    public void dismissLoading() {
        LoadingFragment loadingFragment = getLoadingFragment();
        if (loadingFragment != null && loadingFragment.isAdded()) {
            loadingFragment.dismiss(getFragmentManager());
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

    /**
     * Back closes, in order: the detail overlay, then an open sort or filter popup, and only then
     * the activity.
     */
    @Override
    public void onBackPressed() {
        //打开了详情页
        if (detailShowing) {
            closeTrainDetail();
            detailShowing = false;
        } else {
            // 排序和筛选都已经隐藏时才可以关闭该页面
            if (trainListFragment != null) {
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                    return;
                }
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    return;
                }
            }

            super.onBackPressed();
        }

    }


    /**
     * The title is "depart-arrive", using English city names when TravelFormValidator says the app
     * is in English.
     */
    public void updateTitle() {
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
            getSupportActionBar().setTitle(conditionHelper.condition.departCity.englishName + "-" + conditionHelper.condition.arriveCity.englishName);
        } else {
            getSupportActionBar().setTitle(conditionHelper.condition.departCity.name + "-" + conditionHelper.condition.arriveCity.name);
        }

    }

    /**
     * A null train is ignored. Otherwise the status bar takes the detail color (setStatusBarColor
     * exists from API 21), the bottom bar slides away, and the detail fragment gets the shared
     * presenter and last response.
     */
    public void showTrainDetail(TrainListModel detail) {
        if (detail != null) {

            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
            }

            hideBottomBar();
            TrainDetailFragment trainDetailFragment = new TrainDetailFragment();
            trainDetailFragment.setTrainModel(detail);

            trainDetailFragment.setPresenter(conditionHelper);

            trainDetailFragment.setTrainListResponse(trainListResult);

            getFragmentManager().beginTransaction().add(R.id.detail_layout, trainDetailFragment, "TrainDetailFragment").commitAllowingStateLoss();
            detailShowing = true;
        }

    }

    /**
     * Undoes showTrainDetail: restores the status bar color, brings back the bottom bar and
     * removes the detail fragment if it is found.
     */
    public void closeTrainDetail() {

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }

        showBottomBar();
        Fragment trainDetailFragment1 = getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (trainDetailFragment1 != null) {
            TrainDetailFragment trainDetailFragment = (TrainDetailFragment) trainDetailFragment1;
            getFragmentManager().beginTransaction().remove(trainDetailFragment).commitAllowingStateLoss();
        }
        detailShowing = false;
    }

    /**
     * Takes the DateTime's string form and parses its leading yyyy-MM-dd part; SimpleDateFormat
     * ignores any text after it. The result is local midnight, so two days three apart differ by 3
     * × 86,400,000 ms. If parsing fails, the current time is returned.
     */
    public long toMillis(DateTime dateTime) {
        String dateStr = "" + dateTime;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Lays stations out two per row. Each row's texts and checkboxes toggle the station name in
     * the given list, and names already in the list start checked.
     */
    private void addStationCheckboxes(View rootView, ArrayList stations, final ArrayList checked, int layoutId) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(layoutId);
        // The loop runs size/2 + 1 times, and the branches decide which passes add a row. For 4
        // stations, passes 0 and 1 add pairs and pass 2 adds nothing. For 5 stations, passes 0 and
        // 1 add pairs and pass 2 adds the last station alone. An empty list adds no rows.
        for (int i = 0; i <= stations.size() / 2; i++) {

            final View view = getLayoutInflater().inflate(R.layout.train_from_station_layout, null, false);
            LinearLayout oneLayout = (LinearLayout) view.findViewById(R.id.train_station_one);
            LinearLayout twoLayout = (LinearLayout) view.findViewById(R.id.train_station_two);

            final TextView oneText = (TextView) view.findViewById(R.id.train_station_one_name);
            final TextView twoText = (TextView) view.findViewById(R.id.train_station_two_name);

            final AppCompatCheckBox oneCheckbox = (AppCompatCheckBox) view.findViewById(R.id.train_station_one_checkbox);
            final AppCompatCheckBox twoCheckbox = (AppCompatCheckBox) view.findViewById(R.id.train_station_two_check_box);

            // The row and the checkbox both toggle the station's displayed name, and the box shows
            // the boolean toggleSelection returns.
            oneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean holded = conditionHelper.toggleSelection(oneText.getText().toString(), checked);
                    oneCheckbox.setChecked(holded);
                }
            });
            twoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean holded = conditionHelper.toggleSelection(twoText.getText().toString(), checked);
                    twoCheckbox.setChecked(holded);
                }
            });
            oneCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean holded = conditionHelper.toggleSelection(oneText.getText().toString(), checked);
                    oneCheckbox.setChecked(holded);
                }
            });
            twoCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean holded = conditionHelper.toggleSelection(twoText.getText().toString(), checked);
                    twoCheckbox.setChecked(holded);
                }
            });

            // Even count: pass i shows stations 2i and 2i+1.
            if (stations.size() % 2 == 0 && i < stations.size() / 2) {
                oneText.setText(stations.get(i * 2).toString());
                twoText.setText(stations.get(i * 2 + 1).toString());
                if (checked.size() != 0) {
                    if (checked.contains(stations.get(i * 2))) {
                        oneCheckbox.setChecked(true);
                    }
                    if (checked.contains(stations.get(i * 2 + 1))) {
                        twoCheckbox.setChecked(true);
                    }
                }
                layout.addView(view);
            } else if (i == stations.size() / 2 && stations.size() % 2 != 0) {
                oneText.setText(stations.get(i * 2).toString());
                twoCheckbox.setVisibility(View.GONE);
                twoText.setVisibility(View.GONE);
                if (checked.size() != 0 && checked.contains(stations.get(i * 2))) {
                    oneCheckbox.setChecked(true);
                }
                layout.addView(view);
            } else if (stations.size() % 2 != 0) {
                oneText.setText(stations.get(i * 2).toString());
                twoText.setText(stations.get(i * 2 + 1).toString());
                if (checked.size() != 0) {
                    if (checked.contains(stations.get(i * 2))) {
                        oneCheckbox.setChecked(true);
                    }
                    if (checked.contains(stations.get(i * 2 + 1))) {
                        twoCheckbox.setChecked(true);
                    }
                }
                layout.addView(view);
            }

        }
    }

}
