/*
 * Handles Parse push messages that carry order alerts. onPushReceive reads the JSON payload and
 * the channel from the intent extras, and parseMessage splits the alert into an order id and
 * message text kept in instance fields. A notification is shown only when the id is non-empty and
 * not yet recorded in OrderIdBD, which is updated first so repeated pushes for the same order are
 * dropped. Building the notification also stores the channel, minus "rest", in
 * RestoratorMainActivity.restToOpen, and tapping it starts PushService.
 */
package com.Obmebex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.Obmebex.R;
import com.Obmebex.RestoratorMainActivity;
import com.Obmebex.etc.Log;
import com.Obmebex.etc.Setting;
import com.Obmebex.model.OrderIdBD;
import com.Obmebex.service.PushService;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Random;

import org.json.JSONObject;

public class GCMReceiver extends ParsePushBroadcastReceiver {

    private final static String TAG = GCMReceiver.class.getSimpleName();
    private String orderId;
    private String message;

    @Override
    public void onPushOpen(Context context, Intent intent) {
        Setting.getExternalDirPath(context);
        Log.d(TAG, "onPushOpen");
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Setting.getExternalDirPath(context);
        Log.d(TAG, "onPushReceive");
        // getExtras() must be non-null here, otherwise this throws before the try block below.
        String data = intent.getExtras().getString("com.parse.Data");
        String channel = intent.getExtras().getString("com.parse.Channel");

        if (data != null && channel != null) {
            Log.d(TAG, "data:" + data + ",chanel:" + channel);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String msg = jsonObject.getString("alert");
                parseMessage(context, msg);
                // parseMessage has just set orderId and falls back to "" on any failure, so this
                // never sees a value left over from an earlier push.
                if (!orderId.isEmpty() && OrderIdBD.getOrderIdItem(orderId) == null) {
                    OrderIdBD.addOrderIdItem(orderId);
                    Notification n = getNotifInActionActivity(context,
                            context.getString(R.string.GCM_order),
                            message,
                            channel);
                    // A random id in [0, 777777) lets notifications stack instead of replacing
                    // each other, though two ids can collide by chance.
                    int mNotificationId = new Random().nextInt(777777);
                    n.defaults |= Notification.DEFAULT_SOUND;
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                    NotificationManager mNotifyMgr = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(mNotificationId, n);
                }
            } catch (Exception e) {
                Log.d("TAG", e.toString());
            }
        }
    }

    /**
     * Extracts the order id and the remaining text from the push alert.
     */
    private void parseMessage(Context context, String msg) {
        try {
            String subStr = context.getString(R.string.GCM_order_prefix);
            // Example: if the text left after removing the prefix is "123: New order", the first
            // word is "123:", orderId becomes "123" and message becomes "New order".
            String msgClear = msg.replace(subStr, "");
            orderId = msgClear.split(" ")[0];
            // Drops the last character of the first word, e.g. "123:" becomes "123".
            orderId = orderId.substring(0, orderId.length() - 1);
            msgClear = msg.replace(subStr, "");
            this.message = msgClear.substring(orderId.length());
            // Skips the separator character and the space that follow the id.
            this.message = this.message.substring(2, this.message.length());
        } catch (Exception e) {
            this.orderId = "";
            this.message = "";
        }

    }


    public Notification getNotifInActionActivity(Context context,
                                                 String title,
                                                 String message,
                                                 String chanel) {
        Log.d(TAG, "getNotifInActionActivity");

        // Set while building, so the most recently built notification decides which restaurant is
        // opened.
        RestoratorMainActivity.restToOpen = chanel.replace("rest", "");

        Intent intentPush = new Intent(context, PushService.class);
        // Request code 0 with an equal intent yields the same PendingIntent for every
        // notification.
        PendingIntent pIntent = PendingIntent.getService(context, 0, intentPush, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_notif)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Sound and vibration defaults are added by the caller after this returns.
        return builder.getNotification();
    }


}
