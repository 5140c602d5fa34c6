/*
 * Connects the views of TaxiFillOrderActivity's layout to the activity's fields and click methods
 * through ButterKnife's Finder, and clears those fields again on unbind. bind looks up each id in
 * source with findRequiredView and uses castView to convert the result to the field's declared
 * type. Where an id also has a click method, it attaches a DebouncingOnClickListener that forwards
 * the tap to the matching method on the target. bind must run once the layout holding all these
 * ids is reachable from source, and unbind afterwards drops the view references.
 */
package com.quaritia.android.taxi.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.SlideSwitcher;

public class TaxiFillOrderActivity$$ViewBinder<T extends TaxiFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view variable, so a listener is always attached to the view found
   * just above it. Any id absent from source makes findRequiredView throw, using the quoted
   * description in its message, so bind either wires everything up to the failing id or stops
   * there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in error reports; it has no effect on which view
    // is found.
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    target.mTvCostCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    // This id feeds both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costLayout'");
    // No castView call here because the field takes the plain View as found.
    target.mLayoutCostCenter = view;
    // Debouncing drops a second tap that arrives before the first has finished dispatching, so
    // costLayout is not triggered twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.costLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
    target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
    view = finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'");
    target.mTvBookingName = finder.castView(view, R.id.booking_name, "field 'mTvBookingName'");
    // The city text view doubles as the button that calls cityView.
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.cityView();
      }
    });
    // Tapping the from-address view calls submit with the tapped view, unlike most handlers here,
    // which take no arguments.
    view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.submit(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    // toAddressView also receives the tapped view, so the activity can tell which view started the
    // call.
    view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.toAddressView(v);
      }
    });
    // The submit-taxi-type view is both stored and made clickable, and it forwards to
    // submitTaxiType.
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.submitTaxiType();
      }
    });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.cost_switch, "field 'mCostSwitch'");
    target.mCostSwitch = finder.castView(view, R.id.cost_switch, "field 'mCostSwitch'");
    view = finder.findRequiredView(source, R.id.pay_select, "field 'mTvPaySelect'");
    target.mTvPaySelect = finder.castView(view, R.id.pay_select, "field 'mTvPaySelect'");
    view = finder.findRequiredView(source, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    target.mTvTaxiDidiPrice = finder.castView(view, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    view = finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkOneInput = finder.castView(view, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    view = finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkTwoInput = finder.castView(view, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    view = finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.remarkThreeInput = finder.castView(view, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The estimate-price view is kept as a field and also opens showDetail when tapped.
    view = finder.findRequiredView(source, R.id.estimate_price, "field 'estimatePriceLayout' and method 'showDetail'");
    target.estimatePriceLayout = finder.castView(view, R.id.estimate_price, "field 'estimatePriceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.showDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.car_type_image, "field 'carTypeImageView'");
    target.carTypeImageView = finder.castView(view, R.id.car_type_image, "field 'carTypeImageView'");
    // From here on, each id only gets a listener and is never stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.bookingOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.bookingOtherLayout();
      }
    });
    // selectType is reached only through this listener, since no field holds the select_type view.
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.selectType();
      }
    });
    // Last binding: payTips fires when pay_tips is tapped.
    view = finder.findRequiredView(source, R.id.pay_tips, "method 'payTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.payTips();
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null so the target no longer references its views.
   * The listeners stay attached to the views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mTvCostCenterInfo = null;
    target.mLayoutCostCenter = null;
    target.mTvBookingTime = null;
    target.mTvTaxiType = null;
    target.mTvBookingName = null;
    target.mTvCityView = null;
    target.mTvFromAddress = null;
    target.mEditLayout = null;
    target.mLine = null;
    target.mTvToAddress = null;
    target.mTvSubmitTaxiType = null;
    target.mIvSearchMarker = null;
    target.scrollView = null;
    target.mCostSwitch = null;
    target.mTvPaySelect = null;
    target.mTvTaxiDidiPrice = null;
    target.mLayoutSearchList = null;
    target.searchRecyclerView = null;
    target.mEditSearchView = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.phoneLayout = null;
    target.estimatePriceLayout = null;
    target.carTypeImageView = null;
  }
}
