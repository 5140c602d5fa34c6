/*
 * Looks up each view of a HotelSearchActivity by id, stores fifteen of them in the activity's
 * fields, and attaches click handlers that call six of its methods. bind must run after the layout
 * is in place on source, because every lookup is required. unbind clears the same fifteen fields,
 * but the click listeners stay on the views.
 */
package com.syvovio.android.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelSearchActivity$$ViewBinder<T extends HotelSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every id. Each lookup is followed at once by its cast or
   * listener, so splitting a lookup from its use would bind the wrong view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is not found under source,
    // so a layout without any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.edit_checkin_city, "field 'editCheckInCity'");
    // castView casts to the declared type of the field, so a widget of another class in the layout
    // fails at bind time rather than later, when the field is used.
    target.editCheckInCity = finder.castView(view, R.id.edit_checkin_city, "field 'editCheckInCity'");
    view = finder.findRequiredView(source, R.id.location_address_label, "field 'locationAddressLabel'");
    target.locationAddressLabel = finder.castView(view, R.id.location_address_label, "field 'locationAddressLabel'");
    view = finder.findRequiredView(source, R.id.location_address, "field 'locationAddress'");
    target.locationAddress = finder.castView(view, R.id.location_address, "field 'locationAddress'");
    view = finder.findRequiredView(source, R.id.check_in_date, "field 'checkInDate'");
    target.checkInDate = finder.castView(view, R.id.check_in_date, "field 'checkInDate'");
    view = finder.findRequiredView(source, R.id.spinner_pay_type, "field 'payTypeSpinner'");
    target.payTypeSpinner = finder.castView(view, R.id.spinner_pay_type, "field 'payTypeSpinner'");
    view = finder.findRequiredView(source, R.id.hotel_location, "field 'hotelLocation'");
    target.hotelLocation = finder.castView(view, R.id.hotel_location, "field 'hotelLocation'");
    view = finder.findRequiredView(source, R.id.star, "field 'starBtn'");
    target.starBtn = finder.castView(view, R.id.star, "field 'starBtn'");
    view = finder.findRequiredView(source, R.id.key_word, "field 'editKeyWords'");
    target.editKeyWords = finder.castView(view, R.id.key_word, "field 'editKeyWords'");
    view = finder.findRequiredView(source, R.id.focus, "field 'focus'");
    target.focus = finder.castView(view, R.id.focus, "field 'focus'");
    // This id is both stored in mLocationLayout and given the showLocationList click handler, so the
    // description string names the field and the method together.
    view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout' and method 'showLocationList'");
    target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // handled, so a double tap runs showLocationList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view is ignored; the handler only forwards to the activity captured as target.
      @Override public void doClick(
        View p0
      ) {
        target.showLocationList();
      }
    });
    view = finder.findRequiredView(source, R.id.nights, "field 'mNights'");
    target.mNights = finder.castView(view, R.id.nights, "field 'mNights'");
    view = finder.findRequiredView(source, R.id.location_address_layout, "field 'mLocationAddressLayout'");
    target.mLocationAddressLayout = finder.castView(view, R.id.location_address_layout, "field 'mLocationAddressLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    target.mLayoutSpinnerLayout = finder.castView(view, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    view = finder.findRequiredView(source, R.id.length_line, "field 'mViewLengthLine'");
    // This field is a plain View, so the found view is stored without a cast.
    target.mViewLengthLine = view;
    // Views bound only to a method get no field. The reference is used just to attach the
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'pickStayDates'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickStayDates();
      }
    });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'showCityList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCityList();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchHotels'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.searchHotels();
      }
    });
    view = finder.findRequiredView(source, R.id.image_around, "method 'useCurrentLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.useCurrentLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.select_star_layout, "method 'pickStarRating'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickStarRating();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target holds no reference to those views.
   * The click listeners set in bind are left on the views.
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
