/*
 * Gathers device and network identity values through one lazily created shared instance. A context
 * must be set before context-based lookups give real results; without one they fall back to null,
 * "" or "N/A". The device id, model and OS version are read once and then cached in fields. The
 * wlan address is cached only after it is found, and the Android id is read on every call. Session
 * id and SDK version are read from the static SdkContext holder.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.device.SdkContext;
import com.fentenix.device.Session;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;

public class DeviceInfo {

    private static DeviceInfo instance;
    private static String TAG = DeviceInfo.class.getSimpleName();
    public String valueA = "";
    public String valueB = "";
    private Context context;
    private String wlanIp;
    private String deviceId;
    private String model;
    private String osVersion;

    public static DeviceInfo getInstance() {
        // The null check is repeated inside the lock, so a thread that waited on the lock does not
        // create a second instance.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        // Keeping the application context rather than the given one means a passed-in activity is
        // not held, and a null argument throws here.
        this.context = context.getApplicationContext();
    }

    public final Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (this.context != null) {
            return this.context.registerReceiver(broadcastReceiver, intentFilter);
        }
        return null;
    }

    public final Object getSystemService(String str) {
        if (this.context != null) {
            return this.context.getSystemService(str);
        }
        return null;
    }

    public final String getDeviceId() {
        if (this.deviceId != null) {
            return this.deviceId;
        }
        // With no context this is null, and the resulting exception falls into the catch below.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            this.deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // The fallback is cached like a real id, so a failure (missing permission, no context)
            // is never retried.
            this.deviceId = "N/A";
            Log.i(TAG, "get device id fail" + e.toString());
        }
        return this.deviceId;
    }

    /** Returns the first IPv4 address of the "wlan0" interface, or null if none is found. */
    public final String getWlanIp() {
        String str = null;
        if (this.wlanIp != null) {
            str = this.wlanIp;
        } else {
            try {
                // Interfaces are matched by display name, and only the first IPv4 address counts;
                // IPv6 addresses on the interface are skipped.
                Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    NetworkInterface networkInterface = (NetworkInterface) it.next();
                    if (networkInterface.getDisplayName().equals("wlan0")) {
                        Iterator it2 = Collections.list(networkInterface.getInetAddresses()).iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                InetAddress inetAddress = (InetAddress) it2.next();
                                if (inetAddress instanceof Inet4Address) {
                                    str = inetAddress.getHostAddress();
                                    // Only a found address is cached, so a null result (no wlan0
                                    // or no IPv4 address) leads to a fresh scan on the next call.
                                    this.wlanIp = str;
                                    return str;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                // On this failure the method returns null without caching.
                Log.e(TAG, "getHardwareAddress fail", e);
            }
        }
        return str;
    }

    public static String getSessionId() {
        Session session = SdkContext.ContextHolder.getSession();
        // Gives "" when no session exists, so callers never get null.
        return session != null ? session.getData().getId() : "";
    }

    public static String getSdkVersion() {
        return SdkContext.ContextHolder.getSdkVersion();
    }

    public final String getModel() {
        if (this.model != null) {
            return this.model;
        }
        // The cache is filled on the first call, and later calls return the stored value.
        this.model = Build.MODEL;
        return this.model;
    }

    public final String getOsVersion() {
        if (this.osVersion != null) {
            return this.osVersion;
        }
        this.osVersion = Build.VERSION.RELEASE;
        return this.osVersion;
    }

    public final String getAndroidId() {
        // Unlike the other values, this one is not cached and is read again on every call.
        if (this.context == null) {
            return "";
        }
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings lookup is turned into "", so the result is never null.
        return androidId != null ? androidId : "";
    }
}
