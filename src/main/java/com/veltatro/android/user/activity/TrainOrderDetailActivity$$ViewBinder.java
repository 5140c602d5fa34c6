/*
 * Connects TrainOrderDetailActivity's view fields to its laid-out widgets and wires its three
 * buttons to the activity's handlers. bind runs once the content view exists. For each field it
 * looks the view up by id in source, casts it to the field's type and stores it straight on
 * target, so those fields must be at least package-visible. The pay, cancel and refund buttons get
 * listeners that pass the clicked view to payTrain, cancel and refund. unbind sets every field
 * bind assigned back to null, so code running after it sees nulls until bind runs again.
 */
package com.veltatro.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Typed on T rather than on the activity itself so a subclass of TrainOrderDetailActivity can
 * reuse these bindings; ButterKnife finds a binder by the activity class name plus the
 * $$ViewBinder suffix.
 */
public class TrainOrderDetailActivity$$ViewBinder<T extends TrainOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. It only holds the raw View between
        // findRequiredView and the cast, so nothing depends on its value afterwards.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text goes into
        // that exception message. For example, a layout without order_id aborts bind here, the
        // error names field 'mTvOrderNumber', and no later field is assigned.
        view = (View) finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
        // castView checks the found view against the requested type, so an order_id view that is
        // not a TextView fails here with the field named, not later at the point of use.
        target.mTvOrderNumber = (TextView) finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
        view = (View) finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
        target.mTvStatus = (TextView) finder.castView(view, R.id.status, "field 'mTvStatus'");
        view = (View) finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
        target.mTvOrderDate = (TextView) finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
        view = (View) finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
        target.mTvOrderAmount = (TextView) finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
        view = (View) finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
        target.mTvTrainNumber = (TextView) finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
        view = (View) finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
        target.mTvFromStation = (TextView) finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
        view = (View) finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
        target.mTvToStation = (TextView) finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
        view = (View) finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
        target.mTvDepartTime = (TextView) finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
        view = (View) finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
        target.mTvDepartDate = (TextView) finder.castView(view, R.id.date, "field 'mTvDepartDate'");
        view = (View) finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
        target.mTvArriveTime = (TextView) finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
        view = (View) finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
        target.mTvContact = (TextView) finder.castView(view, R.id.contactor, "field 'mTvContact'");
        view = (View) finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
        target.mTvContactorPhone = (TextView) finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
        view = (View) finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
        target.mTvServiceFee = (TextView) finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
        view = (View) finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
        target.mTvServerfeeTitle = (TextView) finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
        view = (View) finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
        target.mTvSeatName = (TextView) finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
        view = (View) finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
        target.mTvPrice = (TextView) finder.castView(view, R.id.price, "field 'mTvPrice'");
        view = (View) finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
        target.mTvTripManagePrice = (TextView) finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
        view = (View) finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
        target.mTvReasonSeat = (TextView) finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
        // The description names both the field and the click method, so a missing pay_btn is
        // reported against both.
        view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
        // Takes the raw View with no castView check, so any widget type under pay_btn is accepted.
        target.mVPayBtn = view;
        // DebouncingOnClickListener drops clicks until its re-enable post runs on the main thread,
        // and that flag is shared by every such listener. A rapid double tap on pay therefore
        // reaches payTrain once, and a cancel tap in the same frame is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final parameter captured by the listener, so the handler always
                // calls the activity that was bound and passes it the tapped button view.
                target.payTrain(v);
            }
        });
        // Stored without castView because the field takes any View.
        target.mVContactLayout = (View) finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
        // Same pattern as the pay button: the field is stored uncast and clicks go through a
        // debounced listener, here to cancel.
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
        target.mVCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel(v);
            }
        });
        // Same pattern again, forwarding clicks to refund.
        view = (View) finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
        target.mVRefundBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refund(v);
            }
        });
        // From here on the fields are container types. The class in the layout must be the
        // requested class or a subclass of it, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
        target.mLayoutCost = (RelativeLayout) finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
        view = (View) finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
        target.mLayoutServiceFee = (RelativeLayout) finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
        view = (View) finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
        target.mLayoutPassengerList = (LinearLayout) finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
        view = (View) finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
        target.mLayoutOrderAmount = (LinearLayout) finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
        view = (View) finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
        target.mLayoutUserInfo = (LinearLayout) finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
        view = (View) finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
        target.mLayoutPassenger = (LinearLayout) finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
        view = (View) finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
        target.mLayoutTicket = (LinearLayout) finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
        view = (View) finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
        target.mLayoutTrainReason = (LinearLayout) finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
        view = (View) finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
        target.mLayoutReason = (LinearLayout) finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
        view = (View) finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
        target.mLayoutSeatList = (LinearLayout) finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
        view = (View) finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
        // ZDepthShadowLayout comes from the imported shadow-layout library; the view under
        // zde_reason_layout must be that class or a subclass of it.
        target.mLayoutZdeReason = (ZDepthShadowLayout) finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
        view = (View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
        target.remarkOne = (TextView) finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
        view = (View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
        target.remarkTwo = (TextView) finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
        view = (View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
        target.remarkThree = (TextView) finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
        view = (View) finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
        target.remarkView = (ZDepthShadowLayout) finder.castView(view, R.id.remark_view, "field 'remarkView'");
        view = (View) finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
        target.remarkTitleOne = (TextView) finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
        view = (View) finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
        target.remarkTitleTwo = (TextView) finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
        view = (View) finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
        target.remarkTitleThree = (TextView) finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
        // The cast uses the support-library SwipeRefreshLayout, so the layout must declare that
        // class or a subclass of it.
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = (LinearLayout) finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        view = (View) finder.findRequiredView(source, R.id.zde_travel_layout, "field 'travelLayout'");
        target.travelLayout = (ZDepthShadowLayout) finder.castView(view, R.id.zde_travel_layout, "field 'travelLayout'");
        view = (View) finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
        target.travelReasonLayout = (LinearLayout) finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
        // Ids here differ from the field names (reason_text feeds travelReasonText, remark_text
        // feeds travelRemarkText), so renaming an id means editing both lines of the pair, not
        // just the field.
        view = (View) finder.findRequiredView(source, R.id.reason_text, "field 'travelReasonText'");
        target.travelReasonText = (TextView) finder.castView(view, R.id.reason_text, "field 'travelReasonText'");
        view = (View) finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
        target.travelRemarkLayout = (LinearLayout) finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
        view = (View) finder.findRequiredView(source, R.id.remark_text, "field 'travelRemarkText'");
        target.travelRemarkText = (TextView) finder.castView(view, R.id.remark_text, "field 'travelRemarkText'");
        // Last binding. Once this succeeds, every field above holds a view.
        view = (View) finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
        target.mTvTrainHint = (TextView) finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    }

    /**
     * Clears only references on the activity; it does not touch the views or their listeners.
     */
    @Override
    public void unbind(T target) {
        // Each field bind assigns is cleared here in the same order. A field added to bind needs a
        // matching line here or it keeps its view after unbind.
        target.mTvOrderNumber = null;
        target.mTvStatus = null;
        target.mTvOrderDate = null;
        target.mTvOrderAmount = null;
        target.mTvTrainNumber = null;
        target.mTvFromStation = null;
        target.mTvToStation = null;
        target.mTvDepartTime = null;
        target.mTvDepartDate = null;
        target.mTvArriveTime = null;
        target.mTvContact = null;
        target.mTvContactorPhone = null;
        target.mTvServiceFee = null;
        target.mTvServerfeeTitle = null;
        target.mTvSeatName = null;
        target.mTvPrice = null;
        target.mTvTripManagePrice = null;
        target.mTvReasonSeat = null;
        target.mVPayBtn = null;
        target.mVContactLayout = null;
        target.mVCancelBtn = null;
        target.mVRefundBtn = null;
        target.mLayoutCost = null;
        target.mLayoutServiceFee = null;
        target.mLayoutPassengerList = null;
        target.mLayoutOrderAmount = null;
        target.mLayoutUserInfo = null;
        target.mLayoutPassenger = null;
        target.mLayoutTicket = null;
        target.mLayoutTrainReason = null;
        target.mLayoutReason = null;
        target.mLayoutSeatList = null;
        target.mLayoutZdeReason = null;
        target.remarkOne = null;
        target.remarkTwo = null;
        target.remarkThree = null;
        target.remarkView = null;
        target.remarkTitleOne = null;
        target.remarkTitleTwo = null;
        target.remarkTitleThree = null;
        target.swipeRefreshLayout = null;
        target.phoneLayout = null;
        target.travelLayout = null;
        target.travelReasonLayout = null;
        target.travelReasonText = null;
        target.travelRemarkLayout = null;
        target.travelRemarkText = null;
        target.mTvTrainHint = null;
    }
}
