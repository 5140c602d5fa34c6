/*
 * Wires ParkingProcessFragment's annotated fields and click handlers to the views of an inflated
 * layout. bind looks up each view by id, casts it to the field's type and stores it on the target.
 * For four of the views it also installs a DebouncingOnClickListener that calls the matching
 * handler method. unbind clears every field that bind set, while the click listeners stay on the
 * views.
 */
package com.syvovio.android.epark.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RoundProgressBar;

public class ParkingProcessFragment$$ViewBinder<T extends ParkingProcessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the given description in its message, when the id is not
    // found, so every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.top_text_view, "field 'mTextViewTop'");
    target.mTextViewTop = finder.castView(view, R.id.top_text_view, "field 'mTextViewTop'");
    view = finder.findRequiredView(source, R.id.driver_img, "field 'mIvDriverImg'");
    target.mIvDriverImg = finder.castView(view, R.id.driver_img, "field 'mIvDriverImg'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTextViewDriverName'");
    target.mTextViewDriverName = finder.castView(view, R.id.driver_name, "field 'mTextViewDriverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    target.mTextViewDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    view = finder.findRequiredView(source, R.id.timer_view, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.timer_view, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.park_allpaction_layout, "field 'mLayoutParkAllpaction'");
    // Plain View fields need no cast, so the found view is stored directly.
    target.mLayoutParkAllpaction = view;
    view = finder.findRequiredView(source, R.id.driver_info_layout, "field 'mLayoutDriverInfo'");
    target.mLayoutDriverInfo = view;
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'mPaperBtnCallPhone' and method 'callPhoneBtn'");
    target.mPaperBtnCallPhone = finder.castView(view, R.id.phone_btn, "field 'mPaperBtnCallPhone'");
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // does not run callPhoneBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callPhoneBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn' and method 'cancelOrderBtn'");
    target.mPaperBtnCancelOrderBtn = finder.castView(view, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelOrderBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.parking_place, "field 'mTvParlingPlace'");
    target.mTvParlingPlace = finder.castView(view, R.id.parking_place, "field 'mTvParlingPlace'");
    view = finder.findRequiredView(source, R.id.service_phone_btn, "field 'mViewServiceBtn' and method 'servicePhoneBtn'");
    target.mViewServiceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.servicePhoneBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.roundProgressBar2, "field 'roundProgress'");
    target.roundProgress = finder.castView(view, R.id.roundProgressBar2, "field 'roundProgress'");
    // This view is bound only for its click and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.address_map_layout, "method 'addressMapBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addressMapBtn();
      }
    });
  }

  /**
   * Clears the same twelve fields that bind set, so the fragment stops holding the old views. The
   * listeners are not removed.
   */
  @Override public void unbind(T target) {
    target.mTextViewTop = null;
    target.mIvDriverImg = null;
    target.mTextViewDriverName = null;
    target.mTextViewDriverPhone = null;
    target.mTextViewTime = null;
    target.mLayoutParkAllpaction = null;
    target.mLayoutDriverInfo = null;
    target.mPaperBtnCallPhone = null;
    target.mPaperBtnCancelOrderBtn = null;
    target.mTvParlingPlace = null;
    target.mViewServiceBtn = null;
    target.roundProgress = null;
  }
}
