/*
 * Parses a JSON push message into type, title, time and content fields, then builds a notification
 * from those fields. parse must run before build on the same instance, because build reads only
 * these fields. If a message is malformed, fields that were not reached keep their earlier values.
 * Tapping the notification opens AccountInfoActivity with the type passed as an extra.
 */
package com.dorbetor.getui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorbetor.haloplay.R;
import com.dorbetor.account.activities.AccountInfoActivity;
import com.dorbetor.devkits.notification.NotificationHelper;
import com.dorbetor.devkits.notification.NotificationPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification implements NotificationPayload {
    private int type;
    private String title;
    private long time;
    private String content;

    @Override
    public final Object parse(String pushMessage) {
        return parseMessage(pushMessage);
    }

    private PushNotification parseMessage(String pushMessage) {
        try {
            // Fields are assigned in order, so when a later key is missing, the earlier fields
            // have already been updated.
            JSONObject obj = new JSONObject(pushMessage);
            Log.d("PushService", pushMessage);
            type = obj.getInt("type");
            title = obj.getString("title");
            time = obj.getLong("time");
            content = obj.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final Notification build(Context context) {
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "您有一条新消息";
        int flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("type", type);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of the previous pending intent, so the latest type wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, NotificationHelper.channel(context))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(time)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build();
        notification.flags = flags;
        return notification;
    }
}
