/*
 * Butter Knife binder for HotelDetailActivity. bind looks up each required view in source and
 * stores most of them on target fields, casting them with castView where needed. It also attaches
 * debounced click listeners that call the activity's handler methods. unbind clears each field
 * that bind set, while the listeners stay on the views.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import com.veltatro.android.R;

public class HotelDetailActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    // statusBarMaskView is stored without castView.
    view = finder.findRequiredView(source, R.id.status_bar_mask_view, "field 'statusBarMaskView'");
    target.statusBarMaskView = view;
    view = finder.findRequiredView(source, R.id.deco_date, "field 'decoDate'");
    // castView casts to the declared field type, using the description in its failure message.
    target.decoDate = finder.castView(view, R.id.deco_date, "field 'decoDate'");
    view = finder.findRequiredView(source, R.id.img_count, "field 'imgCount'");
    target.imgCount = finder.castView(view, R.id.img_count, "field 'imgCount'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.remark, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.map_text, "field 'mapText'");
    target.mapText = finder.castView(view, R.id.map_text, "field 'mapText'");
    view = finder.findRequiredView(source, R.id.arriveAt_date, "field 'arriveAtDateTX'");
    target.arriveAtDateTX = finder.castView(view, R.id.arriveAt_date, "field 'arriveAtDateTX'");
    // introduction_layout is both a bound field and the click target for showIntroduction.
    view = finder.findRequiredView(source, R.id.introduction_layout, "field 'introductionLayout' and method 'showIntroduction'");
    target.introductionLayout = finder.castView(view, R.id.introduction_layout, "field 'introductionLayout'");
    // DebouncingOnClickListener drops a second tap that arrives in quick succession, so a double
    // tap does not run showIntroduction twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.showIntroduction();
      }
    });
    view = finder.findRequiredView(source, R.id.room_layout, "field 'roomLinearLayout'");
    target.roomLinearLayout = finder.castView(view, R.id.room_layout, "field 'roomLinearLayout'");
    view = finder.findRequiredView(source, R.id.polic_data_layout, "field 'policyDataLayout'");
    target.policyDataLayout = finder.castView(view, R.id.polic_data_layout, "field 'policyDataLayout'");
    view = finder.findRequiredView(source, R.id.hotel_introduction_layout, "field 'hotelIntroductionLayout'");
    // Stored without castView, like statusBarMaskView.
    target.hotelIntroductionLayout = view;
    view = finder.findRequiredView(source, R.id.pic_pager, "field 'imageViewPager'");
    target.imageViewPager = finder.castView(view, R.id.pic_pager, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
    target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
    // The phone layout is bound and also calls callHotel when tapped.
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'callHotel'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    // The same view reference is reused, so this listener sits on the phone layout bound just
    // above.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.callHotel();
      }
    });
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.collapsing, "field 'mCTLayout'");
    target.mCTLayout = finder.castView(view, R.id.collapsing, "field 'mCTLayout'");
    // map_layout is only a click target for showHotelMap, not stored in a field.
    view = finder.findRequiredView(source, R.id.map_layout, "method 'showHotelMap'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.showHotelMap();
      }
    });
    // The date edit area triggers pickDates and is not stored in a field.
    view = finder.findRequiredView(source, R.id.hotelDate_edit, "method 'pickDates'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.pickDates();
      }
    });
    // hotel_round has no field; tapping it calls toAround.
    view = finder.findRequiredView(source, R.id.hotel_round, "method 'toAround'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.toAround();
      }
    });
  }

  /**
   * Method-only bindings (map_layout, hotelDate_edit, hotel_round) have no field, so nothing here
   * touches them.
   */
  @Override public void unbind(T target) {
    target.statusBarMaskView = null;
    target.decoDate = null;
    target.imgCount = null;
    target.remarkText = null;
    target.mapText = null;
    target.arriveAtDateTX = null;
    target.introductionLayout = null;
    target.roomLinearLayout = null;
    target.policyDataLayout = null;
    target.hotelIntroductionLayout = null;
    target.imageViewPager = null;
    target.mPhoneNumberText = null;
    target.mHotelPhoneLayout = null;
    target.mAppBar = null;
    target.mCTLayout = null;
  }
}
