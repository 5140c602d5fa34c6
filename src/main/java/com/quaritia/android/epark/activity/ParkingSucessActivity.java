/*
 * Shows a finished parking order received as a serialized ResultModel under the "data" extra:
 * airport, charge start time, elapsed time, order number, pickup code and two car photos. onCreate
 * binds the views before showOrderInfo fills them, because filling writes to the bound fields.
 * showOrderInfo also adds a hidden ParkPicFragment; tapping a thumbnail selects its page and
 * slides it in, and back slides it out. The booking button opens PickCarActivity with the order's
 * fields, and a result code of 100 from it closes this screen too.
 */
package com.quaritia.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.user.fragment.ParkPicFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ParkingSucessActivity extends BaseActivity {
    @Bind(R.id.airport_name)
    TextView mTvAirportName;
    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;
    @Bind(R.id.parking_time)
    TextView mTvParkTime;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.take_car_pwd)
    TextView mTvTakeCarPwd;
    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto;
    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto;


    /**
     * Set once in onCreate; bookingBtn reads orderDetail from it even when showOrderInfo skipped
     * everything because orderService was null.
     */
    private ResultModel orderResult;
    /**
     * Holds exactly two entries when filled: index 0 is the front photo and index 1 the dashboard
     * photo, matching the indices passed to showPhoto.
     */
    ArrayList<String> photoPaths;

    /**
     * Uses request code 1, but onActivityResult checks only the result code.
     */
    @OnClick(R.id.booking_btn)
    void bookingBtn() {
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("orderNumber", orderResult.orderDetail.orderNumber);
        intent.putExtra("pickAirport", orderResult.orderDetail.parkedAirport);
        intent.putExtra("terminalName", orderResult.orderDetail.parkedTerminal);
        intent.putExtra("fltNum", orderResult.orderDetail.goFlightNumber);
        startActivityForResult(intent, 1);
    }


    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        showPhoto(0);
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        showPhoto(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_sucess_layout);
        ButterKnife.bind(this);
        initActionBar();
        getSupportActionBar().setTitle("停车完成");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Must be read before showOrderInfo, which dereferences it immediately.
        orderResult = (ResultModel) getIntent().getSerializableExtra("data");
        showOrderInfo();
    }

    public void showOrderInfo() {
        // With no service record, the bound views keep their layout defaults and no photo fragment
        // is added, so thumbnail taps do nothing.
        if (orderResult.orderService != null) {
            mTvAirportName.setText(orderResult.orderDetail.parkedAirport + " " + orderResult.orderDetail.parkedTerminal);
            mTvParkStartTime.setText(orderResult.orderService.chargeStart);
            mTvOrderId.setText(orderResult.orderDetail.orderNumber);
            mTvTakeCarPwd.setText(orderResult.orderService.fetchCarCode);
            long time = new Date().getTime();
            //calculate parking time
            long diffendtime = time - DateUtils.parseDate(orderResult.orderService.chargeStart).getTime();
            String parkedDuration = DateUtils.formatDuration(diffendtime);
            mTvParkTime.setText(parkedDuration);

            // A missing photo becomes an empty string rather than being skipped, so the dashboard
            // photo stays at index 1 even without a front photo.
            photoPaths = new ArrayList<>();
            if (!StringHelper.isEmpty(orderResult.orderService.carFrontPhoto)) {
                photoPaths.add(orderResult.orderService.carFrontPhoto);
            } else {
                photoPaths.add("");
            }
            if (!StringHelper.isEmpty(orderResult.orderService.carDashboardPhoto)) {
                photoPaths.add(orderResult.orderService.carDashboardPhoto);
            } else {
                photoPaths.add("");
            }

            // The tag check keeps a second pager from being added when this method runs again or
            // the fragment already exists after recreation.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment viewPagerFragment = new ParkPicFragment();
                viewPagerFragment.setPicUrls(photoPaths);
                // Added hidden so it only appears once a thumbnail is tapped;
                // commitAllowingStateLoss lets the commit proceed even after state has been saved.
                viewPagerFragment.disableImmersive();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.pic_layout, viewPagerFragment, "ParkPicFragment").hide(viewPagerFragment).commitAllowingStateLoss();
            }

            // Empty URLs are not loaded, leaving the thumbnail with its layout image; failed loads
            // fall back to the placeholder.
            if (!StringHelper.isEmpty(orderResult.orderService.carFrontPhoto)) {
                Picasso.with(this).load(orderResult.orderService.carFrontPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarFrontPhoto);
            }
            if (!StringHelper.isEmpty(orderResult.orderService.carDashboardPhoto)) {
                Picasso.with(this).load(orderResult.orderService.carDashboardPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarDashboardPhoto);
            }
        }
    }

    /**
     * Mirrors the last show or hide call; onBackPressed decides by the fragment's own isHidden
     * state instead.
     */
    boolean picShown = false;

    public void showPhoto(int index) {
        Fragment fragemnt = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragemnt != null) {
            ((ParkPicFragment) fragemnt).selectPage(index);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(fragemnt).commitAllowingStateLoss();
            picShown = true;
        }
    }

    public void hidePicFragment() {
        Fragment fragemnt = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragemnt != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragemnt).commitAllowingStateLoss();
            picShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragemnt = getFragmentManager().findFragmentByTag("ParkPicFragment");
        // A visible pager is closed first, so back leaves the screen only when no photo is
        // showing.
        if (fragemnt != null && !fragemnt.isHidden()) {
            hidePicFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from the pickup screen closes this screen as well; any other code
        // leaves it open.
        if (resultCode == 100) {
            finish();
        }
    }


}
