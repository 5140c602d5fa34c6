/*
 * Connects TrainSearchActivity's view fields and click methods to its inflated layout. bind looks
 * up each id in source through the Finder, casts the view to the field's type and stores it on the
 * target. It then attaches debounced click listeners that call the target's handler methods, and
 * unbind later clears the same twelve fields. bind must run after the layout is set, because every
 * lookup is required and fails if its id is absent.
 */
package com.veltatro.android.train.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.SlidingFrameLayout;

public class TrainSearchActivity$$ViewBinder<T extends TrainSearchActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The description string passed with each id names the field or method that needed the view. A
     * missing id or a wrong view type then reports which binding failed, instead of leaving a null
     * field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.departHint = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.depart_hint, "field 'departHint'"), R.id.depart_hint, "field 'departHint'"));
        target.arriveHint = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.arrive_hint, "field 'arriveHint'"), R.id.arrive_hint, "field 'arriveHint'"));
        target.departCity = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_depart_city, "field 'departCity'"), R.id.text_depart_city, "field 'departCity'"));
        target.arriveCity = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_arrive_city, "field 'arriveCity'"), R.id.text_arrive_city, "field 'arriveCity'"));
        target.dateView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'dateView'"), R.id.date, "field 'dateView'"));
        // This view backs both a field and a click method, so it is looked up once and the same
        // reference is cast for the field and given the listener.
        View view = (View) finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout' and method 'pickDepartCity'");
        target.mEditDepartCityLayout = ((LinearLayout) finder.castView(view, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout'"));
        // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
        // handled, so a fast double tap starts the city pick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickDepartCity();
            }
        });
        View view1 = (View) finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout' and method 'pickArriveCity'");
        target.mEditArriveCityLayout = ((LinearLayout) finder.castView(view1, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout'"));
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickArriveCity();
            }
        });
        target.serachCntent = ((SlidingFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.train_serach_content, "field 'serachCntent'"), R.id.train_serach_content, "field 'serachCntent'"));
        target.phoneLayout = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'"));
        target.mTvTrainHint = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'"), R.id.train_hint, "field 'mTvTrainHint'"));
        target.mScGtSwitch = ((SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.gt_switch, "field 'mScGtSwitch'"), R.id.gt_switch, "field 'mScGtSwitch'"));
        target.mTvGtdc = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.gt_dc, "field 'mTvGtdc'"), R.id.gt_dc, "field 'mTvGtdc'"));
        ((View) finder.findRequiredView(source, R.id.date_layout, "method 'pickDepartDate'")).setOnClickListener(new DebouncingOnClickListener() {
            // The date, swap and search views are only click targets with no field, so unbind has
            // nothing to clear for them.
            @Override
            public void doClick(View p0) {
                target.pickDepartDate();
            }
        });
        ((View) finder.findRequiredView(source, R.id.text_change, "method 'swapCities'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swapCities();
            }
        });
        ((View) finder.findRequiredView(source, R.id.search_btn, "method 'searchTrains'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchTrains();
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the activity stops holding those views. The click
     * listeners stay on the views, and their anonymous classes keep a reference to the target.
     */
    @Override
    public void unbind(T target) {
        target.departHint = null;
        target.arriveHint = null;
        target.departCity = null;
        target.arriveCity = null;
        target.dateView = null;
        target.mEditDepartCityLayout = null;
        target.mEditArriveCityLayout = null;
        target.serachCntent = null;
        target.phoneLayout = null;
        target.mTvTrainHint = null;
        target.mScGtSwitch = null;
        target.mTvGtdc = null;
    }
}
