/*
 * Looks up the activity's views by id in the given source, stores them in the activity's view
 * fields, and connects the sort and filter buttons to the activity's sortOn and filterBtnOnClick
 * methods. unbind later clears the stored view fields.
 */
package com.quaritia.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class FlightListActivity$$ViewBinder<T extends FlightListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvPolicy = finder.castView(finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'"), R.id.policy_text, "field 'mTvPolicy'");
        target.mDateSpace = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
        target.mScrollView =
                finder.castView(finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'"), R.id.horizontalScrollView, "field 'mScrollView'");
        // One lookup serves both the sortBtn field and its click listener. The description string
        // names the field and the method in the error raised when the view is missing.
        View sortView = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn' and method 'sortOn'");
        target.sortBtn = sortView;
        sortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortOn();
            }
        });
        ((View) finder.findRequiredView(source, R.id.filter_btn, "method 'filterBtnOnClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filterBtnOnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four view fields are cleared, and the click listeners stay attached to their
        // views.
        target.mTvPolicy = null;
        target.mDateSpace = null;
        target.mScrollView = null;
        target.sortBtn = null;
    }
}
