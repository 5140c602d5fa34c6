/*
 * Lets the user pick a card expiry year and month no earlier than the month 30 days from now, and
 * hands the pair to a ValidityListener when OK is pressed. onCreate fixes the earliest allowed
 * year and month once. onCreateDialog builds a year picker and a month picker from those values,
 * and changes the month picker's range whenever the year changes. The host must call setListener
 * before the user confirms, or OK only closes the dialog.
 */
package com.quaritia.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;

public class CardValidityDateDialog extends DialogFragment
{
    public static final String TAG = "CardValidityDateFragment";
    ValidityListener listener;
    /**
     * month (1 to 12) and year hold the earliest allowed expiry; currentYear is today's calendar
     * year, which is one less than year when the 30 days cross New Year.
     */
    int month;
    int currentYear;
    int year;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DateTime dateTime=new DateTime(DateUtils.toDateTimeString(new Date()));
        // Adding 30 days can move into the next month or year; for example, a day late in December
        // gives January of the following year, so month becomes 1 and year becomes currentYear +
        // 1.
        dateTime=dateTime.plusDays(30);
        month=dateTime.getMonth();
        year=dateTime.getYear();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.credit_card_validity_fragment, null);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        yearPicker.setMinValue(year);
        // Eleven years are offered, from year through year + 10, starting at the earliest allowed
        // year.
        yearPicker.setMaxValue(year+10);
        yearPicker.setValue(year);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
            {
                // The month floor applies only while the earliest year is also this calendar year
                // and the picker is on it. Otherwise every month 1 to 12 is open and the picker
                // resets to January.
                if(CardValidityDateDialog.this.year==currentYear&&picker.getValue()==currentYear)
                {
                    monthPicker.setMinValue(month);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(month);
                }
                else
                {
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(1);
                }
            }
        });
        // The year picker starts at year, so the month picker first opens at the earliest allowed
        // month.
        monthPicker.setMinValue(month);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.credit_card_validity)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The values are read at the moment OK is pressed, so the listener gets
                        // whatever both pickers show, with month from 1 to 12.
                        if(listener!=null)
                        {
                            listener.onValiditySelected(yearPicker.getValue(),monthPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void setListener(ValidityListener listener)
    {
        this.listener = listener;
    }

    public interface ValidityListener
    {
        void onValiditySelected(int year, int month);
    }

}
