/*
 * Looks up each of the thirteen views that HotelIntroductionActivity declares with @Bind, casts
 * each to its field's type and stores it on the target, and unbind later clears those same fields.
 * bind has to run after the layout is set, because every lookup is required. unbind resets exactly
 * the fields that bind filled.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelIntroductionActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched through finder and target receives the views; when an activity
   * binds itself the two are the same object.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is only needed between finding it and
    // casting it.
    View view;
    // findRequiredView fails with an error carrying the quoted description when the id is absent
    // from the layout, so a missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.intro_text, "field 'introText'");
    // castView checks the view against the field's declared type, here TextView, and reports a
    // mismatch with the same description.
    target.introText = finder.castView(view, R.id.intro_text, "field 'introText'");
    // The list and layout pairs that follow match the activity's sections: the list receives text
    // rows and the layout is the container hidden when that section has no data.
    view = finder.findRequiredView(source, R.id.addition_service_list, "field 'additionServiceList'");
    target.additionServiceList = finder.castView(view, R.id.addition_service_list, "field 'additionServiceList'");
    view = finder.findRequiredView(source, R.id.addition_service_layout, "field 'additionServiceLayout'");
    target.additionServiceLayout = finder.castView(view, R.id.addition_service_layout, "field 'additionServiceLayout'");
    view = finder.findRequiredView(source, R.id.service_list, "field 'serviceList'");
    target.serviceList = finder.castView(view, R.id.service_list, "field 'serviceList'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout'");
    target.serviceLayout = finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
    view = finder.findRequiredView(source, R.id.facility_list, "field 'facilityList'");
    target.facilityList = finder.castView(view, R.id.facility_list, "field 'facilityList'");
    view = finder.findRequiredView(source, R.id.facility_layout, "field 'facilityLayout'");
    target.facilityLayout = finder.castView(view, R.id.facility_layout, "field 'facilityLayout'");
    view = finder.findRequiredView(source, R.id.restaurant_list, "field 'restaurantList'");
    target.restaurantList = finder.castView(view, R.id.restaurant_list, "field 'restaurantList'");
    view = finder.findRequiredView(source, R.id.restaurant_layout, "field 'restaurantLayout'");
    target.restaurantLayout = finder.castView(view, R.id.restaurant_layout, "field 'restaurantLayout'");
    view = finder.findRequiredView(source, R.id.entertainment_list, "field 'entertainmentList'");
    target.entertainmentList = finder.castView(view, R.id.entertainment_list, "field 'entertainmentList'");
    view = finder.findRequiredView(source, R.id.entertainment_layout, "field 'entertainmentLayout'");
    target.entertainmentLayout = finder.castView(view, R.id.entertainment_layout, "field 'entertainmentLayout'");
    view = finder.findRequiredView(source, R.id.card_list, "field 'cardsList'");
    target.cardsList = finder.castView(view, R.id.card_list, "field 'cardsList'");
    view = finder.findRequiredView(source, R.id.card_layout, "field 'cardsLayout'");
    target.cardsLayout = finder.castView(view, R.id.card_layout, "field 'cardsLayout'");
  }

  /**
   * Dropping every reference lets the views be collected once the target is torn down; the views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.introText = null;
    target.additionServiceList = null;
    target.additionServiceLayout = null;
    target.serviceList = null;
    target.serviceLayout = null;
    target.facilityList = null;
    target.facilityLayout = null;
    target.restaurantList = null;
    target.restaurantLayout = null;
    target.entertainmentList = null;
    target.entertainmentLayout = null;
    target.cardsList = null;
    target.cardsLayout = null;
  }
}
