/*
 * Connects FlightApplyChangeActivity to its layout with ButterKnife. bind looks up each view by
 * resource id in source, casts it into the matching field of target, and attaches debounced click
 * listeners that call the activity's handler methods. unbind clears the same seventeen fields
 * afterwards. bind must run after the layout is inflated, because every lookup here is required
 * and fails when the id is absent. The string passed with each lookup names the field or method,
 * so such a failure says which binding broke.
 */
package com.veltatro.android.user.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Typed on T extends FlightApplyChangeActivity so the field assignments and method calls below
 * compile against the activity's package-private members, and so a subclass of the activity binds
 * the same way.
 */
public class FlightApplyChangeActivity$$ViewBinder<T extends FlightApplyChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are searched and finder decides how to search it; for the activity,
   * onCreate passes the activity itself. The single local view is reused for every lookup, so each
   * listener must be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_flight_passenger_hint, "field 'chooseFlightPassengerHintTV'");
    target.chooseFlightPassengerHintTV = finder.castView(view, R.id.choose_flight_passenger_hint, "field 'chooseFlightPassengerHintTV'");
    view = finder.findRequiredView(source, R.id.flight_passenger_layout, "field 'flightPassengerLayout'");
    target.flightPassengerLayout = finder.castView(view, R.id.flight_passenger_layout, "field 'flightPassengerLayout'");
    view = finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
    // One view serves both as the switch field and as a click target, so its listener calls
    // toggleCurrentFlight.
    view = finder.findRequiredView(source, R.id.current_flight_switch, "field 'currentFlightSwitch' and method 'toggleCurrentFlight'");
    // castView converts the found View to the field's declared type, here SwitchCompat. If the
    // layout holds an incompatible view under this id, the bind fails and names
    // currentFlightSwitch.
    target.currentFlightSwitch = finder.castView(view, R.id.current_flight_switch, "field 'currentFlightSwitch'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // cannot flip the current-flight state twice before the UI catches up.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.toggleCurrentFlight();
        }
      });
    view = finder.findRequiredView(source, R.id.flight_layout, "field 'flightLayout'");
    target.flightLayout = finder.castView(view, R.id.flight_layout, "field 'flightLayout'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'hopeClassTV'");
    target.hopeClassTV = finder.castView(view, R.id.hope_class, "field 'hopeClassTV'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'hopeTimeTV'");
    target.hopeTimeTV = finder.castView(view, R.id.hope_time, "field 'hopeTimeTV'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirlineTV'");
    target.hopeAirlineTV = finder.castView(view, R.id.hope_airline, "field 'hopeAirlineTV'");
    view = finder.findRequiredView(source, R.id.hope_date, "field 'hopeDateTV'");
    target.hopeDateTV = finder.castView(view, R.id.hope_date, "field 'hopeDateTV'");
    view = finder.findRequiredView(source, R.id.flight_info_layout, "field 'flightInfoLayout'");
    target.flightInfoLayout = finder.castView(view, R.id.flight_info_layout, "field 'flightInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'flightDepDate'");
    target.flightDepDate = finder.castView(view, R.id.flight_dep_date, "field 'flightDepDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'flightNumber'");
    target.flightNumber = finder.castView(view, R.id.flight_number, "field 'flightNumber'");
    view = finder.findRequiredView(source, R.id.flight_class, "field 'flightClass'");
    target.flightClass = finder.castView(view, R.id.flight_class, "field 'flightClass'");
    view = finder.findRequiredView(source, R.id.airport_city, "field 'airportCity'");
    target.airportCity = finder.castView(view, R.id.airport_city, "field 'airportCity'");
    view = finder.findRequiredView(source, R.id.dep_time, "field 'depTime'");
    target.depTime = finder.castView(view, R.id.dep_time, "field 'depTime'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.remark_text, "field 'remarkText'");
    // voluntarySwitch gets only a field and no listener; its checked state is read later, at
    // submit time.
    view = finder.findRequiredView(source, R.id.voluntary_switch, "field 'voluntarySwitch'");
    target.voluntarySwitch = finder.castView(view, R.id.voluntary_switch, "field 'voluntarySwitch'");
    // From here on, the six ids are click targets only and get no field. Each listener calls one
    // no-argument method on target, and none of these views is touched in unbind.
    view = finder.findRequiredView(source, R.id.hope_class_layout, "method 'showClassDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showClassDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_time_layout, "method 'showHopeTimeChoiceView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showHopeTimeChoiceView();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_airline_layout, "method 'showAirlineLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showAirlineLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_date_layout, "method 'showHopeDatePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showHopeDatePicker();
        }
      });
    // The view that opens the flight list; the handler also changes the toolbar title.
    view = finder.findRequiredView(source, R.id.to_change_flight_fragment, "method 'showChangeFlightFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showChangeFlightFragment();
        }
      });
    // The submit listener only forwards the click; any validation happens inside submitApply.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submitApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.submitApply();
        }
      });
  }

  /**
   * Only the bound fields are reset to null here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.chooseFlightPassengerHintTV = null;
    target.flightPassengerLayout = null;
    target.hopeLayout = null;
    target.currentFlightSwitch = null;
    target.flightLayout = null;
    target.hopeClassTV = null;
    target.hopeTimeTV = null;
    target.hopeAirlineTV = null;
    target.hopeDateTV = null;
    target.flightInfoLayout = null;
    target.flightDepDate = null;
    target.flightNumber = null;
    target.flightClass = null;
    target.airportCity = null;
    target.depTime = null;
    target.remarkText = null;
    target.voluntarySwitch = null;
  }
}
