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
        YunBarPushModel pushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        handlePushModel(pushModel);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void handlePushModel(YunBarPushModel pushModel) {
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
                Intent intent = new Intent(this, FlightOrderDetailActivity.class);
                intent.putExtra("orderId", pushModel.infoId);
                startActivity(intent);
                break;
            //酒店
            case 2001:
            case 2002:
            case 2003:
                Intent intent2 = new Intent(this, HotelOrderDetailActivity.class);
                intent2.putExtra("orderId", pushModel.infoId);
                startActivity(intent2);
                break;
            //火车
            case 3001:
            case 3002:
            case 3003:
                Intent intent3 = new Intent(this, TrainOrderDetailActivity.class);
                intent3.putExtra("orderId", pushModel.infoId);
                startActivity(intent3);
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if(pushModel.alert.contains("机票"))
                {
                    Intent intent4 = new Intent(this, ApprovalDetailActivity.class);
                    intent4.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(intent4);
                }
                else
                {
                    Intent intent4 = new Intent(this, HotelApprovalDetailActivity.class);
                    intent4.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(intent4);
                }
                break;
            default:
                break;
        }
    }
}
