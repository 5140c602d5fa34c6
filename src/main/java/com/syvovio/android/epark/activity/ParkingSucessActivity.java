/*
 * Shows a finished parking order, received in the launching Intent as a serialized ResultModel
 * under "data". onCreate binds the views, sets up the action bar and calls showOrderInfo. That
 * method fills the text views, computes the elapsed parking time, loads both car photos with
 * Picasso and adds a hidden ParkPicFragment holding the two photo URLs. Tapping a photo shows that
 * fragment at the matching page, and Back hides the fragment before it leaves the screen. The
 * booking button opens PickCarActivity with order details, and a result code of 100 from it closes
 * this activity as well.
 */
package com.syvovio.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.user.fragment.ParkPicFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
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
     * Once built, it holds the front photo at index 0 and the dashboard photo at index 1, matching
     * the pages chosen in showPhotoAt.
     */
    ArrayList<String> photoUrls;
    /**
     * Updated by showPhotoAt and hidePhotoFragment, while onBackPressed checks the fragment's own
     * isHidden state instead.
     */
    boolean photoVisible = false;
    private ResultModel orderResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_sucess_layout);
        // Binding must come after setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        initActionBar();
        getSupportActionBar().setTitle("停车完成");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // The caller must supply a ResultModel under "data", because showOrderInfo and bookingBtn
        // dereference it directly.
        orderResult = (ResultModel) getIntent().getSerializableExtra("data");
        showOrderInfo();
    }

    @OnClick(R.id.booking_btn)
    void bookingBtn() {

        Intent intent = new Intent(ParkingSucessActivity.this, PickCarActivity.class);
        intent.putExtra("orderNumber", orderResult.orderDetail.orderNumber);
        intent.putExtra("pickAirport", orderResult.orderDetail.parkedAirport);
        intent.putExtra("terminalName", orderResult.orderDetail.parkedTerminal);
        intent.putExtra("fltNum", orderResult.orderDetail.goFlightNumber);
        // onActivityResult ignores this request code and reacts only to the result code.
        startActivityForResult(intent, 1);
    }

    public void showOrderInfo() {

        // When orderService is null, no text is set and no photo fragment is added, so photo taps
        // then find no fragment and do nothing.
        if (orderResult.orderService != null) {
            mTvAirportName.setText(orderResult.orderDetail.parkedAirport + " " + orderResult.orderDetail.parkedTerminal);
            mTvParkStartTime.setText(orderResult.orderService.chargeStart);
            mTvOrderId.setText(orderResult.orderDetail.orderNumber);
            mTvTakeCarPwd.setText(orderResult.orderService.fetchCarCode);
            // Elapsed milliseconds since charging started, worked out once at creation and not
            // refreshed: a start two hours ago gives 7,200,000 ms, which DateUtils.formatDuration
            // turns into display text.
            long diff = new Date().getTime() - DateUtils.parseDate(orderResult.orderService.chargeStart).getTime();
            String time = DateUtils.formatDuration(diff);
            mTvParkTime.setText(time);

            // A blank URL is replaced by an empty entry so the list always has two items, keeping
            // the front photo at page 0 and the dashboard photo at page 1.
            photoUrls = new ArrayList<>();
            //车头与仪表盘
            if (!StringUtils.isBlank(orderResult.orderService.carFrontPhoto)) {
                photoUrls.add(orderResult.orderService.carFrontPhoto);
            } else {
                photoUrls.add("");
            }
            if (!StringUtils.isBlank(orderResult.orderService.carDashboardPhoto)) {
                photoUrls.add(orderResult.orderService.carDashboardPhoto);
            } else {
                photoUrls.add("");
            }
            // The tag check stops a second fragment from being added, for example when the
            // FragmentManager has restored one after the activity is recreated.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment fragment = new ParkPicFragment();
                fragment.setPics(photoUrls);
                fragment.disableTransparentStatusBar();
                // The fragment is added and hidden in one transaction, so it stays out of view
                // until showPhotoAt. commitAllowingStateLoss lets the commit run after state is
                // saved, but the change may then be lost.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.pic_layout, fragment, "ParkPicFragment").hide(fragment).commitAllowingStateLoss();
            }
            // For a blank URL nothing is loaded, and the ImageView keeps whatever image the layout
            // gives it.
            if (!StringUtils.isBlank(orderResult.orderService.carFrontPhoto)) {
                Picasso.with(this)
                        .load(orderResult.orderService.carFrontPhoto)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(mTvCarFrontPhoto);
            }
            if (!StringUtils.isBlank(orderResult.orderService.carDashboardPhoto)) {
                Picasso.with(this)
                        .load(orderResult.orderService.carDashboardPhoto)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(mTvCarDashboardPhoto);
            }
        }

    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        showPhotoAt(0);
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        showPhotoAt(1);
    }

    public void showPhotoAt(int i) {
        Fragment f = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (null != f) {
            ParkPicFragment fragment = (ParkPicFragment) f;
            // The page is set before the show transaction, so the fragment appears already at the
            // chosen photo.
            fragment.setPage(i);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
            photoVisible = true;
        }
    }

    public void hidePhotoFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (null != f) {
            // The exit animation slot slides the fragment out as it is hidden.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(f).commitAllowingStateLoss();
            photoVisible = false;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getFragmentManager().findFragmentByTag("ParkPicFragment");
        // While the photo fragment is showing, Back only hides it; a second Back leaves the
        // activity.
        if (null != f && !f.isHidden()) {
            hidePhotoFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from PickCarActivity also finishes this screen, whatever the
        // request code.
        if (resultCode == 100) {
            finish();
        }
    }
}
