/*
 * Shows a finished order passed in the "data" extra: its charge start and end times, the elapsed
 * parking time and the service fee. Its button opens the order detail screen for that order.
 * onCreate binds the views, sets up the toolbar, reads the order and fills the views once; nothing
 * refreshes them later.
 */
package com.quaritia.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.user.activity.ParkOrderDetailActivity;

/**
 * Extends BaseActivity, whose initToolbar must run before getSupportActionBar is used in onCreate.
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

    private ResultModel orderModel;

    @OnClick(R.id.booking_btn)
    void toParkingDetail() {
        // Passes tag 2 and the order number under "park", then finishes, so going back from the
        // detail screen skips this summary.
        Intent intent = new Intent(this, ParkOrderDetailActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("park", orderModel.orderDetail.orderNumber);
        startActivity(intent);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

        // The order must be non-null; showOrderInfo reads its orderService right away.
        orderModel = (ResultModel) getIntent().getSerializableExtra("data");
        showOrderInfo();

    }

    public void showOrderInfo() {

        // When orderService is null, the four views keep their layout text.
        if (orderModel.orderService != null) {
            mTvParkStartTime.setText(orderModel.orderService.chargeStart);
            mTvParkEndTime.setText(orderModel.orderService.chargeEnd);

            // Both times must parse with DateUtils.parseDate. Their difference in milliseconds is
            // what gets formatted; for example, 10:00 to 12:30 on the same day gives 9,000,000 ms.
            long starttime = DateUtils.parseDate(orderModel.orderService.chargeStart).getTime();
            long endtime = DateUtils.parseDate(orderModel.orderService.chargeEnd).getTime();

            String parkTime = DateUtils.formatDuration(endtime - starttime);
            mTvParkTime.setText(parkTime);

            // Appending an empty string turns the fee into a String for setText.
            String parkservice = orderModel.orderService.serviceFee + "";
            mTvParkServicePrice.setText(parkservice);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
