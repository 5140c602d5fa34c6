/*
 * Connects the detail fragment's fields to views in its inflated layout and routes taps on the
 * back button to the fragment's toListPage. bind looks up each view in turn and casts it to the
 * field's type. unbind clears the same twelve view fields so the fragment stops holding views
 * after teardown.
 */
package com.quaritia.android.train.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.DurationLineView;

public class TrainDetailFragment$$ViewBinder<T extends TrainDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView throws when the id is missing from source, and castView checks the
     * view's type. A layout lacking any of these views therefore fails here, at bind time, rather
     * than later on use. The quoted text names the field or method in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = (TextView) finder.castView(view, R.id.number, "field 'number'");
        view = (View) finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
        target.departTime = (TextView) finder.castView(view, R.id.depart_time, "field 'departTime'");
        view = (View) finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
        target.departStation = (TextView) finder.castView(view, R.id.depart_station, "field 'departStation'");
        view = (View) finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
        target.arriveTime = (TextView) finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
        view = (View) finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
        target.arriveStation = (TextView) finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
        view = (View) finder.findRequiredView(source, R.id.duration, "field 'duration'");
        target.duration = (TextView) finder.castView(view, R.id.duration, "field 'duration'");
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
        // No cast is needed, because detailLoadingView is declared as a plain View.
        target.detailLoadingView = view;
        view = (View) finder.findRequiredView(source, R.id.stop_info_list, "field 'stopInfoList'");
        target.stopInfoList = (LinearLayout) finder.castView(view, R.id.stop_info_list, "field 'stopInfoList'");
        view = (View) finder.findRequiredView(source, R.id.seat_layout, "field 'seatList'");
        target.seatList = (LinearLayout) finder.castView(view, R.id.seat_layout, "field 'seatList'");
        view = (View) finder.findRequiredView(source, R.id.line, "field 'durationLine'");
        target.durationLine = (DurationLineView) finder.castView(view, R.id.line, "field 'durationLine'");
        view = (View) finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
        target.departDate = (TextView) finder.castView(view, R.id.depart_date, "field 'departDate'");
        view = (View) finder.findRequiredView(source, R.id.no_network_view, "field 'noNetwork'");
        target.noNetwork = (TextView) finder.castView(view, R.id.no_network_view, "field 'noNetwork'");
        view = (View) finder.findRequiredView(source, R.id.train_back_setting, "method 'toListPage'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so rapid taps on the back button reach toListPage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.toListPage();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays attached to its view.
     */
    @Override public void unbind(T target) {
        target.number = null;
        target.departTime = null;
        target.departStation = null;
        target.arriveTime = null;
        target.arriveStation = null;
        target.duration = null;
        target.detailLoadingView = null;
        target.stopInfoList = null;
        target.seatList = null;
        target.durationLine = null;
        target.departDate = null;
        target.noNetwork = null;
    }
}
