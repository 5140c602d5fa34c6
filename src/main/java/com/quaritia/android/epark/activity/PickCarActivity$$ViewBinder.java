/*
 * Connects PickCarActivity to its layout. bind looks up each required view by id in the source and
 * stores three of them, cast to their field types, in the activity's fields. It then gives four
 * other views click listeners that call the activity's buildingSelect, pickDateAndTime, pickCarNow
 * and pickCar methods. unbind clears only the three fields, and the click listeners stay attached
 * to their views.
 */
package com.quaritia.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class PickCarActivity$$ViewBinder<T extends PickCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the binding in the error raised when a required view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.pick_building_text, "field 'pickBuildingText'");
    target.pickBuildingText = finder.castView(view, R.id.pick_building_text, "field 'pickBuildingText'");
    view = finder.findRequiredView(source, R.id.pick_time_text, "field 'pickTimeText'");
    target.pickTimeText = finder.castView(view, R.id.pick_time_text, "field 'pickTimeText'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.pick_building_select, "method 'buildingSelect'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled, so a double tap cannot start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.buildingSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_date_and_time, "method 'pickDateAndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.pickDateAndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn_now, "method 'pickCarNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.pickCarNow();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn, "method 'pickCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.pickCar();
      }
    });
  }

  /**
   * Only the view fields are nulled here; the listeners keep referencing the target until the
   * views themselves go away.
   */
  @Override public void unbind(T target) {
    target.pickBuildingText = null;
    target.pickTimeText = null;
    target.phoneLayout = null;
  }
}
