/*
 * Wires a HotelSearchActivity to its layout. bind looks up each required view by resource id in
 * source through the ButterKnife finder, casts it into the matching field on the target, and hooks
 * six clickable layouts to the target's submit1 to submit6 methods through debounced click
 * listeners. unbind clears the same fifteen fields that bind filled. bind must run after the
 * layout views exist in source and before the activity reads any of these fields; after unbind
 * those fields are null again.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelSearchActivity$$ViewBinder<T extends HotelSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: a missing id fails with the quoted description naming the field
   * or method, so renaming or removing a view in the layout breaks binding at this point. The
   * description strings only feed that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editCheckInCity = finder.castView(finder.findRequiredView(source, R.id.edit_checkin_city, "field 'editCheckInCity'"), R.id.edit_checkin_city, "field 'editCheckInCity'");
    target.locationAddressLabel = finder.castView(finder.findRequiredView(source, R.id.location_address_label, "field 'locationAddressLabel'"), R.id.location_address_label, "field 'locationAddressLabel'");
    target.locationAddress = finder.castView(finder.findRequiredView(source, R.id.location_address, "field 'locationAddress'"), R.id.location_address, "field 'locationAddress'");
    target.checkInDate = finder.castView(finder.findRequiredView(source, R.id.check_in_date, "field 'checkInDate'"), R.id.check_in_date, "field 'checkInDate'");
    target.payTypeSpinner = finder.castView(finder.findRequiredView(source, R.id.spinner_pay_type, "field 'payTypeSpinner'"), R.id.spinner_pay_type, "field 'payTypeSpinner'");
    target.hotelLocation = finder.castView(finder.findRequiredView(source, R.id.hotel_location, "field 'hotelLocation'"), R.id.hotel_location, "field 'hotelLocation'");
    target.starBtn = finder.castView(finder.findRequiredView(source, R.id.star, "field 'starBtn'"), R.id.star, "field 'starBtn'");
    target.editKeyWords = finder.castView(finder.findRequiredView(source, R.id.key_word, "field 'editKeyWords'"), R.id.key_word, "field 'editKeyWords'");
    target.focus = finder.castView(finder.findRequiredView(source, R.id.focus, "field 'focus'"), R.id.focus, "field 'focus'");
    // location_layout is both stored in mLocationLayout and made clickable, so one lookup serves
    // both, and its description names the field and the method together.
    View view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout' and method 'submit5'");
    target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
    // The debounced listener drops rapid repeat clicks and forwards a click to submit5 on the
    // target, ignoring the clicked view argument.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit5();
        }
      });
    target.mNights = finder.castView(finder.findRequiredView(source, R.id.nights, "field 'mNights'"), R.id.nights, "field 'mNights'");
    target.mLocationAddressLayout = finder.castView(finder.findRequiredView(source, R.id.location_address_layout, "field 'mLocationAddressLayout'"), R.id.location_address_layout, "field 'mLocationAddressLayout'");
    target.phoneLayout = finder.castView(finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    target.mLayoutSpinnerLayout = finder.castView(finder.findRequiredView(source, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'"), R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    // mViewLengthLine is kept as a plain View, so this lookup needs no cast.
    target.mViewLengthLine = finder.findRequiredView(source, R.id.length_line, "field 'mViewLengthLine'");
    // From here the view variable is reused for views that only get click handlers; none of these
    // views are stored on the target.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'submit1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit1();
        }
      });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'submit2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit2();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit3();
        }
      });
    view = finder.findRequiredView(source, R.id.image_around, "method 'submit4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit4();
        }
      });
    // Each handler calls a different submit method on the same target, so the mapping from layout
    // id to submitN is fixed here and nowhere else.
    view = finder.findRequiredView(source, R.id.select_star_layout, "method 'submit6'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submit6();
        }
      });
  }

  /**
   * Nulls each field that bind assigned, in the same order; the click listeners attached in bind
   * stay on their views.
   */
  @Override public void unbind(T target) {
    target.editCheckInCity = null;
    target.locationAddressLabel = null;
    target.locationAddress = null;
    target.checkInDate = null;
    target.payTypeSpinner = null;
    target.hotelLocation = null;
    target.starBtn = null;
    target.editKeyWords = null;
    target.focus = null;
    target.mLocationLayout = null;
    target.mNights = null;
    target.mLocationAddressLayout = null;
    target.phoneLayout = null;
    target.mLayoutSpinnerLayout = null;
    target.mViewLengthLine = null;
  }
}
