/*
 * Binds the hotel search screen's views to fields of a HotelSearchActivity and wires six clickable
 * views to its submit methods. bind looks up each view by id in source, casts it to the field's
 * type and assigns it, then attaches click listeners that call into the activity. unbind clears
 * only the fields, so it must come after bind, once the views are no longer used. Views that only
 * carry a click handler are never stored, so unbind has nothing to clear for them.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class HotelSearchActivity$$ViewBinder<T extends HotelSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so binding stops with an error if the layout lacks
   * any of these ids. The description string, such as "field 'editCheckInCity'", is what that
   * error names. castView checks that the found view fits the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editCheckInCity = finder.castView((View) finder.findRequiredView(source, R.id.edit_checkin_city, "field 'editCheckInCity'"), R.id.edit_checkin_city, "field 'editCheckInCity'");
    target.locationAddressLabel = finder.castView((View) finder.findRequiredView(source, R.id.location_address_label, "field 'locationAddressLabel'"), R.id.location_address_label, "field 'locationAddressLabel'");
    target.locationAddress = finder.castView((View) finder.findRequiredView(source, R.id.location_address, "field 'locationAddress'"), R.id.location_address, "field 'locationAddress'");
    target.checkInDate = finder.castView((View) finder.findRequiredView(source, R.id.check_in_date, "field 'checkInDate'"), R.id.check_in_date, "field 'checkInDate'");
    target.payTypeSpinner = finder.castView((View) finder.findRequiredView(source, R.id.spinner_pay_type, "field 'payTypeSpinner'"), R.id.spinner_pay_type, "field 'payTypeSpinner'");
    target.hotelLocation = finder.castView((View) finder.findRequiredView(source, R.id.hotel_location, "field 'hotelLocation'"), R.id.hotel_location, "field 'hotelLocation'");
    target.starBtn = finder.castView((View) finder.findRequiredView(source, R.id.star, "field 'starBtn'"), R.id.star, "field 'starBtn'");
    target.editKeyWords = finder.castView((View) finder.findRequiredView(source, R.id.key_word, "field 'editKeyWords'"), R.id.key_word, "field 'editKeyWords'");
    target.focus = finder.castView((View) finder.findRequiredView(source, R.id.focus, "field 'focus'"), R.id.focus, "field 'focus'");
    // One local is reused for each view that needs a listener, because the listener is set on the
    // view and not on a field.
    View view;
    // location_layout serves both as a field and as a click source, so a single lookup feeds both.
    // Its description names the field and the method.
    view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout' and method 'submit5'");
    target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a double tap calls submit5 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit5();
      }
    });
    target.mNights = finder.castView((View) finder.findRequiredView(source, R.id.nights, "field 'mNights'"), R.id.nights, "field 'mNights'");
    target.mLocationAddressLayout = finder.castView((View) finder.findRequiredView(source, R.id.location_address_layout, "field 'mLocationAddressLayout'"), R.id.location_address_layout, "field 'mLocationAddressLayout'");
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    target.mLayoutSpinnerLayout = finder.castView((View) finder.findRequiredView(source, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'"), R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    // This view is stored as a plain View without castView, so any view type at this id is
    // accepted.
    target.mViewLengthLine = (View) finder.findRequiredView(source, R.id.length_line, "field 'mViewLengthLine'");
    // The remaining five views are looked up only to attach listeners and are never assigned to
    // fields.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'submit1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'submit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit2();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit3();
      }
    });
    view = finder.findRequiredView(source, R.id.image_around, "method 'submit4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit4();
      }
    });
    view = finder.findRequiredView(source, R.id.select_star_layout, "method 'submit6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit6();
      }
    });
  }

  /**
   * Nulls all fifteen fields assigned in bind so the activity stops holding its views. Listeners
   * already set on the views stay in place.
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
