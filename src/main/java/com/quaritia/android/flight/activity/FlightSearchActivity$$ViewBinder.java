/*
 * Connects FlightSearchActivity's layout to its fields and click handlers for ButterKnife. bind
 * finds each required view by id in source, casts it into the matching activity field, and
 * attaches debounced click listeners that call the activity's handler methods. unbind clears the
 * fields again. The pairs here mirror the @Bind and @OnClick annotations on the activity, so an id
 * or name changed there must match here.
 */
package com.quaritia.android.flight.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class FlightSearchActivity$$ViewBinder<T extends FlightSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source; the quoted description string is
   * used only in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_date, "field 'mTvBackDate'");
    target.mTvBackDate = finder.castView(view, R.id.back_date, "field 'mTvBackDate'");
    view = finder.findRequiredView(source, R.id.search_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.search_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'mTvArriveHint'");
    target.mTvArriveHint = finder.castView(view, R.id.arrive_hint, "field 'mTvArriveHint'");
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'mTvDepartHint'");
    target.mTvDepartHint = finder.castView(view, R.id.depart_hint, "field 'mTvDepartHint'");
    view = finder.findRequiredView(source, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    target.mTvArriveCity = finder.castView(view, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    view = finder.findRequiredView(source, R.id.edit_depart_city, "field 'mTvDepartCity'");
    target.mTvDepartCity = finder.castView(view, R.id.edit_depart_city, "field 'mTvDepartCity'");
    // This layout is both a bound field and a click target, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity' and method 'editaDepartCity'");
    target.mLayoutEditDepartCity = finder.castView(view, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity'");
    // A DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a fast double tap calls editaDepartCity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editaDepartCity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity' and method 'editArriveCity'");
    target.mLayoutEditArriveCity = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editArriveCity();
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    target.mSpinnerWayType = finder.castView(view, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // From here on, views get only a click listener and no field; back_data_layout is one of them,
    // so the activity finds it itself with findViewById.
    view = finder.findRequiredView(source, R.id.search_date_layout, "method 'dataPicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.dataPicker();
        }
      });
    view = finder.findRequiredView(source, R.id.back_data_layout, "method 'backData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backData();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change, "method 'cityChang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cityChang();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
  }

  /**
   * All ten bound fields are nulled, but the six click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvBackDate = null;
    target.mTvDate = null;
    target.mTvArriveHint = null;
    target.mTvDepartHint = null;
    target.mTvArriveCity = null;
    target.mTvDepartCity = null;
    target.mLayoutEditDepartCity = null;
    target.mLayoutEditArriveCity = null;
    target.mSpinnerWayType = null;
    target.phoneLayout = null;
  }
}
