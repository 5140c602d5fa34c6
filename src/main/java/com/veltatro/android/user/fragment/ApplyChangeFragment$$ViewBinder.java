/*
 * Connects an ApplyChangeFragment to its layout: bind looks up each required view by id, casts it
 * into the matching fragment field and attaches click listeners that call the fragment's date,
 * time, airline, class and submit methods, while unbind clears the view fields again.
 */
package com.veltatro.android.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ApplyChangeFragment$$ViewBinder<T extends ApplyChangeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view; findRequiredView fails with the quoted field or method
   * description when an id is missing from the layout, so all six fields are non-null once bind
   * returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hope_date, "field 'mTvHopeDate'");
    target.mTvHopeDate = finder.castView(view, R.id.hope_date, "field 'mTvHopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'mTvHopeTime'");
    target.mTvHopeTime = finder.castView(view, R.id.hope_time, "field 'mTvHopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'mTvHopeAirLine'");
    target.mTvHopeAirLine = finder.castView(view, R.id.hope_airline, "field 'mTvHopeAirLine'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'mTvHopeClass'");
    target.mTvHopeClass = finder.castView(view, R.id.hope_class, "field 'mTvHopeClass'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'mEditRemarks'");
    target.mEditRemarks = finder.castView(view, R.id.remarks, "field 'mEditRemarks'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutpassengerList'");
    target.mLayoutpassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutpassengerList'");
    view = finder.findRequiredView(source, R.id.hope_date_layout, "method 'seclectHopeDate'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on the
    // date row calls seclectHopeDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.seclectHopeDate();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_time_layout, "method 'seclectHopeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.seclectHopeTime();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_airline_layout, "method 'seclectHopeAirLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.seclectHopeAirLine();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_class_layout, "method 'seclectHopeClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.seclectHopeClass();
      }
    });
    // The submit button is wired the same way, and debouncing keeps a quick double tap from
    // reaching applay twice and sending two change requests.
    view = finder.findRequiredView(source, R.id.apply_change_btn, "method 'applay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.applay();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvHopeDate = null;
    target.mTvHopeTime = null;
    target.mTvHopeAirLine = null;
    target.mTvHopeClass = null;
    target.mEditRemarks = null;
    target.mLayoutpassengerList = null;
  }
}
