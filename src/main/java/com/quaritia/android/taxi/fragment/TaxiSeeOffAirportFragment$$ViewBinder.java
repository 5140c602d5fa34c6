package com.quaritia.android.taxi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * Bound only if the fragment is of type T; the ids come from the same layout that the fragment
 * inflates.
 */
public class TaxiSeeOffAirportFragment$$ViewBinder<T extends TaxiSeeOffAirportFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step looks up a required view by id. ButterKnife's findRequiredView fails with the
     * quoted description if the view is absent. The view is then cast into the fragment field, and
     * a click listener is attached where a handler is named. The views must therefore already
     * exist in source, which is the inflated root passed to ButterKnife.bind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Field-only binding: the view is found and cast, but no click handler is attached.
        view = finder.findRequiredView(source, R.id.taxi_type, "field 'taxiTypeText'");
        target.taxiTypeText = finder.castView(view, R.id.taxi_type, "field 'taxiTypeText'");
        // This view has both a field and a click handler, so the same found view is cast into the
        // field and then given the listener. The id is written as a number here rather than an
        // R.id constant.
        view = finder.findRequiredView(source, 2131363266, "field 'departView' and method 'departClick'");
        target.departView = finder.castView(view, 2131363266, "field 'departView'");
        // ButterKnife's debouncing listener ignores a second click that comes before the first has
        // been handled, so rapid taps call departClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.departClick();
            }
        });
        view = finder.findRequiredView(source, 2131363265, "field 'selectAirportView' and method 'selectAirport'");
        target.selectAirportView = finder.castView(view, 2131363265, "field 'selectAirportView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.selectAirport();
            }
        });
        // The target field is a plain View, so the found view is stored without a cast before its
        // listener is attached.
        view = finder.findRequiredView(source, 2131362480, "field 'costCenterlayout' and method 'costCenterInfoLayout'");
        target.costCenterlayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.costCenterInfoLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.booking_name, "field 'bookingName'");
        target.bookingName = finder.castView(view, R.id.booking_name, "field 'bookingName'");
        view = finder.findRequiredView(source, R.id.booking_time, "field 'bookingTime'");
        target.bookingTime = finder.castView(view, R.id.booking_time, "field 'bookingTime'");
        // costLine is also a plain View; the fragment toggles its visibility together with
        // costCenterlayout.
        view = finder.findRequiredView(source, R.id.see_cost_line, "field 'costLine'");
        target.costLine = view;
        view = finder.findRequiredView(source, R.id.see_pay_type_name, "field 'seePayText'");
        target.seePayText = finder.castView(view, R.id.see_pay_type_name, "field 'seePayText'");
        view = finder.findRequiredView(source, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
        target.seeOffCostSwitch = finder.castView(view, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
        view = finder.findRequiredView(source, R.id.cost_center_info, "field 'costCenterInfo'");
        target.costCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'costCenterInfo'");
        // The field and the handler share the name submitTaxiType, so the description names both.
        view = finder.findRequiredView(source, 2131363220, "field 'submitTaxiType' and method 'submitTaxiType'");
        target.submitTaxiType = finder.castView(view, 2131363220, "field 'submitTaxiType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.submitTaxiType();
            }
        });
        view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
        target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
        view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
        target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
        view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
        target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
        // Method-only bindings: the view gets a click listener but is stored in no field, so
        // unbind has nothing to clear for these views.
        view = finder.findRequiredView(source, 2131363187, "method 'bookingTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.bookingTimeLayout();
            }
        });
        view = finder.findRequiredView(source, 2131363214, "method 'bookingOtherLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.bookingOtherLayout();
            }
        });
        view = finder.findRequiredView(source, 2131363209, "method 'selectType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.selectType();
            }
        });
        view = finder.findRequiredView(source, 2131363297, "method 'seePayTips'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.seePayTips();
            }
        });
    }

    /**
     * Clears every field set in bind so the fragment no longer holds the views. The click
     * listeners stay on the views, which still reference the target.
     */
    @Override public void unbind(T target) {
        target.taxiTypeText = null;
        target.departView = null;
        target.selectAirportView = null;
        target.costCenterlayout = null;
        target.bookingName = null;
        target.bookingTime = null;
        target.costLine = null;
        target.seePayText = null;
        target.seeOffCostSwitch = null;
        target.costCenterInfo = null;
        target.submitTaxiType = null;
        target.remarkOneText = null;
        target.remarkTwoText = null;
        target.remarkThreeText = null;
    }
}
