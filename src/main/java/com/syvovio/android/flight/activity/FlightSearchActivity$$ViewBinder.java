/*
 * Connects FlightSearchActivity's view fields and click handlers to the views found in a layout
 * source. bind looks up each required id through the Finder, casts the view into the matching
 * field, and attaches DebouncingOnClickListener objects that call the activity's handler methods.
 * unbind later nulls the ten view fields, while the listeners stay attached to their views.
 */
package com.syvovio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class FlightSearchActivity$$ViewBinder<T extends FlightSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent, ButterKnife raises an error that uses the
   * description string to name the field or method involved, so the strings must stay in step with
   * the fields and handlers they mention.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view local is reused for each id; findRequiredView gives the raw View and castView
    // converts it to the field's declared type.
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
    // This view both fills a field and receives a click method, so its description names both, and
    // the listener is attached to the same View object after the cast.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity' and method 'editaDepartCity'");
    target.mLayoutEditDepartCity = finder.castView(view, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity'");
    // DebouncingOnClickListener ignores clicks that arrive before a previous click has finished
    // being handled, so a fast double tap calls editaDepartCity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editaDepartCity();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity' and method 'editArriveCity'");
    target.mLayoutEditArriveCity = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editArriveCity();
      }
    });
    // The way-type spinner only gets its field here; its item-selection listener and adapter are
    // set by the activity itself.
    view = finder.findRequiredView(source, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    target.mSpinnerWayType = finder.castView(view, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // These four views are looked up only to receive click listeners; no field keeps them, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.search_date_layout, "method 'dataPicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dataPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.back_data_layout, "method 'backData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backData();
      }
    });
    view = finder.findRequiredView(source, R.id.text_change, "method 'cityChang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityChang();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Clears only the ten field references set in bind; the click listeners added in bind are not
   * removed from the views.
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
