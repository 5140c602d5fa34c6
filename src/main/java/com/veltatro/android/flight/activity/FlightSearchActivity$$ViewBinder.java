/*
 * Connects FlightSearchActivity's fields and click handlers to the views in its layout for
 * ButterKnife. bind looks up each required view in source through the Finder and casts it into the
 * matching target field. The two city panels also receive click listeners, and four further views
 * receive only click listeners. unbind clears the ten view fields.
 */
package com.veltatro.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class FlightSearchActivity$$ViewBinder<T extends FlightSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder, target and source are final so that the anonymous listeners can capture target.
   * findRequiredView throws when the id is absent from source, and the description string names
   * the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // View binding 1 of 10
    view = finder.findRequiredView(source, R.id.back_date, "field 'mTvBackDate'");
    // castView takes the same id plus a description, which it reports if the view cannot be cast
    // to the field's type.
    target.mTvBackDate = finder.castView(view, R.id.back_date, "field 'mTvBackDate'");

    // View binding 2 of 10
    view = finder.findRequiredView(source, R.id.search_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.search_date, "field 'mTvDate'");

    // View binding 3 of 10
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'mTvArriveHint'");
    target.mTvArriveHint = finder.castView(view, R.id.arrive_hint, "field 'mTvArriveHint'");

    // View binding 4 of 10
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'mTvDepartHint'");
    target.mTvDepartHint = finder.castView(view, R.id.depart_hint, "field 'mTvDepartHint'");

    // View binding 5 of 10
    view = finder.findRequiredView(source, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    target.mTvArriveCity = finder.castView(view, R.id.edit_arrive_city, "field 'mTvArriveCity'");

    // View binding 6 of 10
    view = finder.findRequiredView(source, R.id.edit_depart_city, "field 'mTvDepartCity'");
    target.mTvDepartCity = finder.castView(view, R.id.edit_depart_city, "field 'mTvDepartCity'");

    // View binding 7 of 10
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity' and method 'editaDepartCity'");
    target.mLayoutEditDepartCity = finder.castView(view, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity'");
    // The same view is both stored in a field and given a listener. A DebouncingOnClickListener
    // forwards to doClick and drops a repeat click that arrives while an earlier one is still
    // pending, so a fast double tap runs editaDepartCity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.editaDepartCity();
        }
      });

    // View binding 8 of 10
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity' and method 'editArriveCity'");
    target.mLayoutEditArriveCity = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity'");
    // The arrive-city panel is wired the same way and calls editArriveCity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.editArriveCity();
        }
      });

    // View binding 9 of 10
    view = finder.findRequiredView(source, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    target.mSpinnerWayType = finder.castView(view, R.id.spinner_way_type, "field 'mSpinnerWayType'");

    // View binding 10 of 10
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");

    // The view variable is reused here. These four views are looked up only to attach a click
    // handler and are held in no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search_date_layout, "method 'dataPicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.dataPicker();
        }
      });
    // Opens the date picker for the return date through backData.
    view = finder.findRequiredView(source, R.id.back_data_layout, "method 'backData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.backData();
        }
      });
    // The swap control calls cityChang, which toggles the visual city exchange.
    view = finder.findRequiredView(source, R.id.text_change, "method 'cityChang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cityChang();
        }
      });
    // The search button runs search, which validates the chosen cities before it opens the flight
    // list.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.search();
        }
      });
  }

  /**
   * Nulls each of the ten fields set in bind. The listeners attached in bind stay on their views,
   * and the activity must not use these fields after this call.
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
