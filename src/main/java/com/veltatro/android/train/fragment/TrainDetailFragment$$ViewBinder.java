/*
 * Connects a TrainDetailFragment to the views of an inflated layout. bind looks up each required
 * view by id in source, casts it to the type of the matching field and assigns it. It also routes
 * clicks on the train_back_setting view to toListPage through a debouncing listener. unbind clears
 * the same view fields and leaves that click listener on the view. bind has to run before any of
 * these fields are used.
 */
package com.veltatro.android.train.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class TrainDetailFragment$$ViewBinder<T extends TrainDetailFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws with the given description when the id is absent from source, so
   * the layout must hold all twelve field views plus train_back_setting. castView converts the
   * found view to the declared type of the field it is assigned to.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
    // detailLoadingView is declared as a plain View, so it is assigned without a cast.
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
    // The debouncing listener drops rapid repeat taps, so a double tap does not call toListPage
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toListPage();
      }
    });
  }

  /**
   * Only the view fields are nulled; the target object and the listener set in bind are left as
   * they are.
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
