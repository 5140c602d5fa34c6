/*
 * Binds the views of a TrainDetailFragment's layout to its fields and wires one click handler,
 * using the ButterKnife runtime. bind looks up each id in source, stores the view in the matching
 * target field, and attaches a DebouncingOnClickListener to train_back_setting that calls
 * toListPage. unbind sets the same twelve fields back to null, so the fragment no longer refers to
 * the old view tree.
 */
package com.syvovio.android.train.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.DurationLineView;

public class TrainDetailFragment$$ViewBinder<T extends TrainDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    // Kept as a plain View with no cast, so any view type under loading_view fits this field.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
    target.detailLoadingView = view;
    view = finder.findRequiredView(source, R.id.stop_info_list, "field 'stopInfoList'");
    target.stopInfoList = finder.castView(view, R.id.stop_info_list, "field 'stopInfoList'");
    view = finder.findRequiredView(source, R.id.seat_layout, "field 'seatList'");
    target.seatList = finder.castView(view, R.id.seat_layout, "field 'seatList'");
    view = finder.findRequiredView(source, R.id.line, "field 'durationLine'");
    target.durationLine = finder.castView(view, R.id.line, "field 'durationLine'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.no_network_view, "field 'noNetwork'");
    target.noNetwork = finder.castView(view, R.id.no_network_view, "field 'noNetwork'");
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'toListPage'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls toListPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toListPage();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set on train_back_setting in bind stays
   * on that view.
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
