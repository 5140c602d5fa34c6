/*
 * Attaches the views of a TaxiFillOrderActivity layout to that activity's fields and routes taps
 * on several of them to its handler methods. bind resolves each resource id through the
 * ButterKnife Finder against the source object o, casts the view to the field's type and stores it
 * on the target t. Where a handler is named, bind also installs a DebouncingOnClickListener.
 * unbind sets the same 28 fields back to null, so bind must run once the layout exists and before
 * any of those fields is read.
 */
package com.syvovio.android.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.SlideSwitcher;

/**
 * Typed on T so one binder serves TaxiFillOrderActivity and any subclass, with every field and
 * handler reached directly on the target instance.
 */
public class TaxiFillOrderActivity$$ViewBinder<T extends TaxiFillOrderActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * finder decides how ids are looked up in o, and t receives the views. findRequiredView fails
     * at once if an id is absent, and its description string names the field or method so the
     * error says which binding broke.
     */
    public void bind(final ButterKnife.Finder finder, final T t, final Object o) {
        t.mTvCostCenterInfo = finder.castView((View)finder.findRequiredView(o, R.id.cost_center_info, "field 'mTvCostCenterInfo'"), R.id.cost_center_info, "field 'mTvCostCenterInfo'");
        (t.mLayoutCostCenter = (View)finder.findRequiredView(o, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costLayout'")).setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            // The debouncing listener drops a tap that arrives before the previous one has been
            // handled, so a quick double tap on the cost-center row runs costLayout once.
            public void doClick(final View view) {
                t.costLayout();
            }
        });
        // castView performs the cast through the Finder, so a layout element of the wrong class
        // fails here with the field name rather than later with a bare ClassCastException.
        t.mTvBookingTime = (TextView)finder.castView((View)finder.findRequiredView(o, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
        t.mTvTaxiType = (TextView)finder.castView((View)finder.findRequiredView(o, R.id.taxi_type, "field 'mTvTaxiType'"), R.id.taxi_type, "field 'mTvTaxiType'");
        t.mTvBookingName = (TextView)finder.castView((View)finder.findRequiredView(o, R.id.booking_name, "field 'mTvBookingName'"), R.id.booking_name, "field 'mTvBookingName'");
        // One lookup serves both the field and the click handler, which is why its description
        // names both.
        final View view = (View)finder.findRequiredView(o, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
        t.mTvCityView = (TextView)finder.castView(view, R.id.city_view, "field 'mTvCityView'");
        view.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.cityView();
            }
        });
        // A tap on the from-address view calls submit and passes in the tapped view.
        final View view2 = (View)finder.findRequiredView(o, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
        t.mTvFromAddress = (TextView)finder.castView(view2, R.id.from_address_view, "field 'mTvFromAddress'");
        view2.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.submit(view);
            }
        });
        // Fields typed as plain View need only the required lookup and no castView step.
        t.mEditLayout = (View)finder.findRequiredView(o, R.id.edit_layout, "field 'mEditLayout'");
        t.mLine = (View)finder.findRequiredView(o, R.id.line, "field 'mLine'");
        final View view3 = (View)finder.findRequiredView(o, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
        t.mTvToAddress = (TextView)finder.castView(view3, R.id.to_address_view, "field 'mTvToAddress'");
        view3.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.toAddressView(view);
            }
        });
        // The submit control must be a PaperButton in the layout, or castView rejects it.
        final View view4 = (View)finder.findRequiredView(o, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
        t.mTvSubmitTaxiType = (PaperButton)finder.castView(view4, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
        view4.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.submitTaxiType();
            }
        });
        t.mIvSearchMarker = (ImageView)finder.castView((View)finder.findRequiredView(o, R.id.search_marker, "field 'mIvSearchMarker'"), R.id.search_marker, "field 'mIvSearchMarker'");
        t.scrollView = (ScrollView)finder.castView((View)finder.findRequiredView(o, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        // mCostSwitch is the custom SlideSwitcher, so the cost_switch element in the layout must
        // be that class.
        t.mCostSwitch = (SlideSwitcher)finder.castView((View)finder.findRequiredView(o, R.id.cost_switch, "field 'mCostSwitch'"), R.id.cost_switch, "field 'mCostSwitch'");
        t.mTvPaySelect = (TextView)finder.castView((View)finder.findRequiredView(o, R.id.pay_select, "field 'mTvPaySelect'"), R.id.pay_select, "field 'mTvPaySelect'");
        t.mTvTaxiDidiPrice = (TextView)finder.castView((View)finder.findRequiredView(o, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'"), R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
        t.mLayoutSearchList = (View)finder.findRequiredView(o, R.id.search_layout, "field 'mLayoutSearchList'");
        // castView with no explicit cast takes its target type from the field's own declared type.
        t.searchRecyclerView = finder.castView((View)finder.findRequiredView(o, R.id.search_recyclerView, "field 'searchRecyclerView'"), R.id.search_recyclerView, "field 'searchRecyclerView'");
        t.mEditSearchView = finder.castView((View)finder.findRequiredView(o, R.id.search_text, "field 'mEditSearchView'"), R.id.search_text, "field 'mEditSearchView'");
        t.remarkOneText = finder.castView((View)finder.findRequiredView(o, R.id.remarkOne, "field 'remarkOneText'"), R.id.remarkOne, "field 'remarkOneText'");
        t.remarkTwoText = finder.castView((View)finder.findRequiredView(o, R.id.remarkTwo, "field 'remarkTwoText'"), R.id.remarkTwo, "field 'remarkTwoText'");
        t.remarkThreeText = finder.castView((View)finder.findRequiredView(o, R.id.remarkThree, "field 'remarkThreeText'"), R.id.remarkThree, "field 'remarkThreeText'");
        t.remarkOneInput = finder.castView((View)finder.findRequiredView(o, R.id.remarkOne_input_layout, "field 'remarkOneInput'"), R.id.remarkOne_input_layout, "field 'remarkOneInput'");
        t.remarkTwoInput = finder.castView((View)finder.findRequiredView(o, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'"), R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
        t.remarkThreeInput = finder.castView((View)finder.findRequiredView(o, R.id.remarkThree_input_layout, "field 'remarkThreeInput'"), R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
        t.phoneLayout = finder.castView((View)finder.findRequiredView(o, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
        // The estimate-price view is stored as estimatePriceLayout and also opens the detail via
        // showDetail.
        final View view5 = (View)finder.findRequiredView(o, R.id.estimate_price, "field 'estimatePriceLayout' and method 'showDetail'");
        t.estimatePriceLayout = finder.castView(view5, R.id.estimate_price, "field 'estimatePriceLayout'");
        view5.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.showDetail();
            }
        });
        t.carTypeImageView = finder.castView((View)finder.findRequiredView(o, R.id.car_type_image, "field 'carTypeImageView'"), R.id.car_type_image, "field 'carTypeImageView'");
        ((View)finder.findRequiredView(o, R.id.booking_time_layout, "method 'bookingOnClick'")).setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            // These ids are bound for clicks only, so no field keeps the view and unbind has
            // nothing to clear for them.
            public void doClick(final View view) {
                t.bookingOnClick();
            }
        });
        ((View)finder.findRequiredView(o, R.id.booking_other_layout, "method 'bookingOtherLayout'")).setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.bookingOtherLayout();
            }
        });
        ((View)finder.findRequiredView(o, R.id.select_type, "method 'selectType'")).setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.selectType();
            }
        });
        ((View)finder.findRequiredView(o, R.id.pay_tips, "method 'payTips'")).setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(final View view) {
                t.payTips();
            }
        });
    }

    /**
     * Nulling each view field lets the views be released while t is still referenced; the fields
     * must not be read after this until bind runs again.
     */
    public void unbind(final T t) {
        t.mTvCostCenterInfo = null;
        t.mLayoutCostCenter = null;
        t.mTvBookingTime = null;
        t.mTvTaxiType = null;
        t.mTvBookingName = null;
        t.mTvCityView = null;
        t.mTvFromAddress = null;
        t.mEditLayout = null;
        t.mLine = null;
        t.mTvToAddress = null;
        t.mTvSubmitTaxiType = null;
        t.mIvSearchMarker = null;
        t.scrollView = null;
        t.mCostSwitch = null;
        t.mTvPaySelect = null;
        t.mTvTaxiDidiPrice = null;
        t.mLayoutSearchList = null;
        t.searchRecyclerView = null;
        t.mEditSearchView = null;
        t.remarkOneText = null;
        t.remarkTwoText = null;
        t.remarkThreeText = null;
        t.remarkOneInput = null;
        t.remarkTwoInput = null;
        t.remarkThreeInput = null;
        t.phoneLayout = null;
        t.estimatePriceLayout = null;
        t.carTypeImageView = null;
    }
}
