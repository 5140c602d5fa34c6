/*
 * Shows the return-leg flight list, reusing the parent list screen and adding a date picker for
 * the return date. resetOneWay marks the screen and presenter as a back trip and caches the picker
 * container. showDatePicker builds a fresh picker fragment, adds it hidden, then shows it.
 * Choosing a date writes the return date, rebuilds the date bar and reloads the list. The
 * datePickerShown flag is shared by the back key and touch handling, so both close the picker
 * instead of acting normally while it is open.
 */
package com.quaritia.android.flight.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quaritia.android.R;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

public class FlightBackTripListActivity extends FlightListActivity {
    public static final String LIST_ACTIVITY_TAG = "FlightListActivity";

    private DatePickerFragment dateFragment;

    private boolean datePickerShown = false;
    /**
     * Container that holds the picker fragment; it is set in resetOneWay and must be set before
     * the picker can be shown, because dispatchTouchEvent reads its top edge.
     */
    private View datePickerLayout;

    @Override
    protected void resetOneWay() {
        isBackTrip = true;
        presenter.backTrip = true;
        updateTitle();
        invalidateOptionsMenu();
        datePickerLayout = findViewById(R.id.date_picker_layout);
    }

    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch above the picker container's top edge closes the picker, and the event is
        // consumed so it never reaches the list underneath.
        if (datePickerShown && ev.getY() < datePickerLayout.getTop()) {
            hideDatePicker();
            return true;
        }

        return super.dispatchTouchEvent(ev);

    }

    private void createDatePicker() {
        dateFragment = new DatePickerFragment();
        dateFragment.setSelectMode(1);
        dateFragment.setReturnMode(true);
        dateFragment.setSingleSelection(true);
        dateFragment.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                presenter.flightInfo.returnDate = startDate;
                hideDatePicker();
                updateTitle();
                // 返程日期与日期栏起始日期相差的天数
                int dif = (int) ((DateUtils.toMillis(presenter.flightInfo.returnDate) - DateUtils.toMillis(presenter.dateBarStartDate))
                        / 1000 / 3600 / 24);

                // Example: bar starting on day D, return on D+20 gives 20, so the highlight is
                // cleared and the bar restarts at the return date; return on D+5 highlights that
                // day inside the current bar.
                if (dif > 14 || dif < 0) {
                    presenter.highlightedDate = null;
                    presenter.dateBarDate = startDate;
                    rebuildDateBar(startDate);
                } else {
                    presenter.highlightedDate = startDate;
                    rebuildDateBar(presenter.dateBarDate);
                }
                mDateSpace.setVisibility(View.GONE);
                reloadFlightList();
                refreshFlightList();
            }
        });
        dateFragment.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        // The fragment is added and hidden in one transaction so it is attached to the container
        // but invisible until showDatePicker commits its show.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout, dateFragment)
                .hide(dateFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void showDatePicker() {
        createDatePicker();
        // The minimum date is the departure date, so a return earlier than departure cannot be
        // chosen; the current return date is preselected.
        dateFragment.setMinDate(presenter.flightInfo.departDate);
        dateFragment.setSelectedDates(presenter.flightInfo.returnDate, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .show(dateFragment)
                .commit();
        datePickerShown = true;
    }

    @Override
    public void hideDatePicker() {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(dateFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

}
