/*
 * Shows a wheel for picking an hour from minValue up to 30, where values 24 to 30 stand for 0:00
 * to 6:00 of the next day. The caller sets the range, title and listener before showing it. OK
 * passes the raw wheel value, possibly above 23, to the listener.
 */
package com.veltatro.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

import java.util.ArrayList;
import java.util.List;

public class HourPickerFragment extends DialogFragment {

    HourSelectListener listener;
    /**
     * Wheel values in hours, where 24 and above stand for next-day hours. minValue should be
     * between 0 and 30, and selectedValue within minValue..30.
     */
    int selectedValue, minValue;
    String title = "";

    public HourPickerFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        final List<String> hours = new ArrayList<>();

        // values above 23 are shown as early hours of the next day
        for (int i = minValue; i <= 30; i++) {
            // With minValue 20 this builds "20:00" through "23:00", then "00:00" through "06:00":
            // 11 labels, one for each value from 20 to 30.
            if (i > 23) {
                hours.add("0" + (i - 24) + ":00");
            } else {
                hours.add(i + ":00");
            }
        }

        // Bounds are set before the labels because NumberPicker needs exactly max - min + 1
        // displayed values. The loop above makes that many.
        picker.setMinValue(minValue);
        picker.setMaxValue(30);
        picker.setValue(selectedValue);

        picker.setDisplayedValues(hours.toArray(new String[hours.size()]));
        // Stops the wheel's text field from taking focus, so the hours can only be scrolled and
        // not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                if (listener != null) {
                    // The listener gets the wheel value, not the label: choosing "02:00" gives 26.
                    listener.onHourSelected(picker.getValue());
                }
            }
        });

        return builder.build();
    }

    /**
     * Both values are wheel values, so 24 and above mean next-day hours.
     */
    public void setRange(int minValue, int selectedValue) {
        this.selectedValue = selectedValue;
        this.minValue = minValue;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setListener(final HourSelectListener listener) {
        this.listener = listener;
    }

    public interface HourSelectListener {
        void onHourSelected(int value);
    }
}
