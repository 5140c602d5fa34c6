/*
 * Screen opened from a push notification: it reads the YunBarPushModel extra, closes itself, and
 * opens the detail screen that matches the model's action code. Flight, hotel and train order
 * codes pass infoId as the orderId string; approval codes parse infoId into an int approvalId.
 * Unknown codes open nothing.
 */
package com.veltatro.android;

import android.content.Intent;
import android.os.Bundle;

import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;

public class PushReceiverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_layout);
        // The extra must be present: a null model throws when its action is read.
        YunBarPushModel pushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        handlePushModel(pushModel);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void handlePushModel(YunBarPushModel pushModel) {
        // finish only schedules the close; the startActivity calls below still run from this
        // context.
        finish();
        //订单操作
        switch(pushModel.action)
        {
            //飞机
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                // Codes 1001 to 1006 open flight order detail.
                Intent intent = new Intent(this, FlightOrderDetailActivity.class);
                intent.putExtra("orderId", pushModel.infoId);
                startActivity(intent);
                break;
            //酒店
            case 2001:
            case 2002:
            case 2003:
                // Codes 2001 to 2003 open hotel order detail.
                Intent hotelIntent = new Intent(this, HotelOrderDetailActivity.class);
                hotelIntent.putExtra("orderId", pushModel.infoId);
                startActivity(hotelIntent);
                break;
            //火车
            case 3001:
            case 3002:
            case 3003:
                Intent trainIntent = new Intent(this, TrainOrderDetailActivity.class);
                trainIntent.putExtra("orderId", pushModel.infoId);
                startActivity(trainIntent);
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Codes 6001 to 6004 are approvals; alert text containing the marker string picks
                // flight approval, anything else hotel approval, and alert must not be null here.
                if(pushModel.alert.contains("机票"))
                {
                    Intent flightApprovalIntent = new Intent(this, ApprovalDetailActivity.class);
                    // infoId must be a decimal integer here, or parseInt throws
                    // NumberFormatException.
                    flightApprovalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(flightApprovalIntent);
                }
                else
                {
                    Intent hotelApprovalIntent = new Intent(this, HotelApprovalDetailActivity.class);
                    hotelApprovalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(hotelApprovalIntent);
                }
                break;
            default:
                break;
        }
    }
}
