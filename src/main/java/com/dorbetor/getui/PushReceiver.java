/*
 * Receives push broadcasts and dispatches on the integer "action" extra. For 10002, the client id
 * is passed to AccountClient. For 10001, the byte payload is decoded as text, logged and shown as
 * a notification. All other actions are ignored.
 */
package com.dorbetor.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorbetor.devkits.notification.NotificationHelper;
import com.dorbetor.getui.notification.PushNotification;
import com.dorbetor.openid.AccountClient;

public class PushReceiver extends BroadcastReceiver {
    public static int ID = 1;

    public PushReceiver() {
        new PushNotification();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for an intent without extras, so such an intent fails on the next
        // line.
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10002:
                String cid = bundle.getString("clientid");
                AccountClient.setClientId(cid);
                break;

            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String text = new String(payload);
                    Log.d("PushService", text);
                    NotificationHelper.show(context, NotificationHelper.Factory.create(text, context));
                }
                break;

            default:
                break;
        }
    }
}
