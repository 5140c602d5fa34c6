/*
 * Shows a finished parking order, passed in as a ResultModel under the "data" extra. onCreate
 * binds the views, reads the model and fills the labels, the two photo thumbnails and a hidden
 * ParkPicFragment. Tapping a thumbnail slides that fragment in at page 0 or 1, and back slides it
 * out before it leaves the screen. The booking button starts PickCarActivity for a result, and a
 * result code of 100 closes this screen too. Every helper finds the fragment through the shared
 * "ParkPicFragment" tag.
 */
package com.veltatro.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.user.fragment.ParkPicFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ParkingSucessActivity extends BaseActivity  {

	@Bind(R.id.airport_name) TextView mTvAirportName;
	@Bind(R.id.parking_start_time) TextView mTvParkStartTime;
	@Bind(R.id.parking_time) TextView mTvParkTime;
	@Bind(R.id.order_id) TextView mTvOrderId;
	@Bind(R.id.take_car_pwd) TextView mTvTakeCarPwd;

    @Bind(R.id.car_front_photo)  ImageView mTvCarFrontPhoto;

    @Bind(R.id.car_dashboard_photo)  ImageView mTvCarDashboardPhoto;

    /**
     * Holds two entries, the front photo at index 0 and the dashboard photo at index 1, with an
     * empty string added when a URL is empty, so the indices passed by the click handlers stay
     * aligned.
     */
    ArrayList<String> photoPaths;

	/**
	 * Read from the intent in onCreate, before the binding listeners can fire.
	 */
	private ResultModel resultModel;

	/**
	 * Passes the order number, airport, terminal and outbound flight number; onActivityResult
	 * ignores request code 1 and reacts only to result code 100.
	 */
	@OnClick({R.id.booking_btn}) void bookingBtn(){
		Intent intent = new Intent(this, PickCarActivity.class);
		intent.putExtra("orderNumber",resultModel.orderDetail.orderNumber);
		intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
		intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        intent.putExtra("fltNum",  resultModel.orderDetail.goFlightNumber);
		startActivityForResult(intent,1) ;
	}

    /**
     * Index 0 matches the front photo's slot in photoPaths, as index 1 below matches the dashboard
     * slot.
     */
    @OnClick({R.id.car_front_photo}) public void carFrontPhoto(){
        showPhotoPage(0);
    }
    @OnClick({R.id.car_dashboard_photo}) public void carDashboardPhoto(){
        showPhotoPage(1);
    }



    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_sucess_layout);
		// Binding must follow setContentView so the views exist, and must precede showOrderInfo,
		// which writes to them.
		ButterKnife.bind(this);

        initToolbar();

		getSupportActionBar().setTitle("停车完成");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

		resultModel = (ResultModel) getIntent().getSerializableExtra("data");

        showOrderInfo();

	}

	/**
	 * When orderService is null nothing is filled and no fragment is added, so tapping a thumbnail
	 * later does nothing.
	 */
	public void showOrderInfo(){
        if(resultModel.orderService!=null) {
            mTvAirportName.setText(resultModel.orderDetail.parkedAirport + " " + resultModel.orderDetail.parkedTerminal);
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvOrderId.setText(resultModel.orderDetail.orderNumber);
            mTvTakeCarPwd.setText(resultModel.orderService.fetchCarCode);

            // Elapsed time is now minus the charge start; for example, a start 90 minutes ago
            // gives delta 5,400,000 ms, which formatDuration turns into the displayed text.
            Date curDate = new Date();
            Date chargeStart = DateUtils.parseDate(resultModel.orderService.chargeStart);
            long delta = curDate.getTime() - chargeStart.getTime();
            String duration = DateUtils.formatDuration(delta);

            mTvParkTime.setText(duration);


            photoPaths = new ArrayList<String>();
            if(!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)){
                photoPaths.add(resultModel.orderService.carFrontPhoto);
            }else{
                photoPaths.add("");
            }
            if(!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)){
                photoPaths.add(resultModel.orderService.carDashboardPhoto);
            }else{
                photoPaths.add("");
            }

            // The tag check stops a second copy being added when the fragment manager has already
            // restored the tagged fragment.
            if(getFragmentManager().findFragmentByTag("ParkPicFragment")==null){
                ParkPicFragment carDashboardFragment = new ParkPicFragment();
                carDashboardFragment.setPictures(photoPaths);
                carDashboardFragment.disablePlaceHolder();

                // Added hidden so the fragment is ready when a thumbnail is tapped;
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom,0)
                        .add(R.id.pic_layout, carDashboardFragment, "ParkPicFragment").hide(carDashboardFragment).commitAllowingStateLoss();
            }

            // Empty URLs are skipped, so those thumbnails keep their layout image, and a failed
            // load shows the placeholder.
            if(!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)){
                Picasso.with(this).load(resultModel.orderService.carFrontPhoto).placeholder( R.drawable.place_holder).error( R.drawable.place_holder).into(mTvCarFrontPhoto);
            }
            if(!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)){
                Picasso.with(this).load(resultModel.orderService.carDashboardPhoto).placeholder(R.drawable.place_holder).error( R.drawable.place_holder).into(mTvCarDashboardPhoto);
            }
        }
	}


    /**
     * Records the last show or hide; onBackPressed decides from the fragment's own isHidden state
     * instead.
     */
    boolean picFragmentShown = false;
	/**
	 * Sets the page before showing, so the fragment opens on the tapped photo; does nothing if the
	 * fragment was never added.
	 */
	public void showPhotoPage(int index){
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if(fragment!=null) {
            ParkPicFragment carDashboardFragment  = (ParkPicFragment)fragment;
            carDashboardFragment.setCurrentPage(index);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(carDashboardFragment).commitAllowingStateLoss();
            picFragmentShown = true;
        }
	}

    /**
     * Uses only an exit animation, the counterpart of the enter-only animation in showPhotoPage.
     */
    public void hidePicFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if(fragment!=null) {

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();
            picFragmentShown =false;
        }
    }

    @Override
    public void onBackPressed(){
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");

        // Back first closes a visible photo fragment, and leaves the screen only when none is
        // showing.
        if (fragment!=null && !fragment.isHidden()) {
            hidePicFragment();
        }else{
            super.onBackPressed();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from PickCarActivity closes this screen as well; any other code keeps it
		// open.
		if (resultCode == 100) {
			this.finish();
		}
	}
}
