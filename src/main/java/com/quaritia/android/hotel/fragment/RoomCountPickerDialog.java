/*
 * Shows a NumberPicker for choosing a room count between a minimum and a maximum, with each value
 * labelled with the room-count unit, and passes the chosen number to a RoomCountListener on
 * confirm. setRange must be called before the dialog is built.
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
import com.quaritia.android.helper.DialogHelper;

public class RoomCountPickerDialog extends DialogFragment
{
    int minCount;
    int maxCount;
    int selectedCount;
    RoomCountListener listener;
    /**
     * Only stores the values; the picker is built from them when the dialog is created.
     */
    public void setRange(int min,int max,int selected)
    {
        this.maxCount=max;
        this.minCount=min;
        this.selectedCount=selected;
    }
    @Override  @SuppressLint({ "InlinedApi", "InflateParams" })  @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Labels are built before the picker range is set, because buildRoomLabels may raise
        // maxCount from 0 to 1, and the range must use that new value.
        String[] roomLabels=buildRoomLabels();

        picker.setMinValue(minCount);
        picker.setMaxValue(maxCount);
        picker.setValue(selectedCount);
        // An empty label array is replaced by a single "1" label.
        if(roomLabels.length==0)
        {
            roomLabels=new String[]{"1"+getString(R.string.hotel_count_room)};
        }

        picker.setDisplayedValues(roomLabels);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return DialogHelper.showCustomViewDialog(getActivity(), R.string.hotel_room_count, view, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    // The number chosen, not its label, is passed on; picking the label "3" plus
                    // the unit gives 3.
                    listener.onRoomCountSelected(picker.getValue());
                }
            }
        });
    }

    public void setListener(RoomCountListener listener)
    {
        this.listener = listener;
    }

    private String[] buildRoomLabels()
    {
        // A maximum of 0 becomes 1, so at least one room can be picked when min is 1.
        if(maxCount==0)
        {
            maxCount=1;
        }
        // One label is made per value. For example, min 1 and max 3 give three labels, "1", "2"
        // and "3", each followed by the room unit, at indexes 0 to 2.
        String[] array=new String[maxCount-minCount+1];
        for(int i=minCount;i<=maxCount;i++)
        {
            array[i-minCount]=i+getString(R.string.hotel_count_room);
        }
        return array;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface RoomCountListener
    {
        void onRoomCountSelected(int count);
    }
}
