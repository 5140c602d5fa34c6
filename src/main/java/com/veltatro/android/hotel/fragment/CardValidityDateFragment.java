/*
 * Shows a dialog for picking a card expiry year and month, starting 30 days from today. onCreate
 * computes that default year and month, and the calendar year, before onCreateDialog reads them to
 * set the picker ranges. OK passes the picked year and month to the listener, if one was set with
 * setListener.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;

public class CardValidityDateFragment extends DialogFragment {
    public static final String TAG = "CardValidityDateFragment";
    /**
     * Year and month of the date 30 days from today. The month is 1 to 12, because it comes from a
     * date4j DateTime, and it is the earliest month offered in the default year.
     */
    int year, month;
    /**
     * The calendar year right now; it can be one less than year when the 30 days cross into a new
     * year.
     */
    int currentYear;
    DateSelectListener listener;

    public CardValidityDateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DateTime today = new DateTime(DateUtils.formatDate(new Date()));
        // Pushing the default 30 days ahead keeps near-term dates out of the pickers.
        DateTime defaultDate = today.plusDays(30);
        month = defaultDate.getMonth();
        year = defaultDate.getYear();
        Calendar ca = Calendar.getInstance();
        currentYear = ca.get(Calendar.YEAR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.credit_card_validity_fragment, null);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        // The year picker spans 11 years, from the default year through ten years later.
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + 10);
        yearPicker.setValue(year);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month floor comes back only when the default date is still in this calendar
                // year and the picker is on that year. If today is in mid-December, the default
                // falls in January of next year, so year is not currentYear and even the first
                // year offers months 1 to 12 once the year wheel is scrolled. Any other year
                // resets the month to 1.
                if (CardValidityDateFragment.this.year == currentYear && picker.getValue() == currentYear) {
                    monthPicker.setMinValue(CardValidityDateFragment.this.month);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(CardValidityDateFragment.this.month);
                } else {
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(1);
                }
            }
        });

        // Before any year change the month picker starts at the default month, so earlier months
        // of the default year cannot be picked.
        monthPicker.setMinValue(month);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        return new AlertDialog.Builder(activity).setTitle(R.string.credit_card_validity)
                        .setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            // Passes the raw picker values: a four-digit year and a 1-based month.
                            listener.onDateSelected(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create();
    }

    public void setListener(final DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(int year, int month);
    }
}
