/*
 * Shows the summary of a finished parking order passed under "data": the charged start and end
 * times, the time between them, and the service fee. The booking button opens
 * ParkOrderDetailActivity for this order's number and closes this screen.
 */
package com.syvovio.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;
import com.syvovio.android.util.DateUtils;

public class ParkingOrderFinishActivity extends BaseActivity {

    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;

    @Bind(R.id.parking_end_time)
    TextView mTvParkEndTime;

    @Bind(R.id.parking_time)
    TextView mTvParkTime;

    @Bind(R.id.park_service_price)
    TextView mTvParkServicePrice;

    private ResultModel orderResult;

    @OnClick(R.id.booking_btn)
    void toParkingDetail() {
        // The detail screen receives tag 2 and the order number under "park". Calling finish means
        // going back from the detail screen does not return here.
        Intent intent = new Intent(this, ParkOrderDetailActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("park", orderResult.orderDetail.orderNumber);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);
        ButterKnife.bind(this);
        initActionBar();
        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        orderResult = (ResultModel) getIntent().getSerializableExtra("data");
        showOrderInfo();
    }

    public void showOrderInfo() {
        // When orderService is null, all four views keep their layout text.
        if (orderResult.orderService != null) {
            mTvParkStartTime.setText(orderResult.orderService.chargeStart);
            mTvParkEndTime.setText(orderResult.orderService.chargeEnd);
            long start = DateUtils.parseDateTime(orderResult.orderService.chargeStart).getTime();
            long end = DateUtils.parseDateTime(orderResult.orderService.chargeEnd).getTime();
            // Both times are parsed to epoch milliseconds before subtracting. For example, 10:00
            // and 12:30 on the same day give 9,000,000 ms to format.
            String diff = DateUtils.formatDuration(end - start);
            mTvParkTime.setText(diff);
            String price = "" + orderResult.orderService.serviceFee;
            mTvParkServicePrice.setText(price);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
