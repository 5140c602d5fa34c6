/*
 * Connects ParkOrderDetailActivity to the views of its order-detail layout. bind looks up each
 * layout id through the supplied Finder and casts the view to the type of the matching field on
 * the target. It stores that view in the field, and for clickable ids it also attaches a debounced
 * listener that calls the target's handler method. unbind clears the same fields in the same
 * order. The fields hold views only between bind and unbind; after unbind they read null, so the
 * activity no longer keeps them reachable.
 */
package com.quaritia.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

/**
 * The bound on T lets this binder serve ParkOrderDetailActivity or any subclass. Because the
 * fields are written directly, every bound field on the activity must be visible from this
 * package, which means it cannot be private.
 */
public class ParkOrderDetailActivity$$ViewBinder<T extends com.quaritia.android.user.activity.ParkOrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each listener is attached before the local is
        // reassigned, so moving a setOnClickListener call below the next findRequiredView would
        // put it on the wrong view.
        View view;
        // The description string is used only in ButterKnife's error message. If car_front_photo
        // were absent from the layout, the failure would name field 'mTvCarFrontPhoto' and method
        // 'carFrontPhoto', which points straight at the affected member.
        view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
        // castView converts the found view to the field's declared type. A view of an incompatible
        // class fails here with the field named in the message, not later when the field is first
        // used.
        target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the re-enable
        // it posted to the main thread after the previous click has run. A rapid double tap
        // therefore calls carFrontPhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view v is ignored. Each handler takes no arguments and relies on the
                // fields that bind has already filled.
                target.carFrontPhoto();
            }
        });
        // The dashboard photo uses the same pattern as the front photo: a field plus a debounced
        // call to carDashboardPhoto.
        view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
        target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.carDashboardPhoto();
            }
        });
        // call_service is bound twice over: its view is kept in mPbCallService for later state
        // changes and also routes clicks to callService.
        view = finder.findRequiredView(source, R.id.call_service, "field 'mPbCallService' and method 'callService'");
        target.mPbCallService = finder.castView(view, R.id.call_service, "field 'mPbCallService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callService();
            }
        });
        // From here, ids without a method in their description get a field only and no listener,
        // so taps on them do nothing here.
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
        // call_park_driver gets both a field and a click handler, in the same order as above:
        // find, cast, then attach.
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
        // The field and the handler for get_car_call_service have unrelated names. Only the id has
        // to match the layout; renaming either member requires changing the matching line here.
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
        // The id and field spelling differs from the handler name callGetDriver. The lookup
        // depends only on the exact id as written here.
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
        // mSvParkScrollview is cast to whatever type the activity declares for it. A layout
        // element of a different class fails in castView.
        view = finder.findRequiredView(source, R.id.park_scrollview, "field 'mSvParkScrollview'");
        target.mSvParkScrollview = finder.castView(view, R.id.park_scrollview, "field 'mSvParkScrollview'");
        // cancel_btn's view is kept in mPbCancelBtn and its clicks go to cancelBtn, with the same
        // debounce as every other listener in this method.
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPbCancelBtn' and method 'cancelBtn'");
        target.mPbCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mPbCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelBtn();
            }
        });
        // take_car binds mPbTakeCar and routes clicks to takeCar. If this id is missing, the error
        // names both members.
        view = finder.findRequiredView(source, R.id.take_car, "field 'mPbTakeCar' and method 'takeCar'");
        target.mPbTakeCar = finder.castView(view, R.id.take_car, "field 'mPbTakeCar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takeCar();
            }
        });
        // The container layouts below are bound as fields only. They have no listeners, so the
        // activity can show, hide or fill them.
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
        // The field name is identical to the id here, unlike the m-prefixed fields. The match is
        // only by the id passed to findRequiredView.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        // pick_car_now_btn binds mPbPickCarNowBtn and calls pickCarNow on a click that passes the
        // debounce.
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
        // place_holder_view is still required to exist in the layout.
        view = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
        // No castView here: the found View is stored as-is, so placeHolderView must be declared
        // with a type that accepts a plain View.
        target.placeHolderView = view;
        view = finder.findRequiredView(source, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
        target.mLayoutPayStatusLayout = finder.castView(view, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
        view = finder.findRequiredView(source, R.id.pay_status, "field 'mTvPayStatus'");
        target.mTvPayStatus = finder.castView(view, R.id.pay_status, "field 'mTvPayStatus'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        // park_detail_grid ends up in detailInfoGrid. The field name and id differ, and only the
        // id has to match the layout.
        view = finder.findRequiredView(source, R.id.park_detail_grid, "field 'detailInfoGrid'");
        target.detailInfoGrid = finder.castView(view, R.id.park_detail_grid, "field 'detailInfoGrid'");
        // back_btn_layout is bound for its click only. No field receives it, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.back_btn_layout, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // back is called on the target when the back area is tapped, subject to the same
                // debounce as the other handlers.
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click listeners set in bind stay attached to their views,
        // and each still refers to target.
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
        target.placeHolderView = null;
        target.mLayoutPayStatusLayout = null;
        target.mTvPayStatus = null;
        target.phoneLayout = null;
        // detailInfoGrid is the last field bind assigns. The method-only back_btn_layout binding
        // has no counterpart in this list.
        target.detailInfoGrid = null;
    }
}
