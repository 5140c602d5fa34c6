/*
 * Shows a NumberPicker of hours from minHour to 30, labelled as clock times that wrap past
 * midnight, and reports the raw picker value to a HourSelectListener. The host calls setHourRange
 * and optionally setTitle and setListener before the dialog is built, since onCreateDialog reads
 * those fields once.
 */
package com.quaritia.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

import java.util.ArrayList;
import java.util.List;

public class HourPickerDialog extends DialogFragment
{
    int selectedHour;
    int minHour;
    String title="";
    HourSelectListener listener;
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    @Override  @SuppressLint({ "InlinedApi", "InflateParams" })  @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        List<String> labels=new ArrayList<>();
        // Values above 23 stand for hours of the next day, up to 30, which is 06:00.
        int maxHour = 30;
        for(int i=minHour;i<=maxHour;i++)
        {
            // Labels are built in picker order. For example, minHour 20 gives 11 labels: "20:00"
            // to "23:00", then "00:00" to "06:00".
            if(i>23)
            {
                labels.add("0"+(i-24)+":00");
            }
            else
            {
                labels.add(i+":00");
            }

        }
        // The range matches the label count, maxHour - minHour + 1, as setDisplayedValues needs.
        picker.setMinValue(minHour);
        picker.setMaxValue(maxHour);
        // selected should lie between minHour and 30.
        picker.setValue(selectedHour);
        picker.setDisplayedValues(labels.toArray(new String[labels.size()]));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) title);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(view, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (listener != null) {
                    // The listener gets the raw value, not the label; for example, 25 means
                    // "01:00" of the next day.
                    listener.onHourSelected(picker.getValue());
                }
            }
        });
        return builder.h();
    }

    /**
     * min must not exceed 30, and selected should fall within min to 30.
     */
    public void setHourRange(int min,int selected)
    {
        this.selectedHour=selected;
        this.minHour=min;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setListener(HourSelectListener listener)
    {
        this.listener = listener;
    }

    public interface HourSelectListener
    {
        void onHourSelected(int hour);
    }
}
