/*
 * Shows the return-leg flight list, reusing the list screen it extends and adding a date picker
 * that slides over the bottom of the screen. initTripType marks the screen as the return trip and
 * caches the picker's container. showDatePicker builds a new picker fragment, adds it hidden, then
 * shows it. A picked date either becomes the return date or switches the search to one-way, and
 * the list reloads. The datePickerShown flag is shared by the back key, touch handling and
 * hideDatePicker, so it has to track every show and hide.
 */
package com.syvovio.android.flight.activity;

import android.view.MotionEvent;
import android.view.View;

import com.syvovio.android.R;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * 回程航班列表
 */
public class FlightBackTripListActivity extends FlightListActivity {

    public final static String TAG2 = "FlightListActivity";

    private DatePickerFragment datePickerFragment;
    private boolean datePickerShown = false;
    private View datePickerLayout;

    /**
     * Hook from the parent screen. Sets the return-trip flags before refreshing the title and menu
     * so both reflect them, and stores the picker container that dispatchTouchEvent measures
     * against.
     */
    @Override
    protected void initTripType() {
        isBackTrip = true;
        presenter.isDetailShown = true;
        updateTitle();
        invalidateOptionsMenu();
        datePickerLayout = findViewById(R.id.date_picker_layout);
    }
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        boolean superResult = false;
        //hide show date alert dialog when touch event out of it
        if (datePickerShown){
            // A touch above the picker container's top edge closes the picker and is consumed, so
            // the views underneath never get it. Touches inside the picker pass through normally.
            if (ev.getY() < datePickerLayout.getTop()){
                hideDatePicker();
                return true;
            }
        }
        superResult = super.dispatchTouchEvent(ev);
        return superResult;
    }

    private void showSortPopup() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSelectMode(1);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setShowCancel(true);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                presenter.flightModel.selectedDate = startDate;
                hideDatePicker();
                updateTitle();
                //如果和出发日期在14天内，设定返程日期，否则为单程
                int day = (int) ((DateUtils.toMillis(presenter.flightModel.selectedDate) - DateUtils.toMillis(presenter.departDate)) / 86400000L);
                if (day <= 14 && day >= 0){
                    presenter.returnDate = startDate;
                    showDateBar(presenter.displayDate);
                }else {
                    presenter.returnDate = null;
                    presenter.displayDate = startDate;
                    showDateBar(startDate);
                }
                mDateSpace.setVisibility(View.GONE);
                resetFlightList();
                reloadFlightList();
            }
        });
        datePickerFragment.setOnDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        // Added hidden so that showDatePicker can reveal it in its own transaction with the slide
        // animation.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment)
                .hide(datePickerFragment).commitAllowingStateLoss();
    }

    @Override
    protected void showDatePicker(){
        // Each call builds and adds a new fragment, which then gets the model's start date and
        // current selection.
        showSortPopup();
        datePickerFragment.setStartDate(presenter.flightModel.startDate);
        datePickerFragment.setSelectedDates(presenter.flightModel.selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .show(datePickerFragment)
                .commit();
        datePickerShown = true;
    }

    @Override
    public void hideDatePicker() {
        // Uses the fragment created by showDatePicker, so it must not run before a picker exists.
        // Committing with state loss allowed lets it run after the screen's state was saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

}
