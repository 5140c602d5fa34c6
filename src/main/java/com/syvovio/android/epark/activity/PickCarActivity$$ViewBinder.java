/*
 * Wires PickCarActivity's views once its layout is set. bind looks up three views by id and stores
 * them in the activity's package-visible fields, then attaches click listeners to four other views
 * that call the matching activity methods. findRequiredView fails when an id has no view, and the
 * quoted field or method text names the member in that failure. DebouncingOnClickListener is
 * ButterKnife's listener that drops clicks arriving in quick succession. unbind clears only the
 * three fields, and the click listeners stay attached to their views.
 */
package com.syvovio.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class PickCarActivity$$ViewBinder<T extends PickCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_building_text, "field 'pickBuildingText'");
    target.pickBuildingText = finder.castView(view, R.id.pick_building_text, "field 'pickBuildingText'");
    view = finder.findRequiredView(source, R.id.pick_time_text, "field 'pickTimeText'");
    target.pickTimeText = finder.castView(view, R.id.pick_time_text, "field 'pickTimeText'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The click targets are looked up but kept in no field, so only their listeners hold a
    // reference to target.
    view = finder.findRequiredView(source, R.id.pick_building_select, "method 'buildingSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buildingSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_date_and_time, "method 'pickDateAndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickDateAndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn_now, "method 'pickCarNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickCarNow();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn, "method 'pickCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickCar();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.pickBuildingText = null;
    target.pickTimeText = null;
    target.phoneLayout = null;
  }
}
