/*
 * Connects ParkOrderDetailActivity to its inflated layout. bind looks up each view by resource id
 * in the given source and casts it into the activity's matching field. It also attaches debounced
 * click listeners that forward taps to the activity's handler methods. unbind sets the same fields
 * back to null. The binder keeps no state of its own; everything is written onto the target, so
 * bind must run after a layout containing all these ids exists and before the activity reads any
 * of the fields.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Typed on T so one binder serves ParkOrderDetailActivity and any subclass. Fields and handlers
 * are written and called directly, so they must stay visible to this package rather than private.
 */
public class ParkOrderDetailActivity$$ViewBinder<T extends ParkOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws when the id is absent from source. A
   * layout missing any one of these ids therefore stops binding partway: fields assigned before
   * the failure stay set and the later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each click listener has to be attached right after its own lookup,
    // before view is reassigned, or it would land on the next view instead.
    View view;
    // The quoted text is used in the error message when the lookup or cast fails. For
    // car_front_photo it names both the field and the carFrontPhoto handler, so it should be kept
    // in step if either is renamed.
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    // castView narrows the found view to the declared type of mTvCarFrontPhoto. A layout element
    // of an incompatible type is reported with the field name from the description rather than as
    // a bare cast failure.
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    // DebouncingOnClickListener filters taps that arrive in quick succession before calling
    // doClick, so a rapid double tap on this view reaches carFrontPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no View argument, so carFrontPhoto cannot tell which view was tapped.
        // That is why every clickable view in this binder gets its own handler method.
        target.carFrontPhoto();
      }
    });
    // Same pattern as the front photo, with a separate listener instance. Each listener captures
    // target, so the views hold references back to the activity for as long as the listeners stay
    // attached.
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.carDashboardPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.call_service, "field 'mPbCallService' and method 'callService'");
    target.mPbCallService = finder.castView(view, R.id.call_service, "field 'mPbCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callService();
      }
    });
    // The next views, up to call_park_driver, are stored in fields without any click handler.
    view = finder.findRequiredView(source, R.id.call_service_title, "field 'mTvCallServiceTitle'");
    target.mTvCallServiceTitle = finder.castView(view, R.id.call_service_title, "field 'mTvCallServiceTitle'");
    view = finder.findRequiredView(source, R.id.park_user_photo, "field 'mTvParkUserPhoto'");
    target.mTvParkUserPhoto = finder.castView(view, R.id.park_user_photo, "field 'mTvParkUserPhoto'");
    view = finder.findRequiredView(source, R.id.park_user_name, "field 'mTvParkUserName'");
    target.mTvParkUserName = finder.castView(view, R.id.park_user_name, "field 'mTvParkUserName'");
    view = finder.findRequiredView(source, R.id.park_user_phone, "field 'mTvParkUserPhone'");
    target.mTvParkUserPhone = finder.castView(view, R.id.park_user_phone, "field 'mTvParkUserPhone'");
    view = finder.findRequiredView(source, R.id.park_user_address, "field 'mTvParkUserAddress'");
    target.mTvParkUserAddress = finder.castView(view, R.id.park_user_address, "field 'mTvParkUserAddress'");
    view = finder.findRequiredView(source, R.id.call_park_driver, "field 'mTvCallParkDriver' and method 'callParkDriver'");
    target.mTvCallParkDriver = finder.castView(view, R.id.call_park_driver, "field 'mTvCallParkDriver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callParkDriver();
      }
    });
    view = finder.findRequiredView(source, R.id.get_car_terminal, "field 'mTvGetCarTerminal'");
    target.mTvGetCarTerminal = finder.castView(view, R.id.get_car_terminal, "field 'mTvGetCarTerminal'");
    view = finder.findRequiredView(source, R.id.get_car_time, "field 'mTvGetCarTime'");
    target.mTvGetCarTime = finder.castView(view, R.id.get_car_time, "field 'mTvGetCarTime'");
    view = finder.findRequiredView(source, R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'");
    target.mTvGetCarCallServiceTitle = finder.castView(view, R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'");
    // Here the handler name getCallService differs from the field name mPbGetCarCallService. The
    // description lists both so that a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.get_car_call_service, "field 'mPbGetCarCallService' and method 'getCallService'");
    target.mPbGetCarCallService = finder.castView(view, R.id.get_car_call_service, "field 'mPbGetCarCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCallService();
      }
    });
    view = finder.findRequiredView(source, R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'");
    target.mTvGetCarUserPhoto = finder.castView(view, R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'");
    view = finder.findRequiredView(source, R.id.get_car_user_name, "field 'mTvGetCarUserName'");
    target.mTvGetCarUserName = finder.castView(view, R.id.get_car_user_name, "field 'mTvGetCarUserName'");
    view = finder.findRequiredView(source, R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'");
    target.mTvGetCarUserPhone = finder.castView(view, R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'");
    view = finder.findRequiredView(source, R.id.get_car_user_address, "field 'mTvGetCarUserAddress'");
    target.mTvGetCarUserAddress = finder.castView(view, R.id.get_car_user_address, "field 'mTvGetCarUserAddress'");
    // The id call_get_diver and field mTvCallGetDiver are spelled as they stand, while the handler
    // is callGetDriver. Renaming either side alone breaks the id lookup or compilation.
    view = finder.findRequiredView(source, R.id.call_get_diver, "field 'mTvCallGetDiver' and method 'callGetDriver'");
    target.mTvCallGetDiver = finder.castView(view, R.id.call_get_diver, "field 'mTvCallGetDiver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callGetDriver();
      }
    });
    view = finder.findRequiredView(source, R.id.serve_start_time, "field 'mTvServeStartTime'");
    target.mTvServeStartTime = finder.castView(view, R.id.serve_start_time, "field 'mTvServeStartTime'");
    view = finder.findRequiredView(source, R.id.serve_finish_time, "field 'mTvServeFinishTime'");
    target.mTvServeFinishTime = finder.castView(view, R.id.serve_finish_time, "field 'mTvServeFinishTime'");
    view = finder.findRequiredView(source, R.id.serve_finish_title, "field 'mTvServeFinishTitle'");
    target.mTvServeFinishTitle = finder.castView(view, R.id.serve_finish_title, "field 'mTvServeFinishTitle'");
    view = finder.findRequiredView(source, R.id.park_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.park_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.serve_cost, "field 'mTvServeCost'");
    target.mTvServeCost = finder.castView(view, R.id.serve_cost, "field 'mTvServeCost'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = finder.castView(view, R.id.user_phone, "field 'mTvUserPhone'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvCostCenter = finder.castView(view, R.id.cost_center, "field 'mTvCostCenter'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = finder.castView(view, R.id.order_status, "field 'mTvOrderStatus'");
    view = finder.findRequiredView(source, R.id.park_scrollview, "field 'mSvParkScrollview'");
    target.mSvParkScrollview = finder.castView(view, R.id.park_scrollview, "field 'mSvParkScrollview'");
    // Tappable cancel view: it is kept in mPbCancelBtn and taps go to cancelBtn through its own
    // debounced listener.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPbCancelBtn' and method 'cancelBtn'");
    target.mPbCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mPbCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelBtn();
      }
    });
    // Tappable take-car view: it is kept in mPbTakeCar and taps go to takeCar.
    view = finder.findRequiredView(source, R.id.take_car, "field 'mPbTakeCar' and method 'takeCar'");
    target.mPbTakeCar = finder.castView(view, R.id.take_car, "field 'mPbTakeCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takeCar();
      }
    });
    view = finder.findRequiredView(source, R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'");
    target.mRlAllotParkLayout = finder.castView(view, R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'");
    view = finder.findRequiredView(source, R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'");
    target.mLayoutParkUserInfo = finder.castView(view, R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'");
    view = finder.findRequiredView(source, R.id.get_car_info, "field 'mLayoutGetCarInfo'");
    target.mLayoutGetCarInfo = finder.castView(view, R.id.get_car_info, "field 'mLayoutGetCarInfo'");
    view = finder.findRequiredView(source, R.id.get_car_user_layout, "field 'mLayoutGetCarUser'");
    target.mLayoutGetCarUser = finder.castView(view, R.id.get_car_user_layout, "field 'mLayoutGetCarUser'");
    view = finder.findRequiredView(source, R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'");
    target.mLayoutGetCarUserInfo = finder.castView(view, R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'");
    view = finder.findRequiredView(source, R.id.serve_layout, "field 'mLayoutServeLayout'");
    target.mLayoutServeLayout = finder.castView(view, R.id.serve_layout, "field 'mLayoutServeLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mTbToolbarLayout'");
    target.mTbToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mTbToolbarLayout'");
    view = finder.findRequiredView(source, R.id.park_serve_layout, "field 'mLayoutParkServeLayout'");
    target.mLayoutParkServeLayout = finder.castView(view, R.id.park_serve_layout, "field 'mLayoutParkServeLayout'");
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'mLayoutPhotoLayout'");
    target.mLayoutPhotoLayout = finder.castView(view, R.id.photo_layout, "field 'mLayoutPhotoLayout'");
    view = finder.findRequiredView(source, R.id.park_detail_background, "field 'mLayoutParkDetailBackground'");
    target.mLayoutParkDetailBackground = finder.castView(view, R.id.park_detail_background, "field 'mLayoutParkDetailBackground'");
    // This field name lacks the m prefix used elsewhere. The assignment is still direct, so the
    // quoted name and the field must match the activity exactly.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The last stored view that also gets a click handler, pickCarNow. The views after it are
    // stored only, until back_btn_layout.
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn' and method 'pickCarNow'");
    target.mPbPickCarNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickCarNow();
      }
    });
    view = finder.findRequiredView(source, R.id.park_hint, "field 'mTvParkHint'");
    target.mTvParkHint = finder.castView(view, R.id.park_hint, "field 'mTvParkHint'");
    view = finder.findRequiredView(source, R.id.car_region_layout, "field 'carRegionLayout'");
    target.carRegionLayout = finder.castView(view, R.id.car_region_layout, "field 'carRegionLayout'");
    // Assigned without castView because its field accepts a plain View, so no narrowing or type
    // check is needed for this id.
    view = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
    target.placeHolderView = view;
    view = finder.findRequiredView(source, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
    target.mLayoutPayStatusLayout = finder.castView(view, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mTvPayStatus'");
    target.mTvPayStatus = finder.castView(view, R.id.pay_status, "field 'mTvPayStatus'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The id park_detail_grid is stored in detailInfoGrid. The field name differs from the id, and
    // the lookup depends only on the id.
    view = finder.findRequiredView(source, R.id.park_detail_grid, "field 'detailInfoGrid'");
    target.detailInfoGrid = finder.castView(view, R.id.park_detail_grid, "field 'detailInfoGrid'");
    // back_btn_layout is looked up only to attach the back handler. No field stores it, which is
    // why unbind has no line for it.
    view = finder.findRequiredView(source, R.id.back_btn_layout, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, 49 in all, in the same order bind set them. The click
   * listeners attached in bind are not removed here and stay on their views.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any activity code that reads these fields without a null check throws
    // NullPointerException. Callbacks that can arrive after unbind need to guard against that.
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
    target.mPbCallService = null;
    target.mTvCallServiceTitle = null;
    target.mTvParkUserPhoto = null;
    target.mTvParkUserName = null;
    target.mTvParkUserPhone = null;
    target.mTvParkUserAddress = null;
    target.mTvCallParkDriver = null;
    target.mTvGetCarTerminal = null;
    target.mTvGetCarTime = null;
    target.mTvGetCarCallServiceTitle = null;
    target.mPbGetCarCallService = null;
    target.mTvGetCarUserPhoto = null;
    target.mTvGetCarUserName = null;
    target.mTvGetCarUserPhone = null;
    target.mTvGetCarUserAddress = null;
    target.mTvCallGetDiver = null;
    target.mTvServeStartTime = null;
    target.mTvServeFinishTime = null;
    target.mTvServeFinishTitle = null;
    target.mTvParkTime = null;
    target.mTvServeCost = null;
    target.mTvUserPhone = null;
    target.mTvCostCenter = null;
    target.mTvOrderId = null;
    target.mTvOrderStatus = null;
    target.mSvParkScrollview = null;
    target.mPbCancelBtn = null;
    target.mPbTakeCar = null;
    target.mRlAllotParkLayout = null;
    target.mLayoutParkUserInfo = null;
    target.mLayoutGetCarInfo = null;
    target.mLayoutGetCarUser = null;
    target.mLayoutGetCarUserInfo = null;
    target.mLayoutServeLayout = null;
    target.mTbToolbarLayout = null;
    target.mLayoutParkServeLayout = null;
    target.mLayoutPhotoLayout = null;
    target.mLayoutParkDetailBackground = null;
    target.swipeRefreshLayout = null;
    target.mPbPickCarNowBtn = null;
    target.mTvParkHint = null;
    target.carRegionLayout = null;
    // Cleared like the cast fields even though bind stored it uncast.
    target.placeHolderView = null;
    target.mLayoutPayStatusLayout = null;
    target.mTvPayStatus = null;
    target.phoneLayout = null;
    // The last field bound in bind. A field added to bind needs a matching line here, or the
    // activity keeps holding that view after unbind.
    target.detailInfoGrid = null;
  }
}
