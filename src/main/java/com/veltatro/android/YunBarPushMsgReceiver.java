/*
 * Receives push broadcasts carrying topic and message extras and turns each into a local broadcast
 * and a status-bar notification. A message containing a brace is parsed with Gson into a
 * YunBarPushModel whose alert becomes the display text; any other message is shown as is. Tapping
 * the notification opens PushReceiverActivity with the model when one was parsed, otherwise the
 * home screen.
 */
package com.veltatro.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;

import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class YunBarPushMsgReceiver extends BroadcastReceiver {
    /**
     * Set only in the JSON branch of onReceive; showNotification reads it to choose the tap
     * target.
     */
    YunBarPushModel pushModel;
    public void onReceive(Context context, Intent intent) {

        String topic = intent.getStringExtra("topic");
        // message must be present, since contains is called on it without a null check.
        String message = intent.getStringExtra("message");
        String alert = "";
        StringBuilder showMsg = new StringBuilder();

        LogUtils.error("",topic+"-"+message);

        showMsg.append("Received message from server: ")
                .append("topic").append(" = ").append(topic)
                .append(" ").append("message").append(" = ").append(message);

        // A single brace anywhere is taken as JSON; text that contains one but does not parse
        // makes Gson throw.
        if(message.contains("{")) {
            Gson gson = new Gson();

            pushModel = gson.fromJson(message, new TypeToken<YunBarPushModel>() {
            }.getType());

            alert = pushModel.alert;

        }
        else
        {
            alert = message;
        }


        //显示消息
        if(alert != null) {

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            // In-process broadcast with action ACTION, carrying the alert as msg and, when parsed,
            // the model as PushModel.
            Intent logIntent = new Intent("ACTION");
            logIntent.putExtra("msg", alert);

            if(pushModel != null)
                logIntent.putExtra("PushModel",pushModel);
            broadcastManager.sendBroadcast(logIntent);
        }

        showNotification(context, alert);
    }

    private void showNotification (Context context, String message) {
        if(message != null) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(com.veltatro.android.R.mipmap.icon);
            mBuilder.setTicker("");
            mBuilder.setWhen(System.currentTimeMillis());

            mBuilder.setContentText(message);

            Intent it = new Intent();
            if(pushModel != null)
            {
                it.setClass(context,PushReceiverActivity.class);
                it.putExtra("PushModel",pushModel);
            }else{
                it.setClass(context,IndexActivity.class);
            }

            // NEW_TASK is needed because the activity is started from a receiver context, not an
            // activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so the tap target follows the newest message.
            PendingIntent intent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(intent);
            Notification notification;
            notification = mBuilder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS; //LED
            notification.defaults = Notification.DEFAULT_ALL;
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 5000; //闪光时间，毫秒

            // Fixed id 0 means each new push replaces the previous notification rather than
            // stacking.
            mNotificationManager.notify(0, notification);
        }
    }
}
