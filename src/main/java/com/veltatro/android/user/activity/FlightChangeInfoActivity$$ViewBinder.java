/*
 * Connects each annotated view field of FlightChangeInfoActivity to its view in the layout, and
 * clears those fields again. bind looks up every id in the source with findRequiredView, casts the
 * view to the field's declared type through castView and stores it on the target. It also wires
 * the pay button's clicks to doPay. unbind sets every one of those fields back to null, so the
 * fields hold views only between bind and unbind.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Typed on the activity so that the target's package-visible fields and its doPay method can be
 * assigned and called directly.
 */
public class FlightChangeInfoActivity$$ViewBinder<T extends com.veltatro.android.user.activity.FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted description names the field, and for pay_btn also the method, so a missing or
   * wrongly typed view fails with a message that points at the binding that broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    target.flightChangePassenger = finder.castView(view, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    view = finder.findRequiredView(source, R.id.hope_date, "field 'hopeDate'");
    target.hopeDate = finder.castView(view, R.id.hope_date, "field 'hopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'hopeTime'");
    target.hopeTime = finder.castView(view, R.id.hope_time, "field 'hopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirline'");
    target.hopeAirline = finder.castView(view, R.id.hope_airline, "field 'hopeAirline'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'hopeClass'");
    target.hopeClass = finder.castView(view, R.id.hope_class, "field 'hopeClass'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    // Several ids differ from the field names: flight_dep_date goes to depDate, take_off_time and
    // take_off_airport go to depTime and depAirport, and arrive_time and arrive_airport go to
    // arrTime and arrAirport.
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'");
    target.depDate = finder.castView(view, R.id.flight_dep_date, "field 'depDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'flightNumber'");
    target.flightNumber = finder.castView(view, R.id.flight_number, "field 'flightNumber'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'depTime'");
    target.depTime = finder.castView(view, R.id.take_off_time, "field 'depTime'");
    view = finder.findRequiredView(source, R.id.take_off_airport, "field 'depAirport'");
    target.depAirport = finder.castView(view, R.id.take_off_airport, "field 'depAirport'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arrTime'");
    target.arrTime = finder.castView(view, R.id.arrive_time, "field 'arrTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arrAirport'");
    target.arrAirport = finder.castView(view, R.id.arrive_airport, "field 'arrAirport'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'price'");
    target.price = finder.castView(view, R.id.price_view, "field 'price'");
    // The three numbered rule ids map in order to the refund, change-ticket and sign fields.
    view = finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleRefund = finder.castView(view, R.id.change_rule_1, "field 'changeRuleRefund'");
    view = finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleChangeTicket = finder.castView(view, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    view = finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'");
    target.changeRuleSign = finder.castView(view, R.id.change_rule_3, "field 'changeRuleSign'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // The listener is set on the looked-up view, which is the same object stored in payBtn. The
    // debouncing base class drops clicks that arrive while an earlier one is still being handled,
    // so a rapid double tap calls doPay only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doPay();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
  }

  /**
   * Only the fields are cleared here; the pay button's click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.flightNumber = null;
    target.depTime = null;
    target.depAirport = null;
    target.arrTime = null;
    target.arrAirport = null;
    target.className = null;
    target.price = null;
    target.changeRuleRefund = null;
    target.changeRuleChangeTicket = null;
    target.changeRuleSign = null;
    target.payBtn = null;
    target.hopeLayout = null;
  }
}
