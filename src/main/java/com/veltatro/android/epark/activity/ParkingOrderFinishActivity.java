/*
 * Shows a finished valet order's charge start and end times, its parking duration and its service
 * fee, and offers a way on to the order detail screen. onCreate reads the ResultModel stored under
 * "data", then showOrderInfo fills the bound text views from its orderService. toParkingDetail
 * opens ParkOrderDetailActivity with tag 2 and the order number, then finishes this screen.
 */
package com.veltatro.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.util.DateUtils;

import java.util.Date;

/**
 *代泊结束付款信息界面
 */
public class ParkingOrderFinishActivity extends BaseActivity {

    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;
    @Bind(R.id.parking_end_time)
    TextView mTvParkEndTime;
    @Bind(R.id.parking_time)
    TextView mTvParkTime;
    @Bind(R.id.park_service_price)
    TextView mTvParkServicePrice;

    private ResultModel resultModel;

    @OnClick(R.id.booking_btn)
    void toParkingDetail(){
        //跳转到代泊详情界面
        Intent detailIntent = new Intent(ParkingOrderFinishActivity.this, ParkOrderDetailActivity.class);
        // The detail screen receives tag 2 and the order number under "park".
        detailIntent.putExtra("tag", 2);
        detailIntent.putExtra("park", resultModel.orderDetail.orderNumber);
        startActivity(detailIntent);
        // Finishing here means going back from the detail screen does not return to this screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);    //加载布局
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        resultModel = (ResultModel) getIntent().getSerializableExtra("data");
        showOrderInfo();
    }

    /**
     * 显示订单信息
     */
    public void showOrderInfo(){
        // When orderService is null the whole block is skipped, and the views keep their layout
        // text.
        if (resultModel.orderService != null){
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);   //获取停车开始时间
            mTvParkEndTime.setText(resultModel.orderService.chargeEnd);       //获取停车结束时间
            Date startDate = DateUtils.parseDate(resultModel.orderService.chargeStart);
            long startTime = startDate.getTime();
            Date endDate = DateUtils.parseDate(resultModel.orderService.chargeEnd);
            long endTime = endDate.getTime();
            // diff is in milliseconds; for example, charge times 1 h 30 min apart give 5,400,000,
            // which is passed to formatDuration.
            long diff = endTime - startTime;
            String time = DateUtils.formatDuration(diff);            //获取停车时长
            mTvParkTime.setText(time);
            // The fee is concatenated with an empty string to make a string, because passing an
            // int to TextView.setText would be taken as a resource id.
            String price = resultModel.orderService.serviceFee + "";  //获取服务费用
            mTvParkServicePrice.setText(price);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
