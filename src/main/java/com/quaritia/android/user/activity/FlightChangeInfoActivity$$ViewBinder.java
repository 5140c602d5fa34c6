/*
 * Binds the flight change info screen's views for ButterKnife. bind looks up nineteen views by
 * resource id in the source, casts each to the type of the matching activity field and stores it,
 * and wires the pay button's clicks to the activity's doPay. unbind clears the same nineteen
 * fields so the activity stops holding view references. ButterKnife.bind on the activity reaches
 * this class, so bind runs after the layout is set and before any bound field is read.
 */
package com.quaritia.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

/**
 * T extends the activity so its subclasses can be bound too. The fields it writes and doPay must
 * not be private, because this class reaches them directly from the same package.
 */
public class FlightChangeInfoActivity$$ViewBinder<T extends com.quaritia.android.user.activity.FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description if the layout has no view
    // with this id, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    // castView casts to the field's declared type, here TextView, and the description labels the
    // error if the cast fails.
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
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'");
    target.depDate = finder.castView(view, R.id.flight_dep_date, "field 'depDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'classNumber'");
    target.classNumber = finder.castView(view, R.id.flight_number, "field 'classNumber'");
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
    view = finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleRefund = finder.castView(view, R.id.change_rule_1, "field 'changeRuleRefund'");
    view = finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleChangeTicket = finder.castView(view, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    view = finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'");
    target.changeRuleSign = finder.castView(view, R.id.change_rule_3, "field 'changeRuleSign'");
    // The description names both the field and the click method because this one lookup serves
    // both the assignment and the listener below.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts payment once.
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
   * Sets every field that bind assigned back to null. The click listener on the pay button is not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.classNumber = null;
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
