/*
 * Search form for one flight's status. Taps go to onClick: the number field opens a popup of
 * earlier searches, the date opens an inline picker fragment, and the search button checks the
 * number, saves it to history and starts the list screen with the number and chosen date.
 * historyPopup and datePicker are non-null only while shown; hidePopup closes both and is called
 * from the picker's callbacks, a history pick and onPageLeft.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * Flight-number search form of the flight status screen: the user types a flight number (or picks
 * one searched before from the popup under the field), picks a date, and FlightDynamicListActivity
 * shows that flight's status on that day.
 */
public class DynamicSearchFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "FlightDynamicSearchFragment";
    private EditText flightNoText;
    private TextView dateText;
    /**
     * Starts at today and changes only when the picker reports a date; every display and search
     * reads it from here.
     */
    private DateTime flightDate = DateUtils.today();
    /**
     * Non-null exactly while the picker fragment is added; showDatePicker uses it as its guard and
     * hidePopup clears it.
     */
    private DatePickerFragment datePicker;
    private ListPopupWindow historyPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_dynamic_search_fragment, container, false);
        flightNoText = (EditText) rootView.findViewById(R.id.flight_number);
        flightNoText.setOnClickListener(this);
        dateText = (TextView) rootView.findViewById(R.id.date);
        dateText.setOnClickListener(this);
        rootView.findViewById(R.id.search_btn).setOnClickListener(this);
        // Fills the date text before the user touches anything, so the default date is visible.
        showDate();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_number:
                showHistory();
                break;
            case R.id.date:
                showDatePicker();
                break;
            case R.id.search_btn:
                // Drops outer and inner spaces, so " mu 5101 " becomes "mu5101", which passes the
                // length check and is searched as "MU5101".
                String flightNo = flightNoText.getText().toString().trim().replace(" ", "");
                // A flight number is the two-character airline code and at least one digit.
                if (flightNo.length() < 3) {
                    MessageDialogFragment diaFragment = new MessageDialogFragment();
                    diaFragment.setMessage(getString(R.string.flight_dynamic_no_error));
                    diaFragment.show(getFragmentManager(), "");
                } else {
                    startFlightDynamicList(flightNo.toUpperCase());
                }
                break;
        }
    }

    private void startFlightDynamicList(String flightNo) {
        FlightDynamicModel searched = new FlightDynamicModel();
        searched.flightNo = flightNo;
        // The number is saved to history before the list starts, so it shows in the popup next
        // time whatever the list screen finds.
        new LocalDataStore(getActivity()).saveFlightNumberHistory(searched);
        Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
        intent.putExtra("id", "FlightDynamicActivity");
        intent.putExtra("flightNo", flightNo);
        // "date" is the fixed machine form; "mydate" below is the display text, plain for English,
        // with Chinese year, month and day marks otherwise.
        intent.putExtra("date", flightDate.format("YYYY-MM-DD"));
        if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
            intent.putExtra("mydate", flightDate.format("YYYY-MM-DD"));
        } else {
            intent.putExtra("mydate", flightDate.format("YYYY年MM月DD日"));
        }
        startActivity(intent);
    }

    private void showDate() {
        if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
            dateText.setText(flightDate.format("MM-DD"));
        } else {
            dateText.setText(flightDate.format("MM月DD日"));
        }
    }

    private void showDatePicker() {
        // A second tap on the date while the picker is open does nothing, so only one picker
        // fragment is added at a time.
        if (datePicker != null) {
            return;
        }
        datePicker = new DatePickerFragment();
        datePicker.setPickerType(DatePickerFragment.TYPE_GENERIC);
        datePicker.setSingleChoice(true);
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hidePopup();
            }
        });
        datePicker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            // The picker is single-choice, so startDate is the picked day and endDate is not used.
            @Override
            public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
                flightDate = startDate;
                showDate();
                hidePopup();
            }
        });
        datePicker.setSelectedRange(flightDate, null);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // where commit would throw.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout11, datePicker)
                .commitAllowingStateLoss();
    }

    /** The last ten flight numbers searched, in a popup under the number field. */
    private void showHistory() {
        // Final because the click listener below reads it to turn a position back into a number.
        final ArrayList<String> numbers = new ArrayList<>();
        for (FlightDynamicModel m : new LocalDataStore(getActivity()).getFlightNumberHistory()) {
            numbers.add(m.flightNo);
        }
        // With no history the tap opens nothing.
        if (numbers.isEmpty()) {
            return;
        }
        historyPopup = new ListPopupWindow(getActivity());
        historyPopup.setAnchorView(flightNoText);
        historyPopup.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, numbers));
        historyPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the field only; the user still presses search.
                flightNoText.setText(numbers.get(position));
                hidePopup();
            }
        });
        historyPopup.show();
    }

    /** Closes the number history and the date picker if they are open. */
    public void hidePopup() {
        if (historyPopup != null) {
            historyPopup.dismiss();
            historyPopup = null;
        }
        // Enter animation 0 and exit slide_out_bottom, so the picker slides down as it is removed.
        if (datePicker != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(datePicker)
                    .commitAllowingStateLoss();
            // Cleared so the next tap on the date can build a new picker.
            datePicker = null;
        }
    }

    /** The user swiped to the route tab: close the picker and the keyboard. */
    public void onPageLeft() {
        hidePopup();
        // flightNoText is null until onCreateView runs, so leaving the page before the view exists
        // skips the keyboard call.
        if (flightNoText != null) {
            DialogHelper.hideKeyboard(flightNoText);
        }
    }
}
