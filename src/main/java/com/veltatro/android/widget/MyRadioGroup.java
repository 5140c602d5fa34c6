/*
 * Lets one compound button at a time be checked among those inside the group, at any depth. Each
 * child added is walked by watch, which gives every button found the shared childListener. When a
 * button becomes checked, that listener walks the whole group with uncheckOthers, records the
 * button's id and tells the group listener. A button that is already checked when its row is added
 * is handled as if it had just been checked.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit anywhere inside it, also in nested rows (RadioGroup only
 * sees direct children): checking one button unchecks the others and tells the listener.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Id of the last button checked, or View.NO_ID until one is; it changes only when a button
     * becomes checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True while uncheckOthers runs, so checked changes caused by that walk are not treated as new
     * choices.
     */
    private boolean unchecking;
    private OnRadioGroupCheckedListener checkedListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking is ignored, because only a button turning on changes the choice.
            if (!isChecked || unchecking) {
                return;
            }
            unchecking = true;
            uncheckOthers(MyRadioGroup.this, button);
            unchecking = false;
            // The id is set after the others are cleared, so the listener sees the finished state.
            checkedId = button.getId();
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(MyRadioGroup.this, checkedId);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnRadioGroupCheckedListener listener) {
        this.checkedListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /** Inflation adds each row with its buttons already inside, so the whole subtree is watched. */
    @Override
    public void onViewAdded(View child) {
        // Only views added directly to the group arrive here, and their subtrees are walked by
        // watch at that moment.
        super.onViewAdded(child);
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // This replaces any checked-change listener the button had before.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                childListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof CompoundButton) {
            if (view != checked) {
                ((CompoundButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public interface OnRadioGroupCheckedListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
