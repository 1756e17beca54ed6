/*
 * Answers questions about the host app by asking the context that DeviceInfo holds on every call,
 * so results change once a context is set; each method falls back to an empty value when there is
 * none.
 */
package com.fentenix.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.fentenix.DeviceInfo;

import java.io.File;

/**
 * Facts about the host app, read from the SDK's context holder. Before a context is set they
 * are empty: no package name, no files folder, not debuggable.
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static Context context() {
        return DeviceInfo.getInstance().getContext();
    }

    public static String getPackageName() {
        Context context = context();
        // Without a context this gives an empty string, never null.
        return context != null ? context.getPackageName() : "";
    }

    public static File getFilesDir() {
        Context context = context();
        return context != null ? context.getFilesDir() : null;
    }

    /** True when the app is built debuggable. */
    public static boolean isDebugMode() {
        Context context = context();
        // Only the debuggable bit of the flags is tested.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
