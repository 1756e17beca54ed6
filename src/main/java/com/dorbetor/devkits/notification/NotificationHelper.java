/*
 * Posts notifications, supplies the channel id to build them with, and turns JSON messages into
 * notifications through a registry of payload classes. Factory.create looks up the class
 * registered for the JSON "type" string, instantiates it, lets it parse the JSON and build a
 * Notification. show() then posts it under a new id, ignoring null, so the result of a failed
 * create can be passed straight in.
 */
package com.dorbetor.devkits.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dorbetor.haloplay.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationHelper {

    /**
     * Incremented on each post, so every notification gets its own id and none replaces an earlier
     * one; after Integer.MAX_VALUE it wraps to negative values.
     */
    private static int nextId = 0;

    public static void show(Context context, Notification notification) {
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(nextId++, notification);
        }
    }

    /**
     * The channel the app's notifications are posted to (Android 8 shows none without one); it is
     * made on first use.
     */
    public static String channel(Context context) {
        // Below Android 8 no channel is created and only the id is returned; creating a channel
        // whose id already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("haloplay", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "haloplay";
    }

    public static final class Factory {

        /**
         * Shared across the whole process; registering the same key twice keeps the latest class.
         */
        private static HashMap<Object, Class> typeRegistry = new HashMap<Object, Class>();

        /**
         * create() looks up the JSON "type" as a String, so a key is only found if it is a String
         * equal to that value.
         */
        public static void register(Object type, Class clz) {
            typeRegistry.put(type, clz);
        }

        public static Notification create(String json, Context context) {
            Notification result = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String typeKey = jsonObject.getString("type");
                Class clz = typeRegistry.get(typeKey);
                // An unregistered type leaves clz null and throws NullPointerException, which is
                // caught below; the class needs an accessible no-argument constructor.
                NotificationPayload npl = (NotificationPayload) clz.newInstance();

                // The whole JSON string is passed in and parse()'s return value is discarded, so a
                // payload must keep what it parsed for build().
                npl.parse(json);
                result = npl.build(context);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Returns null after any caught failure, e.g. for {"type":"x"} when no class is
            // registered for "x".
            return result;
        }

    }

}
