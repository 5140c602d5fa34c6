/*
 * Shows a wheel for picking a room count between a minimum and maximum, each shown with a rooms
 * label. The caller sets the counts and listener before showing it. Confirming closes the dialog
 * and passes the picked number to the listener.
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
import com.veltatro.android.helper.DialogHelper;

public class RoomCountPickerFragment extends DialogFragment {

    CountSelectListener listener;
    /**
     * Set by setCounts. A maxCount of 0 is raised to 1 while the labels are built.
     */
    int minCount, maxCount, selectedCount;

    public RoomCountPickerFragment() {
    }

    public void setCounts(int minCount, int maxCount, int selectedCount) {
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.selectedCount = selectedCount;
    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Built before the picker bounds are set, because buildRoomLabels may raise maxCount and
        // setMaxValue must see that new value.
        String[] roomLabels = buildRoomLabels();

        picker.setMinValue(minCount);
        picker.setMaxValue(maxCount);
        picker.setValue(selectedCount);
        // When there are no labels, one "1 room" label stands in.
        picker.setDisplayedValues(roomLabels.length == 0 ? new String[]{"1" + getString(R.string.hotel_count_room)} : roomLabels);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return DialogHelper.createDialogWithView(activity, R.string.hotel_room_count, view, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(final MaterialDialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCountSelected(picker.getValue());
                }
            }
        });
    }

    public void setListener(final CountSelectListener listener) {
        this.listener = listener;
    }

    private String[] buildRoomLabels() {
        // A maximum of 0 becomes 1, so at least one room is offered when minCount is 1.
        if (maxCount == 0) {
            maxCount = 1;
        }

        // One label per count. For minCount 1 and maxCount 3 this gives three labels, "1", "2" and
        // "3", each followed by the rooms string, at indexes 0 to 2.
        String[] counts = new String[maxCount - minCount + 1];

        for (int i = minCount; i <= maxCount; i++) {
            counts[i - minCount] = i + getString(R.string.hotel_count_room);
        }

        return counts;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface CountSelectListener {
        void onCountSelected(int value);
    }
}
