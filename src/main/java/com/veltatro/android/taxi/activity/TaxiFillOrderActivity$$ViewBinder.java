/*
 * Binds the views of a TaxiFillOrderActivity layout to the activity's fields and attaches its
 * click handlers, and later clears those fields. bind looks up each view by resource id in source
 * through the finder, casts it to the field's type, stores it on target, and for clickable views
 * attaches a listener that calls the matching target method. unbind is meant to run after bind,
 * once the views are no longer needed, and nulls every field that bind assigned. The description
 * string passed with each lookup names the field or method, so a missing or wrongly typed view is
 * reported by that name.
 */
package com.veltatro.android.taxi.activity;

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

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.SlideSwitcher;

/**
 * The type parameter lets the binder fill fields on TaxiFillOrderActivity or any subclass of it,
 * because every access goes through target.
 */
public class TaxiFillOrderActivity$$ViewBinder<T extends TaxiFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views, and target receives the fields. Each
   * findRequiredView call fails at bind time, with its description string, when the layout lacks
   * that id, so every id used here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTvCostCenterInfo = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'"), R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    // The cost-center layout is stored without castView because its field is a plain View; the
    // same view then receives the costLayout click.
    view = (View) finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costLayout'");
    target.mLayoutCostCenter = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been released, so fast double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.costLayout();
      }
    });
    target.mTvBookingTime = finder.castView((View) finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvTaxiType = finder.castView((View) finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'"), R.id.taxi_type, "field 'mTvTaxiType'");
    target.mTvBookingName = finder.castView((View) finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'"), R.id.booking_name, "field 'mTvBookingName'");
    // One lookup serves both the field and the listener. The local view is reused so that the cast
    // field and the click target are the same instance.
    view = (View) finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.cityView();
      }
    });
    // The from-address view's click goes to showFromAddressSearch; renaming either method must
    // keep this pairing in step with the activity.
    view = (View) finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'showFromAddressSearch'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // showFromAddressSearch and toAddressView receive the clicked view, while the other handlers take no
        // argument; the activity signatures must match this.
        target.showFromAddressSearch(view);
      }
    });
    // mEditLayout and mLine are kept as raw Views with no cast, so any view type with these ids is
    // accepted.
    target.mEditLayout = (View) finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mLine = (View) finder.findRequiredView(source, R.id.line, "field 'mLine'");
    view = (View) finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toAddressView(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submitTaxiType();
      }
    });
    target.mIvSearchMarker = finder.castView((View) finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'"), R.id.search_marker, "field 'mIvSearchMarker'");
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    target.mCostSwitch = finder.castView((View) finder.findRequiredView(source, R.id.cost_switch, "field 'mCostSwitch'"), R.id.cost_switch, "field 'mCostSwitch'");
    target.mTvPaySelect = finder.castView((View) finder.findRequiredView(source, R.id.pay_select, "field 'mTvPaySelect'"), R.id.pay_select, "field 'mTvPaySelect'");
    target.mTvTaxiDidiPrice = finder.castView((View) finder.findRequiredView(source, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'"), R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    // search_layout is stored as a plain View, while its recycler and text field below are cast to
    // their own field types.
    target.mLayoutSearchList = (View) finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.searchRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'"), R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.mEditSearchView = finder.castView((View) finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'"), R.id.search_text, "field 'mEditSearchView'");
    target.remarkOneText = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'"), R.id.remarkOne, "field 'remarkOneText'");
    target.remarkTwoText = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'"), R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkThreeText = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'"), R.id.remarkThree, "field 'remarkThreeText'");
    // The three remark input layouts are bound separately from the three remark text fields above,
    // giving six fields for the three remarks.
    target.remarkOneInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'"), R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkTwoInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'"), R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkThreeInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'"), R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    // The estimate_price view is both stored and made clickable, and a tap calls showDetail with
    // no argument.
    view = (View) finder.findRequiredView(source, R.id.estimate_price, "field 'estimatePriceLayout' and method 'showDetail'");
    target.estimatePriceLayout = finder.castView(view, R.id.estimate_price, "field 'estimatePriceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showDetail();
      }
    });
    target.carTypeImageView = finder.castView((View) finder.findRequiredView(source, R.id.car_type_image, "field 'carTypeImageView'"), R.id.car_type_image, "field 'carTypeImageView'");
    // booking_time_layout is looked up only to attach a click, so no field holds it and unbind has
    // nothing to clear for it. The same holds for the next three lookups.
    view = (View) finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bookingOnClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bookingOtherLayout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectType();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pay_tips, "method 'payTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.payTips();
      }
    });
  }

  /**
   * unbind nulls all 28 fields that bind assigns, in the same order. Any field added to bind needs
   * a matching line here. The click listeners stay on the views and still refer to target.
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
