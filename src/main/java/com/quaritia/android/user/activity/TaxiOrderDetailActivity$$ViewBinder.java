/*
 * Connects the views of a taxi order detail screen to fields of the activity and attaches three
 * click handlers, then releases those fields again. bind looks up each view by resource id in the
 * source through the Finder. Where the field has a narrower type than View, it casts the view,
 * then stores it on the target. unbind sets each of those same fields back to null. bind needs the
 * layout holding all these ids to be in place first, and unbind is meant to follow a bind on the
 * same target.
 */
package com.quaritia.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

/**
 * The type parameter is bounded by TaxiOrderDetailActivity, so a subclass of that activity can be
 * bound with the same code and gets the same fields filled.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T>{
    /**
     * Called to bind all of the annotated {@link View} and/or resource to the
     * specified {@link Activity}.
     *
     * @param injector
     *            used to find views.
     * @param target
     *            object containing views and/or resources to have annotations
     *            processed for injection.
     * @param source
     *            source of the views and/or resources, for example the
     *            {@code android.app.Activity} itself.
     */
    @Override
    public void bind(ButterKnife.Finder injector, final T target, Object source) {
        // Each text field is found with findRequiredView, which fails instead of returning null
        // when the id is absent from the source. castView then converts it to the field's declared
        // type. The id and the "field '...'" description are passed to both calls so either
        // failure names the field that broke.
        target.mTvOrderId = injector.castView(injector.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
        target.mTvStatus = injector.castView(injector.findRequiredView(source, R.id.status, "field 'mTvStatus'"), R.id.status, "field 'mTvStatus'");
        target.mTvOrderCreateDate = injector.castView(injector.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'"), R.id.order_create_date, "field 'mTvOrderCreateDate'");
        target.mTvStartLoc = injector.castView(injector.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'"), R.id.start_loc, "field 'mTvStartLoc'");
        target.mTvDestLoc = injector.castView(injector.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'"), R.id.dest_loc, "field 'mTvDestLoc'");
        target.mTvDriverName = injector.castView(injector.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'"), R.id.driver_name, "field 'mTvDriverName'");
        target.mTvDriverCarPlate = injector.castView(injector.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'"), R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
        target.mTvDriverStar = injector.castView(injector.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'"), R.id.driver_star, "field 'mTvDriverStar'");
        target.mTvDriverModel = injector.castView(injector.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'"), R.id.driver_model, "field 'mTvDriverModel'");
        target.mTvCarLabaring = injector.castView(injector.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'"), R.id.carLabaring, "field 'mTvCarLabaring'");
        target.mTvBookingUsername = injector.castView(injector.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'"), R.id.booking_username, "field 'mTvBookingUsername'");
        target.mTvBookingTime = injector.castView(injector.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
        target.mTvCostCenter = injector.castView(injector.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'"), R.id.cost_center, "field 'mTvCostCenter'");
        target.mTvDriverCarLabaring = injector.castView(injector.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'"), R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
        target.mTvDriverPhone = injector.castView(injector.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'"), R.id.driver_phone, "field 'mTvDriverPhone'");
        target.mTvCostCenterTitle = injector.castView(injector.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'"), R.id.cost_center_title, "field 'mTvCostCenterTitle'");
        target.mTvActualStartTime = injector.castView(injector.findRequiredView(source, R.id.actual_start_time, "field 'mTvActualStartTime'"), R.id.actual_start_time, "field 'mTvActualStartTime'");
        target.mTvActualEndTime = injector.castView(injector.findRequiredView(source, R.id.actual_end_time, "field 'mTvActualEndTime'"), R.id.actual_end_time, "field 'mTvActualEndTime'");
        target.mTvActualDistance = injector.castView(injector.findRequiredView(source, R.id.actual_distance, "field 'mTvActualDistance'"), R.id.actual_distance, "field 'mTvActualDistance'");
        target.mTvActualTime = injector.castView(injector.findRequiredView(source, R.id.actual_time, "field 'mTvActualTime'"), R.id.actual_time, "field 'mTvActualTime'");
        // These fields are declared as plain View, so the found view is stored as is with no
        // castView step; only visibility-style operations on View are available on them later.
        target.mVDriverLayout = injector.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
        target.mVDissentBtn = injector.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
        target.mVOrderFeeLayout = injector.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
        target.mVDissentLayout = injector.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
        target.mVBookingTimeLayout = injector.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
        // The line break inside R.id is legal because Java allows whitespace between the tokens of
        // a qualified name; the same split appears in a few bindings below.
        target.mLayoutDiverInfo = injector.castView(injector.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'"), R.id
                .taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
        target.mLayoutBookingUsername = injector.castView(injector.findRequiredView(source, R.id.booking_username_layout, "field " +
                "'mLayoutBookingUsername'"), R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
        target.mLayoutadjustFee = injector.castView(injector.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'"), R
                .id.adjust_fee_layout, "field 'mLayoutadjustFee'");
        target.mLayoutTime = injector.castView(injector.findRequiredView(source, R.id.time_layout, "field 'mLayoutTime'"), R.id.time_layout, "field 'mLayoutTime'");
        target.mLayoutDistance = injector.castView(injector.findRequiredView(source, R.id.distance_layout, "field 'mLayoutDistance'"), R.id
                .distance_layout, "field 'mLayoutDistance'");
        target.mIDriverPhoto = injector.castView(injector.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'"), R.id.driver_view,
                "field 'mIDriverPhoto'");
        // One local holds each clickable view because it is needed twice: once to fill the field
        // and once to attach its click listener to the exact same instance.
        View view;
        // The description names both the field and the handler method, so a missing pay_btn id
        // reports that both bindings depend on it.
        view = injector.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
        target.mPayBtn = injector.castView(view, R.id.pay_btn, "field 'mPayBtn'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables
        // itself on the next main-thread pass, so a quick double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is declared final in bind so this anonymous listener can capture it; the
                // click calls straight into the activity's payTaxi.
                target.payTaxi();
            }
        });
        // The cancel button follows the same pattern as the pay button: the field is filled from
        // the found view, and the same instance gets a debounced listener that calls cancelTaxi.
        view = injector.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
        target.mCancelBtn = injector.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelTaxi();
            }
        });
        // From here on the bindings are plain field lookups again, for the city text, the three
        // remark values with their titles, and the remark container.
        target.city = injector.castView(injector.findRequiredView(source, R.id.city, "field 'city'"), R.id.city, "field 'city'");
        target.remarkOne = injector.castView(injector.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'"), R.id.remarkOne, "field 'remarkOne'");
        target.remarkTwo = injector.castView(injector.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'"), R.id.remarkTwo, "field 'remarkTwo'");
        target.remarkThree = injector.castView(injector.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'"), R.id.remarkThree, "field 'remarkThree'");
        target.remarkView = injector.castView(injector.findRequiredView(source, R.id.remark_view, "field 'remarkView'"), R.id.remark_view, "field 'remarkView'");
        target.remarkTitleOne = injector.castView(injector.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'"), R.id.remarkTitle_one, "field 'remarkTitleOne'");
        target.remarkTitleTwo = injector.castView(injector.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'"), R.id.remarkTitle_two, "field 'remarkTitleTwo'");
        target.remarkTitleThree = injector.castView(injector.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'"), R.id.remarkTitle_three, "field 'remarkTitleThree'");
        // The refresh container is cast to the support library's SwipeRefreshLayout. A view with
        // this id of a different class makes castView fail with a message naming
        // swipeRefreshLayout.
        target.swipeRefreshLayout = injector.castView(injector.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        // The third clickable view: the field callMobile and the callDriver handler both depend on
        // the call_mobile id being present.
        view = injector.findRequiredView(source, R.id.call_mobile, "field 'callMobile' and method 'callDriver'");
        target.callMobile = injector.castView(view, R.id.call_mobile, "field 'callMobile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Like the other two handlers, this ignores the clicked View argument and just
                // calls the activity method.
                target.callDriver();
            }
        });
        target.phoneLayout = injector.castView(injector.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
        target.cancelReason = injector.castView(injector.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'"), R.id.cancel_reason, "field 'cancelReason'");
        // As with the other mV fields, companyFailView stays a plain View, so no cast is applied
        // and any view class with this id is accepted.
        target.companyFailView = injector.findRequiredView(source, R.id.company_fail, "field 'companyFailView'");
    }

    /**
     * unbind clears exactly the fields that bind filled, so the activity stops referring to the
     * views. The click listeners set in bind are not touched here and stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        // After these assignments any code in the activity that reads one of these fields gets
        // null, so it has to run between bind and unbind.
        target.mTvOrderId = null;
        target.mTvStatus = null;
        target.mTvOrderCreateDate = null;
        target.mTvStartLoc = null;
        target.mTvDestLoc = null;
        target.mTvDriverName = null;
        target.mTvDriverCarPlate = null;
        target.mTvDriverStar = null;
        target.mTvDriverModel = null;
        target.mTvCarLabaring = null;
        target.mTvBookingUsername = null;
        target.mTvBookingTime = null;
        target.mTvCostCenter = null;
        target.mTvDriverCarLabaring = null;
        target.mTvDriverPhone = null;
        target.mTvCostCenterTitle = null;
        target.mTvActualStartTime = null;
        target.mTvActualEndTime = null;
        target.mTvActualDistance = null;
        target.mTvActualTime = null;
        target.mVDriverLayout = null;
        target.mVDissentBtn = null;
        target.mVOrderFeeLayout = null;
        target.mVDissentLayout = null;
        target.mVBookingTimeLayout = null;
        target.mLayoutDiverInfo = null;
        target.mLayoutBookingUsername = null;
        target.mLayoutadjustFee = null;
        target.mLayoutTime = null;
        target.mLayoutDistance = null;
        target.mIDriverPhoto = null;
        // The pay, cancel and call fields are cleared like the rest; the local view used during
        // bind was never stored, so nothing else needs releasing.
        target.mPayBtn = null;
        target.mCancelBtn = null;
        target.city = null;
        target.remarkOne = null;
        target.remarkTwo = null;
        target.remarkThree = null;
        target.remarkView = null;
        target.remarkTitleOne = null;
        target.remarkTitleTwo = null;
        target.remarkTitleThree = null;
        target.swipeRefreshLayout = null;
        target.callMobile = null;
        target.phoneLayout = null;
        target.cancelReason = null;
        // companyFailView is the last field bound in bind, so the list of nulled fields ends here,
        // matching the bind order one for one.
        target.companyFailView = null;
    }
}
